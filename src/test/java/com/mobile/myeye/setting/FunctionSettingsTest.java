/*
 * Robolectric tests for a type 8 device's function settings and the hotspot name screen they lead
 * to. Each test opens a new menu and goes through the Configure_Function row, and the hotspot
 * screen is reached from its Wi-Fi row. Views are changed with click and select, and the changes
 * are written with the title's right button. The tests then read the stored configs back from
 * DeviceWorld by name.
 */
package com.mobile.myeye.setting;

import static com.mobile.myeye.setting.SettingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lib.ECONFIG;
import com.mobile.myeye.base.BaseActivity;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A sports camera (type 8): its function settings and the hotspot screen they open. */
@RunWith(RobolectricTestRunner.class)
public class FunctionSettingsTest extends SettingTestSupport {
    static final String CAM = "cam0000000000001";

    private static BaseActivity openFunctions() throws Exception {
        return (BaseActivity) openRow(openSettings(CAM, 8), "Configure_Function");
    }

    /** The hotspot screen, opened from the function settings' Wi-Fi row. */
    private static BaseActivity openHotspot() throws Exception {
        BaseActivity functions = openFunctions();
        click(functions, R.id.function_setting_wifi_ll);
        return (BaseActivity) next(functions);
    }

    private static boolean stored(String name, String field) {
        // Reads a boolean field from the device's stored config with that name.
        return ((JSONObject) world().configData(CAM, name)).getBooleanValue(field);
    }

    @Test
    public void functionSettingsAreSavedAndShownAgain() throws Exception {
        BaseActivity a = openFunctions();
        // The device starts with search on (1) and auto-shutdown at 300.
        assertEquals(1, a.getIntValue(R.id.function_setting_search_switch_iv));
        assertEquals(300, a.getIntValue(R.id.spAutoShutdown));
        click(a, R.id.function_setting_search_switch_iv);
        click(a, R.id.function_setting_original_video_switch_iv);
        // The first spinner entry; after saving, it reads back as -1 instead of 300.
        select(a, R.id.spAutoShutdown, 0);
        save(a);
        assertEquals(false, stored("System.FindDevice", "Enable"));
        assertEquals(false, stored("NetWork.SetEnableVideo", "Enable"));
        BaseActivity again = openFunctions();
        assertEquals(0, again.getIntValue(R.id.function_setting_search_switch_iv));
        assertEquals(0, again.getIntValue(R.id.function_setting_original_video_switch_iv));
        assertEquals(-1, again.getIntValue(R.id.spAutoShutdown));
    }

    @Test
    public void timeIsSyncedToThePhone() throws Exception {
        BaseActivity a = openFunctions();
        click(a, R.id.function_setting_system_time_tv);
        confirm();
        assertEquals("Time_Syn_Success", ShadowToast.getTextOfLatestToast());
        // A successful sync leaves a time struct on the device under ECONFIG.SYS_TIME times 100.
        assertTrue(world().device(CAM).structs.containsKey(ECONFIG.SYS_TIME * 100));
    }

    @Test
    public void hotspotIsRenamed() throws Exception {
        BaseActivity wifi = openHotspot();
        EditText name = wifi.findViewById(R.id.txt_wifi_modify_name_value);
        // The name shown on opening is the device's current SSID.
        assertEquals("xmjp_spt_ab12", name.getText().toString());
        name.setText("xmjp_spt_home");
        click(wifi, R.id.txtTitleRight);
        assertEquals("xmjp_spt_home", ((JSONObject) world().configData(CAM, "Frequent.Wifi")).getString("SSID"));
    }

    @Test
    public void hotspotNameKeepsItsPrefixAndLettersOrDigits() throws Exception {
        BaseActivity wifi = openHotspot();
        EditText name = wifi.findViewById(R.id.txt_wifi_modify_name_value);
        // The field drops characters that are neither letters nor digits, so "xmjp_spt_a-b"
        // becomes "xmjp_spt_ab".
        name.setText("xmjp_spt_a-b");
        assertEquals("xmjp_spt_ab", name.getText().toString());
        // Text without the prefix is not kept, and only "xmjp_spt_" remains.
        name.setText("home");
        assertEquals("xmjp_spt_", name.getText().toString());
        click(wifi, R.id.txtTitleRight);
        // Saving a bare prefix leaves the SSID as it was, "xmjp_spt_ab12".
        assertEquals("xmjp_spt_ab12", ((JSONObject) world().configData(CAM, "Frequent.Wifi")).getString("SSID"));
    }
}
