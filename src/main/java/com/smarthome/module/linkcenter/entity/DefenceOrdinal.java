/*
 * JSON entry for one defence item, pairing an Enable value and an Ordinal number with a Name. A
 * checked flag sits beside them for selection state and is left out of serialization.
 */
package com.smarthome.module.linkcenter.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class DefenceOrdinal {
    private int Enable;
    private int Ordinal;
    private String name;

    /**
     * Not part of the JSON: both accessors carry serialize = false, so the flag is never written
     * out with the item and only reflects what local code sets.
     */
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
