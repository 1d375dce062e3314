/*
 * Holds the five integers of a bulb colour setting. fastjson maps them to capitalised JSON keys,
 * and a Parcel copies them in the order Enable, Luma, Red, Green, Blue.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The "PowerSocket.Bulb" colour a Wi-Fi bulb action sets. Enable is 1 for colour, 2 for white
 * (colour temperature), 0 for off; Red, Green and Blue are percentages, Luma runs from 1.
 */
public class PowerSocketBulb implements Parcelable {
    /**
     * A new object starts with every field at 0, which for Enable means off.
     */
    private int Enable;
    /**
     * Stored as given; no setter here limits Luma, Red, Green or Blue to a range.
     */
    private int Luma;
    private int Red;
    private int Green;
    private int Blue;

    @JSONField(name = "Enable")
    public int getEnable() {
        return Enable;
    }

    @JSONField(name = "Enable")
    public void setEnable(int enable) {
        Enable = enable;
    }

    @JSONField(name = "Luma")
    public int getLuma() {
        return Luma;
    }

    @JSONField(name = "Luma")
    public void setLuma(int luma) {
        Luma = luma;
    }

    @JSONField(name = "Red")
    public int getRed() {
        return Red;
    }

    @JSONField(name = "Red")
    public void setRed(int red) {
        Red = red;
    }

    @JSONField(name = "Green")
    public int getGreen() {
        return Green;
    }

    @JSONField(name = "Green")
    public void setGreen(int green) {
        Green = green;
    }

    @JSONField(name = "Blue")
    public int getBlue() {
        return Blue;
    }

    @JSONField(name = "Blue")
    public void setBlue(int blue) {
        Blue = blue;
    }

    public PowerSocketBulb() {
    }

    /**
     * Reads in the order writeToParcel writes, so the two lists must change together.
     */
    protected PowerSocketBulb(Parcel in) {
        Enable = in.readInt();
        Luma = in.readInt();
        Red = in.readInt();
        Green = in.readInt();
        Blue = in.readInt();
    }

    /**
     * Android looks up this static field by name when unmarshalling, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<PowerSocketBulb> CREATOR = new Creator<PowerSocketBulb>() {
        @Override
        public PowerSocketBulb createFromParcel(Parcel in) {
            return new PowerSocketBulb(in);
        }

        @Override
        public PowerSocketBulb[] newArray(int size) {
            return new PowerSocketBulb[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enable is written first, so the constructor's first readInt takes it.
        dest.writeInt(Enable);
        dest.writeInt(Luma);
        dest.writeInt(Red);
        dest.writeInt(Green);
        dest.writeInt(Blue);
    }
}
