package com.smarthome.module.linkcenter.module.smartbutton.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The "PowerSocket.Button" event of a smart button linkage: which button (SubSN, ModelType), which
 * press (Type 1 single, 2 double, 3 long) and Period, the linkage's duration in seconds.
 */
public class PowerSocketButton {
    private String SubSN;
    private int ModelType;
    private int Type;
    private int Period;

    @JSONField(name = "SubSN")
    public String getSubSN() {
        return SubSN;
    }

    @JSONField(name = "SubSN")
    public void setSubSN(String subSN) {
        SubSN = subSN;
    }

    @JSONField(name = "ModelType")
    public int getModelType() {
        return ModelType;
    }

    @JSONField(name = "ModelType")
    public void setModelType(int modelType) {
        ModelType = modelType;
    }

    @JSONField(name = "Type")
    public int getType() {
        return Type;
    }

    @JSONField(name = "Type")
    public void setType(int type) {
        Type = type;
    }

    @JSONField(name = "Period")
    public int getPeriod() {
        return Period;
    }

    @JSONField(name = "Period")
    public void setPeriod(int period) {
        Period = period;
    }
}
