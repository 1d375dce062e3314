/*
 * Changes an SDK device record's name or login password and sends the whole record through FunSDK.
 * Each modify method saves the old value, writes the new one into the passed record, serializes
 * that record to bytes and then calls requestSet. OnFunSDKResult handles result message 5005,
 * passing failures to onMessage and success to onResult, then drops the callback.
 */
package com.module.mainpage.maindevlist.entity;

import android.os.Message;

import com.alibaba.fastjson.annotation.JSONField;
import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.smarthome.request.RequestController;
import com.smarthome.base.JsonConfigRequest;

public class ModifyNorDevInfo extends JsonConfigRequest {


    public static final String LOGIN_DEV = "LOGIN_DEV";
    public static final String GET_SWITCH = "GET_SWITCH";
    public static final String CHANG_SWITCH = "CHANG_SWITCH";

    private String mOldDevName;
    private byte[] mDeviceInfo;
    private String mOldPwd;
    private String mActionType;


    public ModifyNorDevInfo() {
        super();
    }

    public ModifyNorDevInfo(String id) {
        super(id);
    }

    @Override
    protected String getCmdName() {
        return null;
    }

    /**
     * Marked to be skipped by fastjson serialization, like the other accessors marked this way, so
     * the old value stays out of any JSON output.
     */
    @JSONField(serialize = false)
    public String getOldDevName() {
        return mOldDevName;
    }

    @JSONField(serialize = false)
    public String getOldPwd() {
        return mOldPwd;
    }

    public boolean modifyDevName(SDBDeviceInfo devInfo, String newDevName, RequestController.ResultListener callBack) {
        // The old name is captured and the caller's record is edited and serialized before the
        // busy check, so a false return still leaves the new name in that record.
        mOldDevName = ByteUtils.bytesToString(devInfo.st_1_Devname);
        // The name is copied as UTF-8, while the password copy below uses the helper's default
        // overload.
        ByteUtils.copyStringToBytes(devInfo.st_1_Devname, newDevName, "UTF-8");
        mDeviceInfo = ByteUtils.structToBytes(devInfo);
        if (isSending()) {
            return false;
        }
        requestSet(callBack);
        return true;
    }


    public boolean modifyDevPwd(SDBDeviceInfo devInfo, String newDevPwd, RequestController.ResultListener callBack) {
        // Same order as modifyDevName: the old password is saved and the record is changed and
        // serialized before isSending is checked.
        mOldPwd = ByteUtils.bytesToString(devInfo.st_5_loginPsw);
        ByteUtils.copyStringToBytes(devInfo.st_5_loginPsw, newDevPwd);
        mDeviceInfo = ByteUtils.structToBytes(devInfo);
        if (isSending()) {
            return false;
        }
        requestSet(callBack);
        return true;
    }


    @Override
    public void requestSet(RequestController.ResultListener callBack) {
        // Has no busy check of its own and sends whatever bytes the last modify method stored in
        // mDeviceInfo.
        mCallBack = callBack;
        FunSDK.SysChangeDevInfo(mID, mDeviceInfo, "", "", 0);
    }

    @JSONField(serialize = false)
    public String getActionType() {
        return mActionType;
    }

    @JSONField(serialize = false)
    public void setActionType(String mActionType) {
        this.mActionType = mActionType;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            // device info changed
            case 5005:
                if (msg.arg1 < 0) {
                    // On failure the message carries this request in obj, so the listener can
                    // reach the old name or password.
                    msg.obj = this;
                    mCallBack.onMessage(msg, msgContent);
                    mCallBack = null;
                    break;
                }
                mCallBack.onResult(this);
                mCallBack = null;
                break;
            default:
                break;
        }
        return 0;
    }


}
