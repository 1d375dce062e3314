/*
 * Holds a socket's power, light and USB settings, each with a manual switch, an auto value and a
 * sensor value, and exchanges them with a device through FunSDK as the JSON config named
 * CLASSNAME. requestGet and requestSet store a callback and send a request under this object's
 * session id. OnFunSDKResult then parses or checks the reply, hands the outcome to that callback
 * and clears it. While a callback is stored, isSending is true and new requests are ignored. The
 * setters keep the three modes of one output from being set together.
 */
package com.socket.entity;

import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.json.BaseJson;
import com.smarthome.request.RequestController;

import org.json.JSONException;
import org.json.JSONObject;

public class OPPowerSocketGet extends BaseJson implements Parcelable, IFunSDKResult {
    private String sn;
    private int switchLight;    //灯开关
    private int switchUSB;      //USB开关
    private int autoLight;
    private int autoUSB;
    private int sensorLight;    //光敏灯
    private int sensorUsbPower; //光敏充电
    /**
     * Protected, so subclasses can read and change the power fields directly.
     */
    protected int switchPower;
    protected int autoPower;
    private int sensorSwitch;
    public static final String CLASSNAME = "OPPowerSocketGet";
    /**
     * Stays 0 for instances made with the no-argument constructor, which never requests an id.
     */
    private int mSessionID = 0;
    /**
     * Non-null exactly while a request is waiting for its reply.
     */
    private RequestController.ResultListener mCallBack;

    public OPPowerSocketGet() {
    }

    public OPPowerSocketGet(String sn) {
        this.sn = sn;
        // Gets a session id tied to this object; requests are sent under it and onDestory releases
        // it. switchPower starts at -1.
        mSessionID = FunSDK.GetId(mSessionID, this);
        this.switchPower = -1;
    }

    /**
     * Keeps sn out of fastjson output.
     */
    @JSONField(serialize = false)
    public String getSn() {
        return sn;
    }

    @JSONField(serialize = false)
    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getSwitchPower() {
        return switchPower;
    }

    /**
     * All setters follow one pattern. Setting the switch zeroes the auto and sensor values.
     * Setting auto or sensor zeroes the other of the two and sets the switch to -1. Example:
     * setAutoPower(1) leaves autoPower 1, sensorSwitch 0 and switchPower -1.
     */
    public void setSwitchPower(int switchPower) {
        this.switchPower = switchPower;
        autoPower = 0;
        sensorSwitch = 0;
    }

    public int getSensorLight() {
        return sensorLight;
    }

    public void setSensorLight(int sensorLight) {
        this.sensorLight = sensorLight;
        autoLight = 0;
        switchLight = -1;
    }

    public int getSensorSwitch() {
        return sensorSwitch;
    }

    public void setSensorSwitch(int sensorSwitch) {
        this.sensorSwitch = sensorSwitch;
        autoPower = 0;
        switchPower = -1;
    }

    public int getSensorUsbPower() {
        return sensorUsbPower;
    }

    public void setSensorUsbPower(int sensorUsbPower) {
        this.sensorUsbPower = sensorUsbPower;
        autoUSB = 0;
        switchUSB = -1;
    }

    public int getSwitchUSB() {
        return switchUSB;
    }

    public void setSwitchUSB(int switchUSB) {
        this.switchUSB = switchUSB;
        autoUSB = 0;
        sensorUsbPower = 0;
    }

    public int getSwitchLight() {
        return switchLight;
    }

    public void setSwitchLight(int switchLight) {
        this.switchLight = switchLight;
        autoLight = 0;
        sensorLight = 0;
    }

    public int getAutoPower() {
        return autoPower;
    }

    public void setAutoPower(int autoPower) {
        this.autoPower = autoPower;
        sensorSwitch = 0;
        switchPower = -1;
    }

    public int getAutoLight() {
        return autoLight;
    }

    public void setAutoLight(int autoLight) {
        this.autoLight = autoLight;
        sensorLight = 0;
        switchLight = -1;
    }

    public int getAutoUSB() {
        return autoUSB;
    }

    public void setAutoUSB(int autoUSB) {
        this.autoUSB = autoUSB;
        sensorUsbPower = 0;
        switchUSB = -1;
    }

    /**
     * Sets all six light and USB fields to -1 and leaves the three power fields as they are.
     */
    public void clearButPower() {
        this.switchLight = -1;
        this.switchUSB = -1;
        this.autoLight = -1;
        this.autoUSB = -1;
        this.sensorLight = -1;
        this.sensorUsbPower = -1;
    }

