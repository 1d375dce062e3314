package com.message.ui;

import static com.message.ui.Session.CAM;
import static com.message.ui.Session.idle;
import static com.message.ui.Session.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lib.DeviceWorld;
import com.message.entity.MessageSave;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Before
    public void logIn() {
        Session.logIn();
    }

    /** The row of the device named name in the messages tab. */
    static View row(Activity a, String name) {
        return Session.row((RecyclerView) a.findViewById(R.id.recyclerView), name);
    }

    /** Each device's last alarm and unread mark; all read; kept in the Messages table. */
    @Test
    public void lastAlarmPerDeviceMarkAllReadAndKept() {
        DeviceWorld.get().addAlarm(CAM, "LinkCenterDoor", today("08:00:00"), "{\"Msg\":\"Door opened\"}");
        Activity a = Session.host(new MessageFragment());
        idle();

        View cam = row(a, "Living room");
        assertEquals("Door opened", ((TextView) cam.findViewById(R.id.tv_describe)).getText().toString());
        assertEquals(View.VISIBLE, cam.findViewById(R.id.v_red_point).getVisibility());
        assertEquals(View.GONE, row(a, "Garage").findViewById(R.id.v_red_point).getVisibility());
        // The unread device with the newest alarm comes first.
        assertEquals(cam, ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0));

        a.findViewById(R.id.txtTitleRight).performClick();
        idle();
        assertEquals(View.GONE, row(a, "Living room").findViewById(R.id.v_red_point).getVisibility());
        // The rows of the devices with alarms (the camera and the seeded doorbell) are kept.
        List<MessageSave> saved = MessageSave.getAll("demo");
        assertEquals(2, saved.size());
        MessageSave kept = CAM.equals(saved.get(0).getDevID()) ? saved.get(0) : saved.get(1);
        assertEquals(today("08:00:00"), kept.getLastDate());
        assertTrue(kept.isClicked() && saved.get(0).isClicked() && saved.get(1).isClicked());

        // Opened again: the row comes back from the table, read.
        Activity again = Session.host(new MessageFragment());
        idle();
        View back = row(again, "Living room");
        assertEquals("Door opened", ((TextView) back.findViewById(R.id.tv_describe)).getText().toString());
        assertEquals(View.GONE, back.findViewById(R.id.v_red_point).getVisibility());
    }

    /** Tapping a device opens its alarm list: the doorbell's grouped list, other devices' by day. */
    @Test
    public void aRowOpensTheDevicesAlarms() {
        Activity a = Session.host(new MessageFragment());
        idle();
        row(a, "Front door").performClick();
        android.content.Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(PushResultListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("idr0000000000001", next.getStringExtra("query_sn"));
        row(a, "Living room").performClick();
        next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(PushResultActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getIntExtra("devType", -1) == 21);
    }
}
