package com.smarthome.module.linkcenter.module.common.entity;

import android.os.Parcelable;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

/**
 * Common fields for every linked device. Each getter and setter is tagged with its field's own
 * name, so a field, its tag and its accessors must be renamed together.
 */
public abstract class BaseDevice implements Parcelable {
    protected int Ordinal;
    protected String DevName;
    /**
     * Enable and Achieve are plain ints and no range is checked here.
     */
    protected int Enable;
    protected int Achieve;

    @O00000Oo_2(name = "Ordinal")
    public int getOrdinal() {
        return Ordinal;
    }

    @O00000Oo_2(name = "Ordinal")
    public void setOrdinal(int ordinal) {
        Ordinal = ordinal;
    }

    @O00000Oo_2(name = "DevName")
    public String getDevName() {
        return DevName;
    }

    @O00000Oo_2(name = "DevName")
    public void setDevName(String devName) {
        DevName = devName;
    }

    @O00000Oo_2(name = "Enable")
    public int getEnable() {
        return Enable;
    }

    @O00000Oo_2(name = "Enable")
    public void setEnable(int enable) {
        Enable = enable;
    }


    @O00000Oo_2(name = "Achieve")
    public int getAchieve() {
        return Achieve;
    }

    @O00000Oo_2(name = "Achieve")
    public void setAchieve(int achieve) {
        Achieve = achieve;
    }


}
