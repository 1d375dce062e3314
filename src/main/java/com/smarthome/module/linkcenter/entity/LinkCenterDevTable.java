/*
 * One row of the sub-device table, holding addressing, security, signal, vendor and identity
 * values that fastjson maps one-to-one onto capitalized JSON keys. Model is stored raw, and
 * getDevType derives a type code from its upper bits. That derived code is separate from the
 * DevType key, which getType and setType read and write.
 */
package com.smarthome.module.linkcenter.entity;

import com.alibaba.fastjson.annotation.JSONField;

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
    /**
     * SecuKey and ValiKey are carried as plain strings; nothing in this class checks or transforms
     * them.
     */
    private String SecuKey;
    private String ValiKey;
    private String DevID;
    private String DevName;// 名称
    private int Model;
    private int JoinTime;
    /**
     * The only field with an m prefix; its accessors map it to the ActiveTime key.
     */
    private int mActiveTime;

    public LinkCenterDevTable() {
    }

    /**
     * Fills only Model and Activity; every other field stays 0 or null.
     */
    public LinkCenterDevTable(int model, int active) {
        this.Model = model;
        this.Activity = active;
    }

    @JSONField(name = "Secu")
    public int getSecu() {
        return Secu;
    }

    @JSONField(name = "Secu")
    public void setSecu(int secu) {
        this.Secu = secu;
    }

    /**
     * The accessor names differ from the key: getType and setType carry the DevType JSON value,
     * while getDevType is derived from Model and never serialized.
     */
    @JSONField(name = "DevType")
    public int getType() {
        return DevType;
    }

    @JSONField(name = "DevType")
    public void setType(int type) {
        this.DevType = type;
    }

    @JSONField(name = "PanAddr")
    public int getPanAddr() {
        return PanAddr;
    }

    @JSONField(name = "PanAddr")
    public void setPanAddr(int panAddr) {
        PanAddr = panAddr;
    }

    @JSONField(name = "DevToken")
    public int getDevToken() {
        return DevToken;
    }

    @JSONField(name = "DevToken")
    public void setDevToken(int devToken) {
        DevToken = devToken;
    }

    @JSONField(name = "Rssi")
    public int getRssi() {
        return Rssi;
    }

    @JSONField(name = "Rssi")
    public void setRssi(int rssi) {
        Rssi = rssi;
    }

    @JSONField(name = "UpPanAddr")
    public int getUpPanAddr() {
        return UpPanAddr;
    }

    @JSONField(name = "UpPanAddr")
    public void setUpPanAddr(int upPanAddr) {
        UpPanAddr = upPanAddr;
    }

    @JSONField(name = "Vender")
    public int getVender() {
        return Vender;
    }

    @JSONField(name = "Vender")
    public void setVender(int vender) {
        Vender = vender;
    }

    @JSONField(name = "Activity")
    public int getActivity() {
        return Activity;
    }

    @JSONField(name = "Activity")
    public void setActivity(int activity) {
        Activity = activity;
    }

    @JSONField(name = "SubSN")
    public String getSubSN() {
        return SubSN;
    }

    @JSONField(name = "SubSN")
    public void setSubSN(String subSN) {
        SubSN = subSN;
    }

    @JSONField(name = "SecuKey")
    public String getSecuKey() {
        return SecuKey;
    }

    @JSONField(name = "SecuKey")
    public void setSecuKey(String secuKey) {
        SecuKey = secuKey;
    }

    @JSONField(name = "ValiKey")
    public String getValiKey() {
        return ValiKey;
    }

    @JSONField(name = "ValiKey")
    public void setValiKey(String valiKey) {
        ValiKey = valiKey;
    }

    @JSONField(name = "DevID")
    public String getDevID() {
        return DevID;
    }

    @JSONField(name = "DevID")
    public void setDevID(String DevID) {
        this.DevID = DevID;
    }

    @JSONField(name = "DevName")
    public String getDevName() {
        return DevName;
    }

    @JSONField(name = "DevName")
    public void setDevName(String DevName) {
        this.DevName = DevName;
    }

    @JSONField(name = "Model")
    public int getModel() {
        return Model;
    }

    @JSONField(name = "Model")
    public void setModel(int model) {
        Model = model;
    }

    @JSONField(name = "JoinTime")
    public int getJoinTime() {
        return JoinTime;
    }

    @JSONField(name = "JoinTime")
    public void setJoinTime(int joinTime) {
        JoinTime = joinTime;
    }

    @JSONField(name = "ActiveTime")
    public int getActiveTime() {
        return mActiveTime;
    }

    @JSONField(name = "ActiveTime")
    public void setActiveTime(int mActiveTime) {
        this.mActiveTime = mActiveTime;
    }

    // Device type is held in the upper 16 bits of Model
    @JSONField(serialize = false)
    public int getDevType() {
        // Arithmetic shift: a Model of 0x00030001 gives 3, dropping the low 16 bits. A Model with
        // its top bit set gives a negative result, because the sign bit is carried down.
        return (Model >> 16);
    }
}
