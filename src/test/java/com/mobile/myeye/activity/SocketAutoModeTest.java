/*
 * Turns the socket's power output on, presses add, and accepts the offer to switch auto mode on.
 * It then runs the main looper so the device replies arrive, and checks the page's label and
 * switch image.
 */
package com.mobile.myeye.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.DeviceWorld;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Wi-Fi socket's power page after auto mode is turned on. */
@RunWith(RobolectricTestRunner.class)
public class SocketAutoModeTest {
    private static final String SN = "sock000000000001";

    @Test
    public void autoModeShowsTheSwitchAsTheDeviceKeepsIt() {
        DeviceWorld.reset();
        MonitorActivitySupport.openDevice(SN, 1);
        SocketSlideActivity activity = Robolectric.buildActivity(SocketSlideActivity.class, new Intent().putExtra("SN", SN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.powerFragment.getView();
        // This tap turns the power output on, so auto mode is then switched on over an output that
        // is already open.
        page.findViewById(R.id.socket_control_switch_iv).performClick();
        page.findViewById(R.id.add_iv).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.rl_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Auto", ((TextView) page.findViewById(R.id.socket_control_switch_tv)).getText().toString());
        // The image must still be the open drawable: turning auto mode on changes the label but
        // keeps the output state the device holds.
        assertEquals(R.drawable.switch_open, shadowOf(((ImageView) page.findViewById(R.id.socket_control_switch_iv)).getDrawable()).getCreatedFromResId());
    }
}
