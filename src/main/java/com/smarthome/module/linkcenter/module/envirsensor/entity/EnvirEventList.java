package com.smarthome.module.linkcenter.module.envirsensor.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

import java.util.List;

/**
 * A sensor together with its alarm items. The event list is exposed under the dotted name
 * "Environ.Event" instead of its field name.
 */
public class EnvirEventList {
    private String SubSN;
    /**
     * The device type
     */
    private int ModelType;
    /**
     * Device name
     */
    private String DevName;
    /**
     * Period
     */
    private int Period;
    /**
     * Alarm event list
     */
    private List<EnvirEvent> mEnvirEvents;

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

    @O00000Oo_2(name = "Period")
    public int getPeriod() {
        return Period;
    }

    @O00000Oo_2(name = "Period")
    public void setPeriod(int period) {
        Period = period;
    }

    @O00000Oo_2(name = "Environ.Event")
    public List<EnvirEvent> getEnvirEvents() {
        // Returns the stored list itself, so changes made by the caller show up in this object.
        return mEnvirEvents;
    }

    @O00000Oo_2(name = "Environ.Event")
    public void setEnvirEvents(List<EnvirEvent> mEnvirEvents) {
        this.mEnvirEvents = mEnvirEvents;
    }
}
