/*
 * Represents one power-socket timer entry: the inherited times, days and enable flag plus a switch
 * state that fastjson maps to "Switch". Parcelling writes the fields in one fixed order,
 * switchStatus first and Enable last as a byte. The Parcel constructor must read them in that same
 * order. clone gives a field-by-field copy of these primitives.
 */
package com.smarthome.module.ManySocket.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @Description : 电源插座 开关列表 item
 */

public class ManySocketPowerTimingItem extends PowerSocketTiming
        implements Parcelable ,Cloneable{

    private int switchStatus;

    @JSONField(name = "Switch")
    public int getSwitchStatus() {
        return switchStatus;
    }

    @JSONField(name = "Switch")
    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public ManySocketPowerTimingItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly, so a new field has to be added at
        // the same position in both.
        dest.writeInt(this.switchStatus);
        dest.writeInt(this.TimeStart);
        dest.writeInt(this.TimeStop);
        dest.writeInt(this.DayStart);
        dest.writeInt(this.DayStop);
        // The boolean travels as byte 1 or 0 and reads back as true for any nonzero byte.
        dest.writeByte(this.Enable ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ManySocketPowerTimingItem(Parcel in) {
        this.switchStatus = in.readInt();
        this.TimeStart = in.readInt();
        this.TimeStop = in.readInt();
        this.DayStart = in.readInt();
        this.DayStop = in.readInt();
        this.Enable = in.readByte() != 0;
    }

    /**
     * Declared here so unparcelling builds this subclass, with its switch state, instead of a
     * plain PowerSocketTiming.
     */
    public static final Parcelable.Creator<ManySocketPowerTimingItem> CREATOR = new Parcelable.Creator<ManySocketPowerTimingItem>() {
        @Override
        public ManySocketPowerTimingItem createFromParcel(Parcel source) {
            return new ManySocketPowerTimingItem(source);
        }

        @Override
        public ManySocketPowerTimingItem[] newArray(int size) {
            return new ManySocketPowerTimingItem[size];
        }
    };


    @Override
    protected ManySocketPowerTimingItem clone() throws CloneNotSupportedException {
       // Narrows the return type; super.clone copies every field, since the class implements
       // Cloneable.
       return (ManySocketPowerTimingItem) super.clone();
    }
}
