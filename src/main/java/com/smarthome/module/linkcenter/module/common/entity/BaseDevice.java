/*
 * Base class for device records carried as JSON. fastjson maps the capitalised keys Ordinal,
 * DevName, Enable and Achieve onto these fields through the annotated getters and setters.
 * Subclasses add their own identifiers, and they must also supply the Parcelable methods, since
 * this class implements none of them.
 */
package com.smarthome.module.linkcenter.module.common.entity;

import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public abstract class BaseDevice implements Parcelable {
    protected int Ordinal;
    protected String DevName;
    /**
     * Enable and Achieve are plain ints with no range check here, and they stay at Java's default
     * of 0 until they are set.
     */
    protected int Enable;
    protected int Achieve;

    @JSONField(name = "Ordinal")
    public int getOrdinal() {
        return Ordinal;
    }

    @JSONField(name = "Ordinal")
    public void setOrdinal(int ordinal) {
        Ordinal = ordinal;
    }

    @JSONField(name = "DevName")
    public String getDevName() {
        return DevName;
    }

    @JSONField(name = "DevName")
    public void setDevName(String devName) {
        DevName = devName;
    }

    @JSONField(name = "Enable")
    public int getEnable() {
        return Enable;
    }

    @JSONField(name = "Enable")
    public void setEnable(int enable) {
        Enable = enable;
    }


    @JSONField(name = "Achieve")
    public int getAchieve() {
        return Achieve;
    }

    @JSONField(name = "Achieve")
    public void setAchieve(int achieve) {
        Achieve = achieve;
    }


}
