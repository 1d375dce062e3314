/*
 * Represents one timer entry: start and stop times, start and stop days and an enabled flag,
 * mapped by fastjson to keys of the same names. POWER and USB name the messages that carry lists
 * of these entries. Parcelling writes the five fields in a fixed order. ManySocketPowerTimingItem
 * extends this class and repeats that order after its own field. The fields are protected so the
 * subclass's Parcel code can reach them directly.
 */
package com.smarthome.module.ManySocket.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @Description : 用于每个定时 Item
 */

public class PowerSocketTiming  implements Parcelable,Cloneable {

    /**
     * These serve as the JSON keys of the lists in ManySocketPowerTiming and ManySocketUSBTiming.
     */
    public static final String POWER = "PowerSocket.AutoSwitch";
    public static final String USB = "PowerSocket.AutoUsb";

    protected int TimeStart;
    protected int TimeStop;
    protected int DayStart;
    protected int DayStop;
    protected boolean Enable;


    @JSONField(name = "TimeStart")
    public int getTimeStart() {
        return TimeStart;
    }

    public void setTimeStart(int timeStart) {
        TimeStart = timeStart;
    }

    @JSONField(name = "TimeStop")
    public int getTimeStop() {
        return TimeStop;
    }

    public void setTimeStop(int timeStop) {
        TimeStop = timeStop;
    }

    @JSONField(name = "DayStart")
    public int getDayStart() {
        return DayStart;
    }

    public void setDayStart(int dayStart) {
        DayStart = dayStart;
    }

    @JSONField(name = "DayStop")
    public int getDayStop() {
        return DayStop;
    }

    public void setDayStop(int dayStop) {
        DayStop = dayStop;
    }

    @JSONField(name = "Enable")
    public boolean isEnable() {
        return Enable;
    }

    public void setEnable(boolean enable) {
        Enable = enable;
    }




    /**
     * Clones the argument rather than this. A ManySocketPowerTimingItem passed in dispatches to
     * its own clone, so the copy keeps the subclass and its switch state.
     */
    public PowerSocketTiming clonePower(PowerSocketTiming timing) throws CloneNotSupportedException {
        return (PowerSocketTiming) timing.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order TimeStart, TimeStop, DayStart, DayStop, Enable must match the Parcel
        // constructor below.
        dest.writeInt(this.TimeStart);
        dest.writeInt(this.TimeStop);
        dest.writeInt(this.DayStart);
        dest.writeInt(this.DayStop);
        dest.writeByte(this.Enable ? (byte) 1 : (byte) 0);
    }

    public PowerSocketTiming() {
    }

    protected PowerSocketTiming(Parcel in) {
        this.TimeStart = in.readInt();
        this.TimeStop = in.readInt();
        this.DayStart = in.readInt();
        this.DayStop = in.readInt();
        // Any nonzero byte reads back as true, mirroring the 1 or 0 that writeToParcel stores.
        this.Enable = in.readByte() != 0;
    }

    /**
     * Android looks up this static field to rebuild entries from a Parcel, and newArray supplies
     * typed arrays for parcelled arrays.
     */
    public static final Creator<PowerSocketTiming> CREATOR = new Creator<PowerSocketTiming>() {
        @Override
        public PowerSocketTiming createFromParcel(Parcel source) {
            return new PowerSocketTiming(source);
        }

        @Override
        public PowerSocketTiming[] newArray(int size) {
            return new PowerSocketTiming[size];
        }
    };




}
