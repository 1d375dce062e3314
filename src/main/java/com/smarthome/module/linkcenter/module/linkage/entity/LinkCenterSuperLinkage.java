/*
 * One linkage rule as exchanged with the device in JSON. Fastjson maps each getter and setter pair
 * to a capitalised key such as Enable or Ordinal, and maps the event and action objects to
 * LinkCenter.Event and LinkCenter.Action.
 */
package com.smarthome.module.linkcenter.module.linkage.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.entity.LinkCenterAction;
import com.smarthome.module.linkcenter.entity.LinkCenterEvent;

public class LinkCenterSuperLinkage {
    /**
     * Stored as an int. The presenter writes 1 for on and 0 for off, and it reverts a failed
     * toggle by storing 1 minus the value.
     */
    private int Enable;
    /**
     * The list is sorted by this value, a new linkage takes the largest value plus one, and a
     * delete request sends it along with the position.
     */
    private int Ordinal;//联动顺序序号
    private int Period;//非负数， 联动持续时间
    private String LinkageName;//UTF-8 Base64编码
    /**
     * Set to CHANGE by the presenter before it sends an enable toggle.
     */
    private String Func;
    private String AndOr;//"OR" or "AND" 判断条件之间的关系
    private LinkCenterEvent linkCenterEvent;//联动描述事件，多个事件采用"LinkCenterMultiEvent"
    private LinkCenterAction linkCenterAction;//联动操作，多操作采用"LinkCenterMultiAction"

    /**
     * Without these names, fastjson would derive lower-case keys such as enable from the getters,
     * and those would not match the capitalised keys.
     */
    @JSONField(name = "Enable")
    public int getEnable() {
        return Enable;
    }

    @JSONField(name = "Enable")
    public void setEnable(int enable) {
        Enable = enable;
    }

    @JSONField(name = "Period")
    public int getPeriod() {
        return Period;
    }

    @JSONField(name = "Period")
    public void setPeriod(int period) {
        Period = period;
    }

    @JSONField(name = "Ordinal")
    public int getOrdinal() {
        return Ordinal;
    }

    @JSONField(name = "Ordinal")
    public void setOrdinal(int ordinal) {
        Ordinal = ordinal;
    }

    @JSONField(name = "LinkageName")
    public String getLinkageName() {
        return LinkageName;
    }

    @JSONField(name = "LinkageName")
    public void setLinkageName(String linkageName) {
        LinkageName = linkageName;
    }

    @JSONField(name = "Func")
    public String getFunc() {
        return Func;
    }

    @JSONField(name = "Func")
    public void setFunc(String func) {
        Func = func;
    }

    @JSONField(name = "AndOr")
    public String getAndOr() {
        return AndOr;
    }

    @JSONField(name = "AndOr")
    public void setAndOr(String andOr) {
        AndOr = andOr;
    }

    @JSONField(name = "LinkCenter.Event")
    public LinkCenterEvent getLinkCenterEvent() {
        return linkCenterEvent;
    }

    @JSONField(name = "LinkCenter.Event")
    public void setLinkCenterEvent(LinkCenterEvent linkCenterEvent) {
        this.linkCenterEvent = linkCenterEvent;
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
