/*
 * Carries one button condition between JSON and Android parcels. fastjson maps Type through the
 * annotated accessors, and cloneValue copies the six fields from another button. writeToParcel and
 * the Parcel constructor move those same six fields in the same order, so a field added to one
 * must be added at the same position in the other, or every later value is read from the wrong
 * slot.
 */
package com.smarthome.module.linkcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.entity.BaseSmartDevice;

/**
 * A smart button as a rule's condition or scene device, listed under "PowerSocket.Button": the
 * base device fields plus Type, the press (1 single, 2 double, 3 long).
 */
public class SmartButton extends BaseSmartDevice {

    private int Type;

    @JSONField(name = "Type")
    public int getType() {
        return Type;
    }

    @JSONField(name = "Type")
    public void setType(int type) {
        Type = type;
    }

    /**
     * Any argument that is not a SmartButton leaves this object unchanged.
     */
    @Override
    public void cloneValue(Object o) {
        if (o instanceof SmartButton) {
            SmartButton data = (SmartButton) o;
            // Only these six fields are copied; any other field of the base class keeps its old
            // value.
            this.SubSN = data.getSubSN();
            this.ModelType = data.getModelType();
            this.Enable = data.getEnable();
            this.DevName = data.getDevName();
            this.Ordinal = data.getOrdinal();
            this.Type = data.getType();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is SubSN, ModelType, Enable, DevName, Ordinal, Type, and the Parcel
        // constructor reads them back in exactly this order.
        dest.writeString(this.SubSN);
        dest.writeInt(this.ModelType);
        dest.writeInt(this.Enable);
        dest.writeString(this.DevName);
        dest.writeInt(this.Ordinal);
        dest.writeInt(this.Type);
    }

    public SmartButton() {
    }

    /**
     * Called through CREATOR; reads must follow writeToParcel's order one for one.
     */
    protected SmartButton(Parcel in) {
        this.SubSN = in.readString();
        this.ModelType = in.readInt();
        this.Enable = in.readInt();
        this.DevName = in.readString();
        this.Ordinal = in.readInt();
        this.Type = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR so Android can rebuild buttons from a Parcel, for
     * example from Intent extras.
     */
    public static final Parcelable.Creator<SmartButton> CREATOR = new Parcelable.Creator<SmartButton>() {
        @Override
        public SmartButton createFromParcel(Parcel source) {
            return new SmartButton(source);
        }

        @Override
        public SmartButton[] newArray(int size) {
            return new SmartButton[size];
        }
    };
}
