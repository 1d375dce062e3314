package com.smarthome.module.linkcenter.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.smartbutton.entity.BaseLinkageAction;

import java.util.List;

/**
 * The "LinkCenter.Event" of a hub rule (defence mode, linkage): the device states it waits for,
 * one list per device kind as in BaseLinkageAction, plus the environment and general sensors.
 * A kind missing from the JSON stays null.
 */
public class LinkCenterEvent extends BaseLinkageAction {

    private List<EnvironSensor> environSensor;
    private List<GeneralSensor> generalSensor;

    @JSONField(name = "Environ.Sensor")
    public List<EnvironSensor> getEnvironSensor() {
        return environSensor;
    }

    @JSONField(name = "Environ.Sensor")
    public void setEnvironSensor(List<EnvironSensor> environSensor) {
        this.environSensor = environSensor;
    }

    @JSONField(name = "General.Sensor")
    public List<GeneralSensor> getGeneralSensor() {
        return generalSensor;
    }

    @JSONField(name = "General.Sensor")
    public void setGeneralSensor(List<GeneralSensor> generalSensor) {
        this.generalSensor = generalSensor;
    }
}
