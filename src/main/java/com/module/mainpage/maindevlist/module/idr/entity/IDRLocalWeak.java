/*
 * Switches the local low-power wake-up on or off for one device serial through FunSDK and reports
 * the outcome to a single pending listener. The listener stored by requestSet doubles as the busy
 * flag: further requestSet calls are ignored while it is set, and OnFunSDKResult clears it after
 * delivering one result, a negative arg1 as onMessage and anything else as onResult.
 */
package com.module.mainpage.maindevlist.module.idr.entity;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.smarthome.base.AbstractSdkRequest;
import com.smarthome.request.RequestController;

/**
 * @Description: 本地开关低功耗
 */
public class IDRLocalWeak extends AbstractSdkRequest {


    /**
     * Picks the branch taken in requestSet; starting wake-up is the default.
     */
    private boolean isStartWeak =true;

    public IDRLocalWeak(String sn) {
        super(sn);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (mCallBack != null) {
            if (msg.arg1 < 0) {
                mCallBack.onMessage(msg, msgContent);
            } else {
                mCallBack.onResult(IDRLocalWeak.this);

            }
            mCallBack = null;
        }
        return 0;
    }

    @Override
    public void requestSet(RequestController.ResultListener callBack) {
        if(!isSending()) {
            mCallBack = callBack;
            if(isStartWeak) {
                // Stopping first means a start never overlaps a running local wake-up; the last
                // argument is 30 * 1000 = 30000.
                FunSDK.DevStopLocalDevWakeUp();
                FunSDK.DevStartLocalDevWakeUp(mID, mSN, 30 * 1000);
            }else{
                // The stop path clears the listener, so nothing is reported and isSending is false
                // right away.
                mCallBack = null;
                FunSDK.DevStopLocalDevWakeUp();
            }

        }
    }

    @Override
    public void requestGet(RequestController.ResultListener callBack) {
    }

    public boolean isStartWeak() {
        return isStartWeak;
    }

    public void setStartWeak(boolean startWeak) {
        isStartWeak = startWeak;
    }

    public boolean isSending() {
        return mCallBack != null;
    }
}
