/*
 * Wraps one device entry from the "ColorLight.Control" list as a DeviceInfo, with fastjson mapping
 * that entry's "Status" object onto a BeltLightStatus through the annotated accessors.
 */
package com.module.mainpage.maindevlist.entity.linkcentersubdev;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.DeviceInfo;

public class BeltLightControl extends DeviceInfo {
    private BeltLightStatus mBeltLightStatus;

    @JSONField(name = "Status")
    public BeltLightStatus getBeltLightStatus() {
        return mBeltLightStatus;
    }

    @JSONField(name = "Status")
    public void setBeltLightStatus(BeltLightStatus mBeltLightStatus) {
        this.mBeltLightStatus = mBeltLightStatus;
    }
}
