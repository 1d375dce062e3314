// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CameraFishEyeBean {
    private int appType;
    private int duty;
    private int secene;

    @JSONField(name = "AppType")
    public int getAppType() {
        return appType;
    }

    @JSONField(name = "AppType")
    public void setAppType(int appType) {
        this.appType = appType;
    }

    @JSONField(name = "Duty")
    public int getDuty() {
        return duty;
    }

    @JSONField(name = "Duty")
    public void setDuty(int duty) {
        this.duty = duty;
    }

    @JSONField(name = "Secene")
    public int getSecene() {
        return secene;
    }

    @JSONField(name = "Secene")
    public void setSecene(int secene) {
        this.secene = secene;
    }
}
