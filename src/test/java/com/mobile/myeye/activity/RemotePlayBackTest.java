/*
 * Robolectric tests of the playback screen for one camera. setUp resets DeviceWorld, points
 * DeviceManager at the serial and adds one device record dated today, from 00:10:00 to 00:30:00.
 * The idle helper advances the main looper by two seconds rather than only draining it, so timed
 * work also runs. Tests check the source label, the time shown, the window state, seeking by
 * dragging the timeline, and a day with no records.
 */
package com.mobile.myeye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.DeviceWorld;
import com.mobile.myeye.data.DeviceManager;
import com.ui.media.VideoWndCtrl;
import com.xm.library.horizontallistview.view.HorizontalListView;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RemotePlayBackTest {
    private static final String SN = "cam0000000000001";

    @Before
    public void setUp() {
        DeviceWorld.reset();
        DeviceManager.getInstance().setCurrentDevId(SN);
        // The record is dated today with a fixed US format, and the day before has none, which
        // aDayWithoutRecordsSaysSo relies on.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        DeviceWorld.get().addRecord(SN, "/idea0/" + today + "/001/00.10.00-00.30.00[R][@1][0].h264",
                today + " 00:10:00", today + " 00:30:00", 2048, false);
    }

    private RemotePlayBack open() {
        Intent intent = new Intent().putExtra("SN", SN);
        RemotePlayBack activity = Robolectric.buildActivity(RemotePlayBack.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String text(RemotePlayBack activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int wndState(RemotePlayBack activity) {
        VideoWndCtrl ctrl = (VideoWndCtrl) ((ViewGroup) activity.findViewById(R.id.playback_wnd)).getChildAt(0);
        return ctrl.getWndState(0);
    }

    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // The drag runs along the vertical middle of the view.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves, 20 ms apart, at equal steps. From 200 to 50 they land at x = 162.5, 125,
            // 87.5 and 50, draining the looper after each.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    @Test
    public void deviceRecordsOfTheDayPlayFromTheFirstAndDraggingSeeks() {
        RemotePlayBack activity = open();

        assertEquals("Device", text(activity, R.id.playback_source));
        // The screen opens at the first record's start, 00:10:00, with window state 0 as in the
        // live view.
        assertEquals("00:10:00", text(activity, R.id.playback_time));
        assertEquals(0, wndState(activity));

        HorizontalListView timeline = (HorizontalListView) activity.findViewById(R.id.playback_timeline);
        assertNotNull(timeline.getChildAt(0));
        drag(timeline, 200, 50);
        // The shown time is the one under the timeline's left edge (one pixel is about 2 s).
        String[] hms = text(activity, R.id.playback_time).split(":");
        int shown = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
        // The timeline spans 600 s per view width, using integer math. For a width of 300, currX
        // 150 gives 300 s, each pixel is 2 s, and the allowed gap is 4 s. The shown time must also
        // differ from 600 s (00:10:00), so the drag really seeked.
        int edge = timeline.getCurrX() * 600 / timeline.getWidth();
        assertTrue(shown != 600 && Math.abs(shown - edge) <= 2 * 600 / timeline.getWidth());
    }

    @Test
    public void cloudRecordsPlayTheSameWay() {
        RemotePlayBack activity = open();
        // Clicking the source label switches to cloud records, which open at the same 00:10:00
        // start and play.
        activity.findViewById(R.id.playback_source).performClick();
        idle();

        assertEquals("Cloud", text(activity, R.id.playback_source));
        assertEquals("00:10:00", text(activity, R.id.playback_time));
        assertEquals(0, wndState(activity));
    }

    @Test
    public void aDayWithoutRecordsSaysSo() {
        RemotePlayBack activity = open();
        // The previous day has no records: the screen toasts Video_Not_Found and clears the time
        // label.
        activity.findViewById(R.id.playback_prev_day).performClick();
        idle();

        assertEquals("Video_Not_Found", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.playback_time));
    }
}
