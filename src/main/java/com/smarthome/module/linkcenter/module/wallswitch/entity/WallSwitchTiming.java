package com.smarthome.module.linkcenter.module.wallswitch.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingEntry;

/**
 * One timing entry carrying the switch masks to apply, under the same key as
 * WallSwitchControlList.
 */
public class WallSwitchTiming extends TimingEntry {

    private WallSwitchControl wallSwitchControl;

    @O00000Oo_2(name = "WallSwitch.Control")
    public WallSwitchControl getWallSwitchControl() {
        return wallSwitchControl;
    }

    @O00000Oo_2(name = "WallSwitch.Control")
    public void setWallSwitchControl(WallSwitchControl wallSwitchControl) {
        this.wallSwitchControl = wallSwitchControl;
    }
}
