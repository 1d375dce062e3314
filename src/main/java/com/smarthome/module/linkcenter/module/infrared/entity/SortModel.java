/*
 * One row of the brand picker: the name shown, the brand id, and the letters the row is sorted by.
 * It has only plain getters and setters and no JSON mapping.
 */
package com.smarthome.module.linkcenter.module.infrared.entity;

/**
 * 品牌列表的一行：显示名称、品牌ID 与排序字母
 */
public class SortModel {
    private String name;
    private int brand_id;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
