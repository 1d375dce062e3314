/*
 * Environment-sensor entry that extends the common smart-device type with temperature, humidity
 * and light readings held as strings, plus a Trigger string and Achieve and Selected ints.
 * Fastjson maps each field through its annotated accessors. writeToParcel and the Parcel
 * constructor move the same fields, together with the inherited SubSN, ModelType, Enable, DevName
 * and Ordinal, across Android parcels, and CREATOR is what the platform calls to rebuild an
 * instance from a parcel.
 */
package com.smarthome.module.linkcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.entity.BaseSmartDevice;

public class EnvironSensor extends BaseSmartDevice {

    private String Temperat;
    private String Humid;
    private String Light;
    private String Trigger;
    private int Achieve;
    private int Selected;

    @Override
    public void cloneValue(Object o) {

    }

    @JSONField(name = "Temperat")
    public String getTemperat() {
        return Temperat;
    }

    @JSONField(name = "Temperat")
    public void setTemperat(String Temperat) {
        this.Temperat = Temperat;
    }

    @JSONField(name = "Humid")
    public String getHumid() {
        return Humid;
    }

    @JSONField(name = "Humid")
    public void setHumid(String Humid) {
        this.Humid = Humid;
    }

    @JSONField(name = "Trigger")
    public String getTrigger() {
        return Trigger;
    }

    @JSONField(name = "Trigger")
    public void setTrigger(String Trigger) {
        this.Trigger = Trigger;
    }

    @JSONField(name = "Light")
    public String getLight() {
        return Light;
    }

    @JSONField(name = "Light")
    public void setLight(String Light) {
        this.Light = Light;
    }

    /**
     * Declared here with its own field, and these accessors override the base ones, so JSON and
     * parcels both use this class's Achieve value.
     */
    @JSONField(name = "Achieve")
    @Override
    public int getAchieve() {
        return Achieve;
    }

    @JSONField(name = "Achieve")
    @Override
    public void setAchieve(int Achieve) {
        this.Achieve = Achieve;
    }

    @JSONField(name = "Selected")
    public int getSelected() {
        return Selected;
    }

    @JSONField(name = "Selected")
    public void setSelected(int Selected) {
        this.Selected = Selected;
    }

    public EnvironSensor() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the parcel format. The Parcel constructor reads the same twelve values in
     * the same sequence, so adding or reordering a value on one side without the other shifts
     * every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SubSN);
        dest.writeInt(this.ModelType);
        dest.writeString(this.Temperat);
        dest.writeString(this.Humid);
        dest.writeString(this.Light);
        dest.writeString(this.Trigger);
        dest.writeInt(this.Achieve);
        dest.writeInt(this.Selected);
        dest.writeInt(this.Enable);
        dest.writeString(DevName);
        dest.writeInt(Ordinal);
        dest.writeInt(Achieve);
    }

    /**
     * Mirrors writeToParcel value for value, including the second Achieve at the end, so each
     * value is read back by the same kind of call that wrote it and the stream is consumed
     * exactly.
     */
    protected EnvironSensor(Parcel in) {
        this.SubSN = in.readString();
        this.ModelType = in.readInt();
        this.Temperat = in.readString();
        this.Humid = in.readString();
        this.Light = in.readString();
        this.Trigger = in.readString();
        this.Achieve = in.readInt();
        this.Selected = in.readInt();
        this.Enable = in.readInt();
        this.DevName = in.readString();
        this.Ordinal = in.readInt();
        this.Achieve = in.readInt();
    }

    public static final Parcelable.Creator<EnvironSensor> CREATOR = new Parcelable.Creator<EnvironSensor>() {
        @Override
        public EnvironSensor createFromParcel(Parcel source) {
            return new EnvironSensor(source);
        }

        @Override
        public EnvironSensor[] newArray(int size) {
            return new EnvironSensor[size];
        }
    };
}
