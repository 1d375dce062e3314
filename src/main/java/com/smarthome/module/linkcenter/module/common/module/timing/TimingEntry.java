/*
 * Holds one timing task as five integers that fastjson maps to and from JSON keys of the same
 * capitalized names through the annotated getters and setters. DayStart packs week days in its low
 * seven bits and a one-time flag in bit 7, as BaseTimingAdapter reads it; TimeStart is shown
 * through TimeFormatUtils.formatHhmm, and Enable equal to 1 shows as active.
 */
package com.smarthome.module.linkcenter.module.common.module.timing;

import com.alibaba.fastjson.annotation.JSONField;

public class TimingEntry {
    /**
     * DayStop and TimeStop only pass through JSON; no shown code reads them.
     */
    private int DayStop;
    private int DayStart;
    private int TimeStop;
    private int TimeStart;
    private int Enable;

    /**
     * The explicit name keeps the JSON key capitalized, unlike the lowercase property name
     * fastjson would take from the getter.
     */
    @JSONField(
            name = "DayStop"
    )
    public int getDayStop() {
        return this.DayStop;
    }

    @JSONField(
            name = "DayStop"
    )
    public void setDayStop(int dayStop) {
        this.DayStop = dayStop;
    }

    @JSONField(
            name = "TimeStop"
    )
    public int getTimeStop() {
        return this.TimeStop;
    }

    @JSONField(
            name = "TimeStop"
    )
    public void setTimeStop(int timeStop) {
        this.TimeStop = timeStop;
    }

    @JSONField(
            name = "DayStart"
    )
    public int getDayStart() {
        return this.DayStart;
    }

    @JSONField(
            name = "DayStart"
    )
    public void setDayStart(int dayStart) {
        this.DayStart = dayStart;
    }

    @JSONField(
            name = "Enable"
    )
    public int getEnable() {
        return this.Enable;
    }

    @JSONField(
            name = "Enable"
    )
    public void setEnable(int enable) {
        this.Enable = enable;
    }

    @JSONField(
            name = "TimeStart"
    )
    public int getTimeStart() {
        return this.TimeStart;
    }

    @JSONField(
            name = "TimeStart"
    )
    public void setTimeStart(int timeStart) {
        this.TimeStart = timeStart;
    }
}
