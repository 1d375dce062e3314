package com.module.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.lib.DeviceWorld;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.setting.DevAboutActivity;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Issue 19.1: a device added on its own hotspot answers for itself, as a seeded one does. */
@RunWith(RobolectricTestRunner.class)
public class APDeviceOpensTest {
    private static final String SSID = "xmjp_spt_cd34";

    @Test
    public void theHotspotDeviceShowsItsSystemInfo() {
        ScreenTexts.freshApp();
        ScreenTexts.onWifi(SSID);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(welcome.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(true, DeviceWorld.get().inList(SSID));

        DeviceManager.getInstance().currentDevId2 = SSID;
        DevAboutActivity about = Robolectric.buildActivity(DevAboutActivity.class).setup().get();
        ScreenTexts.idle();
        assertEquals(SSID, ((TextView) about.findViewById(R.id.tv_dev_about_sn)).getText().toString());
    }
}
