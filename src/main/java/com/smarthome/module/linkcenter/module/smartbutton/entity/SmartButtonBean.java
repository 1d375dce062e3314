package com.smarthome.module.linkcenter.module.smartbutton.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

import java.util.List;

/**
 * 智能按钮添加返回
 */
public class SmartButtonBean {
    private String SessionID;
    private int Ret;
    private String Name;
    /**
     * The field and getPowerSocketWorkRecord both carry the annotation with
     * PowerSocketWorkRecord.NAME. Renaming that constant changes both at once.
     */
    @O00000Oo_2(name = PowerSocketWorkRecord.NAME)
    private List<PowerSocketWorkRecord> powerSocketWorkRecord;

    @O00000Oo_2(name = "SessionID")
    public String getSessionID() {
        return SessionID;
    }

    public void setSessionID(String sessionID) {
        SessionID = sessionID;
    }

    @O00000Oo_2(name = "Ret")
    public int getRet() {
        return Ret;
    }

    public void setRet(int ret) {
        Ret = ret;
    }

    @O00000Oo_2(name = "Name")
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @O00000Oo_2(name = PowerSocketWorkRecord.NAME)
    public List<PowerSocketWorkRecord> getPowerSocketWorkRecord() {
        return powerSocketWorkRecord;
    }

    public void setPowerSocketWorkRecord(List<PowerSocketWorkRecord> powerSocketWorkRecord) {
        this.powerSocketWorkRecord = powerSocketWorkRecord;
    }
}
