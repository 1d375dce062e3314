/*
 * Generic sensor entry that adds an int Trigger and its own Achieve to the common smart-device
 * type. Annotated accessors map both to JSON, and writeToParcel with the Parcel constructor carry
 * them together with the inherited Enable, Ordinal, DevName, SubSN and ModelType.
 */
package com.smarthome.module.linkcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.entity.BaseSmartDevice;

public class GeneralSensor extends BaseSmartDevice {

    /**
     * An int here, while the environment sensor keeps its Trigger as a string, so the same JSON
     * key is parsed differently by the two sensor types.
     */
    private int Trigger;
    private int Achieve;

    @JSONField(name = "Trigger")
    public int getTrigger() {
        return Trigger;
    }

    @JSONField(name = "Trigger")
    public void setTrigger(int Trigger) {
        this.Trigger = Trigger;
    }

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

    @Override
    public void cloneValue(Object o) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly: seven values in the sequence
     * Enable, Ordinal, DevName, Achieve, SubSN, ModelType, Trigger, each read back with the
     * matching int or string call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Enable);
        dest.writeInt(this.Ordinal);
        dest.writeString(this.DevName);
        dest.writeInt(this.Achieve);
        dest.writeString(this.SubSN);
        dest.writeInt(this.ModelType);
        dest.writeInt(this.Trigger);
    }

    public GeneralSensor() {
    }

    protected GeneralSensor(Parcel in) {
        this.Enable = in.readInt();
        this.Ordinal = in.readInt();
        this.DevName = in.readString();
        this.Achieve = in.readInt();
        this.SubSN = in.readString();
        this.ModelType = in.readInt();
        this.Trigger = in.readInt();
    }

    public static final Parcelable.Creator<GeneralSensor> CREATOR = new Parcelable.Creator<GeneralSensor>() {
        @Override
        public GeneralSensor createFromParcel(Parcel source) {
            return new GeneralSensor(source);
        }

        @Override
        public GeneralSensor[] newArray(int size) {
            return new GeneralSensor[size];
        }
    };
}
