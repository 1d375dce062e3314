/*
 * Request and response body for the device's linkage list, kept under the LinkCenterSuper.Linkage
 * key. Its bounded get, remove and size helpers treat a missing list as empty.
 */
package com.smarthome.module.linkcenter.module.linkage.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;

import java.util.List;

public class LinkCenterSuperLinkageList extends JsonConfigRequest {

    /**
     * Used both as the JSON key and as the command name, here and in DeleteLinkage.
     */
    public static final String SUPER_LINKAGE = "LinkCenterSuper.Linkage";
    private List<LinkCenterSuperLinkage> linkCenterSuperLinkageList;

    public LinkCenterSuperLinkageList() {
    }

    public LinkCenterSuperLinkageList(String sn) {
        super(sn);
    }

    @Override
    protected String getSessionID() {
        return "0x0000000002";
    }

    @JSONField(name = SUPER_LINKAGE)
    public List<LinkCenterSuperLinkage> getLinkCenterSuperLinkageList() {
        return linkCenterSuperLinkageList;
    }

    @JSONField(name = SUPER_LINKAGE)
    public void setLinkCenterSuperLinkageList(List<LinkCenterSuperLinkage> linkCenterSuperLinkageList) {
        this.linkCenterSuperLinkageList = linkCenterSuperLinkageList;
    }

    /**
     * Returns null instead of throwing when the list is null or pos is at or past its end, for
     * example pos 3 on a 3-item list.
     */
    public LinkCenterSuperLinkage get(int pos) {
        LinkCenterSuperLinkage item = null;
        if (linkCenterSuperLinkageList != null && linkCenterSuperLinkageList.size() > pos) {
            item = linkCenterSuperLinkageList.get(pos);
        }
        return item;
    }

    /**
     * Returns true only when an item was actually removed, so callers can tell whether the list
     * changed.
     */
    public boolean remove(int pos) {
        boolean ret = false;
        if (linkCenterSuperLinkageList != null && linkCenterSuperLinkageList.size() > pos) {
            linkCenterSuperLinkageList.remove(pos);
            ret = true;
        }
        return ret;
    }

    /**
     * A null list counts as 0, so callers can check the size without testing for null.
     */
    public int size() {
        return linkCenterSuperLinkageList == null ? 0 : linkCenterSuperLinkageList.size();
    }

    @JSONField(serialize = false)
    @Override
    public boolean isArray() {
        return true;
    }

    @Override
    @JSONField(serialize = false)
    protected String getCmdName() {
        return SUPER_LINKAGE;
    }
}
