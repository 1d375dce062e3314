/*
 * Holds the trigger half of a linkage rule for fastjson: an enable flag plus the sensor that fires
 * it, under the JSON keys "Enable" and "General.Sensor".
 */
package com.smarthome.module.linkcenter.module.generalsensor.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class GeneralEvent {
    private int Enable;
    private GeneralSensor generalSensor;

    @JSONField(name = "Enable")
    public int getEnable() {
        return Enable;
    }

    @JSONField(name = "Enable")
    public void setEnable(int enable) {
        Enable = enable;
    }

    /**
     * fastjson treats the dotted key as one literal JSON name, not as a nested path.
     */
    @JSONField(name = "General.Sensor")
    public GeneralSensor getGeneralSensor() {
        return generalSensor;
    }

    @JSONField(name = "General.Sensor")
    public void setGeneralSensor(GeneralSensor generalSensor) {
        this.generalSensor = generalSensor;
    }


}
