package com.smarthome.module.linkcenter.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A linkage rule named by a schedule: its Ordinal and Name, and Enable, the state the schedule
 * switches it to. checked is the selection state of the linkage picker and is not sent.
 */
public class LinkageOrdinal {
    private int Enable;
    private int Ordinal;
    private String name;

    private boolean checked;

    @JSONField(name = "Enable")
    public int getEnable() {
        return Enable;
    }

    @JSONField(name = "Enable")
    public void setEnable(int enable) {
        Enable = enable;
    }

    @JSONField(name = "Ordinal")
    public int getOrdinal() {
        return Ordinal;
    }

    @JSONField(name = "Ordinal")
    public void setOrdinal(int ordinal) {
        Ordinal = ordinal;
    }

    @JSONField(name = "Name")
    public String getName() {
        return name;
    }

    @JSONField(name = "Name")
    public void setName(String name) {
        this.name = name;
    }

    @JSONField(serialize = false)
    public boolean isChecked() {
        return checked;
    }

    @JSONField(serialize = false)
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
