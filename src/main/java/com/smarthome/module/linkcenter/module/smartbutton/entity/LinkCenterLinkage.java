/*
 * Holds one linkage entry as two nested objects: the trigger and what it runs. The class exists
 * only for fastjson mapping and has no Parcel support.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One item of a smart button's "LinkCenter.Linkage" list: the press ("LinkCenter.Event") and the
 * actions it runs ("LinkCenter.Action").
 */
public class LinkCenterLinkage {
    /**
     * Filled from the "LinkCenter.Event" object when parsing. It stays null if the JSON lacks that
     * key.
     */
    private LinkCenterEvent linkCenterEvent;
    private BaseLinkageAction baseLinkageAction;

    @JSONField(name = "LinkCenter.Event")
    public LinkCenterEvent getLinkCenterEvent() {
        return linkCenterEvent;
    }

    @JSONField(name = "LinkCenter.Event")
    public void setLinkCenterEvent(LinkCenterEvent linkCenterEvent) {
        this.linkCenterEvent = linkCenterEvent;
    }

    @JSONField(name = "LinkCenter.Action")
    public BaseLinkageAction getBaseLinkageAction() {
        return baseLinkageAction;
    }

    @JSONField(name = "LinkCenter.Action")
    public void setBaseLinkageAction(BaseLinkageAction baseLinkageAction) {
        this.baseLinkageAction = baseLinkageAction;
    }
}
