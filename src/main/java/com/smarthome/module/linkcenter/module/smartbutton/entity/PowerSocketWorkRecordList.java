package com.smarthome.module.linkcenter.module.smartbutton.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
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
    @O00000Oo_2(O000o00 = false)
    protected Object getExtraJsonObj() {
        // Sends only the sub-device serial, as a one-element array. After the no-argument
        // constructor this is [null] unless mSubSN is set by the base.
        return new String[]{mSubSN};
    }

    @O00000Oo_2(name = PowerSocketWorkRecord.NAME)
    public List<PowerSocketWorkRecord> getPowerSocketWorkRecordList() {
        return mPowerSocketWorkRecordList;
    }

    @O00000Oo_2(name = PowerSocketWorkRecord.NAME)
    public void setPowerSocketWorkRecordList(List<PowerSocketWorkRecord> mPowerSocketWorkRecordList) {
        this.mPowerSocketWorkRecordList = mPowerSocketWorkRecordList;
    }

    @Override
    @O00000Oo_2(O000o00 = false)
    protected String getCmdName() {
        // Uses the same constant as the list accessors, so changing NAME changes the command name
        // and the list key together.
        return PowerSocketWorkRecord.NAME;
    }

    @Override
    @O00000Oo_2(O000o00 = false)
    public boolean isArray() {
        return true;
    }

    @Override
    @O00000Oo_2(O000o00 = false)
    protected String getDataName() {
        return "LinkCenter.SubSN";
    }
}
