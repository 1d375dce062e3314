/*
 * Plain holder for the status fields that sub-devices share: serial, model type and device name.
 * Each is read and written under a capitalized JSON key (SubSN, ModelType, DevName) through its
 * annotated accessors.
 */
package com.smarthome.module.linkcenter.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseLCenterStatus {
    private String mSubSN;
    /**
     * Stays 0 when the incoming JSON has no ModelType key, because the setter is then never
     * called.
     */
    private int mModelType;
    private String mDevName;

    @JSONField(name = "SubSN")
    public String getSubSN() {
        return mSubSN;
    }

    @JSONField(name = "SubSN")
    public void setSubSN(String mSubSN) {
        this.mSubSN = mSubSN;
    }

    @JSONField(name = "ModelType")
    public int getModelType() {
        return mModelType;
    }

    @JSONField(name = "ModelType")
    public void setModelType(int mModelType) {
        this.mModelType = mModelType;
    }

    @JSONField(name = "DevName")
    public String getDevName() {
        return mDevName;
    }

    @JSONField(name = "DevName")
    public void setDevName(String mDevName) {
        this.mDevName = mDevName;
    }
}
