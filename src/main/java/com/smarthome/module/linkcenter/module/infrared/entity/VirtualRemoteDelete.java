/*
 * Request for the Remote.ModifyRemote command on an IR blaster. SubSN picks the blaster,
 * RemoteName picks the remote it holds, and Action picks the change, with Delete removing that
 * remote. NewName is a fourth field mapped with the same JSON naming.
 */
package com.smarthome.module.linkcenter.module.infrared.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;

/**
 * 修改红外转发器(SubSN)下的虚拟遥控：Action 为 "Delete" 时删除名为 RemoteName 的遥控
 */
public class VirtualRemoteDelete extends JsonConfigRequest {
    private String Action;
    private String SubSN;
    private String RemoteName;
    private String NewName;

    public VirtualRemoteDelete() {
    }

    public VirtualRemoteDelete(String sn) {
        super(sn);
    }

    @JSONField(name = "Action")
    public String getAction() {
        return Action;
    }

    @JSONField(name = "Action")
    public void setAction(String action) {
        Action = action;
    }

    @JSONField(name = "SubSN")
    public String getSubSN() {
        return SubSN;
    }

    @JSONField(name = "SubSN")
    public void setSubSN(String subSN) {
        SubSN = subSN;
    }

    @JSONField(name = "RemoteName")
    public String getRemoteName() {
        return RemoteName;
    }

    @JSONField(name = "RemoteName")
    public void setRemoteName(String remoteName) {
        RemoteName = remoteName;
    }

    @JSONField(name = "NewName")
    public String getNewName() {
        return NewName;
    }

    @JSONField(name = "NewName")
    public void setNewName(String newName) {
        NewName = newName;
    }

    @Override
    protected String getCmdName() {
        // Unlike the two list requests, this request supplies no getDataName or getExtraJsonObj;
        // the blaster is named by the SubSN field in the body instead.
        return "Remote.ModifyRemote";
    }
}
