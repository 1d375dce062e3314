package com.mobile.myeye.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi: current network, scans, and the rules for a device's own hotspot. A device
 * hotspot is named "xmjp_KIND_SUFFIX" (DevWifiSettingActivity keeps the socket's name as
 * "xmjp_spt_" plus a suffix); KIND gives the device type: "spt" the power socket (8), a number
 * that type, anything else 0 (camera).
 */
public class WifiUtils {
    private static final String DEVICE_SSID_PREFIX = "xmjp_";
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private static WifiUtils instance;

    private final WifiManager wifiManager;
    private List<ScanResult> scanResults = new ArrayList<>();

    private WifiUtils(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WifiUtils(context);
        }
        return instance;
    }

    WifiManager getWifiManager() {
        return wifiManager;
    }

    /**
     * The SSID of the network the phone is on, without quotes; "" when on none.
     */
    public String getSSID() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || isSsidEmpty(info.getSSID())) {
            return "";
        }
        return StringUtils.removeQuotes(info.getSSID());
    }

    /**
     * The phone's address on the Wi-Fi network ("192.168.1.5"), or null while it has none.
     */
    public String getWifiIp() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getIpAddress() == 0) {
            return null;
        }
        int ip = info.getIpAddress();
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /**
     * The connection when the phone is on a device's hotspot and has an address there; null
     * otherwise.
     */
    public WifiInfo getDevice() {
        if (!isDeviceSsid(getSSID()) || getWifiIp() == null) {
            return null;
        }
        return wifiManager.getConnectionInfo();
    }

    /**
     * Scans times times, waiting waitMillis after each; blocks, so call it off the main thread.
     */
    public void startWifiScan(int times, int waitMillis) {
        if (wifiManager == null) {
            return;
        }
        for (int i = 0; i < times; i++) {
            wifiManager.startScan();
            SystemClock.sleep(waitMillis);
            List<ScanResult> results = wifiManager.getScanResults();
            if (results != null) {
                scanResults = results;
            }
        }
    }

    /**
     * The networks of the last scan (the system's latest list if none was made here).
     */
    public List<ScanResult> getWifiScanResults() {
        if (scanResults.isEmpty() && wifiManager != null && wifiManager.getScanResults() != null) {
            scanResults = wifiManager.getScanResults();
        }
        return new ArrayList<>(scanResults);
    }

    public static boolean isSsidEmpty(String ssid) {
        return ssid == null || ssid.length() == 0 || UNKNOWN_SSID.equals(ssid) || "0x".equals(ssid)
                || "\"\"".equals(ssid);
    }

    public static boolean isDeviceSsid(String ssid) {
        return !isSsidEmpty(ssid) && StringUtils.removeQuotes(ssid).startsWith(DEVICE_SSID_PREFIX);
    }

    /**
     * The device type a device hotspot name tells; 0 for a camera or a name that is no device's.
     */
    public static int getDeviceType(String ssid) {
        if (!isDeviceSsid(ssid)) {
            return 0;
        }
        String[] parts = StringUtils.removeQuotes(ssid).split("_");
        if (parts.length < 2) {
            return 0;
        }
        if ("spt".equals(parts[1])) {
            return 8;
        }
        return StringUtils.isNumeric(parts[1]) ? Integer.parseInt(parts[1]) : 0;
    }

    /**
     * A device id as the device reports it ("0x1A", possibly in quotes) as a number; 0 when it
     * is missing or not hexadecimal.
     */
    public static int parseHexInt(String hex) {
        if (hex == null) {
            return 0;
        }
        String value = hex.replace("\"", "").trim();
        if (value.startsWith("0x") || value.startsWith("0X")) {
            value = value.substring(2);
        }
        try {
            return Integer.parseInt(value, 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
