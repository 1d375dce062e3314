/*
 * Request that fetches the sub-device table under the LinkCenter.DevTable command. The rows are
 * kept as a list mapped to that same key, and size and remove let callers work with the list even
 * while it is still null.
 */
package com.smarthome.module.linkcenter.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;

import java.util.List;

public class LinkCenterDeviceList extends JsonConfigRequest {

    private List<LinkCenterDevTable> devList;

    public LinkCenterDeviceList() {
    }

    public LinkCenterDeviceList(String nsName) {
        super(nsName);
    }

    @JSONField(name = "LinkCenter.DevTable")
    public List<LinkCenterDevTable> getDevList() {
        return devList;
    }

    @JSONField(name = "LinkCenter.DevTable")
    public void setDevList(List<LinkCenterDevTable> devList) {
        this.devList = devList;
    }

    /**
     * Returns 0 when no list has been set, so callers can loop without a null check.
     */
    public int size() {
        return devList == null ? 0 : devList.size();
    }

    /**
     * Does nothing when the list is null. Otherwise the index must lie within 0 to size() - 1, or
     * List.remove throws IndexOutOfBoundsException.
     */
    public void remove(int index) {
        if (devList != null) {
            devList.remove(index);
        }
    }

    /**
     * Overrides the base flag to true for this request.
     */
    @Override
    public boolean isArray() {
        return true;
    }

    @Override
    protected String getCmdName() {
        return "LinkCenter.DevTable";
    }
}
