package com.mobile.myeye.setting;

import static com.mobile.myeye.setting.SettingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lib.DeviceWorld;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Issue 24: the settings screens show what the device's state holds. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStateAnswersTest extends SettingTestSupport {
    static final String CAM = "cam0000000000001";
    static final String SOCKET = "sock000000000001";

    /** Item 1: the binary configs show the device's clock and its JSON state (audio and status light on). */
    @Test
    public void functionSettingsShowTheDeviceClockAudioAndLight() throws Exception {
        BaseActivity a = (BaseActivity) openRow(openSettings(CAM, 8), "Configure_Function");
        assertTrue(((TextView) a.findViewById(R.id.function_setting_system_time_tv)).getText().toString().startsWith("2019-06-01 08:"));
        assertEquals(1, a.getIntValue(R.id.function_setting_audio_switch_iv));
        assertEquals(1, a.getIntValue(R.id.function_setting_light_switch_iv));
    }

    /** Item 3: a renew of the WeChat alarm push gives the socket a new account, read back from then on. */
    @Test
    public void wechatRenewChangesTheDeviceAccount() throws Exception {
        DevSettingActivity menu = openSettings(SOCKET, 1);
        clickRow(menu(menu), "device_code");
        ImageView qr = dialogWith(R.id.imagezoomdialog_image).findViewById(R.id.imagezoomdialog_image);
        for (int i = 0; i < 100 && qr.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        dialogWith(R.id.left_btn).findViewById(R.id.left_btn).performClick();
        idle();
        confirm();
        JSONObject account = world().config(SOCKET, "PowerSocket.WechatAccount").getJSONArray("WechatAccount").getJSONObject(0);
        assertEquals("13800000002", account.getString("Phone"));
    }

    /** Item 6: a picture is downloaded as the device holds it; one the device no longer holds is not. */
    @Test
    public void aPictureIsDownloadedAsHeldAndAMissingOneFails() {
        DeviceManager.getInstance().setCurrentDevId(CAM);
        DeviceManager.getInstance().recordFile = world().recordFiles(CAM, null)[2];
        start(PictureDownloadResultActivity.class);
        File[] saved = new File(MyEyeApplication.tempCaptureDir).listFiles();
        assertEquals(1, saved.length);
        assertEquals(64 * 1024, saved[0].length());
        saved[0].delete();

        DeviceWorld.get().device(CAM).records.remove(2);
        PictureDownloadResultActivity missing = Robolectric.buildActivity(PictureDownloadResultActivity.class).setup().get();
        idle();
        assertEquals(0, new File(MyEyeApplication.tempCaptureDir).listFiles().length);
        assertFalse(missing.findViewById(R.id.save_btn).isEnabled());
    }
}
