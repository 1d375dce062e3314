package com.smarthome.module.linkcenter.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
import com.smarthome.base.JsonConfigRequest;

/**
 * Request for "General.Location". Every field starts null or 0 until set, so a partly filled
 * object carries those defaults.
 */
public class GenLocation extends JsonConfigRequest {
    @Override
    protected String getCmdName() {
        return "General.Location";
    }

    /**
     * DSTStart and DSTEnd share the DSTBean shape. They stay null unless set, so callers must
     * check them before reading a day or hour.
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
     * This is a plain int. The shown code applies no range or bit rules to it.
     */
    private int WorkDay;

    public GenLocation() {
    }

    public GenLocation(String nsName) {
        super(nsName);
    }

    @O00000Oo_2(name = "DSTEnd")
    public DSTBean getDSTEnd() {
        return DSTEnd;
    }

    @O00000Oo_2(name = "DSTEnd")
    public void setDSTEnd(DSTBean DSTEnd) {
        this.DSTEnd = DSTEnd;
    }

    @O00000Oo_2(name = "DSTRule")
    public String getDSTRule() {
        return DSTRule;
    }

    @O00000Oo_2(name = "DSTRule")
    public void setDSTRule(String DSTRule) {
        this.DSTRule = DSTRule;
    }

    @O00000Oo_2(name = "DSTStart")
    public DSTBean getDSTStart() {
        return DSTStart;
    }

    @O00000Oo_2(name = "DSTStart")
    public void setDSTStart(DSTBean DSTStart) {
        this.DSTStart = DSTStart;
    }

    @O00000Oo_2(name = "DateFormat")
    public String getDateFormat() {
        return DateFormat;
    }

    @O00000Oo_2(name = "DateFormat")
    public void setDateFormat(String DateFormat) {
        this.DateFormat = DateFormat;
    }

    @O00000Oo_2(name = "DateSeparator")
    public String getDateSeparator() {
        return DateSeparator;
    }

    @O00000Oo_2(name = "DateSeparator")
    public void setDateSeparator(String DateSeparator) {
        this.DateSeparator = DateSeparator;
    }

    @O00000Oo_2(name = "Language")
    public String getLanguage() {
        return Language;
    }

    @O00000Oo_2(name = "Language")
    public void setLanguage(String Language) {
        this.Language = Language;
    }

    @O00000Oo_2(name = "TimeFormat")
    public String getTimeFormat() {
        return TimeFormat;
    }

    @O00000Oo_2(name = "TimeFormat")
    public void setTimeFormat(String TimeFormat) {
        this.TimeFormat = TimeFormat;
    }

    @O00000Oo_2(name = "VideoFormat")
    public String getVideoFormat() {
        return VideoFormat;
    }

    @O00000Oo_2(name = "VideoFormat")
    public void setVideoFormat(String VideoFormat) {
        this.VideoFormat = VideoFormat;
    }

    @O00000Oo_2(name = "WorkDay")
    public int getWorkDay() {
        return WorkDay;
    }

    @O00000Oo_2(name = "WorkDay")
    public void setWorkDay(int WorkDay) {
        this.WorkDay = WorkDay;
    }

    /**
     * A date-time point with six int parts, each defaulting to 0. Setters accept any value, so
     * month or hour ranges are not checked here.
     */
    public static class DSTBean {

        private int Day;
        private int Hour;
        private int Minute;
        private int Month;
        private int Week;
        private int Year;

        @O00000Oo_2(name = "Day")
        public int getDay() {
            return Day;
        }

        @O00000Oo_2(name = "Day")
        public void setDay(int Day) {
            this.Day = Day;
        }

        @O00000Oo_2(name = "Hour")
        public int getHour() {
            return Hour;
        }

        @O00000Oo_2(name = "Hour")
        public void setHour(int Hour) {
            this.Hour = Hour;
        }

        @O00000Oo_2(name = "Minute")
        public int getMinute() {
            return Minute;
        }

        @O00000Oo_2(name = "Minute")
        public void setMinute(int Minute) {
            this.Minute = Minute;
        }

        @O00000Oo_2(name = "Month")
        public int getMonth() {
            return Month;
        }

        @O00000Oo_2(name = "Month")
        public void setMonth(int Month) {
            this.Month = Month;
        }

        @O00000Oo_2(name = "Week")
        public int getWeek() {
            return Week;
        }

        @O00000Oo_2(name = "Week")
        public void setWeek(int Week) {
            this.Week = Week;
        }

        @O00000Oo_2(name = "Year")
        public int getYear() {
            return Year;
        }

        @O00000Oo_2(name = "Year")
        public void setYear(int Year) {
            this.Year = Year;
        }

    }
}
