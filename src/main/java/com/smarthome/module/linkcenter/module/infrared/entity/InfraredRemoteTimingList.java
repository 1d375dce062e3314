/*
 * Reads the timing list of one IR blaster. getDataName and getExtraJsonObj supply the key
 * LinkCenter.SubSN and a one-element array holding mSubSN, and the reply's LinkCenter.Timing array
 * fills the list. The getter creates an empty list on first use when none was set, so callers can
 * iterate or add without null checks.
 */
package com.smarthome.module.linkcenter.module.infrared.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 红外转发器(SubSN)的定时列表，读取与其他子设备一样以 LinkCenter.Timing 命令
 */
public class InfraredRemoteTimingList extends LinkCenterCmdRequest {
    private List<InfraredRemoteTiming> mRemoteTimingList;

    public InfraredRemoteTimingList() {
    }

    public InfraredRemoteTimingList(String sn) {
        super(sn);
    }

    /**
     * Never null: a reply without the list reads as no timings.
     */
    @JSONField(name = "LinkCenter.Timing")
    public List<InfraredRemoteTiming> getRemoteTimingList() {
        if (mRemoteTimingList == null) {
            mRemoteTimingList = new ArrayList<>();
        }
        return mRemoteTimingList;
    }

    @JSONField(name = "LinkCenter.Timing")
    public void setRemoteTimingList(List<InfraredRemoteTiming> list) {
        mRemoteTimingList = list;
    }

    @Override
    protected Object getExtraJsonObj() {
        // If mSubSN was never set, this array holds a single null.
        return new String[]{mSubSN};
    }

    @Override
    protected String getCmdName() {
        return "LinkCenter.Timing";
    }

    @Override
    protected String getDataName() {
        return "LinkCenter.SubSN";
    }

    /**
     * Marks the LinkCenter.Timing value as an array, matching the list type of the getter.
     */
    @Override
    public boolean isArray() {
        return true;
    }
}
