/*
 * Holds a linkage action of three values, Command, Speed and Steps, on top of the five shared
 * fields of BaseSmartDevice. fastjson takes the JSON key of each value from its getter annotation.
 * Parceling writes and reads the base fields and then the three own fields in one fixed order.
 * cloneValue copies all eight values from another CurtainsControl.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.entity.BaseSmartDevice;

public class CurtainsControl extends BaseSmartDevice {

    private String Command;
    private int Speed;
    private int Steps;

    @JSONField(name = "Command")
    public String getCommand() {
        return Command;
    }

    public void setCommand(String command) {
        this.Command = command;
    }

    @JSONField(name = "Speed")
    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        this.Speed = speed;
    }

    @JSONField(name = "Steps")
    public int getSteps() {
        return Steps;
    }

    public void setSteps(int steps) {
        this.Steps = steps;
    }

    public CurtainsControl() {
    }

    public static final Parcelable.Creator<CurtainsControl> CREATOR = new Parcelable.Creator<CurtainsControl>() {
        @Override
        public CurtainsControl createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public CurtainsControl[] newArray(int size) {
            return newControlArray(size);
        }

        // Mirrors writeToParcel: SubSN, ModelType, Enable, DevName, Ordinal, then Command, Speed,
        // Steps. A new field must be added at the same position in both methods.
        public CurtainsControl fromParcel(Parcel parcel) {
            CurtainsControl data = new CurtainsControl();
            data.SubSN = parcel.readString();
            data.ModelType = parcel.readInt();
            data.Enable = parcel.readInt();
            data.DevName = parcel.readString();
            data.Ordinal = parcel.readInt();
            data.Command = parcel.readString();
            data.Speed = parcel.readInt();
            data.Steps = parcel.readInt();
            return data;
        }

        public CurtainsControl[] newControlArray(int size) {
            return new CurtainsControl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused; a null Command or DevName is written as a null string and
     * reads back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(SubSN);
        parcel.writeInt(ModelType);
        parcel.writeInt(Enable);
        parcel.writeString(DevName);
        parcel.writeInt(Ordinal);
        parcel.writeString(Command);
        parcel.writeInt(Speed);
        parcel.writeInt(Steps);
    }

    @Override
    public void cloneValue(Object m) {
        // An argument of any other type is ignored, and the current values stay in place.
        if (m instanceof CurtainsControl) {
            CurtainsControl mData = (CurtainsControl) m;
            this.SubSN = mData.getSubSN();
            this.ModelType = mData.getModelType();
            this.Enable = mData.getEnable();
            this.DevName = mData.getDevName();
            this.Ordinal = mData.getOrdinal();
            this.Command = mData.getCommand();
            this.Speed = mData.getSpeed();
            this.Steps = mData.getSteps();
        }
    }
}
