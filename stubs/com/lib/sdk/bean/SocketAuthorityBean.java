// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SocketAuthorityBean {
    private int ability;

    @JSONField(name = "Ability")
    public int getAbility() {
        return ability;
    }

    @JSONField(name = "Ability")
    public void setAbility(int ability) {
        this.ability = ability;
    }
}
