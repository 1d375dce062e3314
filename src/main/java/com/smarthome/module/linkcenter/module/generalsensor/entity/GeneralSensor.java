package com.smarthome.module.linkcenter.module.generalsensor.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

/**
 * The sensor side of a linkage event. When absent, the int fields read 0 and the strings read
 * null; nothing here checks ranges.
 */
public class GeneralSensor {
    private String SubSN;
    private int ModelType;
    private String DevName;
    private int Trigger;
    private int Period;

    /**
     * Each getter and setter pair uses one name string. Keep both sides in step when renaming.
     */
    @O00000Oo_2(name = "SubSN")
    public String getSubSN() {
        return SubSN;
    }

    @O00000Oo_2(name = "SubSN")
    public void setSubSN(String subSN) {
        SubSN = subSN;
    }

    @O00000Oo_2(name = "ModelType")
    public int getModelType() {
        return ModelType;
    }

    @O00000Oo_2(name = "ModelType")
    public void setModelType(int modelType) {
        ModelType = modelType;
    }

    @O00000Oo_2(name = "DevName")
    public String getDevName() {
        return DevName;
    }

    @O00000Oo_2(name = "DevName")
    public void setDevName(String devName) {
        DevName = devName;
    }

    @O00000Oo_2(name = "Trigger")
    public int getTrigger() {
        return Trigger;
    }

    @O00000Oo_2(name = "Trigger")
    public void setTrigger(int trigger) {
        Trigger = trigger;
    }

    @O00000Oo_2(name = "Period")
    public int getPeriod() {
        return Period;
    }

    @O00000Oo_2(name = "Period")
    public void setPeriod(int period) {
        Period = period;
    }
}
