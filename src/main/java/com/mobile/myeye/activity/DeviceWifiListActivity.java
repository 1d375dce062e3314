/*
 * Lists nearby device Wi-Fi access points and connects the phone to the one picked. A tap records
 * selectedSsid and asks getDeviceWatcher to join that network, arming a 20-second failure message.
 * onNetworkStateChanged then checks that the connected SSID matches. On a match, message 1 starts
 * a background poll until deviceHelper reports a device, then opens the welcome screen. An empty
 * selectedSsid means no connection attempt is pending, so each failure path clears it.
 */
package com.mobile.myeye.activity;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.adapter.WiFiListAdapter;
import com.mobile.myeye.base.BaseDeviceActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.WiFiDevice;
import com.mobile.myeye.talk.ThreadScheduler;
import com.mobile.myeye.utils.WifiUtils;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.widget.MyListView;
import com.module.welcome.WelcomeActivity;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 直连：Wifi列表
 */
public class DeviceWifiListActivity extends BaseDeviceActivity {

    private MyListView listView;
    private WiFiListAdapter adapter;
    private List<WiFiDevice> wifiList;
    private WifiManager wifiManager;
    private String selectedSsid;
    /**
     * Main-thread outcomes: 0 means the device poll timed out, 1 means connected and polling
     * starts, and 2 means the Wi-Fi join gave no CONNECTED event within 20 seconds.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ProgressHelper.dismiss();
                    selectedSsid = "";
                    Toast.makeText(DeviceWifiListActivity.this,
                            FunSDK.TS("EE_DVR_SDK_TIMEOUT"),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Derives devIdNum from the SSID the phone is actually on now, which is not
                    // always selectedSsid.
                    DeviceManager.getInstance().devIdNum = WifiUtils.getDeviceType(getDeviceHelper().getSSID());
                    waitForWifiIp();
                    break;
                case 2:
                    ProgressHelper.dismiss();
                    selectedSsid = "";
                    Toast.makeText(DeviceWifiListActivity.this,
                            FunSDK.TS("Wifi_Connect_Failed"),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row positions include the list headers. With one header, position 3 maps to wifiList
            // index 2.
            selectedSsid = wifiList.get(position - listView.getHeaderViewsCount()).ssid;
            // If the phone is already on a device SSID, no join is attempted and polling starts at
            // once.
            if (WifiUtils
                    .isDeviceSsid(getDeviceHelper().getSSID())) {
                mHandler.sendEmptyMessage(1);
            } else {
                ProgressHelper.show(FunSDK.TS("Direct_Link_Device"));
                ProgressHelper.show();
                if (WifiUtils.getDeviceType(selectedSsid) == 8) {
                    // A return of 1 means the join request was accepted; the outcome then comes
                    // from onNetworkStateChanged or the 20-second message 2.
                    if (getDeviceWatcher().connectAp(selectedSsid, true) == 1) {
                        mHandler.sendEmptyMessageDelayed(2, 20 * 1000);
                    } else {
                        ProgressHelper.dismiss();
                        selectedSsid = "";
                        Toast.makeText(DeviceWifiListActivity.this,
                                FunSDK.TS("Wifi_Connect_Failed"),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (getDeviceWatcher()
                            .connectAp(selectedSsid, true) == 1) {
                        mHandler.sendEmptyMessageDelayed(2, 20 * 1000);
                    } else {
                        ProgressHelper.dismiss();
                        selectedSsid = "";
                        Toast.makeText(DeviceWifiListActivity.this,
                                FunSDK.TS("Wifi_Connect_Failed"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    private MyListView.IXListViewListener refreshListener = new MyListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Waits 2 seconds off the main thread so new scan results can arrive, then on the main
            // thread rebuilds the list and ends the pull-to-refresh animation.
            new AsyncTask<Void, Void, Void>() {
                protected Void sleepInBackground(Void... params) {
                    SystemClock.sleep(2000);
                    return null;
                }

                protected void onRefreshFinished(Void result) {
                    refreshWifiList();
                    listView.stopRefresh();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    return sleepInBackground(params);
                }

                @Override
                protected void onPostExecute(Void result) {
                    onRefreshFinished(result);
                }
            }.execute();
        }

        @Override
        public void onLoadMore() {
        }
    };

    @Override
    public void initialize(Bundle bundle) {
        super.initialize(bundle);
        setContentView(R.layout.activity_direct_link);
        initData();
        initViews();
    }

    private void initData() {
        wifiList = new ArrayList<>();
    }

    private void initViews() {
        setTitleLeftButton(true, 0);
        setTitleText(FunSDK.TS("choice_device_wifi"));
        listView = (MyListView) findViewById(R.id.lv_pderect_link_list);
        // Only pull-to-refresh is used; load-more is disabled, and its callback is empty.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);
        wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // The scan runs asynchronously, so the first refreshWifiList may show older results until
        // a pull refresh reads them again.
        wifiManager.startScan();
        adapter = new WiFiListAdapter(this, wifiList);
        listView.setAdapter(adapter);
        refreshWifiList();
        attachWatcher();
    }

    private void refreshWifiList() {
        // Rebuilt from scratch on each call, so the adapter always reflects only the latest scan.
        wifiList.clear();
        List<ScanResult> scanResults = wifiManager.getScanResults();
        for (ScanResult scanResult : scanResults) {
            if (WifiUtils.isDeviceSsid(scanResult.SSID)) {
                WiFiDevice wifi = new WiFiDevice();
                // The SSID is stored without quotes, which is the form selectedSsid later takes.
                wifi.ssid = StringUtils.removeQuotes(scanResult.SSID);
                wifi.mac = scanResult.BSSID;
                wifi.level = scanResult.level;
                wifi.capabilities = scanResult.capabilities;
                // Skips any network for which WiFiDevice.findBySsidAndMac returns a record.
                if (WiFiDevice.findBySsidAndMac(wifi) != null) {
                    continue;
                }
                // Duplicates in the scan are dropped as judged by WiFiDevice.equals.
                if (!wifiList.contains(wifi)) {
                    wifiList.add(wifi);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void waitForWifiIp() {
        ProgressHelper.show(FunSDK.TS("Connect_AP_Get_WIFI_IP"));
        // The poll runs on ThreadScheduler so the main thread stays free; results return through
        // mHandler or by starting the next screen.
        ThreadScheduler.getInstance().executeWithPriority(
                new Thread() {
                    public void run() {
                        // The device is polled every 500 ms for about 5 s, roughly 10 checks. On
                        // success the welcome screen opens, which adds the joined device as at a
                        // start on its Wi-Fi; the login screen is removed and this one finishes.
                        long lastTs = System.currentTimeMillis();
                        long currentTs;
                        while (true) {
                            currentTs = System.currentTimeMillis();
                            // deviceHelper.getDevice() is the only success test; no IP value is
                            // read here.
                            if (deviceHelper.getDevice() != null) {
                                Intent welcomeIntent = new Intent(
                                        DeviceWifiListActivity.this,
                                        WelcomeActivity.class);
                                startActivity(welcomeIntent);
                                myEyeApp.finishActivity(LoginPageActivity.class
                                        .getSimpleName());
                                finish();
                                return;
                            }
                            if (currentTs - lastTs >= 5000) {
                                break;
                            }
                            SystemClock.sleep(500);
                        }
                        // timed out waiting for the device
                        mHandler.sendEmptyMessage(0);
                    }
                }, 4);
    }

    @Override
    public boolean needsSession() {
        return false;
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1: {
                finish();
            }
            break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        return 0;
    }

    @Override
    public void onNetworkStateChanged(NetworkInfo.State state, int type, String extra) {
        // Network changes are ignored unless a join started from this screen is pending.
        if (StringUtils.isNullOrEmpty(selectedSsid)) {
            return;
        }
        if (state == NetworkInfo.State.CONNECTED) {
            // Any CONNECTED event cancels the 20-second failure message, whether or not the SSID
            // matches.
            mHandler.removeMessages(2);
            // the connected SSID may be reported with surrounding quotes
            if (!extra.equals(selectedSsid)
                    && !extra.equals("\"" + selectedSsid + "\"")) {
                ProgressHelper.dismiss();
                selectedSsid = "";
                Toast.makeText(this, FunSDK.TS("Wifi_Connect_Failed_3"),
                        Toast.LENGTH_SHORT).show();
            } else {
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Closes any progress dialog still showing so it does not outlive the screen.
        ProgressHelper.dismiss();
        super.onDestroy();
    }
}
