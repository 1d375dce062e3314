package com.smarthome.module.linkcenter.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

/**
 * Enable and Ordinal default to 0 and Name to null. checked is UI selection state and is annotated
 * differently from the other fields.
 */
public class DefenceOrdinal {
    private int Enable;
    private int Ordinal;
    private String name;

    private boolean checked;

    @O00000Oo_2(name = "Enable")
    public int getEnable() {
        return Enable;
    }

    @O00000Oo_2(name = "Enable")
    public void setEnable(int enable) {
        Enable = enable;
    }

    @O00000Oo_2(name = "Ordinal")
    public int getOrdinal() {
        return Ordinal;
    }

    @O00000Oo_2(name = "Ordinal")
    public void setOrdinal(int ordinal) {
        Ordinal = ordinal;
    }

    @O00000Oo_2(name = "Name")
    public String getName() {
        return name;
    }

    @O00000Oo_2(name = "Name")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Its annotation differs from the Enable, Ordinal and Name accessors, so keep the two kinds
     * apart when editing.
     */
    @O00000Oo_2(O000o00 = false)
    public boolean isChecked() {
        return checked;
    }

    @O00000Oo_2(O000o00 = false)
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
