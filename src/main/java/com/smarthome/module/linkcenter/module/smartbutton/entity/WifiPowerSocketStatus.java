/*
 * Adds a nested LinkCmd, exchanged under the JSON key "LinkCmd", to the inherited DevName,
 * Ordinal, DeviceType, Enable and SN fields. writeToParcel writes the five inherited values and
 * puts the nested object last. The protected Parcel constructor, which the CREATOR calls, reads
 * them back in that order. cloneValue copies the six values from another WifiPowerSocketStatus,
 * and clone narrows the inherited clone to this type.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.entity.BaseWifiDevice;

/**
 * Wifi 智能插座信息
 */
public class WifiPowerSocketStatus extends BaseWifiDevice {
    private LinkCmd linkCmd;

    @JSONField(name = "LinkCmd")
    public LinkCmd getLinkCmd() { return linkCmd; }

    @JSONField(name = "LinkCmd")
    public void setLinkCmd(LinkCmd linkCmd) { this.linkCmd = linkCmd; }

    @Override
    protected WifiPowerSocketStatus clone() throws CloneNotSupportedException {
        return (WifiPowerSocketStatus)super.clone();
    }

    @Override
    public void cloneValue(Object object) {
        if(object instanceof WifiPowerSocketStatus){
            WifiPowerSocketStatus wifiPowerSocketStatus = ((WifiPowerSocketStatus)object);
            Enable = wifiPowerSocketStatus.getEnable();
            DeviceType = wifiPowerSocketStatus.getDeviceType();
            DevName = wifiPowerSocketStatus.getDevName();
            Ordinal = wifiPowerSocketStatus.getOrdinal();
            SN = wifiPowerSocketStatus.getSN();
            // Shares the source's LinkCmd reference rather than copying the object, so later
            // changes to it appear in both instances.
            setLinkCmd(wifiPowerSocketStatus.getLinkCmd());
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
        dest.writeInt(DeviceType);
        dest.writeInt(Enable);
        dest.writeString(SN);
        dest.writeParcelable(linkCmd, flags);
    }

    public WifiPowerSocketStatus() {
    }

    protected WifiPowerSocketStatus(Parcel in) {
        DevName = in.readString();
        Ordinal = in.readInt();
        DeviceType = in.readInt();
        Enable = in.readInt();
        SN = in.readString();
        // Read last because writeToParcel writes it last. LinkCmd's class loader lets the Parcel
        // resolve the class name stored with the object; a null that was written reads back as
        // null.
        linkCmd = in.readParcelable(LinkCmd.class.getClassLoader());
    }

    public static final Parcelable.Creator<WifiPowerSocketStatus> CREATOR = new Parcelable.Creator<WifiPowerSocketStatus>() {
        @Override
        public WifiPowerSocketStatus createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public WifiPowerSocketStatus[] newArray(int size) {
            return createArray(size);
        }

        public WifiPowerSocketStatus readFromParcel(Parcel source){
            return new WifiPowerSocketStatus(source);
        }

        public WifiPowerSocketStatus[] createArray(int size){
            return new WifiPowerSocketStatus[size];
        }
    };


}
