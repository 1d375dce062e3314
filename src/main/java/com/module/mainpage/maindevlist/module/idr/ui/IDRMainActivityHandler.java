/*
 * Runs UI work posted to it by message code on the main activity; code 1 hides the top menu and
 * code 2 hands screen orientation back to the sensor. The activity is held only through a weak
 * reference, so pending messages do not keep it reachable.
 */
package com.module.mainpage.maindevlist.module.idr.ui;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class IDRMainActivityHandler extends Handler {
    private WeakReference<IDRMainActivity> activityRef;

    public IDRMainActivityHandler(IDRMainActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A cleared reference means the activity is gone, so the message is dropped without
        // effect.
        if (activityRef == null || activityRef.get() == null)
            return;
        switch (msg.what) {

            // 1: hide the top menu
            case 1:
                activityRef.get().hideTopMenu();
                break;
            // 2: let the sensor decide the orientation again
            case 2:
                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
        }
    }
}
