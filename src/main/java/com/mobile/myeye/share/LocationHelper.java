/*
 * Asks for fine-location permission through RxPermissions and, once it is granted, starts a Baidu
 * LocationClient that hands the first result with a non-empty address to the registered callback
 * and then stops itself. The one locationListener field is registered by startLocation and
 * unregistered by onStop, by onDestroy and by the listener itself. startLocation is reached only
 * from a granted permission. After onDestroy clears the activity, startLocation creates no client.
 */
package com.mobile.myeye.share;

import io.reactivex.functions.Consumer;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lib.FunSDK;
import com.smarthome.widget.dialog.NoticeDialogs;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class LocationHelper {
    Activity activity;
    LocationClient locationClient;
    private LocationCallback callback;

    public LocationHelper(Activity activity) {
        this.locationClient = null;
        this.activity = activity;
    }

    public interface LocationCallback {
        void onLocation(BDLocation location);
    }

    /**
     * The subscriber is called once for the single permission requested. A denial shows the same
     * notice whether or not the rationale flag is set, and no location is started.
     */
    public void requestLocation(){
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.requestEach(android.Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    startLocation();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    NoticeDialogs.show(activity, FunSDK.TS("permission_upload_location"), false);
                } else {
                    NoticeDialogs.show(activity, FunSDK.TS("permission_upload_location"), false);
                }
            }
        });
    }

    /**
     * Returns while a client is still running, so a second grant does not start a second client. A
     * stopped client is replaced by a new one, with the options below set again.
     */
    private void startLocation() {
        if (locationClient != null && locationClient.isStarted())
            return;

        if (activity == null) {
            return;
        }
        // The application context is passed rather than the Activity, so the client is built from
        // a context that outlives the screen.
        locationClient = new LocationClient(activity.getApplicationContext());

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        option.setProdName("locSDKDemo2");
        // Asks for a fix every 5000 ms. The repeats go on only until the listener gets a usable
        // address and stops the client.
        option.setScanSpan(5000);
        option.setOpenGps(true);
        option.setAddrType("all");
        option.setIgnoreKillProcess(false);
        locationClient.setLocOption(option);
        locationClient.start();
        locationClient.registerLocationListener(locationListener);
    }


    /**
     * Only stops and unregisters a running client. The callback and activity are kept, so a later
     * requestLocation can start again.
     */
    public void onStop() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    /**
     * Does the same as onStop, then drops the callback and the activity, so this helper no longer
     * reaches the screen.
     */
    public void onDestroy() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
        clearCallback();
        activity = null;
    }

    /**
     * Shared by start, stop and unregister calls. Each of them must pass this same instance, or
     * the unregister would not match.
     */
    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Results whose address is null or empty are ignored, and the client keeps
            // running.
            if (location == null || location.getAddrStr() == null)
                return;

            // The callback runs before the client is stopped. With no callback set, the result is
            // dropped, but the client still stops.
            if (location.getAddrStr().length() > 0) {
                if (LocationHelper.this.callback != null) {
                    LocationHelper.this.callback.onLocation(location);
                }
                // one result is enough, stop listening
                if (locationClient != null && locationClient.isStarted()) {
                    locationClient.stop();
                    locationClient.unRegisterLocationListener(locationListener);
                }
            }
        }
    };

    /**
     * Should be set before the permission is granted, since the first usable fix ends the updates.
     */
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        callback = null;
    }
}
