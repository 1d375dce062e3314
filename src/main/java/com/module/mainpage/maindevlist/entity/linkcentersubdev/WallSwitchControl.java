/*
 * Wraps one "WallSwitch.Control" entry as a DeviceInfo, with fastjson mapping its "Status" object
 * onto a WallSwitchStatus.
 */
package com.module.mainpage.maindevlist.entity.linkcentersubdev;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.DeviceInfo;

public class WallSwitchControl extends DeviceInfo {
    private WallSwitchStatus mWallSwitchStatus;

    @JSONField(name = "Status")
    public WallSwitchStatus getWallSwitchStatus() {
        return mWallSwitchStatus;
    }

    @JSONField(name = "Status")
    public void setWallSwitchStatus(WallSwitchStatus mWallSwitchStatus) {
        this.mWallSwitchStatus = mWallSwitchStatus;
    }
}
