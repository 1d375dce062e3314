package com.smarthome.module.linkcenter.module.generalsensor.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
import com.smarthome.module.linkcenter.entity.LinkCenterAction;

/**
 * Link configuration entity class
 */
public class GeneralLinkage {
    /**
     * One linkage entry, pairing an event with an action. Both fields stay null until set, so
     * check them before use.
     */
    private GeneralEvent generalEvent;
    private LinkCenterAction linkCenterAction;

    /**
     * The getter and setter share the name "LinkCenter.Event". Keep both sides in step.
     */
    @O00000Oo_2(name = "LinkCenter.Event")
    public GeneralEvent getGeneralEvent() {
        return generalEvent;
    }

    @O00000Oo_2(name = "LinkCenter.Event")
    public void setGeneralEvent(GeneralEvent generalEvent) {
        this.generalEvent = generalEvent;
    }

    @O00000Oo_2(name = "LinkCenter.Action")
    public LinkCenterAction getLinkCenterAction() {
        return linkCenterAction;
    }

    @O00000Oo_2(name = "LinkCenter.Action")
    public void setLinkCenterAction(LinkCenterAction linkCenterAction) {
        this.linkCenterAction = linkCenterAction;
    }
}
