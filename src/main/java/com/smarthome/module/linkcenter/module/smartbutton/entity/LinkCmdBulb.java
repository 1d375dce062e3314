/*
 * Carries the colour and mode parts of a bulb action. They are written to the hub as JSON through
 * fastjson and moved between Android components as a Parcel. Both parts are Parcelable and travel
 * in one fixed order: colour, then mode.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The "LinkCmd" of a Wi-Fi bulb action: the colour ("PowerSocket.Bulb") and the mode
 * ("PowerSocket.Dynamic") to set.
 */
public class LinkCmdBulb implements Parcelable {
    private PowerSocketBulb powerSocketBulb;
    private PowerSocketDynamic powerSocketDynamic;

    @JSONField(name = "PowerSocket.Bulb")
    public PowerSocketBulb getPowerSocketBulb() {
        return powerSocketBulb;
    }

    @JSONField(name = "PowerSocket.Bulb")
    public void setPowerSocketBulb(PowerSocketBulb powerSocketBulb) {
        this.powerSocketBulb = powerSocketBulb;
    }

    @JSONField(name = "PowerSocket.Dynamic")
    public PowerSocketDynamic getPowerSocketDynamic() {
        return powerSocketDynamic;
    }

    @JSONField(name = "PowerSocket.Dynamic")
    public void setPowerSocketDynamic(PowerSocketDynamic powerSocketDynamic) {
        this.powerSocketDynamic = powerSocketDynamic;
    }

    public LinkCmdBulb() {
    }

    protected LinkCmdBulb(Parcel in) {
        // The class loader of each nested type lets Parcel find its CREATOR. A null part written
        // by writeToParcel comes back as null here.
        powerSocketBulb = in.readParcelable(PowerSocketBulb.class.getClassLoader());
        powerSocketDynamic = in.readParcelable(PowerSocketDynamic.class.getClassLoader());
    }

    public static final Creator<LinkCmdBulb> CREATOR = new Creator<LinkCmdBulb>() {
        @Override
        public LinkCmdBulb createFromParcel(Parcel in) {
            return new LinkCmdBulb(in);
        }

        @Override
        public LinkCmdBulb[] newArray(int size) {
            return new LinkCmdBulb[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written, only the two nested parts.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; swapping these lines would read the mode's
        // data as a colour.
        dest.writeParcelable(powerSocketBulb, flags);
        dest.writeParcelable(powerSocketDynamic, flags);
    }
}
