package com.smarthome.module.linkcenter.module.curtains.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingEntry;

/**
 * One timing entry whose action is a single CurtainsControl. The control may be null until a
 * command is chosen.
 */
public class CurtainsTiming extends TimingEntry {
    private CurtainsControl mCurtainsControl;

    @O00000Oo_2(name = "Curtains.Control")
    public CurtainsControl getCurtainsControl() {
        return mCurtainsControl;
    }

    @O00000Oo_2(name = "Curtains.Control")
    public void setCurtainsControl(CurtainsControl mCurtainsControl) {
        this.mCurtainsControl = mCurtainsControl;
    }
}
