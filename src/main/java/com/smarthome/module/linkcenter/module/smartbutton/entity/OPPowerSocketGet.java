/*
 * Holds the nine integers one socket action sets: switch, light and USB, each with a plain, an
 * auto and a sensor value. fastjson maps each field under its own capitalised key. The same nine
 * ints go through a Parcel in a fixed order, so both paths carry the full state unchanged.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The "OPPowerSocketGet" state a Wi-Fi socket action sets: switch, light and USB power with their
 * auto and sensor modes. -1 leaves that output as it is. Unlike com.socket.entity.OPPowerSocketGet
 * (the socket page's request), its setters change only their own field, so a rule read back from
 * the hub keeps every value it was saved with.
 */
public class OPPowerSocketGet implements Parcelable {
    /**
     * A newly constructed object holds 0 in all nine fields, not -1. Every output meant to stay as
     * it is has to be set to -1 before sending.
     */
    private int Switch;
    private int Light;
    private int UsbPower;
    private int AutoSwitch;
    private int AutoLight;
    private int AutoUsbPower;
    private int SensorSwitch;
    private int SensorLight;
    private int SensorUsbPower;

    /**
     * The key is named explicitly because without it fastjson derives one from the accessor name,
     * starting with a lowercase letter.
     */
    @JSONField(name = "Switch")
    public int getSwitch() {
        return Switch;
    }

    @JSONField(name = "Switch")
    public void setSwitch(int aSwitch) {
        Switch = aSwitch;
    }

    @JSONField(name = "Light")
    public int getLight() {
        return Light;
    }

    @JSONField(name = "Light")
    public void setLight(int light) {
        Light = light;
    }

    @JSONField(name = "UsbPower")
    public int getUsbPower() {
        return UsbPower;
    }

    @JSONField(name = "UsbPower")
    public void setUsbPower(int usbPower) {
        UsbPower = usbPower;
    }

    @JSONField(name = "AutoSwitch")
    public int getAutoSwitch() {
        return AutoSwitch;
    }

    @JSONField(name = "AutoSwitch")
    public void setAutoSwitch(int autoSwitch) {
        AutoSwitch = autoSwitch;
    }

    @JSONField(name = "AutoLight")
    public int getAutoLight() {
        return AutoLight;
    }

    @JSONField(name = "AutoLight")
    public void setAutoLight(int autoLight) {
        AutoLight = autoLight;
    }

    @JSONField(name = "AutoUsbPower")
    public int getAutoUsbPower() {
        return AutoUsbPower;
    }

    @JSONField(name = "AutoUsbPower")
    public void setAutoUsbPower(int autoUsbPower) {
        AutoUsbPower = autoUsbPower;
    }

    @JSONField(name = "SensorSwitch")
    public int getSensorSwitch() {
        return SensorSwitch;
    }

    @JSONField(name = "SensorSwitch")
    public void setSensorSwitch(int sensorSwitch) {
        SensorSwitch = sensorSwitch;
    }

    @JSONField(name = "SensorLight")
    public int getSensorLight() {
        return SensorLight;
    }

    @JSONField(name = "SensorLight")
    public void setSensorLight(int sensorLight) {
        SensorLight = sensorLight;
    }

    @JSONField(name = "SensorUsbPower")
    public int getSensorUsbPower() {
        return SensorUsbPower;
    }

    @JSONField(name = "SensorUsbPower")
    public void setSensorUsbPower(int sensorUsbPower) {
        SensorUsbPower = sensorUsbPower;
    }

    public OPPowerSocketGet() {
    }

    /**
     * Reads the nine ints in exactly the order writeToParcel writes them. Parcel stores no names,
     * so a field added to one method but not the other shifts every later value.
     */
    protected OPPowerSocketGet(Parcel in) {
        Switch = in.readInt();
        Light = in.readInt();
        UsbPower = in.readInt();
        AutoSwitch = in.readInt();
        AutoLight = in.readInt();
        AutoUsbPower = in.readInt();
        SensorSwitch = in.readInt();
        SensorLight = in.readInt();
        SensorUsbPower = in.readInt();
    }

    /**
     * Android calls this to rebuild the object from a Parcel and to create typed arrays of it.
     */
    public static final Creator<OPPowerSocketGet> CREATOR = new Creator<OPPowerSocketGet>() {
        @Override
        public OPPowerSocketGet createFromParcel(Parcel in) {
            return new OPPowerSocketGet(in);
        }

        @Override
        public OPPowerSocketGet[] newArray(int size) {
            return new OPPowerSocketGet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Plain switch, light and USB come first, then their auto values, then their sensor
        // values; the constructor relies on this order.
        dest.writeInt(Switch);
        dest.writeInt(Light);
        dest.writeInt(UsbPower);
        dest.writeInt(AutoSwitch);
        dest.writeInt(AutoLight);
        dest.writeInt(AutoUsbPower);
        dest.writeInt(SensorSwitch);
        dest.writeInt(SensorLight);
        dest.writeInt(SensorUsbPower);
    }
}
