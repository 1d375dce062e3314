/*
 * Holds twelve settings of a linkage action, among them Red, Green and Blue values, on top of the
 * five shared device fields of BaseSmartDevice. fastjson takes the JSON key of each setting from
 * its getter annotation. The object travels as an Android Parcel, and writeToParcel and the
 * CREATOR's fromParcel must keep the same order and types, five base fields then twelve own
 * fields, or values land in the wrong fields. cloneValue copies all seventeen values from another
 * ColorLightControl.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.entity.BaseSmartDevice;

public class ColorLightControl extends BaseSmartDevice {

    /**
     * Field names match the JSON keys as spelled, including Varation and Spooky_Speed; a rename
     * here has to be matched in the getter annotation, the parcel code and cloneValue.
     */
    private int Active;
    private int Blue;
    private String Function;
    private int Green;
    private int Interval;
    private int Luma;
    private int Mode;
    private int Red;
    private int Spacing;
    private int Speed;
    private int Spooky_Speed;
    private int Varation;

    @JSONField(name = "Function")
    public String getFunction() {
        return Function;
    }

    public void setFunction(String function) {
        this.Function = function;
    }

    @JSONField(name = "Active")
    public int getActive() {
        return Active;
    }

    public void setActive(int active) {
        this.Active = active;
    }

    @JSONField(name = "Luma")
    public int getLuma() {
        return Luma;
    }

    public void setLuma(int luma) {
        this.Luma = luma;
    }

    @JSONField(name = "Red")
    public int getRed() {
        return Red;
    }

    public void setRed(int red) {
        this.Red = red;
    }

    @JSONField(name = "Green")
    public int getGreen() {
        return Green;
    }

    public void setGreen(int green) {
        this.Green = green;
    }

    @JSONField(name = "Blue")
    public int getBlue() {
        return Blue;
    }

    public void setBlue(int blue) {
        this.Blue = blue;
    }

    @JSONField(name = "Mode")
    public int getMode() {
        return Mode;
    }

    public void setMode(int mode) {
        this.Mode = mode;
    }

    @JSONField(name = "Varation")
    public int getVaration() {
        return Varation;
    }

    public void setVaration(int varation) {
        this.Varation = varation;
    }

    @JSONField(name = "Speed")
    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        this.Speed = speed;
    }

    @JSONField(name = "Spacing")
    public int getSpacing() {
        return Spacing;
    }

    public void setSpacing(int spacing) {
        this.Spacing = spacing;
    }

    @JSONField(name = "Interval")
    public int getInterval() {
        return Interval;
    }

    public void setInterval(int interval) {
        this.Interval = interval;
    }

    @JSONField(name = "Spooky_Speed")
    public int getSpooky_Speed() {
        return Spooky_Speed;
    }

    public void setSpooky_Speed(int spooky_Speed) {
        this.Spooky_Speed = spooky_Speed;
    }

    /**
     * Overridden to write the inherited Ordinal field directly.
     */
    @Override
    public void setOrdinal(int ordinal) {
        this.Ordinal = ordinal;
    }

    public ColorLightControl() {
    }

    /**
     * Both creator methods delegate to helpers; fromParcel builds an empty object with the public
     * constructor and fills it field by field.
     */
    public static final Parcelable.Creator<ColorLightControl> CREATOR = new Parcelable.Creator<ColorLightControl>() {
        @Override
        public ColorLightControl createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public ColorLightControl[] newArray(int size) {
            return newControlArray(size);
        }

        // Reads the five inherited values first, then the twelve own ones, and each read must
        // match the type written at the same position. For example, swapping the Red and Green
        // reads here would silently exchange the two values on every round trip.
        public ColorLightControl fromParcel(Parcel parcel) {
            ColorLightControl data = new ColorLightControl();
            data.SubSN = parcel.readString();
            data.ModelType = parcel.readInt();
            data.Enable = parcel.readInt();
            data.DevName = parcel.readString();
            data.Ordinal = parcel.readInt();
            data.Function = parcel.readString();
            data.Active = parcel.readInt();
            data.Luma = parcel.readInt();
            data.Red = parcel.readInt();
            data.Green = parcel.readInt();
            data.Blue = parcel.readInt();
            data.Mode = parcel.readInt();
            data.Varation = parcel.readInt();
            data.Speed = parcel.readInt();
            data.Spacing = parcel.readInt();
            data.Interval = parcel.readInt();
            data.Spooky_Speed = parcel.readInt();
            return data;
        }

        public ColorLightControl[] newControlArray(int size) {
            return new ColorLightControl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused; the write order here is the contract fromParcel reads back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(SubSN);
        parcel.writeInt(ModelType);
        parcel.writeInt(Enable);
        parcel.writeString(DevName);
        parcel.writeInt(Ordinal);
        parcel.writeString(Function);
        parcel.writeInt(Active);
        parcel.writeInt(Luma);
        parcel.writeInt(Red);
        parcel.writeInt(Green);
        parcel.writeInt(Blue);
        parcel.writeInt(Mode);
        parcel.writeInt(Varation);
        parcel.writeInt(Speed);
        parcel.writeInt(Spacing);
        parcel.writeInt(Interval);
        parcel.writeInt(Spooky_Speed);
    }

    /**
     * An argument of any other type leaves this object unchanged; otherwise every parcelled field
     * is overwritten, so the two objects end up equal in all seventeen values.
     */
    @Override
    public void cloneValue(Object m) {
        if (m instanceof ColorLightControl) {
            ColorLightControl mData = (ColorLightControl) m;
            this.SubSN = mData.getSubSN();
            this.ModelType = mData.getModelType();
            this.Enable = mData.getEnable();
            this.DevName = mData.getDevName();
            this.Ordinal = mData.getOrdinal();
            this.Function = mData.getFunction();
            this.Active = mData.getActive();
            this.Luma = mData.getLuma();
            this.Red = mData.getRed();
            this.Green = mData.getGreen();
            this.Blue = mData.getBlue();
            this.Mode = mData.getMode();
            this.Varation = mData.getVaration();
            this.Speed = mData.getSpeed();
            this.Spacing = mData.getSpacing();
            this.Interval = mData.getInterval();
            this.Spooky_Speed = mData.getSpooky_Speed();
        }
    }
}
