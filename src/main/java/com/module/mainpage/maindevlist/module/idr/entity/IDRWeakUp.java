/*
 * Sends a wake-up command for one device serial via FunSDK.DevWakeUp and hands the one matching
 * reply to the listener saved by requestSet. The listener acts as the busy flag: requestSet does
 * nothing while one is stored, and OnFunSDKResult clears it only after a message whose what equals
 * 5142.
 */
package com.module.mainpage.maindevlist.module.idr.entity;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.smarthome.base.AbstractSdkRequest;
import com.smarthome.request.RequestController;

/**
 * @Description: 低功耗唤醒
 */
public class IDRWeakUp extends AbstractSdkRequest {

    public IDRWeakUp(String sn) {
        super(sn);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (mCallBack != null) {
            // Other message codes are ignored and keep the request pending; a negative arg1 is
            // reported through onMessage, anything else through onResult.
            if(msg.what == 5142) {
                if (msg.arg1 < 0) {
                    mCallBack.onMessage(msg, msgContent);
                } else {
                    mCallBack.onResult(IDRWeakUp.this);

                }
                mCallBack = null;
            }
        }
        return 0;
    }

    @Override
    public void requestSet(RequestController.ResultListener callBack) {
        if(!isSending()) {
            mCallBack = callBack;
            FunSDK.DevWakeUp(mID, mSN, 0);
        }
    }

    @Override
    public void requestGet(RequestController.ResultListener callBack) {
    }

    public boolean isSending() {
        return mCallBack != null;
    }
}
