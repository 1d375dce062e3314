/*
 * Plain holder for one brand of the infrared code library: an int id and six string fields, each
 * with a getter and setter. No field carries a JSON annotation, so any mapping goes by the
 * property names exactly as written.
 */
package com.smarthome.module.linkcenter.module.infrared.entity;

/**
 * 红外码库中的家电品牌
 */
public class ApplianceBrand {
    /**
     * The brand id, the same kind of id that SortModel keeps in brand_id for a row of the brand
     * list.
     */
    private int id;
    private String cn;
    private String tw;
    private String en;
    private String pinyin;
    private String py;
    private String remarks;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getTw() {
        return tw;
    }

    public void setTw(String tw) {
        this.tw = tw;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
