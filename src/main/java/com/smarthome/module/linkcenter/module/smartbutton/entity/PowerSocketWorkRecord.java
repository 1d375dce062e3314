/*
 * Plain JSON bean for one work record, with a SubSN string and ModelType and Batt ints, each under
 * its capitalised key. NAME is the JSON key under which PowerSocketWorkRecordList and
 * SmartButtonBean hold lists of these records.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 插座工作记录
 */
public class PowerSocketWorkRecord{
    private String SubSN;
    private int ModelType;
    private int Batt;

    public static final String NAME = "PowerSocket.WorkRecord";

    @JSONField(name = "SubSN")
    public String getSubSN() {
        return SubSN;
    }

    public void setSubSN(String subSN) {
        SubSN = subSN;
    }

    @JSONField(name = "ModelType")
    public int getModelType() {
        return ModelType;
    }

    public void setModelType(int modelType) {
        ModelType = modelType;
    }

    @JSONField(name = "Batt")
    public int getBatt() {
        return Batt;
    }

    public void setBatt(int batt) {
        Batt = batt;
    }
}
