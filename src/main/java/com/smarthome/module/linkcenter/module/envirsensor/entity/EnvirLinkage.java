package com.smarthome.module.linkcenter.module.envirsensor.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

/**
 * Links a triggering event to the action that follows it. The fields carry an "m" prefix, but the
 * annotation names do not: "Enable", "Ordinal", "LinkCenter.Event" and "LinkCenter.Action".
 */
public class EnvirLinkage {
    /**
     * The triggering event
     */
    private LinkCenterEvent mLinkCenterEvent;
    /**
     * The action that follows
     */
    private LinkCenterAction mLinkCenterAction;
    /**
     * Enable
     */
    private int mEnable;
    /**
     * ordinal
     */
    private int mOrdinal;

    @O00000Oo_2(name = "Enable")
    public int getEnable() {
        return mEnable;
    }

    @O00000Oo_2(name = "Enable")
    public void setEnable(int mEnable) {
        this.mEnable = mEnable;
    }

    @O00000Oo_2(name = "Ordinal")
    public int getOrdinal() {
        return mOrdinal;
    }

    @O00000Oo_2(name = "Ordinal")
    public void setOrdinal(int mOrdinal) {
        this.mOrdinal = mOrdinal;
    }

    @O00000Oo_2(name = "LinkCenter.Event")
    public LinkCenterEvent getLinkCenterEvent() {
        return mLinkCenterEvent;
    }

    @O00000Oo_2(name = "LinkCenter.Event")
    public void setLinkCenterEvent(LinkCenterEvent mLinkCenterEvent) {
        this.mLinkCenterEvent = mLinkCenterEvent;
    }

    @O00000Oo_2(name = "LinkCenter.Action")
    public LinkCenterAction getLinkCenterAction() {
        return mLinkCenterAction;
    }

    @O00000Oo_2(name = "LinkCenter.Action")
    public void setLinkCenterAction(LinkCenterAction mLinkCenterAction) {
        this.mLinkCenterAction = mLinkCenterAction;
    }
}
