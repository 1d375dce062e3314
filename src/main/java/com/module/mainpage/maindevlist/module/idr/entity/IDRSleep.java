/*
 * Sends a sleep command for one device serial via FunSDK.DevSleep and reports the reply once to
 * the listener saved by requestSet. Only a message whose what equals 5141 completes the request.
 * Any other message leaves the listener pending, and while it is pending isSending is true and new
 * requestSet calls are dropped.
 */
package com.module.mainpage.maindevlist.module.idr.entity;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.smarthome.base.AbstractSdkRequest;
import com.smarthome.request.RequestController;

/**
 * @Description: 睡眠
 */
public class IDRSleep extends AbstractSdkRequest {

    public IDRSleep(String sn) {
        super(sn);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // A negative arg1 goes to onMessage with the raw message, and zero or above goes to
        // onResult; clearing the listener afterwards lets the next requestSet run.
        if (msg.what == 5141   && mCallBack != null) {
            if (msg.arg1 < 0) {
                mCallBack.onMessage(msg, msgContent);
            } else {
                mCallBack.onResult(IDRSleep.this);

            }
            mCallBack = null;
        }
        return 0;
    }

    @Override
    public void requestSet(RequestController.ResultListener callBack) {
        if(!isSending()) {
            mCallBack = callBack;
            FunSDK.DevSleep(mID, mSN, 0);
        }
    }

    @Override
    public void requestGet(RequestController.ResultListener callBack) {
    }

    public boolean isSending() {
        return mCallBack != null;
    }
}
