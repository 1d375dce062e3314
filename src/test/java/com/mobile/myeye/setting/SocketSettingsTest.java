/*
 * Drives the socket's sensitivity and work-record screens through the SettingTestSupport helpers,
 * opening each from a row of the settings list. Both the widgets on screen and the socket's stored
 * config in world() are checked, so a saved value is followed from the spinner into the config and
 * back into a newly opened screen.
 */
package com.mobile.myeye.setting;

import static com.mobile.myeye.setting.SettingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.mobile.myeye.base.BaseActivity;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Wi-Fi socket's own settings screens, opened from its settings menu. */
@RunWith(RobolectricTestRunner.class)
public class SocketSettingsTest extends SettingTestSupport {
    static final String SOCKET = "sock000000000001";

    @Test
    public void sensitivityIsSavedAndShownAgain() throws Exception {
        BaseActivity a = (BaseActivity) openRow(openSettings(SOCKET, 1), "Socket_Setting_Sensitive");
        // The spinner opens on index 1, so selecting 0 below is a change that can be seen after
        // the save.
        assertEquals(1, a.getIntValue(R.id.sensitive_level_sp));
        select(a, R.id.sensitive_level_sp, 0);
        // The right title button saves: a "save_s" toast follows and the screen finishes.
        click(a, R.id.txtTitleRight);
        assertEquals("save_s", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The chosen index 0 is stored as the integer field Sensitive of the socket's
        // "PowerSocket.Sensitive" config.
        assertEquals(0, ((JSONObject) world().configData(SOCKET, "PowerSocket.Sensitive")).getIntValue("Sensitive"));
        // A new screen shows that the spinner is filled from the stored config and not from the
        // screen that closed.
        BaseActivity again = (BaseActivity) openRow(openSettings(SOCKET, 1), "Socket_Setting_Sensitive");
        assertEquals(0, again.getIntValue(R.id.sensitive_level_sp));
    }

    @Test
    public void workRecordShowsEnergyAndPower() throws Exception {
        BaseActivity a = (BaseActivity) openRow(openSettings(SOCKET, 1), "workrecord");
        assertEquals("60W", a.getTextViewValue(R.id.DevicePower));
        // 1200 / 60000.0 = 0.02, formatted to four places as "0.0200", then followed by "degree".
        assertEquals(String.format("%.4f", 1200 / 60000.0) + "degree", a.getTextViewValue(R.id.TotalEnergy));
    }
}
