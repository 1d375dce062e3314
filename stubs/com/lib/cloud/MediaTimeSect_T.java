// Stands in for the vendor's native device SDK: one cloud record time section (seconds since the
// epoch, see FunSDK.ToTimeType), a plain struct whose public st_* fields are its byte layout.
package com.lib.cloud;

public class MediaTimeSect_T {
    public int st_0_begin;
    public int st_1_end;
    /** 1 for an alarm record, else a normal one. */
    public int st_2_type;
}
