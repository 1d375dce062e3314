package com.smarthome.module.linkcenter.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A Wi-Fi device (camera, socket, bulb) that can be linked to the hub: its SN and its device type
 * (the type number of the app's device list, e.g. 1 socket, 2 bulb, 14 hub).
 */
public class NorDevItem {
    private String SN;
    private int DeviceType;

    public NorDevItem() {
    }

    public NorDevItem(String SN, int deviceType) {
        this.SN = SN;
        this.DeviceType = deviceType;
    }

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
}
