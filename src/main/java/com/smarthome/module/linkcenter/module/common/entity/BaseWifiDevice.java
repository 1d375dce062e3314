/*
 * Extends the shared device fields with a serial number and a numeric device type, each mapped to
 * its JSON key on both getter and setter. Subclasses must implement cloneValue to copy state from
 * a source object.
 */
package com.smarthome.module.linkcenter.module.common.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 类名：BaseWifiDevice
 * 用途：关于WIFI的基本属性
 */
public abstract class BaseWifiDevice extends BaseDevice {

    protected String SN;
    protected int DeviceType;


    @JSONField(name = "SN")
    public String getSN() {
        return SN;
    }

    @JSONField(name = "SN")
    public void setSN(String SN) {
        this.SN = SN;
    }


    @JSONField(name = "DeviceType")
    public int getDeviceType() {
        return DeviceType;
    }

    @JSONField(name = "DeviceType")
    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }


    /**
     * The source is an untyped Object, so each subclass chooses what it accepts and casts it
     * itself.
     */
    public abstract void cloneValue(Object source);


}
