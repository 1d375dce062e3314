/*
 * One TimingEntry that also carries a WallSwitchControl, read and written under the JSON key
 * WallSwitch.Control alongside the inherited entry fields.
 */
package com.smarthome.module.linkcenter.module.wallswitch.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingEntry;

public class WallSwitchTiming extends TimingEntry {

    /**
     * Null until set or parsed. Its masks say which switches the entry drives and how.
     */
    private WallSwitchControl wallSwitchControl;

    @JSONField(name = "WallSwitch.Control")
    public WallSwitchControl getWallSwitchControl() {
        return wallSwitchControl;
    }

    @JSONField(name = "WallSwitch.Control")
    public void setWallSwitchControl(WallSwitchControl wallSwitchControl) {
        this.wallSwitchControl = wallSwitchControl;
    }
}
