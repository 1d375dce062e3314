// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class HighTemperProtectBean {
    private boolean enable;

    @JSONField(name = "Enable")
    public boolean isEnable() {
        return enable;
    }

    @JSONField(name = "Enable")
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
