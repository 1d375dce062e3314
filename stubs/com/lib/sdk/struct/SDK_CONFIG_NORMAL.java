// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_CONFIG_NORMAL {
    public SDK_SYSTEM_TIME st_00_sysTime = new SDK_SYSTEM_TIME();
    public int st_01_iLocalNo;
    public int st_02_iOverWrite;
    public int st_03_cIranCalendarEnable;
    public byte[] st_04_sMachineName = new byte[64];
    public int st_05_iVideoStartFrame;
    public int st_06_iDateFormat;
    public int st_07_iDateSeparator;
    public int st_08_iVideoFormat;
    public int st_09_iTimeFormat;
}
