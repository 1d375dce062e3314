package com.smarthome.module.linkcenter.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

/**
 * Table row for one sub-device. Every int defaults to 0 and every String to null.
 */
public class LinkCenterDevTable {
    private int PanAddr;
    private int Secu;
    private int DevType;
    private int DevToken;
    private int Rssi;
    private int UpPanAddr;
    private int Vender;// 厂商
    private int Activity;
    private String SubSN;
    private String SecuKey;
    private String ValiKey;
    private String DevID;
    private String DevName;// 名称
    private int Model;
    private int JoinTime;
    private int mActiveTime;

    public LinkCenterDevTable() {
    }

    /**
     * Sets only Model and Activity. The other fields keep their defaults.
     */
    public LinkCenterDevTable(int model, int active) {
        this.Model = model;
        this.Activity = active;
    }

    @O00000Oo_2(name = "Secu")
    public int getSecu() {
        return Secu;
    }

    @O00000Oo_2(name = "Secu")
    public void setSecu(int secu) {
        this.Secu = secu;
    }

    /**
     * This maps the DevType field. It is not the same as getDevType, which derives its value from
     * Model.
     */
    @O00000Oo_2(name = "DevType")
    public int getType() {
        return DevType;
    }

    @O00000Oo_2(name = "DevType")
    public void setType(int type) {
        this.DevType = type;
    }

    @O00000Oo_2(name = "PanAddr")
    public int getPanAddr() {
        return PanAddr;
    }

    @O00000Oo_2(name = "PanAddr")
    public void setPanAddr(int panAddr) {
        PanAddr = panAddr;
    }

    @O00000Oo_2(name = "DevToken")
    public int getDevToken() {
        return DevToken;
    }

    @O00000Oo_2(name = "DevToken")
    public void setDevToken(int devToken) {
        DevToken = devToken;
    }

    @O00000Oo_2(name = "Rssi")
    public int getRssi() {
        return Rssi;
    }

    @O00000Oo_2(name = "Rssi")
    public void setRssi(int rssi) {
        Rssi = rssi;
    }

    @O00000Oo_2(name = "UpPanAddr")
    public int getUpPanAddr() {
        return UpPanAddr;
    }

    @O00000Oo_2(name = "UpPanAddr")
    public void setUpPanAddr(int upPanAddr) {
        UpPanAddr = upPanAddr;
    }

    @O00000Oo_2(name = "Vender")
    public int getVender() {
        return Vender;
    }

    @O00000Oo_2(name = "Vender")
    public void setVender(int vender) {
        Vender = vender;
    }

    @O00000Oo_2(name = "Activity")
    public int getActivity() {
        return Activity;
    }

    @O00000Oo_2(name = "Activity")
    public void setActivity(int activity) {
        Activity = activity;
    }

    @O00000Oo_2(name = "SubSN")
    public String getSubSN() {
        return SubSN;
    }

    @O00000Oo_2(name = "SubSN")
    public void setSubSN(String subSN) {
        SubSN = subSN;
    }

    @O00000Oo_2(name = "SecuKey")
    public String getSecuKey() {
        return SecuKey;
    }

    @O00000Oo_2(name = "SecuKey")
    public void setSecuKey(String secuKey) {
        SecuKey = secuKey;
    }

    @O00000Oo_2(name = "ValiKey")
    public String getValiKey() {
        return ValiKey;
    }

    @O00000Oo_2(name = "ValiKey")
    public void setValiKey(String valiKey) {
        ValiKey = valiKey;
    }

    @O00000Oo_2(name = "DevID")
    public String getDevID() {
        return DevID;
    }

    @O00000Oo_2(name = "DevID")
    public void setDevID(String DevID) {
        this.DevID = DevID;
    }

    @O00000Oo_2(name = "DevName")
    public String getDevName() {
        return DevName;
    }

    @O00000Oo_2(name = "DevName")
    public void setDevName(String DevName) {
        this.DevName = DevName;
    }

    @O00000Oo_2(name = "Model")
    public int getModel() {
        return Model;
    }

    @O00000Oo_2(name = "Model")
    public void setModel(int model) {
        Model = model;
    }

    @O00000Oo_2(name = "JoinTime")
    public int getJoinTime() {
        return JoinTime;
    }

    @O00000Oo_2(name = "JoinTime")
    public void setJoinTime(int joinTime) {
        JoinTime = joinTime;
    }

    @O00000Oo_2(name = "ActiveTime")
    public int getActiveTime() {
        return mActiveTime;
    }

    @O00000Oo_2(name = "ActiveTime")
    public void setActiveTime(int mActiveTime) {
        this.mActiveTime = mActiveTime;
    }

    // Device type is held in the upper 16 bits of Model
    @O00000Oo_2(O000o00 = false)
    public int getDevType() {
        return (Model >> 16);
    }
}
