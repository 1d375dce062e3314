package com.mobile.myeye.share;

import O000000o.O000000o.O00000o.O0000OOo;

import android.app.Activity;

import com.baidu.location.O00000Oo_2;
import com.baidu.location.O00000o_2;
import com.baidu.location.O0000Oo;
import com.baidu.location.O0000o0;
import com.lib.FunSDK;
import com.smarthome.widget.dialog.NoticeDialogs;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class LocationHelper {
    Activity activity;
    O0000Oo locationClient;
    private LocationCallback callback;

    public LocationHelper(Activity activity) {
        this.locationClient = null;
        this.activity = activity;
    }

    public interface LocationCallback {
        void onLocation(O00000Oo_2 location);
    }

    public void requestLocation(){
        RxPermissions rxPermissions = new RxPermissions(activity);
        // Location starts only when ACCESS_FINE_LOCATION is granted. Both other outcomes show the
        // same notice, and nothing is started.
        rxPermissions.ˋ(android.Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new O0000OOo<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.aoV) {
                    startLocation();
                } else if (permission.aoW) {
                    NoticeDialogs.show(activity, FunSDK.TS("permission_upload_location"), false);
                } else {
                    NoticeDialogs.show(activity, FunSDK.TS("permission_upload_location"), false);
                }
            }
        });
    }

    private void startLocation() {
        // A running client is reused, so repeated requests never start a second one.
        if (locationClient != null && locationClient.isStarted())
            return;

        // The activity is null after onDestroy, so no client is created once the helper is
        // destroyed.
        if (activity == null) {
            return;
        }
        // The client is built on the application context rather than on the activity itself.
        locationClient = new O0000Oo(activity.getApplicationContext());

        O0000o0 option = new O0000o0();
        option.ʻ(O0000o0.O000000o_2.Hight_Accuracy);
        option.ʼʽ(true);
        option.יי("bd09ll");
        option.ᵢᵢ("locSDKDemo2");
        option.ˈﾞ(5000);
        option.ʼʻ(true);
        option.ᵎᵎ("all");
        option.ʼʾ(false);
        locationClient.ʻ(option);
        locationClient.start();
        locationClient.ʼ(locationListener);
    }


    public void onStop() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            // The callback is kept here, so a later requestLocation still delivers to it. Only
            // onDestroy clears it.
            locationClient.ʽ(locationListener);
        }
    }

    public void onDestroy() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient.ʽ(locationListener);
        }
        // The callback is cleared so no further result is delivered. A null activity also makes
        // startLocation return early.
        clearCallback();
        activity = null;
    }

    O00000o_2 locationListener = new O00000o_2() {
        @Override
        public void ʻ(O00000Oo_2 location) {
            // Results whose O00O0OO value is null or empty are ignored, and the client keeps
            // running.
            if (location == null || location.O00O0OO() == null)
                return;

            if (location.O00O0OO().length() > 0) {
                if (LocationHelper.this.callback != null) {
                    LocationHelper.this.callback.onLocation(location);
                }
                // one result is enough, stop listening
                if (locationClient != null && locationClient.isStarted()) {
                    locationClient.stop();
                    locationClient.ʽ(locationListener);
                }
            }
        }
    };

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        callback = null;
    }
}
