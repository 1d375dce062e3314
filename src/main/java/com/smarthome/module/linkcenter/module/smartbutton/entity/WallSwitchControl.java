/*
 * Adds two int masks, exchanged under the JSON keys "ControlMask" and "IgnoreMask", to the
 * inherited sub-device fields. Its parcel layout differs from its siblings' layout. Enable comes
 * first, then SubSN, DevName, Ordinal and ModelType, and the two masks come last. writeToParcel
 * and the CREATOR's readFromParcel both keep that order. cloneValue copies the same seven values
 * from another WallSwitchControl.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.entity.BaseSmartDevice;

/**
 * 左右开关实体
 */
public class WallSwitchControl extends BaseSmartDevice {
    private int ControlMask;
    private int IgnoreMask;

    public static final Parcelable.Creator<WallSwitchControl> CREATOR = new Parcelable.Creator<WallSwitchControl>() {
        @Override
        public WallSwitchControl createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public WallSwitchControl[] newArray(int size) {
            return createArray(size);
        }

        // newArray delegates here; every element of the returned array is null.
        public WallSwitchControl[] createArray(int size){
            return new WallSwitchControl[size];
        }

        // Follows this class's own Enable-first order, not the SubSN-first order of
        // PowerSocketStatus. Enable is an int and SubSN a string, so reusing a sibling's reader
        // here would misread the parcel from its very first value.
        public WallSwitchControl readFromParcel(Parcel source){
            WallSwitchControl wallSwitchControl = new WallSwitchControl();
            wallSwitchControl.Enable = source.readInt();
            wallSwitchControl.SubSN = source.readString();
            wallSwitchControl.DevName = source.readString();
            wallSwitchControl.Ordinal = source.readInt();
            wallSwitchControl.ModelType = source.readInt();
            wallSwitchControl.setControlMask(source.readInt());
            wallSwitchControl.setIgnoreMask(source.readInt());
            return wallSwitchControl;
        }
    };

    @JSONField(name = "ControlMask")
    public int getControlMask() {
        return ControlMask;
    }

    public void setControlMask(int controlMask) {
        ControlMask = controlMask;
    }

    @JSONField(name = "IgnoreMask")
    public int getIgnoreMask() {
        return IgnoreMask;
    }

    public void setIgnoreMask(int ignoreMask) {
        IgnoreMask = ignoreMask;
    }

    /**
     * Zero declares that the parcelled form contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Enable);
        dest.writeString(SubSN);
        dest.writeString(DevName);
        dest.writeInt(Ordinal);
        dest.writeInt(ModelType);
        dest.writeInt(getControlMask());
        dest.writeInt(getIgnoreMask());
    }

    @Override
    public void cloneValue(Object object) {
        // Only a WallSwitchControl source is copied; null or any other object is ignored.
        if(object instanceof WallSwitchControl){
            WallSwitchControl wallSwitchControl = ((WallSwitchControl)object);
            Enable = wallSwitchControl.getEnable();
            SubSN = wallSwitchControl.getSubSN();
            DevName = wallSwitchControl.getDevName();
            Ordinal = wallSwitchControl.getOrdinal();
            ModelType = wallSwitchControl.getModelType();
            setControlMask(wallSwitchControl.getControlMask());
            setIgnoreMask(wallSwitchControl.getIgnoreMask());
        }
    }
}
