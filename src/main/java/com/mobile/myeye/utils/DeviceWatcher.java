package com.mobile.myeye.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.mobile.myeye.listener.NetworkStateListener;

/**
 * Joins a device's hotspot and reports the phone's Wi-Fi state changes to its listener, with
 * the network's SSID as extra. It watches from construction until onRelease; stopWatching also
 * forgets the hotspot network it joined.
 */
public class DeviceWatcher {
    private Context context;
    private WifiUtils wifiUtils;
    private NetworkStateListener listener;
    private int apNetworkId = -1;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info == null || listener == null) {
                return;
            }
            String extra = info.getExtraInfo();
            if (extra == null && wifiUtils != null) {
                extra = wifiUtils.getSSID();
            }
            listener.onNetworkStateChanged(info.getState(), info.getType(), extra == null ? "" : extra);
        }
    };

    public DeviceWatcher(Context context, WifiUtils wifiUtils) {
        this.context = context.getApplicationContext();
        this.wifiUtils = wifiUtils;
        this.context.registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    /**
     * Joins the open hotspot ssid; with disableOthers the phone leaves its other networks for
     * it. Returns 1 when the join has started, 0 when it could not.
     */
    public int connectAp(String ssid, boolean disableOthers) {
        WifiManager manager = wifiUtils == null ? null : wifiUtils.getWifiManager();
        if (manager == null || StringUtils.isEmpty(ssid)) {
            return 0;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + StringUtils.removeQuotes(ssid) + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int netId = manager.addNetwork(config);
        if (netId < 0) {
            return 0;
        }
        apNetworkId = netId;
        return manager.enableNetwork(netId, disableOthers) ? 1 : 0;
    }

    public void stopWatching() {
        WifiManager manager = wifiUtils == null ? null : wifiUtils.getWifiManager();
        if (manager != null && apNetworkId >= 0) {
            manager.removeNetwork(apNetworkId);
        }
        apNetworkId = -1;
    }

    public void onRelease() {
        if (context != null) {
            context.unregisterReceiver(receiver);
        }
        listener = null;
        context = null;
        wifiUtils = null;
    }
}
