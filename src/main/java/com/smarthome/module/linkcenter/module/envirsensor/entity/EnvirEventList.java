/*
 * Groups the alarm items of one environment sensor with its serial, model type, name and period,
 * for fastjson. The list is stored under the key "Environ.Event", and LinkCenterEvent holds this
 * whole object under "Environ.Sensor".
 */
package com.smarthome.module.linkcenter.module.envirsensor.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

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

    @JSONField(name = "Period")
    public int getPeriod() {
        return Period;
    }

    @JSONField(name = "Period")
    public void setPeriod(int period) {
        Period = period;
    }

    /**
     * A Java name can't hold a dot, so only this annotation links the list of EnvirEvent items to
     * the "Environ.Event" key; the field keeps the list instance it is given and stays null if the
     * key was absent.
     */
    @JSONField(name = "Environ.Event")
    public List<EnvirEvent> getEnvirEvents() {
        return mEnvirEvents;
    }

    @JSONField(name = "Environ.Event")
    public void setEnvirEvents(List<EnvirEvent> mEnvirEvents) {
        this.mEnvirEvents = mEnvirEvents;
    }
}
