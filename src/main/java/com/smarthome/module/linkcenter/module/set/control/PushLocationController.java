/*
 * Handles the push-notification switch and the location settings for one device MAC. Each holds
 * one lazily created object that is reused across calls. Set and get calls return false while that
 * object's request is in flight and true once a request is issued. The caller's listener receives
 * the results. cancelAll cancels both objects, and onDestory releases both.
 */
package com.smarthome.module.linkcenter.module.set.control;

import android.content.Context;

import com.message.entity.MsgPush;
import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.entity.GenLocation;
import com.smarthome.request.RequestController;

public class PushLocationController extends BaseResultParser {

    private String mDevMac;
    private MsgPush msgPush;
    private GenLocation genLocation;

    public PushLocationController(String devMac) {
        mDevMac = devMac;
    }

    /**
     * The Context is used only when the MsgPush object is first created; later calls ignore the
     * one they pass. The answer comes from isOn with no listener involved.
     */
    public boolean isPushOn(Context context) {
        if (msgPush == null) {
            msgPush = new MsgPush(mDevMac, context);
        }
        return msgPush.isOn();
    }

    /**
     * A push change refused as busy leaves the stored on/off value unchanged.
     */
    public boolean setPushOn(Context context, RequestController.ResultListener listener, boolean push) {
        if (msgPush == null) {
            msgPush = new MsgPush(mDevMac, context);
        }

        if (msgPush.isSending()) {
            return false;
        }

        msgPush.setOn(push);
        msgPush.requestSet(listener);
        return true;
    }

    public boolean requestLocation(RequestController.ResultListener listener) {
        if (genLocation == null) {
            genLocation = new GenLocation(mDevMac);
        }

        if (genLocation.isSending()) {
            return false;
        }

        genLocation.requestGet(listener);
        return true;
    }

    /**
     * The language is stored only after the busy check passes, then sent with requestSet.
     */
    public boolean setLocationLanguage(RequestController.ResultListener listener, String language) {
        if (genLocation == null) {
            genLocation = new GenLocation(mDevMac);
        }

        if (genLocation.isSending()) {
            return false;
        }

        genLocation.setLanguage(language);
        genLocation.requestSet(listener);
        return true;
    }

    public void cancelAll() {
        if (msgPush != null) {
            msgPush.cancel();
        }
        if (genLocation != null) {
            genLocation.cancel();
        }
    }

    public void onDestory() {
        if (genLocation != null) {
            genLocation.onDestory();
        }
        if (msgPush != null) {
            msgPush.onDestory();
        }
    }
}
