/*
 * JSON reply bean with a SessionID string, a Ret int, a Name string and a list of work records,
 * each under its capitalised key. fastjson fills it through the setters and reads it through the
 * annotated getters.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 智能按钮添加返回
 */
public class SmartButtonBean {
    private String SessionID;
    private int Ret;
    private String Name;
    /**
     * The records use the shared "PowerSocket.WorkRecord" key, so a reply that carries that key
     * fills the list, and a reply without it leaves the list null.
     */
    @JSONField(name = PowerSocketWorkRecord.NAME)
    private List<PowerSocketWorkRecord> powerSocketWorkRecord;

    @JSONField(name = "SessionID")
    public String getSessionID() {
        return SessionID;
    }

    public void setSessionID(String sessionID) {
        SessionID = sessionID;
    }

    @JSONField(name = "Ret")
    public int getRet() {
        return Ret;
    }

    public void setRet(int ret) {
        Ret = ret;
    }

    @JSONField(name = "Name")
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @JSONField(name = PowerSocketWorkRecord.NAME)
    public List<PowerSocketWorkRecord> getPowerSocketWorkRecord() {
        return powerSocketWorkRecord;
    }

    public void setPowerSocketWorkRecord(List<PowerSocketWorkRecord> powerSocketWorkRecord) {
        this.powerSocketWorkRecord = powerSocketWorkRecord;
    }
}
