/*
 * Adds a nested LinkCmdBulb, exchanged under the JSON key "LinkCmd", to the inherited DevName,
 * Ordinal, DeviceType, Enable and SN fields. The CREATOR parcels through the protected Parcel
 * constructor. That constructor reads DevName, Ordinal, the nested object, DeviceType, Enable and
 * SN in the exact order writeToParcel writes them. cloneValue copies those six values from another
 * WifiBulbStatus.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.entity.BaseWifiDevice;

/**
 * WifiBulbStatus 属性
 */
public class WifiBulbStatus extends BaseWifiDevice {
    private LinkCmdBulb LinkCmd;

    @JSONField(name = "LinkCmd")
    public LinkCmdBulb getLinkCmd() {
        return LinkCmd;
    }

    @JSONField(name = "LinkCmd")
    public void setLinkCmd(LinkCmdBulb linkCmd) {
        LinkCmd = linkCmd;
    }

    @Override
    public void cloneValue(Object object) {
        if(object instanceof WifiBulbStatus){
            WifiBulbStatus wifiBulbStatus = ((WifiBulbStatus)object);
            Enable = wifiBulbStatus.getEnable();
            DeviceType = wifiBulbStatus.getDeviceType();
            DevName = wifiBulbStatus.getDevName();
            Ordinal = wifiBulbStatus.getOrdinal();
            SN = wifiBulbStatus.getSN();
            // Assigns the source's LinkCmdBulb reference, so both objects then share one nested
            // instance and a change made through either is visible in both.
            setLinkCmd(wifiBulbStatus.getLinkCmd());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DevName);
        dest.writeInt(Ordinal);
        // writeParcelable stores the class name with the nested object and accepts null. The
        // constructor's readParcelable then needs LinkCmdBulb's class loader to rebuild it.
        dest.writeParcelable(LinkCmd, flags);
        dest.writeInt(DeviceType);
        dest.writeInt(Enable);
        dest.writeString(SN);
    }

    public WifiBulbStatus() {
    }

    protected WifiBulbStatus(Parcel in) {
        DevName = in.readString();
        Ordinal = in.readInt();
        LinkCmd = in.readParcelable(LinkCmdBulb.class.getClassLoader());
        DeviceType = in.readInt();
        Enable = in.readInt();
        SN = in.readString();
    }

    public static final Parcelable.Creator<WifiBulbStatus> CREATOR = new Parcelable.Creator<WifiBulbStatus>() {
        @Override
        public WifiBulbStatus createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public WifiBulbStatus[] newArray(int size) {
            return createArray(size);
        }

        public WifiBulbStatus readFromParcel(Parcel source){
            return new WifiBulbStatus(source);
        }

        public WifiBulbStatus[] createArray(int size){
            return new WifiBulbStatus[size];
        }
    };


}
