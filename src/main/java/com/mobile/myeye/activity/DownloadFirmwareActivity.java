/*
 * Lists nearby device Wi-Fi access points and firmware entries in an expandable list, and opens
 * FirmwareUpdateActivity for a chosen firmware entry. initialize builds three group lists keyed 0,
 * 1 and 2, wires the list view and a FirmwareUpgradeManager, then refreshDeviceList gives the
 * manager the current scan results and starts its pairing or device lookup. The manager reports
 * back through loadListener, which fills group 1 or group 2 according to upgradeState and
 * dismisses the progress dialog. Pull-to-refresh waits two seconds, rescans Wi-Fi on a worker
 * thread and posts message 3 to mHandler, which rebuilds group 0 and repeats the manager pass.
 */
package com.mobile.myeye.activity;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.adapter.WifiDeviceListAdapter;
import com.mobile.myeye.base.BaseDeviceActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.DevFirmwareInfo;
import com.mobile.myeye.entity.WiFiDevice;
import com.mobile.myeye.listener.CompletionListener;
import com.mobile.myeye.listener.SelectionListener;
import com.mobile.myeye.media.FirmwareUpgradeManager;
import com.mobile.myeye.talk.ThreadScheduler;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.WifiUtils;
import com.mobile.myeye.widget.MyExpandableListView;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 固件下载
 */
public class DownloadFirmwareActivity extends BaseDeviceActivity {

    private MyExpandableListView listView;
    private WifiDeviceListAdapter adapter;

    /**
     * Key 0 holds WiFiDevice scan entries and keys 1 and 2 hold firmware entries; this same
     * SparseArray is handed to the adapter, so put on a key swaps the list it shows.
     */
    private SparseArray<List<Object>> groups;
    private List<Object> localFirmwareList;
    private List<DevFirmwareInfo> cloudFirmwareList;
    private List<DevFirmwareInfo> firmwareList;
    private FirmwareUpgradeManager firmwareLoader;
    /**
     * onNetworkStateChanged ignores connection events while this is null or empty; the failure and
     * timeout paths reset it to an empty string.
     */
    private String pendingSsid;

