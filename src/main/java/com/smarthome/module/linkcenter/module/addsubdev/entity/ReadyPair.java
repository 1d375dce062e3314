/*
 * Sends the command that puts the hub into pairing readiness, using the default timeout, and turns
 * the device's reply into one listener call. Unlike the exit request, the reply handler does not
 * call checkError when a payload is present. It consults checkError only when the payload is null
 * or empty, so a reply that carries data is parsed straight away.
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
 * 子设备加入配对模式
 */
public class ReadyPair extends JsonConfigRequest {

    public ReadyPair() {
        super();
    }

    public ReadyPair(String sn) {
        super(sn);
    }

    @Override
    protected String getCmdName() {
        return "LinkCenter.ReadyPair";
    }

    @Override
    protected String setJSONStr() {
        JsonRequestBuilder.putSessionAndName(getSessionID(), getCmdName());
        return JsonRequestBuilder.toJsonAndClear();
    }

    @Override
    public void requestSet(RequestController.ResultListener mCallBack) {
        if (!isSending()) {
            this.mCallBack = mCallBack;
            DeviceConfigHelper.sendCommandDefaultTimeout(mID, getSN(), getCmdName(), setJSONStr(), 0);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5131:
                if (null != mCallBack) {
                    // Replies for other commands, and null-payload replies that checkError
                    // rejects, end the case without clearing mCallBack, so the request stays open
                    // for a later reply.
                    if (!msgContent.str.equals(getCmdName())
                            || (msgContent.pData == null && !checkError(msg, msgContent))) {
                        break;
                    }
                    String jsonStr = ByteUtils.bytesToString(msgContent.pData);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        int retCode = JsonRequestBuilder.getRetCode(jsonStr);
                        // Return code 100 is success; every other code is passed to onError as is.
                        if (retCode == 100) {
                            mCallBack.onResult(this);
                        } else {
                            mCallBack.onError(retCode);
                        }
                    } else if (!checkError(msg, msgContent)) {
                        break;
                    }
                    mCallBack = null;
                }
                break;
        }
        return 0;
    }
}
