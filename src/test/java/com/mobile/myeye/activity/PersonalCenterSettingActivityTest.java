/*
 * Robolectric tests of the personal centre settings screen: the automatic firmware download switch
 * and cache clearing. The switch is checked three ways: its drawable, the "automatic_download"
 * preference, and the attribute the SDK receives at the next login. That attribute is read from
 * DeviceWorld's private attrs map by reflection. The cache test puts a file into the temp image
 * folder and checks that confirming the clear deletes it and updates the size label.
 */
package com.mobile.myeye.activity;

import static com.module.welcome.ScreenTexts.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.lib.DeviceWorld;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.utils.PrefsHelper;
import com.module.welcome.ScreenTexts;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterSettingActivityTest {

    @Before
    public void freshApp() {
        ScreenTexts.freshApp();
        ScreenTexts.onWifi("home");
    }

    /** Job: the auto firmware download switch is kept; clearing the cache after confirming empties it. */
    @Test
    public void autoDownloadAndClearCache() throws Exception {
        // A 4096-byte file in the temp image folder makes the cache non-empty, so the shown size
        // must change after clearing.
        File cached = new File(MyEyeApplication.tempImageDir, "cached.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        PersonalCenterSettingActivity a = Robolectric.buildActivity(PersonalCenterSettingActivity.class).setup().get();
        ImageView check = a.findViewById(R.id.iv_auto_down_firmware_checked);
        // On a fresh app the preference is unset and the icon starts as checked_no. One click
        // stores 1 and shows checked_yes.
        assertEquals(R.drawable.checked_no, shadowOf(check.getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.relaLyout_auto_down_firmware).performClick();
        assertEquals(1, PrefsHelper.getInstance(a).getInt("automatic_download", 0));
        assertEquals(R.drawable.checked_yes, shadowOf(check.getDrawable()).getCreatedFromResId());

        String before = ((TextView) a.findViewById(R.id.tv_cache_size)).getText().toString();
        a.findViewById(R.id.relaLyout_clear_cache).performClick();
        // Nothing is deleted until OK is pressed in the confirmation dialog.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertFalse(cached.exists());
        // The label is compared with getCacheSizeText's current answer rather than a fixed string,
        // and that answer must differ from the label before clearing.
        assertEquals(MyEyeApplication.getCacheSizeText(), ((TextView) a.findViewById(R.id.tv_cache_size)).getText().toString());
        assertFalse(before.equals(MyEyeApplication.getCacheSizeText()));
    }

    /** The switch turned off is what the SDK gets at the next login. */
    @Test
    public void autoDownloadSwitchReachesSdk() {
        PersonalCenterSettingActivity a = Robolectric.buildActivity(PersonalCenterSettingActivity.class).setup().get();
        a.findViewById(R.id.relaLyout_auto_down_firmware).performClick(); // on
        // Two clicks take the value from 0 to 1 and back to 0, so login must pass the switched-off
        // value.
        a.findViewById(R.id.relaLyout_auto_down_firmware).performClick(); // off
        LoginPageActivityTest.logIn(LoginPageActivityTest.open(true), "demo", "demo1234");
        Map<Integer, Integer> attrs = ReflectionHelpers.getField(DeviceWorld.get(), "attrs");
        // Attribute key 5 holds the switch value passed at login, expected to be 0 after turning
        // it off.
        assertEquals(Integer.valueOf(0), attrs.get(5));
    }
}
