/*
 * Holds one wall switch command as two masks, ControlMask and IgnoreMask, which are read and
 * written under JSON keys of the same names. Bit 0 stands for left, bit 1 for middle and bit 2 for
 * right. setSwitch flips one of those bits of ControlMask in place.
 */
package com.smarthome.module.linkcenter.module.wallswitch.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingSubDevice;

public class WallSwitchControl extends TimingSubDevice {
    private int ControlMask;
    private int IgnoreMask;

    @JSONField(name = "ControlMask")
    public int getControlMask() {
        return ControlMask;
    }

    @JSONField(name = "ControlMask")
    public void setControlMask(int controlMask) {
        ControlMask = controlMask;
    }

    @JSONField(name = "IgnoreMask")
    public int getIgnoreMask() {
        return IgnoreMask;
    }

    @JSONField(name = "IgnoreMask")
    public void setIgnoreMask(int ignoreMask) {
        IgnoreMask = ignoreMask;
    }

    /**
     * Toggles the bit of the given switch (0 = left, 1 = middle, 2 = right) in the control mask.
     */
    @JSONField(serialize = false)
    public void setSwitch(int which) {

        // Clearing ANDs with the other two bits, so any bit above bit 2 is dropped as well.
        // ControlMask 5 with which 2 gives 5 & 3 = 1, and a second call gives 1 | 4 = 5. A which
        // outside 0 to 2 changes nothing.
        if (which == 2) {
            if ((getControlMask() & 0x04) == 0x04) {
                setControlMask(getControlMask() & 3);
            } else {
                setControlMask(getControlMask() | 4);
            }
        } else if (which == 1) {
            if ((getControlMask() & 2) == 2) {
                setControlMask(getControlMask() & 5);
            } else {
                setControlMask(getControlMask() | 2);
            }
        } else if (which == 0) {
            if ((getControlMask() & 1) == 1) {
                setControlMask(getControlMask() & 6);
            } else {
                setControlMask(getControlMask() | 1);
            }
        }

    }
}
