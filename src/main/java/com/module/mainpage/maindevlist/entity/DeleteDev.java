/*
 * Sends a device-removal request through FunSDK and reports the outcome to one listener.
 * requestSet stores the callback and starts the call with the inherited mID, mSn and mPos.
 * OnFunSDKResult then takes result message 5006: a negative arg1 goes to onMessage and any other
 * value goes to onResult, and the callback is cleared in both cases.
 */
package com.module.mainpage.maindevlist.entity;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.smarthome.request.RequestController;
import com.smarthome.base.JsonConfigRequest;

public class DeleteDev extends JsonConfigRequest {
    public DeleteDev() {
        super();
    }

    public DeleteDev(String id) {
        super(id);
    }

    @Override
    protected String getCmdName() {
        return null;
    }

    @Override
    public void requestGet(RequestController.ResultListener callBack) {

    }

    @Override
    public void requestSet(RequestController.ResultListener callBack) {
        // While a request is in flight the call returns before storing the callback, so this
        // listener is never invoked.
        if (isSending()) {
            return;
        }

        mCallBack = callBack;
        FunSDK.SysDeleteDev(mID, mSn, "", "", mPos);
    }

    @Override
    public void onDestory() {

    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Returns -1 when nothing is pending, such as a later message arriving after the callback
        // was cleared.
        if (mCallBack == null) {
            return -1;
        }

        switch (msg.what) {
            // device deleted
            case 5006: {
                // A negative arg1 marks failure, and the raw message and content are passed on
                // instead of this object.
                if (msg.arg1 < 0) {
                    mCallBack.onMessage(msg, msgContent);
                    mCallBack = null;
                    break;
                }

                mCallBack.onResult(this);
                mCallBack = null;
            }
            break;

            default:
                break;
        }

        return 0;
    }
}
