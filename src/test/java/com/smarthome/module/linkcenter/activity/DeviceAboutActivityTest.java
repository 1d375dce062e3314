/*
 * Robolectric tests for the about page of one hub sub-device, the curtain: its serial, its
 * firmware-upgrade row, and a factory reset that is shown only when the current device's devIdNum
 * is 8. Each test resets DeviceWorld, makes the hub the current device in the DeviceManager
 * singleton and opens the page through open(). Dialogs are driven through ShadowDialog, and idle()
 * drains the main looper before the page text or the hub's state in DeviceWorld is checked.
 */
package com.smarthome.module.linkcenter.activity;

import static com.smarthome.module.linkcenter.activity.LinkCenterDeviceListActivityTest.HUB;
import static com.smarthome.module.linkcenter.activity.LinkCenterDeviceListActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lib.DeviceWorld;
import com.mobile.myeye.data.DeviceManager;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceAboutActivityTest {
    private static final String CURTAIN = "hubsub0000000103";

    @Before
    public void setUp() {
        DeviceWorld.reset();
        DeviceManager.getInstance().setCurrentDevId(HUB);
        // DeviceManager is a process-wide singleton, so without this the 8 set by the
        // factory-reset tests would carry into the next test and change whether the reset entry
        // shows.
        DeviceManager.getInstance().devIdNum = 0;
    }

    private DeviceAboutActivity open() {
        // The extras name the sub-device, its type 103 (the same digits that end its serial) and
        // Active 1; LanguageTableTextsTest opens the smart button through the same three keys.
        Intent start = new Intent().putExtra("SubSN", CURTAIN).putExtra("SubDevType", 103).putExtra("Active", 1);
        DeviceAboutActivity a = Robolectric.buildActivity(DeviceAboutActivity.class, start).setup().get();
        // setup() runs the activity up to resumed; idle() then runs what it posted to the main
        // looper during startup, so the page shows DeviceWorld's answers before the test reads it.
        idle();
        return a;
    }

    private static String text(DeviceAboutActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSubDeviceAndUpgradesItsFirmware() {
        DeviceAboutActivity a = open();
        assertEquals(CURTAIN, text(a, R.id.tv_dev_about_sn));
        assertEquals("click_update", text(a, R.id.tv_dev_about_video_update));

        // Update row, then the confirm dialog's right button, then the progress dialog's view;
        // after idle the row must read already_latest and the hub must no longer hold the curtain
        // as waiting for an upgrade.
        a.findViewById(R.id.rl_dev_about_video_update).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.progress_view).performClick();
        idle();

        assertEquals("already_latest", text(a, R.id.tv_dev_about_video_update));
        assertFalse(DeviceWorld.get().device(HUB).subUpgrades.contains(CURTAIN));
    }

    @Test
    public void factoryResetIsOfferedOnlyToDeviceType8() {
        // With the 0 from setUp the reset entry is hidden; the second open with 8 shows it, and
        // confirming its dialog must end in a tip dialog that reports success.
        assertEquals(View.GONE, open().findViewById(R.id.tv_dev_about_factory_reset).getVisibility());

        DeviceManager.getInstance().devIdNum = 8;
        DeviceAboutActivity a = open();
        a.findViewById(R.id.tv_dev_about_factory_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_positive).performClick();
        idle();
        TextView result = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tip);
        assertTrue(result.getText().toString().contains("factory_settings_success"));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_positive).performClick();
    }

    @Test
    public void factoryResetConfirmedAfterTheDeviceInfoFailedSendsNothing() {
        DeviceManager.getInstance().devIdNum = 8;
        // With the hub offline the device info request fails, so confirming the reset must neither
        // finish the page nor produce a success tip; a latest dialog with no tip view gives null,
        // which also passes.
        DeviceWorld.get().device(HUB).online = false;
        DeviceAboutActivity a = open();
        a.findViewById(R.id.tv_dev_about_factory_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_positive).performClick();
        idle();
        assertFalse(a.isFinishing());
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tip);
        assertFalse(tip != null && tip.getText().toString().contains("factory_settings_success"));
    }
}
