/*
 * Carries the live state of one sub-device: serial, name, model type, battery and status word.
 * GeneralWorkInfoList holds these under "LinkCenter.Status". The sensor screens read only the
 * first entry's Status and Batt.
 */
package com.smarthome.module.linkcenter.module.generalsensor.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Work information entity class
 */
public class GeneralWorkInfo {
    private String SubSN;
    private String DevName;
    private int ModelType;
    private int Batt;
    /**
     * Its readers treat this as a bit field: the screens test bit 0 (Status & 0x01) for on or off,
     * and pass the whole word with Batt to LinkCenterUtils.getElectricityStatus.
     */
    private int Status;

    @JSONField(name = "SubSN")
    public String getSubSN() {
        return SubSN;
    }

    @JSONField(name = "SubSN")
    public void setSubSN(String subSN) {
        SubSN = subSN;
    }

    @JSONField(name = "DevName")
    public String getDevName() {
        return DevName;
    }

    @JSONField(name = "DevName")
    public void setDevName(String devName) {
        DevName = devName;
    }

    @JSONField(name = "ModelType")
    public int getModelType() {
        return ModelType;
    }

    @JSONField(name = "ModelType")
    public void setModelType(int modelType) {
        ModelType = modelType;
    }

    @JSONField(name = "Batt")
    public int getBatt() {
        return Batt;
    }

    @JSONField(name = "Batt")
    public void setBatt(int batt) {
        Batt = batt;
    }

    @JSONField(name = "Status")
    public int getStatus() {
        return Status;
    }

    @JSONField(name = "Status")
    public void setStatus(int status) {
        Status = status;
    }
}
