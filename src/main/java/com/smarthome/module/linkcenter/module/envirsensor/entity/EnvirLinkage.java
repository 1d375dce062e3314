/*
 * Describes one linkage rule: the triggering LinkCenterEvent, which wraps the sensor's alarm
 * items, the LinkCenterAction that follows, an on/off flag and an ordinal. fastjson exposes the
 * m-prefixed fields under the keys Enable, Ordinal, "LinkCenter.Event" and "LinkCenter.Action",
 * and EnvirLinkageList holds a list of these objects.
 */
package com.smarthome.module.linkcenter.module.envirsensor.entity;

import com.alibaba.fastjson.annotation.JSONField;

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

    @JSONField(name = "Enable")
    public int getEnable() {
        return mEnable;
    }

    @JSONField(name = "Enable")
    public void setEnable(int mEnable) {
        this.mEnable = mEnable;
    }

    @JSONField(name = "Ordinal")
    public int getOrdinal() {
        return mOrdinal;
    }

    @JSONField(name = "Ordinal")
    public void setOrdinal(int mOrdinal) {
        this.mOrdinal = mOrdinal;
    }

    /**
     * Both accessors must carry the same name, or parsing and writing would use different keys.
     */
    @JSONField(name = "LinkCenter.Event")
    public LinkCenterEvent getLinkCenterEvent() {
        return mLinkCenterEvent;
    }

    @JSONField(name = "LinkCenter.Event")
    public void setLinkCenterEvent(LinkCenterEvent mLinkCenterEvent) {
        this.mLinkCenterEvent = mLinkCenterEvent;
    }

    @JSONField(name = "LinkCenter.Action")
    public LinkCenterAction getLinkCenterAction() {
        return mLinkCenterAction;
    }

    @JSONField(name = "LinkCenter.Action")
    public void setLinkCenterAction(LinkCenterAction mLinkCenterAction) {
        this.mLinkCenterAction = mLinkCenterAction;
    }
}