    /**
     * Created with the default constructor, so it is bound to the thread that builds the activity;
     * worker threads post here so list and dialog work runs there. Codes: 0 timeout, 1 joined the
     * awaited SSID, 2 connect failure, 3 scan or IP wait finished.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ProgressHelper.dismiss();
                    pendingSsid = "";
                    Toast.makeText(DownloadFirmwareActivity.this, FunSDK.TS("EE_DVR_SDK_TIMEOUT"), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Stores the device type derived from the current SSID on the shared
                    // DeviceManager before polling for an IP.
                    DeviceManager.getInstance().devIdNum = WifiUtils.getDeviceType(getDeviceHelper().getSSID());
                    waitForWifiIp();
                    break;
                case 2:
                    ProgressHelper.dismiss();
                    pendingSsid = "";
                    Toast.makeText(DownloadFirmwareActivity.this, FunSDK.TS("Wifi_Connect_Failed"), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Group 0 is rebuilt from the fresh scan before the refresh indicator stops,
                    // then the manager pass runs again on the same results.
                    collectScanResults();
                    listView.stopRefresh();
                    refreshDeviceList();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        setContentView(R.layout.activity_dev_wifi_list);
        // The dialog shown here is dismissed either in refreshDeviceList when no lookup starts or
        // in loadListener once results arrive.
        ProgressHelper.show();
        // initData must come first: initView builds the adapter from groups, and refreshDeviceList
        // needs both the manager and the adapter.
        initData();
        initView();
        refreshDeviceList();
    }

    /**
     * Feeds the scan to the manager and rebuilds group 0 from the manager's results. If
     * pairUpgrade returns false, group 1 is emptied; if devUpgrade then also returns false, group
     * 2 is emptied and the dialog closed here. Otherwise the lists are left for loadListener.
     */
    private void refreshDeviceList() {
        if (firmwareLoader != null) {
            ArrayList<ScanResult> aps = (ArrayList<ScanResult>) deviceHelper.getWifiScanResults();
            firmwareLoader.pairAp(aps);
            addScanResults(firmwareLoader.getScanResults());
            if (!firmwareLoader.pairUpgrade()) {
                localFirmwareList.clear();
                groups.put(1, localFirmwareList);
                if (!firmwareLoader.devUpgrade()) {
                    ProgressHelper.dismiss();
                    groups.put(2, new ArrayList<Object>());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void addScanResults(ArrayList<ScanResult> scanResultList) {
        // Cleared first so repeated refreshes replace group 0 instead of appending to it.
        groups.get(0).clear();
        for (ScanResult sr : scanResultList) {
            if (!WifiUtils.isDeviceSsid(sr.SSID)) continue;

            WiFiDevice device = new WiFiDevice();
            device.ssid = StringUtils.removeQuotes(sr.SSID);
            device.mac = sr.BSSID;
            device.level = sr.level;
            device.capabilities = sr.capabilities;
            // Skips access points WiFiDevice already knows by SSID and MAC, and ones equal to an
            // entry already added in this pass.
            if (WiFiDevice.findBySsidAndMac(device) == null && !groups.get(0).contains(device))
                groups.get(0).add(device);
        }
    }

    private void initData() {
        // All three keys get empty lists up front so groups.get(0..2) never returns null before
        // the first lookup completes.
        groups = new SparseArray<>();
        groups.put(0, new ArrayList<Object>());
        groups.put(1, new ArrayList<Object>());
        groups.put(2, new ArrayList<Object>());
        localFirmwareList = new ArrayList<>(); // 设备分组加到1
        firmwareLoader = new FirmwareUpgradeManager();
        // The listener is set before refreshDeviceList can start a lookup, so no completion is
        // missed.
        firmwareLoader.setListener(loadListener);
    }

    private void initView() {
        setTitleLeftButton(true, 0);
        setTitleText(FunSDK.TS("firmware_download"));

        listView = findViewById(R.id.expandListView);
        listView.setGroupIndicator(null);
        // Only pull-to-refresh is used; onLoadMore is left empty to match.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(refreshListener);
        adapter = new WifiDeviceListAdapter(this, groups);
        listView.setAdapter(adapter);
        listView.expandGroup(0);
        listView.expandGroup(1);
        listView.setOnChildClickListener(childClickListener);
        adapter.setActionListener(itemClickListener);
        attachWatcher();
    }

    /**
     * Same filtering as addScanResults, but it reads straight from deviceHelper instead of the
     * manager's results.
     */
    private void collectScanResults() {
        groups.get(0).clear();
        for (ScanResult sr : deviceHelper.getWifiScanResults()) {
            if (!WifiUtils.isDeviceSsid(sr.SSID)) continue;

            WiFiDevice device = new WiFiDevice();
            device.ssid = StringUtils.removeQuotes(sr.SSID);
            device.mac = sr.BSSID;
            device.level = sr.level;
            device.capabilities = sr.capabilities;
            if (WiFiDevice.findBySsidAndMac(device) == null && !groups.get(0).contains(device))
                groups.get(0).add(device);
        }
    }

    /**
     * Runs on ThreadScheduler at priority 4. A non-empty scan is cloned into
     * DeviceManager.wifiResults, so an empty scan keeps the previous snapshot; message 3 is posted
     * either way to return to the handler's thread.
     */
    private void scheduleWifiScan() {
        ThreadScheduler.getInstance().executeWithPriority(new Thread() {
            @Override
            public void run() {
                super.run();
                deviceHelper.startWifiScan(1, 2000);

                ArrayList<ScanResult> aps = (ArrayList<ScanResult>) deviceHelper.getWifiScanResults();
                if (aps.size() > 0) {
                    DeviceManager.getInstance().wifiResults = (ArrayList<ScanResult>) aps.clone();
                }
                mHandler.sendEmptyMessage(3);
            }
        }, 4);
    }

    /**
     * Polls getWifiIp every 500 ms for up to 5000 ms, about eleven checks. On an IP it opens
     * MyEyeMainActivity and finishes LoginPageActivity and this screen; on timeout it posts 3,
     * which rescans the list.
     */
    private void waitForWifiIp() {
        ProgressHelper.show(FunSDK.TS("Connect_AP_Get_WIFI_IP"));
        ThreadScheduler.getInstance().executeWithPriority(new Thread() {
            @Override
            public void run() {
                long timeoutMillis = 5000;
                long start = System.currentTimeMillis();
                while (true) {
                    // The time is read before the IP check, so an IP found on the final poll still
                    // wins over the timeout.
                    long stop = System.currentTimeMillis();
                    if (deviceHelper.getWifiIp() != null) {
                        Intent intent = new Intent(DownloadFirmwareActivity.this, MyEyeMainActivity.class);
                        startActivity(intent);
                        myEyeApp.finishActivity(LoginPageActivity.class.getSimpleName());
                        finish();
                        return;
                    }
                    if (stop - start >= timeoutMillis) break;
                    SystemClock.sleep(500);
                }
                mHandler.sendEmptyMessage(3);
            }
        }, 4);
    }

    /**
     * A selection in group id n reads its entry from groups key n+1, the same mapping
     * childClickListener uses; other ids open FirmwareUpdateActivity with no extra.
     */
    private SelectionListener itemClickListener = new SelectionListener() {
        @Override
        public void onViewClick(View view, int childPos) {

        }

        @Override
        public void onSelectionChanged(int groupId, int childPos) {
            Intent intent = new Intent(DownloadFirmwareActivity.this, FirmwareUpdateActivity.class);
            if (groupId == 0) {
                intent.putExtra("historyDevFirmware", (DevFirmwareInfo) groups.get(1).get(childPos));
            } else if (groupId == 1) {
                intent.putExtra("historyDevFirmware", (DevFirmwareInfo) groups.get(2).get(childPos));
            }
            startActivity(intent);
        }
    };

    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Intent intent = new Intent(DownloadFirmwareActivity.this, FirmwareUpdateActivity.class);
            DevFirmwareInfo devFirmwareInfo = null;
            switch (groupPosition) {
                case 0:
                    if (groups.get(1).isEmpty()) return false;
                    devFirmwareInfo = (DevFirmwareInfo) groups.get(1).get(childPosition);
                    if (devFirmwareInfo == null) return false;
                    intent.putExtra("historyDevFirmware", devFirmwareInfo);
                    break;
                case 1:
                    if (groups.get(2).isEmpty()) return false;
                    devFirmwareInfo = (DevFirmwareInfo) groups.get(2).get(childPosition);
                    if (devFirmwareInfo == null) return false;
                    intent.putExtra("historyDevFirmware", devFirmwareInfo);
                    break;
                default:
                    break;
            }
            startActivity(intent);
            return true;
        }
    };

    private MyExpandableListView.RefreshListener refreshListener = new MyExpandableListView.RefreshListener() {
        @Override
        public void onRefresh() {
            // 刷新操作
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // The sleep runs off the main thread; onPostExecute then starts the scan from
                    // the main thread.
                    SystemClock.sleep(2000);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    scheduleWifiScan();
                }
            }.execute();
        }

        @Override
        public void onLoadMore() {
        }
    };

