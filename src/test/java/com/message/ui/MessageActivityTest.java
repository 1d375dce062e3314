/*
 * Checks the older message list screen against the simulated device world after Session.logIn
 * loads the demo account. One camera alarm is added and the activity is built with the main looper
 * drained. The test then checks the rows' unread dots, the mark-all-read title button, the saved
 * Messages rows and a row tap, in that order.
 */
package com.message.ui;

import static com.message.ui.Session.idle;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.lib.DeviceWorld;
import com.message.entity.MessageSave;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void logIn() {
        Session.logIn();
    }

    /** The old message list: each device's last alarm, all read, a row opens its alarms. */
    @Test
    public void lastAlarmsAllReadAndOpen() {
        // The alarm is dated today on the camera, so its row carries the unread dot while the
        // garage row has none.
        DeviceWorld.get().addAlarm(Session.CAM, "VideoMotion", Session.today("10:00:00"), "");
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        idle();
        ListView list = (ListView) a.findViewById(R.id.lv_message);
        View cam = Session.row(list, "Living room");
        assertEquals(View.VISIBLE, cam.findViewById(R.id.v_red_point).getVisibility());
        assertEquals(View.GONE, Session.row(list, "Garage").findViewById(R.id.v_red_point).getVisibility());

        a.findViewById(R.id.txtTitleRight).performClick();
        idle();
        assertEquals(View.GONE, Session.row(list, "Living room").findViewById(R.id.v_red_point).getVisibility());
        // Marking all read stores rows for the demo account, and the two counted include a seeded
        // device with alarms besides the camera.
        assertEquals(2, MessageSave.getAll("demo").size());

        Session.row(list, "Living room").findViewById(R.id.rl_message).performClick();
        assertEquals(PushResultActivity.class.getName(),
                Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
