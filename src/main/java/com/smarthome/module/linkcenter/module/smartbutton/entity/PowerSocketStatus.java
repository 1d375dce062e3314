/*
 * Adds two int values, exchanged under the JSON keys "Switch" and "UsbPower", to the inherited
 * SubSN, ModelType, Enable, DevName and Ordinal fields. writeToParcel writes those five inherited
 * fields first and the two values last. The CREATOR reads them back in the same order into a fresh
 * instance, so a new field must go into the same position in both. cloneValue copies the same
 * seven values from another PowerSocketStatus.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.entity.BaseSmartDevice;

/**
 * 智能插座信息
 */
public class PowerSocketStatus extends BaseSmartDevice{
    /**
     * The getter's annotation keeps the JSON key as the capitalised "Switch", not the lower-cased
     * name fastjson would take from the getter.
     */
    private int Switch;
    private int UsbPower;
    public static final Parcelable.Creator<PowerSocketStatus> CREATOR = new Parcelable.Creator<PowerSocketStatus>() {
        @Override
        public PowerSocketStatus createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public PowerSocketStatus[] newArray(int size) {
            return createArray(size);
        }

        // Each read must match the write at the same position in writeToParcel: both strings and
        // ints are read in order, so one missing or swapped read shifts every later value.
        public PowerSocketStatus readFromParcel(Parcel source){
            PowerSocketStatus psStatus = new PowerSocketStatus();
            psStatus.SubSN = source.readString();
            psStatus.ModelType = source.readInt();
            psStatus.Enable = source.readInt();
            psStatus.DevName = source.readString();
            psStatus.Ordinal = source.readInt();
            psStatus.setSwitch(source.readInt());
            psStatus.setUsbPower(source.readInt());
            return psStatus;
        }

        public PowerSocketStatus[] createArray(int size){
            return new PowerSocketStatus[size];
        }
    };

    @JSONField(name = "Switch")
    public int getSwitch() {
        return Switch;
    }

    public void setSwitch(int psSwitch) {
        Switch = psSwitch;
    }

    @JSONField(name = "UsbPower")
    public int getUsbPower() {
        return UsbPower;
    }

    public void setUsbPower(int usbPower) {
        UsbPower = usbPower;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SubSN);
        dest.writeInt(ModelType);
        dest.writeInt(Enable);
        dest.writeString(DevName);
        dest.writeInt(Ordinal);
        dest.writeInt(getSwitch());
        dest.writeInt(getUsbPower());
    }

    @Override
    public void cloneValue(Object object) {
        // Copying happens only for a PowerSocketStatus argument; null or any other type leaves
        // this object unchanged.
        if(object instanceof PowerSocketStatus){
            PowerSocketStatus ps = ((PowerSocketStatus)object);
            SubSN = ps.getSubSN();
            ModelType = ps.getModelType();
            Enable = ps.getEnable();
            DevName = ps.getDevName();
            Ordinal = ps.getOrdinal();
            setSwitch(ps.getSwitch());
            setUsbPower(ps.getUsbPower());
        }
    }
}