    @Override
    public boolean onParse(String str) {
        boolean isSuccess = false;
        // The base parse fills jsonObj; a reply without an "OPPowerSocketGet" object throws, is
        // caught, and gives false.
        if (super.onParse(str)) {
            try {
                isSuccess = onParse(jsonObj
                        .getJSONObject("OPPowerSocketGet"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    public boolean onParse(JSONObject obj) {
        if (obj == null) {
            return false;
        }

        // optInt yields 0 for absent or non-numeric keys, so a non-null object always parses as
        // success, with missing fields read as 0.
        switchPower = obj.optInt("Switch");
        switchLight = obj.optInt("Light");
        switchUSB = obj.optInt("UsbPower");
        autoPower = obj.optInt("AutoSwitch");
        autoLight = obj.optInt("AutoLight");
        autoUSB = obj.optInt("AutoUsbPower");
        sensorSwitch = obj.optInt("SensorSwitch");
        sensorLight = obj.optInt("SensorLight");
        sensorUsbPower = obj.optInt("SensorUsbPower");

        return true;
    }

    @JSONField(serialize = false)
    @Override
    public String getSendMsg() {

        // The base call builds jsonObj. The fields are written only when it already holds an
        // "OPPowerSocketGet" object; otherwise only Name and SessionID are added.
        super.getSendMsg();
        try {
            jsonObj.put("Name", CLASSNAME);
            jsonObj.put("SessionID", "0x00001234");
            if (!jsonObj.isNull("OPPowerSocketGet")) {
                JSONObject jsonObject = jsonObj
                        .getJSONObject("OPPowerSocketGet");
                jsonObject.put("Switch", switchPower);
                jsonObject.put("Light", switchLight);
                jsonObject.put("UsbPower", switchUSB);
                jsonObject.put("AutoSwitch", autoPower);
                jsonObject.put("AutoLight", autoLight);
                jsonObject.put("AutoUsbPower", autoUSB);
                jsonObject.put("SensorSwitch", sensorSwitch);
                jsonObject.put("SensorLight", sensorLight);
                jsonObject.put("SensorUsbPower", sensorUsbPower);
                jsonObj.put("OPPowerSocketGet", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj.toString();
    }

    @Override
    public void requestSet(RequestController.ResultListener callback) {

        // A second request while one is pending is dropped, and its callback is never called.
        if (isSending()) {
            return;
        }

        // The callback must be stored before sending, because the reply arrives later through
        // OnFunSDKResult.
        mCallBack = callback;
        FunSDK.DevSetConfigByJson(mSessionID, sn, CLASSNAME, getSendMsg(), 0,
                5000, 0);

    }


    @Override
    public void requestGet(RequestController.ResultListener callback) {

        if (isSending()) {
            return;
        }

        mCallBack = callback;
        FunSDK.DevGetConfigByJson(mSessionID, sn, CLASSNAME, 1024, -1, 5000, 0);

    }

    @Override
    @JSONField(serialize = false)
    public boolean isSending() {
        // The pending callback doubles as the busy flag, so every reply branch that finishes must
        // set it back to null.
        return mCallBack != null;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        switch (msg.what) {
            // result of the config get request
            case 5128: {
                if (mCallBack != null) {
                    // A negative arg1 skips parsing; the raw message, with this object attached as
                    // msg.obj, goes to onMessage instead.
                    if (msg.arg1 < 0) {
                        msg.obj = this;
                        mCallBack.onMessage(msg, ex);
                        mCallBack = null;
                        break;
                    }
                    // On success the fields now hold the device's values when onResult(this) is
                    // called.
                    if (!onParse(ByteUtils.bytesToString(ex.pData))) {
                        mCallBack.onError(0);
                    } else {
                        mCallBack.onResult(this);
                    }
                    mCallBack = null;
                }
            }
            break;
            // result of the config set request
            case 5129: {
                if (mCallBack != null) {
                    if (msg.arg1 < 0) {
                        msg.obj = this;
                        mCallBack.onMessage(msg, ex);
                        mCallBack = null;
                        break;
                    }

                    // Set replies for another config name leave the callback pending. An empty
                    // payload is reported as onError(0).
                    if (ex.str.equals(CLASSNAME)) {
                        if (!TextUtils.isEmpty(ByteUtils.bytesToString(ex.pData))) {
                            // HandleConfigData.getDataRet decides from the reply text whether the
                            // set counts as successful.
                            if (HandleConfigData.getDataRet(ByteUtils.bytesToString(ex.pData))) {
                                mCallBack.onResult(this);
                            } else {
                                mCallBack.onError(0);
                            }
                        } else {
                            mCallBack.onError(0);
                        }
                        mCallBack = null;
                    }
                }
            }
            break;
            default:
                break;
        }
        return 0;
    }

    @Override
    public void onDestory() {
        // Any pending callback is dropped without being called.
        FunSDK.UnRegUser(mSessionID);

        if (mCallBack != null) {
            mCallBack = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field;
        // sensorLight comes before sensorSwitch on both sides.
        dest.writeString(this.sn);
        dest.writeInt(this.switchPower);
        dest.writeInt(this.switchLight);
        dest.writeInt(this.switchUSB);
        dest.writeInt(this.autoPower);
        dest.writeInt(this.autoLight);
        dest.writeInt(this.autoUSB);
        dest.writeInt(this.sensorLight);
        dest.writeInt(this.sensorSwitch);
        dest.writeInt(this.sensorUsbPower);
        dest.writeInt(this.mSessionID);
    }

    protected OPPowerSocketGet(Parcel in) {
        this.sn = in.readString();
        this.switchPower = in.readInt();
        this.switchLight = in.readInt();
        this.switchUSB = in.readInt();
        this.autoPower = in.readInt();
        this.autoLight = in.readInt();
        this.autoUSB = in.readInt();
        this.sensorLight = in.readInt();
        this.sensorSwitch = in.readInt();
        this.sensorUsbPower = in.readInt();
        // A stored id (the original was registered) is replaced by a new FunSDK registration for
        // this instance, and mCallBack is not carried over.
        this.mSessionID = in.readInt() == 0 ? 0 : FunSDK.GetId(0, this);
    }

    /**
     * Required by Parcelable so Android can rebuild instances from a Parcel.
     */
    public static final Creator<OPPowerSocketGet> CREATOR = new Creator<OPPowerSocketGet>() {
        @Override
        public OPPowerSocketGet createFromParcel(Parcel source) {
            return new OPPowerSocketGet(source);
        }

        @Override
        public OPPowerSocketGet[] newArray(int size) {
            return new OPPowerSocketGet[size];
        }
    };
}
