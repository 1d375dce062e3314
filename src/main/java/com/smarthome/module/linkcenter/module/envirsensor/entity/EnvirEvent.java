package com.smarthome.module.linkcenter.module.envirsensor.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

/**
 * One alarm item. Each property has a getter and setter that carry the same annotation name.
 * Enable and Selected are ints, not booleans.
 */
public class EnvirEvent {
    /**
     * Whether the alarm is activated
     */
    private int Enable;
    /**
     * Alarm item ordinal
     */
    private int Ordinal;
    /**
     * Temperature alarm threshold condition
     */
    private String Temperat;
    /**
     * Relative humidity alarm threshold condition
     */
    private String Humid;
    /**
     * Light data
     */
    private String Light;
    /**
     * Trigger mode
     */
    private String Trigger;
    /**
     * Selected
     */
    private int Selected;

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

    @O00000Oo_2(name = "Temperat")
    public String getTemperat() {
        return Temperat;
    }

    @O00000Oo_2(name = "Temperat")
    public void setTemperat(String temperat) {
        Temperat = temperat;
    }

    @O00000Oo_2(name = "Humid")
    public String getHumid() {
        return Humid;
    }

    @O00000Oo_2(name = "Humid")
    public void setHumid(String humid) {
        Humid = humid;
    }

    @O00000Oo_2(name = "Light")
    public String getLight() {
        return Light;
    }

    @O00000Oo_2(name = "Light")
    public void setLight(String light) {
        Light = light;
    }

    @O00000Oo_2(name = "Trigger")
    public String getTrigger() {
        return Trigger;
    }

    @O00000Oo_2(name = "Trigger")
    public void setTrigger(String trigger) {
        Trigger = trigger;
    }

    @O00000Oo_2(name = "Selected")
    public int getSelected() {
        return Selected;
    }

    @O00000Oo_2(name = "Selected")
    public void setSelected(int selected) {
        Selected = selected;
    }
}
