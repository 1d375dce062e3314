package com.smarthome.module.linkcenter.module.linkage.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
import com.smarthome.base.JsonConfigRequest;
import com.smarthome.module.linkcenter.entity.DeleteItem;

import java.util.List;

/**
 * Delete request for linkages, sent as an array under the same command name as the linkage list.
 */
public class DeleteLinkage extends JsonConfigRequest {
    private List<DeleteItem> deleteLinkage;

    public DeleteLinkage() {

    }

    public DeleteLinkage(String sessionID) {
        super(sessionID);
    }

    /**
     * Uses the same name as LinkCenterSuperLinkageList, so the delete items serialize under the
     * linkage list's key.
     */
    @O00000Oo_2(name = LinkCenterSuperLinkageList.SUPER_LINKAGE)
    public List<DeleteItem> getDeleteLinkage() {
        return deleteLinkage;
    }

    @O00000Oo_2(name = LinkCenterSuperLinkageList.SUPER_LINKAGE)
    public void setDeleteLinkage(List<DeleteItem> deleteLinkage) {
        this.deleteLinkage = deleteLinkage;
    }

    @O00000Oo_2(O000o00 = false)
    @Override
    protected String getSessionID() {
        // Fixed session ID, matching LinkCenterSuperLinkageList.
        return "0x0000000002";
    }

    @O00000Oo_2(O000o00 = false)
    @Override
    public boolean isArray() {
        return true;
    }

    @O00000Oo_2(O000o00 = false)
    @Override
    protected String getCmdName() {
        return LinkCenterSuperLinkageList.SUPER_LINKAGE;
    }
}
