/*
 * Wraps one "PowerSocket.Button" entry as a DeviceInfo. The explicit "Status" name binds the
 * accessors despite their m-prefixed names.
 */
package com.module.mainpage.maindevlist.entity.linkcentersubdev;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.DeviceInfo;

public class SmartButtonControl extends DeviceInfo {
    private SmartButtonStatus mSmartButtonStatus;

    @JSONField(name = "Status")
    public SmartButtonStatus getmSmartButtonStatus() {
        return mSmartButtonStatus;
    }

    @JSONField(name = "Status")
    public void setmSmartButtonStatus(SmartButtonStatus mSmartButtonStatus) {
        this.mSmartButtonStatus = mSmartButtonStatus;
    }
}
