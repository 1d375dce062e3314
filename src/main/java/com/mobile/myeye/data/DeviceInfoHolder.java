/*
 * Plain mutable holder for a device's ID, name and serial number, with one getter and setter per
 * field, no checks, and all three starting null.
 */
package com.mobile.myeye.data;

public class DeviceInfoHolder {
    private String devId;
    private String mDevName;
    private String devSn;

    public String getDevId() {
        return this.devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return this.mDevName;
    }

    public void setDevName(String devName) {
        this.mDevName = devName;
    }

    public String getDevSn() {
        return this.devSn;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }
}
