/*
 * Holds the socket's Switch and UsbPower values as plain ints bound to those JSON keys. Both
 * default to 0 when their key is absent.
 */
package com.module.mainpage.maindevlist.entity.linkcentersubdev;

import com.alibaba.fastjson.annotation.JSONField;

public class LinkSocketStatus {
    private int mSwitch;
    private int mUsbPower;

    @JSONField(name = "Switch")
    public int getSwitch() {
        return mSwitch;
    }

    @JSONField(name = "Switch")
    public void setSwitch(int mSwitch) {
        this.mSwitch = mSwitch;
    }

    @JSONField(name = "UsbPower")
    public int getUsbPower() {
        return mUsbPower;
    }

    @JSONField(name = "UsbPower")
    public void setUsbPower(int mUsbPower) {
        this.mUsbPower = mUsbPower;
    }
}
