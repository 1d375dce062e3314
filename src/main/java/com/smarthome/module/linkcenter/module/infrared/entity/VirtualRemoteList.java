/*
 * Reads the virtual remotes saved on one IR blaster with the Remote.VirtualRemote command. The
 * blaster is passed as a one-element mSubSN array under LinkCenter.SubSN, the same request shape
 * that InfraredRemoteTimingList uses. The reply's Remote.VirtualRemote array fills the list.
 */
package com.smarthome.module.linkcenter.module.infrared.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 红外转发器(SubSN)保存的虚拟遥控列表
 */
public class VirtualRemoteList extends LinkCenterCmdRequest {
    private List<VirtualRemote> mRemoteList;

    public VirtualRemoteList() {
    }

    public VirtualRemoteList(String sn) {
        super(sn);
    }

    /**
     * Never null: a reply without the list reads as no remotes.
     */
    @JSONField(name = "Remote.VirtualRemote")
    public List<VirtualRemote> getmRemoteList() {
        if (mRemoteList == null) {
            mRemoteList = new ArrayList<>();
        }
        return mRemoteList;
    }

    @JSONField(name = "Remote.VirtualRemote")
    public void setmRemoteList(List<VirtualRemote> list) {
        mRemoteList = list;
    }

    @Override
    protected Object getExtraJsonObj() {
        // If mSubSN was never set, this array holds a single null.
        return new String[]{mSubSN};
    }

    @Override
    protected String getCmdName() {
        return "Remote.VirtualRemote";
    }

    @Override
    protected String getDataName() {
        return "LinkCenter.SubSN";
    }

    /**
     * The reply value under Remote.VirtualRemote is an array of remotes, matching the list type of
     * the getter.
     */
    @Override
    public boolean isArray() {
        return true;
    }
}
