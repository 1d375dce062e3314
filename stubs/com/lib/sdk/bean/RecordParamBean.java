// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

public class RecordParamBean {
    /** Per weekday and time section, hex masks. */
    public String[][] Mask;
    public int PacketLength;
    public int PreRecord;
    /** "ClosedRecord", "ManualRecord" or "ConfigRecord". */
    public String RecordMode;
    /** Per weekday and time section, "enable HH:mm:ss-HH:mm:ss". */
    public String[][] TimeSection;
}
