/*
 * Holds one bulb mode setting: a mode name plus seven integers, most of which apply only to some
 * modes. fastjson maps each field under the exact key given on its accessors. A Parcel carries the
 * name first and the integers after it in a fixed order.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The "PowerSocket.Dynamic" mode a Wi-Fi bulb action sets, with the keys of the bulb page's modes:
 * Type ("Normal", "Cycle", "Flicker", "Spooky", "Stage") and Enable; MODE, VARATION, SPEED and
 * SPACING for Cycle; Interval for Flicker; Speed for Spooky.
 */
public class PowerSocketDynamic implements Parcelable {
    /**
     * Null in a new object. fastjson by default leaves a null field out of its output, and
     * Parcel.writeString accepts null.
     */
    private String Type;
    private int Enable;
    private int MODE;
    private int VARATION;
    /**
     * SPEED and Speed are two separate values whose keys differ only in case; the explicit names
     * keep them apart in the JSON.
     */
    private int SPEED;
    private int SPACING;
    private int Interval;
    /**
     * Like the other ints, this is 0 when not set. As a primitive it is always serialized, so
     * values for other modes are sent too.
     */
    private int Speed;

    @JSONField(name = "Type")
    public String getType() {
        return Type;
    }

    @JSONField(name = "Type")
    public void setType(String type) {
        Type = type;
    }

    @JSONField(name = "Enable")
    public int getEnable() {
        return Enable;
    }

    @JSONField(name = "Enable")
    public void setEnable(int enable) {
        Enable = enable;
    }

    @JSONField(name = "MODE")
    public int getMODE() {
        return MODE;
    }

    @JSONField(name = "MODE")
    public void setMODE(int MODE) {
        this.MODE = MODE;
    }

    @JSONField(name = "VARATION")
    public int getVARATION() {
        return VARATION;
    }

    @JSONField(name = "VARATION")
    public void setVARATION(int VARATION) {
        this.VARATION = VARATION;
    }

    @JSONField(name = "SPEED")
    public int getSPEED() {
        return SPEED;
    }

    @JSONField(name = "SPEED")
    public void setSPEED(int SPEED) {
        this.SPEED = SPEED;
    }

    @JSONField(name = "SPACING")
    public int getSPACING() {
        return SPACING;
    }

    @JSONField(name = "SPACING")
    public void setSPACING(int SPACING) {
        this.SPACING = SPACING;
    }

    @JSONField(name = "Interval")
    public int getInterval() {
        return Interval;
    }

    @JSONField(name = "Interval")
    public void setInterval(int interval) {
        Interval = interval;
    }

    @JSONField(name = "Speed")
    public int getSpeed() {
        return Speed;
    }

    @JSONField(name = "Speed")
    public void setSpeed(int speed) {
        Speed = speed;
    }

    public PowerSocketDynamic() {
    }

    /**
     * Type is read first as a string, then the ints. readString must run before any readInt, or
     * every value shifts by one slot.
     */
    protected PowerSocketDynamic(Parcel in) {
        Type = in.readString();
        Enable = in.readInt();
        MODE = in.readInt();
        VARATION = in.readInt();
        SPEED = in.readInt();
        SPACING = in.readInt();
        Interval = in.readInt();
        Speed = in.readInt();
    }

    public static final Creator<PowerSocketDynamic> CREATOR = new Creator<PowerSocketDynamic>() {
        @Override
        public PowerSocketDynamic createFromParcel(Parcel in) {
            return new PowerSocketDynamic(in);
        }

        @Override
        public PowerSocketDynamic[] newArray(int size) {
            return new PowerSocketDynamic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: name, Enable, the four Cycle values,
        // Interval, Speed.
        dest.writeString(Type);
        dest.writeInt(Enable);
        dest.writeInt(MODE);
        dest.writeInt(VARATION);
        dest.writeInt(SPEED);
        dest.writeInt(SPACING);
        dest.writeInt(Interval);
        dest.writeInt(Speed);
    }
}
