/*
 * Describes the sensor side of a linkage trigger: its sub-device serial, model type, name, trigger
 * value and period. fastjson binds each one to a JSON key spelled exactly like the field. It sits
 * inside GeneralEvent under "General.Sensor".
 */
package com.smarthome.module.linkcenter.module.generalsensor.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class GeneralSensor {
    private String SubSN;
    private int ModelType;
    private String DevName;
    /**
     * Int fields stay 0 when the JSON omits their key, so a stored 0 cannot be told apart from a
     * missing value.
     */
    private int Trigger;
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

    @JSONField(name = "DevName")
    public String getDevName() {
        return DevName;
    }

    @JSONField(name = "DevName")
    public void setDevName(String devName) {
        DevName = devName;
    }

    @JSONField(name = "Trigger")
    public int getTrigger() {
        return Trigger;
    }

    @JSONField(name = "Trigger")
    public void setTrigger(int trigger) {
        Trigger = trigger;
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
