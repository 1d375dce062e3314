/*
 * Request and reply object for the "PowerSocket.WorkRecord" command. The overrides marked
 * serialize = false stay out of the JSON and give the base LinkCenterCmdRequest the command name,
 * the data name "LinkCenter.SubSN", a one-element array holding the serial and a true isArray
 * flag. The record list is read and written under the same "PowerSocket.WorkRecord" key, so
 * parsing a reply fills it.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;

import java.util.List;

/**
 * 智能插座工作记录集合
 */
public class PowerSocketWorkRecordList extends LinkCenterCmdRequest {
    private List<PowerSocketWorkRecord> mPowerSocketWorkRecordList;

    public PowerSocketWorkRecordList(String subSN) {
        super(subSN);
    }

    public PowerSocketWorkRecordList() {
    }

    @Override
    @JSONField(serialize = false)
    protected Object getExtraJsonObj() {
        // Wraps the single serial in a one-element array, which matches isArray returning true.
        return new String[]{mSubSN};
    }

    @JSONField(name = PowerSocketWorkRecord.NAME)
    public List<PowerSocketWorkRecord> getPowerSocketWorkRecordList() {
        return mPowerSocketWorkRecordList;
    }

    @JSONField(name = PowerSocketWorkRecord.NAME)
    public void setPowerSocketWorkRecordList(List<PowerSocketWorkRecord> mPowerSocketWorkRecordList) {
        this.mPowerSocketWorkRecordList = mPowerSocketWorkRecordList;
    }

    @Override
    @JSONField(serialize = false)
    protected String getCmdName() {
        return PowerSocketWorkRecord.NAME;
    }

    @Override
    @JSONField(serialize = false)
    public boolean isArray() {
        return true;
    }

    @Override
    @JSONField(serialize = false)
    protected String getDataName() {
        return "LinkCenter.SubSN";
    }
}
