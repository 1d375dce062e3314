package com.mobile.myeye.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lib.DeviceWorld;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 24 item 2: the socket keeps what the app sends as -1 ("leave as it is"). */
@RunWith(RobolectricTestRunner.class)
public class SocketAutoModeTest {
    private static final String SN = "sock000000000001";

    private static SocketSlideActivity open() {
        SocketSlideActivity a = Robolectric.buildActivity(SocketSlideActivity.class, new Intent().putExtra("SN", SN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void autoModeKeepsTheSwitchAsItWas() {
        DeviceWorld.reset();
        MonitorActivitySupport.openDevice(SN, 1);
        View page = open().powerFragment.getView();
        page.findViewById(R.id.socket_control_switch_iv).performClick();
        page.findViewById(R.id.add_iv).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.rl_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject state = (JSONObject) DeviceWorld.get().configData(SN, "OPPowerSocketGet");
        assertEquals(1, state.getIntValue("AutoSwitch"));
        assertEquals(1, state.getIntValue("Switch"));

        View again = open().powerFragment.getView();
        assertEquals("Auto", ((TextView) again.findViewById(R.id.socket_control_switch_tv)).getText().toString());
        assertEquals(R.drawable.switch_open, shadowOf(((ImageView) again.findViewById(R.id.socket_control_switch_iv)).getDrawable()).getCreatedFromResId());
    }
}
