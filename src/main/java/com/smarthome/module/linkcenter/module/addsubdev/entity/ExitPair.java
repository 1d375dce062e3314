/*
 * Sends the command that takes the hub out of sub-device pairing mode and reports the device's
 * answer once through the stored listener. requestSet stores the listener and sends the
 * session-and-name JSON with a five second timeout. OnFunSDKResult later filters replies by
 * message code and command name, reads the return code and clears the listener, so one request
 * yields at most one result.
 */
package com.smarthome.module.linkcenter.module.addsubdev.entity;

import android.os.Message;
import android.text.TextUtils;

import com.utils.ByteUtils;
import com.lib.MsgContent;
import com.smarthome.base.JsonConfigRequest;
import com.smarthome.request.RequestController;
import com.smarthome.util.DeviceConfigHelper;
import com.smarthome.util.JsonRequestBuilder;

/**
 * 子设备退出配对模式
 */
public class ExitPair extends JsonConfigRequest {

    public ExitPair() {
        super();
    }

    public ExitPair(String sn) {
        super(sn);
    }

    @Override
    protected String getCmdName() {
        return "LinkCenter.OutPair";
    }

    @Override
    protected String setJSONStr() {
        JsonRequestBuilder.putSessionAndName(getSessionID(), getCmdName());
        return JsonRequestBuilder.toJsonAndClear();
    }

    @Override
    public void requestSet(RequestController.ResultListener mCallBack) {
        // A request already in flight is left alone: the new listener is dropped and nothing is
        // sent.
        if (!isSending()) {
            this.mCallBack = mCallBack;
            DeviceConfigHelper.sendCommandWithTimeout(mID, getSN(), getCmdName(), setJSONStr(),
                    5000, 0);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5131:
                if (null != mCallBack) {
                    if (checkError(msg, msgContent)) {
                        // Only replies that carry this command's name are consumed; replies for
                        // other commands leave mCallBack set, so this request keeps waiting.
                        if (msgContent.str.equals(getCmdName())) {
                            String jsonStr = ByteUtils.bytesToString(msgContent.pData);
                            if (!TextUtils.isEmpty(jsonStr)) {
                                int retCode = JsonRequestBuilder.getRetCode(jsonStr);
                                // A return code of 100 counts as success; any other code goes to
                                // onError unchanged.
                                if (retCode == 100) {
                                    mCallBack.onResult(this);
                                } else {
                                    mCallBack.onError(retCode);
                                }
                            }
                            // Cleared even when the payload was empty, and in that case neither
                            // listener method is called.
                            mCallBack = null;
                        }
                    }
                }
                break;
        }
        return 0;
    }
}
