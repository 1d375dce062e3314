/*
 * Network state callback; DeviceWifiListActivity compares its extra string with an SSID.
 */
package com.mobile.myeye.listener;

import android.net.NetworkInfo;

public interface NetworkStateListener {
	public void onNetworkStateChanged(NetworkInfo.State state, int type, String extra);
}
