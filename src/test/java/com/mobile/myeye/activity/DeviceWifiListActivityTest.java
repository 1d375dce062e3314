/*
 * Tests the list of device hotspots the phone can join directly. setUp puts the phone on the home
 * network and seeds three scan results, of which only the two xmjp_ names are listed. The join
 * test fakes the phone joining one hotspot and broadcasts the network change. It then follows the
 * welcome page and the main page that start and checks the work mode and the device list. The
 * timeout test sends no network change.
 */
package com.mobile.myeye.activity;

import static com.module.welcome.ScreenTexts.idle;
import static com.module.welcome.ScreenTexts.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.mobile.myeye.data.DeviceManager;
import com.module.welcome.ScreenTexts;
import com.module.welcome.WelcomeActivity;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceWifiListActivityTest {

    /**
     * The join test sets the joined connection on this same shadowed manager.
     */
    private WifiManager wifi;

    @Before
    public void setUp() {
        ScreenTexts.freshApp();
        ScreenTexts.onWifi("home");
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("xmjp_spt_ab12"), scan("home"), scan("xmjp_0_cd34")));
    }

    private static ScanResult scan(String ssid) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        // The last byte is the SSID's length, so the three scans get distinct BSSIDs: 13 for
        // xmjp_spt_ab12, 4 for home, 11 for xmjp_0_cd34.
        r.BSSID = "02:00:00:00:00:" + ssid.length();
        r.capabilities = "[ESS]";
        r.level = -50;
        return r;
    }

    private static DeviceWifiListActivity open() {
        return Robolectric.buildActivity(DeviceWifiListActivity.class).setup().get();
    }

    /** Job: the device hotspots are listed; joining one opens the main page with that device, as a start on its Wi-Fi does. */
    @Test
    public void joinDeviceHotspot() throws Exception {
        DeviceWifiListActivity a = open();
        ListView list = a.findViewById(R.id.lv_pderect_link_list);
        // The list wraps its adapter for the header views, and the wrapped adapter holds two of
        // the three scans because home is left out.
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // Item positions count the header views, so the first device row sits at
        // getHeaderViewsCount().
        list.performItemClick(null, list.getHeaderViewsCount(), 0); // the first device, xmjp_spt_ab12

        // The phone joins the hotspot and gets an address from the device.
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("xmjp_spt_ab12");
        shadowOf(joined).setInetAddress(java.net.InetAddress.getByAddress(new byte[]{10, 10, 10, 10}));
        shadowOf(wifi).setConnectionInfo(joined);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The extra info gives the SSID inside quotes, as Android reports a Wi-Fi network's name.
        shadowOf(net).setExtraInfo("\"xmjp_spt_ab12\"");
        a.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, net));
        idle();
        Intent next = null;
        // The start is awaited by checking the started intents every 100 ms, up to 50 times, 5 s
        // in all.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        // Three seconds of looper time let the welcome page's delayed step run so it starts the
        // main page.
        shadowOf(welcome.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle();
        MyEyeMainActivity main = Robolectric.buildActivity(MyEyeMainActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        idle();
        // Mode 3 here differs from the account mode 1 that Session.logIn sets, matching a start on
        // a device's Wi-Fi.
        assertEquals(3, DeviceManager.getInstance().getWorkMode());
        assertEquals(8, DeviceManager.getInstance().devIdNum);
        assertTrue(visibleTexts(main.findViewById(R.id.dev_list_recyclerview)).contains("xmjp_spt_ab12"));
    }

    /** No network change within 20 s: the join failed. */
    @Test
    public void joinTimesOut() {
        DeviceWifiListActivity a = open();
        ListView list = a.findViewById(R.id.lv_pderect_link_list);
        // Header count plus one taps the second device row.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        // 21 s of looper time passes the 20 s join limit without a broadcast, so the failure toast
        // shows.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("Wifi_Connect_Failed", ShadowToast.getTextOfLatestToast());
    }
}
