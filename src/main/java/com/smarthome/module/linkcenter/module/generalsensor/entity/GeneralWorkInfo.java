package com.smarthome.module.linkcenter.module.generalsensor.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

/**
 * Work information entity class
 */
public class GeneralWorkInfo {
    /**
     * Status entry of one sub-device. The activities read bit 0 of Status as on/off. They pass the
     * full Status, with Batt, to LinkCenterUtils.getStatusText.
     */
    private String SubSN;
    private String DevName;
    private int ModelType;
    private int Batt;
    private int Status;

    @O00000Oo_2(name = "SubSN")
    public String getSubSN() {
        return SubSN;
    }

    @O00000Oo_2(name = "SubSN")
    public void setSubSN(String subSN) {
        SubSN = subSN;
    }

    @O00000Oo_2(name = "DevName")
    public String getDevName() {
        return DevName;
    }

    @O00000Oo_2(name = "DevName")
    public void setDevName(String devName) {
        DevName = devName;
    }

    @O00000Oo_2(name = "ModelType")
    public int getModelType() {
        return ModelType;
    }

    @O00000Oo_2(name = "ModelType")
    public void setModelType(int modelType) {
        ModelType = modelType;
    }

    @O00000Oo_2(name = "Batt")
    public int getBatt() {
        return Batt;
    }

    @O00000Oo_2(name = "Batt")
    public void setBatt(int batt) {
        Batt = batt;
    }

    @O00000Oo_2(name = "Status")
    public int getStatus() {
        return Status;
    }

    @O00000Oo_2(name = "Status")
    public void setStatus(int status) {
        Status = status;
    }
}
