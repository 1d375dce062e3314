/*
 * A base for device screens. Its initialize fetches the shared WifiUtils, takes a snapshot of
 * needsSession, creates a DeviceWatcher and registers this activity as that watcher's
 * network-state listener. On destroy the watcher is released, and when a session was requested it
 * is also stopped and DeviceManager's hex device id is cleared, all before the base teardown runs.
 */
package com.mobile.myeye.base;

import android.os.Bundle;
import android.util.Log;

import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.listener.NetworkStateListener;
import com.mobile.myeye.utils.DeviceWatcher;
import com.mobile.myeye.utils.WifiUtils;

public abstract class BaseDeviceActivity extends BaseActivity implements NetworkStateListener {

    protected WifiUtils deviceHelper;

    private DeviceWatcher deviceWatcher;

    /**
     * Taken from needsSession in initialize; a later change in what needsSession returns does not
     * affect teardown.
     */
    private boolean sessionOwned = false;

    /**
     * Replaces the base initialize, so a subclass that overrides it must call super to get the
     * watcher.
     */
    @Override
    public void initialize(Bundle savedInstanceState) {
        deviceHelper = WifiUtils.getInstance(getApplicationContext());
        sessionOwned = needsSession();
        initDeviceWatcher();
        attachWatcher();
    }

    private void initDeviceWatcher() {
        if (deviceHelper != null) {
            deviceWatcher = new DeviceWatcher(this, deviceHelper);
        }
    }

    protected void attachWatcher() {
        if (deviceWatcher != null) {
            deviceWatcher.setListener(this);
        }
    }

    /**
     * Creates the watcher lazily when none exists, but a watcher created here gets no listener
     * until attachWatcher is called.
     */
    protected DeviceWatcher getDeviceWatcher() {
        if (deviceWatcher == null) {
            initDeviceWatcher();
        }
        return deviceWatcher;
    }

    protected WifiUtils getDeviceHelper() {
        // The fallback instance is returned but not stored in deviceHelper.
        return deviceHelper == null ? WifiUtils.getInstance(getApplicationContext()) : deviceHelper;
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        if (deviceWatcher != null) {
            if (sessionOwned) {
                deviceWatcher.stopWatching();
                DeviceManager.getInstance().setDevIdHex(null);
            }
            deviceWatcher.onRelease();
            deviceWatcher = null;
        }
        // The watcher is released first, and BaseActivity's teardown (SDK id, application,
        // presenter) runs last.
        super.onDestroy();
    }

    @Override
    public void onViewClicked(int viewId) {
    }

    public abstract boolean needsSession();

    @Override
    protected void onStop() {
        super.onStop();
    }
}
