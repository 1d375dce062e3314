/*
 * Holds two bit masks from the JSON, IgnoreMask and ControlMask. It adds a non-serialized helper
 * that reads one position's on/off bit from ControlMask.
 */
package com.module.mainpage.maindevlist.entity.linkcentersubdev;

import com.alibaba.fastjson.annotation.JSONField;

public class WallSwitchStatus {
    private int mIgnoreMask;
    private int mControlMask;

    @JSONField(name = "IgnoreMask")
    public int getIgnoreMask() {
        return mIgnoreMask;
    }

    @JSONField(name = "IgnoreMask")
    public void setIgnoreMask(int mIgnoreMask) {
        this.mIgnoreMask = mIgnoreMask;
    }

    @JSONField(name = "ControlMask")
    public int getControlMask() {
        return mControlMask;
    }

    @JSONField(name = "ControlMask")
    public void setControlMask(int mControlMask) {
        this.mControlMask = mControlMask;
    }

    /**
     * pos is a bit index from 0, and IgnoreMask is not consulted. With a ControlMask of 5 (binary
     * 101), pos 0 gives 1, pos 1 gives 0 and pos 2 gives 1.
     */
    @JSONField(serialize = false)
    public int getPowerSwitchByPos(int pos) {
        return ((mControlMask >> pos) & 0x1) == 1 ? 1 : 0;
    }
}