    /**
     * 固件升级信息加载完成监听
     */
    private CompletionListener loadListener = new CompletionListener() {
        @Override
        public void onComplete() {
            // State 3 carries pairing results for group 1 and then tries devUpgrade; state 2
            // carries device results for group 2. Other states change nothing, and if devUpgrade
            // returns true the screen waits for a later callback.
            if (firmwareLoader.upgradeState == 3) {
                firmwareList = firmwareLoader.getPairDevs();
                if (localFirmwareList == null)
                    localFirmwareList = new ArrayList<>();
                localFirmwareList.clear();
                // Copied element by element because groups holds List<Object> and the manager
                // returns List<DevFirmwareInfo>.
                localFirmwareList.addAll(firmwareList);
                groups.put(1, localFirmwareList);
                if (!firmwareLoader.devUpgrade()) {
                    groups.put(2, new ArrayList<Object>());
                    adapter.notifyDataSetChanged();
                    // Groups are expanded again after the data change so new entries are visible.
                    listView.expandGroup(0);
                    listView.expandGroup(1);
                    ProgressHelper.dismiss();
                }
            } else if (firmwareLoader.upgradeState == 2) {
                cloudFirmwareList = firmwareLoader.getDevs();
                List<Object> src = new ArrayList<>();
                src.addAll(cloudFirmwareList);
                groups.put(2, src);
                adapter.notifyDataSetChanged();
                listView.expandGroup(0);
                listView.expandGroup(1);
                ProgressHelper.dismiss();
            }
        }
    };

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // No SDK results are handled on this screen.
        return 0;
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean needsSession() {
        return false;
    }

    @Override
    public void onNetworkStateChanged(NetworkInfo.State state, int wifiState, String ssid) {
        // Removing message 2 stops a queued failure from firing after the connection is confirmed.
        // The SSID is compared both bare and quoted, so a pendingSsid of X matches X or "X".
        if (!StringUtils.isNullOrEmpty(pendingSsid) && state == NetworkInfo.State.CONNECTED) {
            mHandler.removeMessages(2);
            if (!ssid.equals(pendingSsid) && !ssid.equals("\"" + pendingSsid + "\"")) {
                ProgressHelper.dismiss();
                pendingSsid = "";
                Toast.makeText(this, FunSDK.TS("Wifi_Connect_Failed_3"), Toast.LENGTH_SHORT).show();
            } else {
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is closed before teardown; nulling firmwareLoader makes any later
        // refreshDeviceList call a no-op.
        ProgressHelper.dismiss();
        super.onDestroy();
        if (firmwareLoader != null) {
            firmwareLoader.onDestory();
            firmwareLoader = null;
        }
        loadListener = null;
    }
}
