// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UartPTZBean {
    private int deviceNo;

    @JSONField(name = "DeviceNo")
    public int getDeviceNo() {
        return deviceNo;
    }

    @JSONField(name = "DeviceNo")
    public void setDeviceNo(int deviceNo) {
        this.deviceNo = deviceNo;
    }
}
