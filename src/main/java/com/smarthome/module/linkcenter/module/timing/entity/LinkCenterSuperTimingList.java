/*
 * Wraps the device's list of timing entries under the LinkCenterSuper.Timing key and gives the
 * presenter index-based access to it. The get, remove and size methods each treat a list that has
 * not been parsed as empty instead of throwing.
 */
package com.smarthome.module.linkcenter.module.timing.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;

import java.util.List;

/**
 * 联动中心 定时管理类
 */

public class LinkCenterSuperTimingList extends JsonConfigRequest {

    private List<LinkCenterSuperTiming> linkCenterSuperTimingList;

    public LinkCenterSuperTimingList() {
    }

    public LinkCenterSuperTimingList(String json) {
        super(json);
    }

    @JSONField(name = "LinkCenterSuper.Timing")
    public List<LinkCenterSuperTiming> getLinkCenterSuperTimingList() {
        return linkCenterSuperTimingList;
    }

    @JSONField(name = "LinkCenterSuper.Timing")
    public void setLinkCenterSuperTimingList(List<LinkCenterSuperTiming> linkCenterSuperTimingList) {
        this.linkCenterSuperTimingList = linkCenterSuperTimingList;
    }

    /**
     * Returns null when no list is loaded or pos is at or past the end. For example, pos 3 with 3
     * entries yields null.
     */
    public LinkCenterSuperTiming get(int pos) {
        if (linkCenterSuperTimingList == null) return null;
        return linkCenterSuperTimingList.size() > pos ? linkCenterSuperTimingList.get(pos) : null;
    }

    /**
     * Returns true only when an entry was actually removed, which lets the presenter choose
     * between removing the row and showing an error.
     */
    public boolean remove(int pos) {
        if (linkCenterSuperTimingList == null) return false;
        if (linkCenterSuperTimingList.size() > pos) {
            linkCenterSuperTimingList.remove(pos);
            return true;
        } else
            return false;
    }

    /**
     * Returns 0 until a list has been parsed.
     */
    public int size() {
        return linkCenterSuperTimingList == null ? 0 : linkCenterSuperTimingList.size();
    }

    /**
     * With serialize set to false, this flag stays out of the JSON body sent to the device.
     */
    @Override
    @JSONField(serialize = false)
    public boolean isArray() {
        return true;
    }

    @Override
    @JSONField(serialize = false)
    protected String getCmdName() {
        return "LinkCenterSuper.Timing";
    }
}
