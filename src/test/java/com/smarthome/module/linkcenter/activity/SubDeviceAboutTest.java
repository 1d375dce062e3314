package com.smarthome.module.linkcenter.activity;

import static com.smarthome.module.linkcenter.activity.LinkCenterDeviceListActivityTest.HUB;
import static com.smarthome.module.linkcenter.activity.LinkCenterDeviceListActivityTest.idle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.lib.DeviceWorld;
import com.mobile.myeye.data.DeviceManager;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 22.6: a sub-device's about page shows the sub-device's own firmware. */
@RunWith(RobolectricTestRunner.class)
public class SubDeviceAboutTest {

    @Test
    public void showsTheSubDevicesOwnVersionAndDate() {
        DeviceWorld.reset();
        DeviceManager.getInstance().setCurrentDevId(HUB);
        Intent start = new Intent().putExtra("SubSN", "hubsub0000000103").putExtra("SubDevType", 103).putExtra("Active", 1);
        DeviceAboutActivity a = Robolectric.buildActivity(DeviceAboutActivity.class, start).setup().get();
        idle();
        assertEquals("V2.0.5", ((TextView) a.findViewById(R.id.tv_dev_about_software_version)).getText().toString());
        assertEquals("2019-06-05 10:00:00", ((TextView) a.findViewById(R.id.tv_dev_about_last_update)).getText().toString());
    }
}
