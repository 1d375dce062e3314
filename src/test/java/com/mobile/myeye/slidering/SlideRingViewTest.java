package com.mobile.myeye.slidering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlideRingViewTest {
    private int started = 0;
    private int chosen = -1;

    @Test
    public void slidingAQuarterTurnChoosesAQuarterOfTheFullTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlideRingView ring = new SlideRingView(activity);
        activity.setContentView(ring, new ViewGroup.LayoutParams(400, 400));
        shadowOf(Looper.getMainLooper()).idle();
        ring.setCircleTotalTimes(1800);
        ring.setOnSlidRingResultListener(new SlideCallback() {
            @Override
            public void onComplete() {
                started++;
            }

            @Override
            public void onProgress(double share) {
            }

            @Override
            public void onPageChanged(View view, int seconds) {
                chosen = seconds;
            }
        });
        long t = SystemClock.uptimeMillis();
        // from the top of the ring round to its right side: a quarter turn clockwise
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 20, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 330, 60, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 380, 200, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 380, 200, 0));
        assertEquals(1, started);
        assertEquals(450, chosen);
        assertEquals(450, ring.getCountTimes());
        assertTrue(!ring.isCountingDown());
    }
}
