/*
 * Pairs one trigger event with one action to form a single linkage rule, the element type of
 * GeneralLinkageList; fastjson reads and writes the two parts under "LinkCenter.Event" and
 * "LinkCenter.Action".
 */
package com.smarthome.module.linkcenter.module.generalsensor.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.entity.LinkCenterAction;

/**
 * Link configuration entity class
 */
public class GeneralLinkage {
    /**
     * Null until the parser or a caller sets it; the getter returns it as is, so readers must
     * check for null.
     */
    private GeneralEvent generalEvent;
    private LinkCenterAction linkCenterAction;

    @JSONField(name = "LinkCenter.Event")
    public GeneralEvent getGeneralEvent() {
        return generalEvent;
    }

    @JSONField(name = "LinkCenter.Event")
    public void setGeneralEvent(GeneralEvent generalEvent) {
        this.generalEvent = generalEvent;
    }

    @JSONField(name = "LinkCenter.Action")
    public LinkCenterAction getLinkCenterAction() {
        return linkCenterAction;
    }

    @JSONField(name = "LinkCenter.Action")
    public void setLinkCenterAction(LinkCenterAction linkCenterAction) {
        this.linkCenterAction = linkCenterAction;
    }
}
