package com.mobile.myeye.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeRefreshLayoutTest {

    private int refreshes;

    private void pull(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        float x = 100, y = 100;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + 800, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    @Test
    public void pullCallsListenerUnlessDragIsOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeRefreshLayout layout = new SwipeRefreshLayout(activity);
        layout.addView(new ListView(activity));
        activity.setContentView(layout, new ViewGroup.LayoutParams(480, 800));
        layout.measure(480, 800);
        layout.layout(0, 0, 480, 800);
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        pull(layout);
        System.out.println("refreshing="+layout.isRefreshing()+" n="+refreshes);
        assertEquals(1, refreshes);
        assertTrue(layout.isRefreshing());
        layout.setRefreshing(false);
        layout.setCanDrag(false);
        pull(layout);
        assertEquals(1, refreshes);
    }
}
