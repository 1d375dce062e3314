/*
 * Trigger side of a linkage rule, wrapping one EnvirEventList under the key "Environ.Sensor";
 * EnvirLinkage holds it under "LinkCenter.Event".
 */
package com.smarthome.module.linkcenter.module.envirsensor.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class LinkCenterEvent {
    private EnvirEventList mEnvirEventList;

    @JSONField(name = "Environ.Sensor")
    public EnvirEventList getEnvirEventList() {
        return mEnvirEventList;
    }

    @JSONField(name = "Environ.Sensor")
    public void setEnvirEventList(EnvirEventList mEnvirEventList) {
        this.mEnvirEventList = mEnvirEventList;
    }

}
