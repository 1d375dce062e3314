/*
 * Describes a linkage action on a BaseWifiDevice that holds a nested LinkCmdIPC under the JSON key
 * "LinkCmd". Parceling goes through the protected Parcel constructor. It reads DevName, Ordinal,
 * the nested parcelable, DeviceType, Enable and SN in the same order writeToParcel writes them.
 * cloneValue copies those six values.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.entity.BaseWifiDevice;

public class IPCStatus extends BaseWifiDevice {
    /**
     * The field is named linkCmdIPC, but the annotated getLinkCmd and setLinkCmd accessors make
     * the JSON key "LinkCmd".
     */
    private LinkCmdIPC linkCmdIPC;

    @JSONField(name = "LinkCmd")
    public LinkCmdIPC getLinkCmd() {
        return linkCmdIPC;
    }

    @JSONField(name = "LinkCmd")
    public void setLinkCmd(LinkCmdIPC linkCmd) {
        this.linkCmdIPC = linkCmd;
    }

    public IPCStatus() {
    }


    protected IPCStatus(Parcel in) {
        DevName = in.readString();
        Ordinal = in.readInt();
        // The LinkCmdIPC class loader is passed so the nested object can be rebuilt; a null
        // written by writeParcelable reads back as null.
        linkCmdIPC = in.readParcelable(LinkCmdIPC.class.getClassLoader());
        DeviceType = in.readInt();
        Enable = in.readInt();
        SN = in.readString();
    }

    public static final Parcelable.Creator<IPCStatus> CREATOR = new Parcelable.Creator<IPCStatus>() {
        @Override
        public IPCStatus createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public IPCStatus[] newArray(int size) {
            return newStatusArray(size);
        }

        public IPCStatus fromParcel(Parcel parcel) {
            return new IPCStatus(parcel);
        }

        public IPCStatus[] newStatusArray(int size) {
            return new IPCStatus[size];
        }
    };

    @Override
    public void cloneValue(Object m) {
        if (m instanceof IPCStatus) {
            IPCStatus mData = (IPCStatus) m;
            this.Enable = mData.getEnable();
            this.DeviceType = mData.getDeviceType();
            this.DevName = mData.getDevName();
            this.Ordinal = mData.getOrdinal();
            this.SN = mData.getSN();
            // The nested command is shared by reference, not copied, so changes made through
            // either object show in both.
            this.linkCmdIPC = mData.getLinkCmd();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(DevName);
        parcel.writeInt(Ordinal);
        parcel.writeParcelable(linkCmdIPC, i);
        parcel.writeInt(DeviceType);
        parcel.writeInt(Enable);
        parcel.writeString(SN);
    }
}
