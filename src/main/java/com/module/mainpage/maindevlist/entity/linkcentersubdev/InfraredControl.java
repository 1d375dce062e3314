/*
 * Wraps one "Remote.AutoSend" entry as a DeviceInfo. Its "Status" object is bound through the
 * explicitly named accessors.
 */
package com.module.mainpage.maindevlist.entity.linkcentersubdev;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.DeviceInfo;

public class InfraredControl extends DeviceInfo {
    private InfraredStatus mInfraredStatus;

    @JSONField(name = "Status")
    public InfraredStatus getmInfraredStatus() {
        return mInfraredStatus;
    }

    @JSONField(name = "Status")
    public void setmInfraredStatus(InfraredStatus mInfraredStatus) {
        this.mInfraredStatus = mInfraredStatus;
    }
}
