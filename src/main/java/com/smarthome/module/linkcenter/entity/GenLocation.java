/*
 * Request body for the device's General.Location configuration: date, time and video formats, the
 * date separator, the language, a work-day value and daylight-saving settings. The command name
 * comes from getCmdName, and the nsName constructor hands its argument to JsonConfigRequest. Each
 * field is read and written under its own JSON key through annotated accessors, and the DST start
 * and end points are nested DSTBean objects, so they appear as sub-objects in the JSON.
 */
package com.smarthome.module.linkcenter.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;

public class GenLocation extends JsonConfigRequest {
    /**
     * Fixed command name for this config. Every instance returns the same name, whichever
     * constructor built it.
     */
    @Override
    protected String getCmdName() {
        return "General.Location";
    }

    /**
     * Null until it is set or filled from JSON. If the DSTEnd or DSTStart key is missing, the
     * getter returns null, so callers must check it before reading its fields.
     */
    private DSTBean DSTEnd;
    private String DSTRule;
    private DSTBean DSTStart;
    private String DateFormat;
    private String DateSeparator;
    private String Language;
    private String TimeFormat;
    private String VideoFormat;
    /**
     * Kept as a raw int. Nothing here limits its range, and it defaults to 0 when the key is
     * absent.
     */
    private int WorkDay;

    public GenLocation() {
    }

    public GenLocation(String nsName) {
        super(nsName);
    }

    @JSONField(name = "DSTEnd")
    public DSTBean getDSTEnd() {
        return DSTEnd;
    }

    @JSONField(name = "DSTEnd")
    public void setDSTEnd(DSTBean DSTEnd) {
        this.DSTEnd = DSTEnd;
    }

    @JSONField(name = "DSTRule")
    public String getDSTRule() {
        return DSTRule;
    }

    @JSONField(name = "DSTRule")
    public void setDSTRule(String DSTRule) {
        this.DSTRule = DSTRule;
    }

    @JSONField(name = "DSTStart")
    public DSTBean getDSTStart() {
        return DSTStart;
    }

    @JSONField(name = "DSTStart")
    public void setDSTStart(DSTBean DSTStart) {
        this.DSTStart = DSTStart;
    }

    @JSONField(name = "DateFormat")
    public String getDateFormat() {
        return DateFormat;
    }

    @JSONField(name = "DateFormat")
    public void setDateFormat(String DateFormat) {
        this.DateFormat = DateFormat;
    }

    @JSONField(name = "DateSeparator")
    public String getDateSeparator() {
        return DateSeparator;
    }

    @JSONField(name = "DateSeparator")
    public void setDateSeparator(String DateSeparator) {
        this.DateSeparator = DateSeparator;
    }

    @JSONField(name = "Language")
    public String getLanguage() {
        return Language;
    }

    @JSONField(name = "Language")
    public void setLanguage(String Language) {
        this.Language = Language;
    }

    @JSONField(name = "TimeFormat")
    public String getTimeFormat() {
        return TimeFormat;
    }

    @JSONField(name = "TimeFormat")
    public void setTimeFormat(String TimeFormat) {
        this.TimeFormat = TimeFormat;
    }

    @JSONField(name = "VideoFormat")
    public String getVideoFormat() {
        return VideoFormat;
    }

    @JSONField(name = "VideoFormat")
    public void setVideoFormat(String VideoFormat) {
        this.VideoFormat = VideoFormat;
    }

    @JSONField(name = "WorkDay")
    public int getWorkDay() {
        return WorkDay;
    }

    @JSONField(name = "WorkDay")
    public void setWorkDay(int WorkDay) {
        this.WorkDay = WorkDay;
    }

    /**
     * One daylight-saving point, split into Year, Month, Week, Day, Hour and Minute ints. Each
     * defaults to 0 when its key is absent, and no field is checked or range-limited here. The
     * class is static, so instances can be built and parsed without an enclosing GenLocation.
     */
    public static class DSTBean {

        private int Day;
        private int Hour;
        private int Minute;
        private int Month;
        private int Week;
        private int Year;

        @JSONField(name = "Day")
        public int getDay() {
            return Day;
        }

        @JSONField(name = "Day")
        public void setDay(int Day) {
            this.Day = Day;
        }

        @JSONField(name = "Hour")
        public int getHour() {
            return Hour;
        }

        @JSONField(name = "Hour")
        public void setHour(int Hour) {
            this.Hour = Hour;
        }

        @JSONField(name = "Minute")
        public int getMinute() {
            return Minute;
        }

        @JSONField(name = "Minute")
        public void setMinute(int Minute) {
            this.Minute = Minute;
        }

        @JSONField(name = "Month")
        public int getMonth() {
            return Month;
        }

        @JSONField(name = "Month")
        public void setMonth(int Month) {
            this.Month = Month;
        }

        @JSONField(name = "Week")
        public int getWeek() {
            return Week;
        }

        @JSONField(name = "Week")
        public void setWeek(int Week) {
            this.Week = Week;
        }

        @JSONField(name = "Year")
        public int getYear() {
            return Year;
        }

        @JSONField(name = "Year")
        public void setYear(int Year) {
            this.Year = Year;
        }

    }
}
