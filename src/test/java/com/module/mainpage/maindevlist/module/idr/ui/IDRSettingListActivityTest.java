/*
 * Robolectric tests for IDRSettingListActivity. Each test opens the screen for one serial after
 * DeviceWorld has been reset, clicks its rows and checks three things: the toast, the switch
 * states read from the rows' function views, and the activities the clicks start. Switch state is
 * checked on a second, newly built activity, so the test shows the value reached the device and
 * was not only drawn on the clicked view.
 */
package com.module.mainpage.maindevlist.module.idr.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Checkable;

import com.lib.DeviceWorld;
import com.mobile.myeye.activity.MonitorActivitySupport;
import com.mobile.myeye.setting.HardDiskInfoActivity;
import com.mobile.myeye.setting.ModifyPwdActivity;
import com.smarthome.widget.bindview.DevSetItem;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IDRSettingListActivityTest {
    private static final String SN = "idr0000000000001";

    /**
     * Each test starts from a reset DeviceWorld with the device already opened, so switch values
     * left by another test can't leak into the states read here.
     */
    @Before
    public void setUp() {
        DeviceWorld.reset();
        MonitorActivitySupport.openDevice(SN, 21);
    }

    private static IDRSettingListActivity open() {
        // setup() drives the activity to resumed; the idle that follows runs main-looper tasks
        // posted during start-up before any row is read.
        IDRSettingListActivity activity = Robolectric.buildActivity(IDRSettingListActivity.class, new Intent().putExtra("SN", SN)).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean checked(IDRSettingListActivity activity, int id) {
        // Casts the row's function view to Checkable, so this throws ClassCastException for a row
        // whose function view is not a switch.
        return ((Checkable) ((DevSetItem) activity.findViewById(id)).getFunView()).isChecked();
    }

    @Test
    public void pirSensorAndAlarmPushAreSwitchedAndKept() {
        IDRSettingListActivity activity = open();
        // The test records whatever the device reports first and expects it flipped, so it works
        // from either start state.
        boolean pir = checked(activity, R.id.itemSensor);

        activity.findViewById(R.id.itemSensor).performClick();
        idle();
        assertEquals("Setup success", ShadowToast.getTextOfLatestToast());
        // A freshly opened activity reads the state again from the device, proving the flip was
        // stored.
        assertEquals(!pir, checked(open(), R.id.itemSensor));

        activity.findViewById(R.id.itemPush).performClick();
        idle();
        assertEquals("Setup success", ShadowToast.getTextOfLatestToast());
        assertEquals(true, DeviceWorld.get().device(SN).pushLinked);
        assertEquals(true, checked(open(), R.id.itemPush));
    }

    @Test
    public void theRowsOpenTheirScreens() {
        IDRSettingListActivity activity = open();
        activity.findViewById(R.id.itemPassword).performClick();
        idle();
        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // screen started by the click just before it.
        assertEquals(ModifyPwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.itemStorage).performClick();
        idle();
        assertEquals(HardDiskInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.itemAbout).performClick();
        // Here the check runs without idling the looper, so this row must start its screen during
        // the click itself.
        assertEquals("com.mobile.myeye.setting.DevAboutActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
