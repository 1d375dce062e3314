package com.smarthome.module.linkcenter.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

/**
 * Plain holder. Strings stay null and ModelType stays 0 until a setter is called.
 */
public class BaseLCenterStatus {
    private String mSubSN;
    private int mModelType;
    private String mDevName;

    @O00000Oo_2(name = "SubSN")
    public String getSubSN() {
        return mSubSN;
    }

    @O00000Oo_2(name = "SubSN")
    public void setSubSN(String mSubSN) {
        this.mSubSN = mSubSN;
    }

    @O00000Oo_2(name = "ModelType")
    public int getModelType() {
        return mModelType;
    }

    @O00000Oo_2(name = "ModelType")
    public void setModelType(int mModelType) {
        this.mModelType = mModelType;
    }

    @O00000Oo_2(name = "DevName")
    public String getDevName() {
        return mDevName;
    }

    @O00000Oo_2(name = "DevName")
    public void setDevName(String mDevName) {
        this.mDevName = mDevName;
    }
}
