/*
 * Starts sub-device pairing on the hub and, on success, copies the paired device's ModelType from
 * the reply into this object before handing the object to the listener. The request waits up to
 * seventy seconds. Replies are matched by command name, and handleResponseSet reads the return
 * code, treating 100 as success. PairController reuses one instance across pairing rounds, so
 * modelType keeps the last successful value until a later success overwrites it.
 */
package com.smarthome.module.linkcenter.module.addsubdev.entity;

import android.os.Message;
import android.text.TextUtils;

import com.utils.ByteUtils;
import com.alibaba.fastjson.annotation.JSONField;
import com.lib.MsgContent;
import com.smarthome.base.JsonConfigRequest;
import com.smarthome.request.RequestController;
import com.smarthome.util.DeviceConfigHelper;
import com.smarthome.util.JsonRequestBuilder;

/**
 * 子设备开始配对
 */
public class StartPair extends JsonConfigRequest {

    private int modelType;

    public StartPair() {
        super();
    }

    public StartPair(String sn) {
        super(sn);
    }

    /**
     * Mapped to the "ModelType" key so parseField can fill it from the reply JSON; the fragment
     * reads it and takes the device type from its upper 16 bits.
     */
    @JSONField(name = "ModelType")
    public int getModelType() {
        return modelType;
    }

    @JSONField(name = "ModelType")
    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    @Override
    protected String getCmdName() {
        return "LinkCenter.StartPair";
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
            // 超时70秒
            DeviceConfigHelper.sendCommandWithTimeout(mID, getSN(), getCmdName(), setJSONStr(),
                    70 * 1000, 0);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5131:
                if (null != mCallBack) {
                    // Calling equals on the constant command name tolerates a null msgContent.str.
                    if (!getCmdName().equals(msgContent.str)
                            || (msgContent.pData == null && !checkError(msg, msgContent))) {
                        break;
                    }
                    String jsonStr = ByteUtils.bytesToString(msgContent.pData);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        handleResponseSet(jsonStr);
                    } else if (!checkError(msg, msgContent)) {
                        break;
                    }
                    mCallBack = null;
                }
                break;
        }
        return 0;
    }

    @Override
    protected void handleResponseSet(String jsonStr) {
        int retCode = JsonRequestBuilder.getRetCode(jsonStr);
        if (retCode == 100) {
            // parseField reads the reply under the command-name key as this class, and cloneValue
            // takes those values into this instance, so the listener receives this same object
            // with modelType filled in.
            cloneValue(JsonRequestBuilder.parseField(jsonStr, getCmdName(), getClass()));
            mCallBack.onResult(this);
        } else {
            mCallBack.onError(retCode);
        }
    }
}
