// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_SYSTEM_TIME {
    public int st_0_year;
    public int st_1_month;
    public int st_2_day;
    public int st_3_wday;
    public int st_4_hour;
    public int st_5_minute;
    public int st_6_second;
    public int st_7_isdst;

    /** The time as a Date in the phone's zone. */
    public java.util.Date getDate() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(st_0_year, st_1_month - 1, st_2_day, st_4_hour, st_5_minute, st_6_second);
        return c.getTime();
    }

    /** "yyyy-MM-dd HH:mm:ss"; with withDate 0 or 1 the text sorts in time order. */
    public String getTime(int withDate) {
        return String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", st_0_year, st_1_month, st_2_day, st_4_hour, st_5_minute, st_6_second);
    }

    @Override
    public String toString() {
        return getTime(0);
    }
}
