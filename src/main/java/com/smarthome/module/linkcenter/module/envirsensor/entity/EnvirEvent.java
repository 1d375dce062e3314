/*
 * Holds one alarm item of an environment sensor as fastjson parses or writes it. Each getter and
 * setter pair carries the same @JSONField name, which matches the capitalised field name, so the
 * JSON keys keep that exact spelling instead of the lower-case names fastjson would derive from
 * the accessors. The temperature, humidity and light thresholds and the trigger mode are kept as
 * text, while the on/off flag, ordinal and selection are ints.
 */
package com.smarthome.module.linkcenter.module.envirsensor.entity;

import com.alibaba.fastjson.annotation.JSONField;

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

    /**
     * If a key is missing from the parsed JSON, its field keeps the Java default: 0 for the ints
     * here and null for the strings.
     */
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

    @JSONField(name = "Temperat")
    public String getTemperat() {
        return Temperat;
    }

    @JSONField(name = "Temperat")
    public void setTemperat(String temperat) {
        Temperat = temperat;
    }

    @JSONField(name = "Humid")
    public String getHumid() {
        return Humid;
    }

    @JSONField(name = "Humid")
    public void setHumid(String humid) {
        Humid = humid;
    }

    @JSONField(name = "Light")
    public String getLight() {
        return Light;
    }

    @JSONField(name = "Light")
    public void setLight(String light) {
        Light = light;
    }

    @JSONField(name = "Trigger")
    public String getTrigger() {
        return Trigger;
    }

    @JSONField(name = "Trigger")
    public void setTrigger(String trigger) {
        Trigger = trigger;
    }

    @JSONField(name = "Selected")
    public int getSelected() {
        return Selected;
    }

    @JSONField(name = "Selected")
    public void setSelected(int selected) {
        Selected = selected;
    }
}
