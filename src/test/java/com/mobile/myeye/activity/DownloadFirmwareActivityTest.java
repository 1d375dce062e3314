/*
 * Checks the firmware download flow under Robolectric. setUp runs ScreenTexts.freshApp and
 * onWifi("home"), then makes the shadow WifiManager report a single scan result for "home". The
 * test opens DownloadFirmwareActivity and expects the expandable list's group 0 to be empty and
 * group 1 to hold exactly one device row. It taps that row's update icon, starts
 * FirmwareUpdateActivity with the intent the tap produced, clicks download, and checks the file
 * under MyEyeApplication.rootDir and the state text.
 */
package com.mobile.myeye.activity;

import static com.module.welcome.ScreenTexts.idle;
import static com.module.welcome.ScreenTexts.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.mobile.myeye.MyEyeApplication;
import com.module.welcome.ScreenTexts;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DownloadFirmwareActivityTest {

    @Before
    public void setUp() {
        ScreenTexts.freshApp();
        ScreenTexts.onWifi("home");
        ScanResult home = new ScanResult();
        home.SSID = "home";
        home.BSSID = "02:00:00:00:00:01";
        home.capabilities = "[WPA2-PSK]";
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Robolectric's shadow WifiManager returns this one-element list from getScanResults, so
        // any scan the activity reads contains only the "home" network.
        shadowOf(wifi).setScanResults(Collections.singletonList(home));
    }

    /** Job: a known AP-mode device not in reach is listed with its newer firmware, which downloads to a file. */
    @Test
    public void downloadFirmwareForOfflineUpgrade() {
        DownloadFirmwareActivity a = Robolectric.buildActivity(DownloadFirmwareActivity.class).setup().get();
        idle();
        ExpandableListView list = a.findViewById(R.id.expandListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group 0 must be empty and group 1 must hold exactly one child; the getChildView(1, 0,
        // ...) call below relies on that child existing.
        assertEquals(0, adapter.getChildrenCount(0));
        assertEquals(1, adapter.getChildrenCount(1));
        // Passing null as convertView makes the adapter build a fresh row, which is then searched
        // for its texts and the update icon.
        View row = adapter.getChildView(1, 0, false, null, list);
        assertTrue(visibleTexts(row).contains("IPC_cam0000000000003"));
        View update = row.findViewById(R.id.img_update);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        // getNextStartedActivity removes and returns the intent the click queued. It is reused as
        // the launch intent, so FirmwareUpdateActivity receives whatever extras the list row put
        // in it.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FirmwareUpdateActivity.class.getName(), next.getComponent().getClassName());

        FirmwareUpdateActivity f = Robolectric.buildActivity(FirmwareUpdateActivity.class, next).setup().get();
        // The expected text contains a newline, so one view must show the name and date on one
        // line and the note on the next.
        assertTrue(visibleTexts(f.findViewById(R.id.layoutRoot)).contains("IPC_V1.0.1.bin 2024-06-01\nFaster start"));
        f.findViewById(R.id.btn_firmware_download).performClick();
        idle();
        // The path is built by plain concatenation, so MyEyeApplication.rootDir must end with a
        // separator for this file check to match.
        assertTrue(new File(MyEyeApplication.rootDir + "firmware/IPC_V1.0.1.bin").exists());
        assertEquals("download_success", f.getTextViewValue(R.id.tv_firmware_state));
    }
}
