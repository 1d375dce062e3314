/*
 * A single Robolectric test of IDRMainActivity's wake-up when the doorbell is asleep and its
 * password was changed on the device side. It expects the password error dialog and a device that
 * stays asleep. At the end the controller is taken through pause, stop and destroy, so the
 * activity's teardown runs as well.
 */
package com.module.mainpage.maindevlist.module.idr.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lib.DeviceWorld;
import com.mobile.myeye.activity.MonitorActivitySupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The doorbell's wake-up checks the device password. */
@RunWith(RobolectricTestRunner.class)
public class IDRWakeUpPasswordTest {
    private static final String SN = "idr0000000000001";

    @Test
    public void aPasswordChangedElsewhereOpensThePasswordDialog() {
        DeviceWorld.reset();
        // Both device states are set before openDevice and before the activity is built, so the
        // first wake-up attempt already meets them.
        DeviceWorld.get().device(SN).asleep = true;
        DeviceWorld.get().setDevicePassword(SN, "changed1");
        MonitorActivitySupport.openDevice(SN, 21);
        ActivityController<IDRMainActivity> controller = Robolectric.buildActivity(IDRMainActivity.class, new Intent().putExtra("SN", SN)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("PwdErrorDialog"));
        // With the wrong password the wake-up does not go through, so the device record is still
        // asleep.
        assertTrue(DeviceWorld.get().device(SN).asleep);
        controller.pause().stop().destroy();
    }
}
