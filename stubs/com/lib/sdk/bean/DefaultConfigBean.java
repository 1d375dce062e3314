// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class DefaultConfigBean {
    private int allConfig;

    @JSONField(name = "AllConfig")
    public int getAllConfig() {
        return allConfig;
    }

    @JSONField(name = "AllConfig")
    public void setAllConfig(int allConfig) {
        this.allConfig = allConfig;
    }
}
