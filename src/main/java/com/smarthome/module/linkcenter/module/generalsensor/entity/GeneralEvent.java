package com.smarthome.module.linkcenter.module.generalsensor.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

/**
 * Pairs an Enable flag with the sensor it applies to. Until set, Enable reads 0 and the sensor
 * reads null.
 */
public class GeneralEvent {
    private int Enable;
    private GeneralSensor generalSensor;

    @O00000Oo_2(name = "Enable")
    public int getEnable() {
        return Enable;
    }

    @O00000Oo_2(name = "Enable")
    public void setEnable(int enable) {
        Enable = enable;
    }

    @O00000Oo_2(name = "General.Sensor")
    public GeneralSensor getGeneralSensor() {
        return generalSensor;
    }

    @O00000Oo_2(name = "General.Sensor")
    public void setGeneralSensor(GeneralSensor generalSensor) {
        this.generalSensor = generalSensor;
    }


}
