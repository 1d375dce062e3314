/*
 * Request body for deleting linkages: a list of DeleteItem entries, serialized under the same
 * LinkCenterSuper.Linkage key and command name as the linkage list and sent as an array.
 */
package com.smarthome.module.linkcenter.module.linkage.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;
import com.smarthome.module.linkcenter.entity.DeleteItem;

import java.util.List;

public class DeleteLinkage extends JsonConfigRequest {
    private List<DeleteItem> deleteLinkage;

    public DeleteLinkage() {

    }

    public DeleteLinkage(String sn) {
        super(sn);
    }

    @JSONField(name = LinkCenterSuperLinkageList.SUPER_LINKAGE)
    public List<DeleteItem> getDeleteLinkage() {
        return deleteLinkage;
    }

    @JSONField(name = LinkCenterSuperLinkageList.SUPER_LINKAGE)
    public void setDeleteLinkage(List<DeleteItem> deleteLinkage) {
        this.deleteLinkage = deleteLinkage;
    }

    /**
     * These serialize = false overrides give the base request a fixed session ID, the array flag
     * and the command name without adding them to the JSON body.
     */
    @JSONField(serialize = false)
    @Override
    protected String getSessionID() {
        return "0x0000000002";
    }

    @JSONField(serialize = false)
    @Override
    public boolean isArray() {
        return true;
    }

    @JSONField(serialize = false)
    @Override
    protected String getCmdName() {
        return LinkCenterSuperLinkageList.SUPER_LINKAGE;
    }
}
