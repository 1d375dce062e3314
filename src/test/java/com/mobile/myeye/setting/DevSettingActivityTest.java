/*
 * Robolectric tests for the device settings menu. openSettings sets up DeviceManager for a serial
 * number and device type and starts the menu, and the type picks which rows it shows. Each test
 * taps rows by their label text. It then checks the screen that opens, the state image the row
 * shows, or what DeviceWorld and the preferences hold afterwards. Reopening the menu checks that a
 * saved value is read back from the device.
 */
package com.mobile.myeye.setting;

import static com.mobile.myeye.setting.SettingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mobile.myeye.utils.PrefsHelper;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DevSettingActivityTest extends SettingTestSupport {
    static final String CAM = "cam0000000000001";
    static final String SOCKET = "sock000000000001";

    @Test
    public void cameraMenuRowsOpenTheirScreens() throws Exception {
        // Type 0 is a camera; this menu has no pilot light row.
        DevSettingActivity menu = openSettings(CAM, 0);
        String[][] rows = {{"Configure_Alarm", "DevAlarmSettingActivity"}, {"Configure_Video", "DevVideoSettingActivity"},
                {"Configure_Encoding", "DevEncodeCameraSettingActivity"}, {"Configure_Expert", "DevExpertSettingActivity"},
                {"harddisk_info", "HardDiskInfoActivity"}, {"modify_pwd", "ModifyPwdActivity"},
                {"Func_Remote", "RemoteActivity"}, {"about_dev", "DevAboutActivity"}};
        // Every row is tapped on the same menu; openRow takes that row's started intent each time,
        // so the next row's intent is read on its own.
        for (String[] row : rows) {
            Activity screen = openRow(menu, row[0]);
            assertEquals(row[1], screen.getClass().getSimpleName());
        }
        assertEquals(-1, rowOf(menu(menu), "pilot_light"));
    }

    @Test
    public void pilotLightToggleIsSavedOnTheDevice() {
        // With type 4 the menu shows the pilot light row, and the device starts with it switched
        // on.
        DevSettingActivity menu = openSettings(CAM, 4);
        assertEquals(R.drawable.checked_yes, rowImage(menu(menu), "pilot_light"));
        clickRow(menu(menu), "pilot_light");
        assertEquals("Save_Success", ShadowToast.getTextOfLatestToast());
        // Turning it off writes ison 0 into the device's FbExtraStateCtrl config.
        assertEquals(0, world().config(CAM, "FbExtraStateCtrl").getJSONObject("FbExtraStateCtrl").getIntValue("ison"));
        // A new menu reads the value back from the device, so it shows checked_no.
        assertEquals(R.drawable.checked_no, rowImage(menu(openSettings(CAM, 4)), "pilot_light"));
    }

    @Test
    public void pushToggleLinksTheDeviceAndIsKept() {
        DevSettingActivity menu = openSettings(CAM, 0);
        clickRow(menu(menu), "message_push");
        assertTrue(world().device(CAM).pushLinked);
        // The push state is also stored per device in preferences, under "device_push_" followed
        // by the serial number.
        assertTrue(PrefsHelper.getInstance(menu).getBoolean("device_push_" + CAM, false));
        assertEquals(R.drawable.checked_yes, rowImage(menu(openSettings(CAM, 0)), "message_push"));
    }

    @Test
    public void socketTogglesAreSavedAndShownAgain() {
        DevSettingActivity menu = openSettings(SOCKET, 1);
        for (String row : new String[]{"Socket_Setting_Image_Flip", "move_monitor", "Socket_Setting_Status_indicator"}) {
            // The row label is the assertion message, so a failure names the row.
            assertEquals(row, R.drawable.checked_no, rowImage(menu(menu), row));
            clickRow(menu(menu), row);
        }
        // After one tap each, the three rows have set Flip, Guard and Banstatus to 1 in their
        // PowerSocket configs.
        assertEquals(1, world().config(SOCKET, "PowerSocket.Image").getJSONObject("PowerSocket.Image").getIntValue("Flip"));
        assertEquals(1, world().config(SOCKET, "PowerSocket.Arm").getJSONObject("PowerSocket.Arm").getIntValue("Guard"));
        assertEquals(1, world().config(SOCKET, "PowerSocket.BanLed").getJSONObject("PowerSocket.BanLed").getIntValue("Banstatus"));
        DevSettingActivity again = openSettings(SOCKET, 1);
        for (String row : new String[]{"Socket_Setting_Image_Flip", "move_monitor", "Socket_Setting_Status_indicator"}) {
            assertEquals(row, R.drawable.checked_yes, rowImage(menu(again), row));
        }
        assertTrue(rowOf(menu(again), "Socket_Setting_Sensitive") >= 0);
    }

    @Test
    public void deviceCodeRowShowsTheWechatQrCode() throws Exception {
        DevSettingActivity menu = openSettings(SOCKET, 1);
        clickRow(menu(menu), "device_code");
        // dialogWith searches from the newest dialog and finds the one holding the image even
        // while a wait dialog is shown on top.
        android.widget.ImageView qr = dialogWith(R.id.imagezoomdialog_image).findViewById(R.id.imagezoomdialog_image);
        // Waits up to 100 rounds of 20 ms, about 2 s. The sleep lets work off the main thread go
        // on, and idle runs what it posts back, until the QR image is set.
        for (int i = 0; i < 100 && qr.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(qr.getDrawable() != null);
    }
}
