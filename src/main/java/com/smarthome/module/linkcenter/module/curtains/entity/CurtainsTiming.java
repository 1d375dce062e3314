/*
 * Adds to a timing entry the single curtain command it should run, stored under the JSON key
 * "Curtains.Control", the same key CurtainsControlList uses for a whole list.
 */
package com.smarthome.module.linkcenter.module.curtains.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingEntry;

public class CurtainsTiming extends TimingEntry {
    private CurtainsControl mCurtainsControl;

    @JSONField(name = "Curtains.Control")
    public CurtainsControl getCurtainsControl() {
        return mCurtainsControl;
    }

    @JSONField(name = "Curtains.Control")
    public void setCurtainsControl(CurtainsControl mCurtainsControl) {
        this.mCurtainsControl = mCurtainsControl;
    }
}
