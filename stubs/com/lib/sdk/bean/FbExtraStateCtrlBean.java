// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class FbExtraStateCtrlBean {
    private int ison;

    @JSONField(name = "ison")
    public int getIson() {
        return ison;
    }

    @JSONField(name = "ison")
    public void setIson(int ison) {
        this.ison = ison;
    }
}
