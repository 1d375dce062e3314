package com.smarthome.module.linkcenter.module.smartbutton.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

/**
 * 插座工作记录
 */
public class PowerSocketWorkRecord{
    private String SubSN;
    private int ModelType;
    private int Batt;

    /**
     * The same key serves as the list request's command name and as the list accessors' name in
     * PowerSocketWorkRecordList and SmartButtonBean.
     */
    public static final String NAME = "PowerSocket.WorkRecord";

    @O00000Oo_2(name = "SubSN")
    public String getSubSN() {
        return SubSN;
    }

    public void setSubSN(String subSN) {
        SubSN = subSN;
    }

    @O00000Oo_2(name = "ModelType")
    public int getModelType() {
        return ModelType;
    }

    public void setModelType(int modelType) {
        ModelType = modelType;
    }

    @O00000Oo_2(name = "Batt")
    public int getBatt() {
        return Batt;
    }

    public void setBatt(int batt) {
        Batt = batt;
    }
}
