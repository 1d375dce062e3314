/*
 * Holds the hub's list of linked Wi-Fi devices under one key, LIST_NAME, which is both the command
 * name and the JSON field of the list, so a reply to this command fills the list directly. get and
 * remove check the index first, so a bad position or a list never read is ignored instead of
 * throwing.
 */
package com.smarthome.module.linkcenter.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;

import java.util.List;

/**
 * The Wi-Fi devices the hub has linked, read under the command name like LinkCenterDeviceList.
 */
public class LinkedNorDevList extends JsonConfigRequest {
    /**
     * Changing this value renames both the command and the list's JSON key at once.
     */
    public static final String LIST_NAME = "LinkCenter.SubdevList";

    private List<LinkedNorDevItem> linkedNorDevItemList;

    public LinkedNorDevList() {
    }

    public LinkedNorDevList(String sn) {
        super(sn);
    }

    @JSONField(name = LIST_NAME)
    public List<LinkedNorDevItem> getLinkedNorDevItemList() {
        return linkedNorDevItemList;
    }

    @JSONField(name = LIST_NAME)
    public void setLinkedNorDevItemList(List<LinkedNorDevItem> linkedNorDevItemList) {
        this.linkedNorDevItemList = linkedNorDevItemList;
    }

    /**
     * Null when the list is null or pos is out of range.
     */
    public LinkedNorDevItem get(int pos) {
        if (linkedNorDevItemList == null || pos < 0 || pos >= linkedNorDevItemList.size()) {
            return null;
        }
        return linkedNorDevItemList.get(pos);
    }

    /**
     * A null list or an out-of-range pos does nothing; otherwise later items shift down by one, so
     * any position held for an item after pos now points one item too far.
     */
    public void remove(int pos) {
        if (linkedNorDevItemList != null && pos >= 0 && pos < linkedNorDevItemList.size()) {
            linkedNorDevItemList.remove(pos);
        }
    }

    /**
     * Kept out of serialization so this flag never appears as a key in the JSON.
     */
    @JSONField(serialize = false)
    @Override
    public boolean isArray() {
        return true;
    }

    @JSONField(serialize = false)
    @Override
    protected String getCmdName() {
        return LIST_NAME;
    }
}
