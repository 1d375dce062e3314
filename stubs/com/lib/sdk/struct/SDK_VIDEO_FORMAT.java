// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_VIDEO_FORMAT {
    public int st_0_iCompression;
    public int st_1_iResolution;
    public int st_2_iBitRateControl;
    public int st_3_iQuality;
    public int st_4_nFPS;
    public int st_5_nBitRate;
    public int st_6_iGOP;
}
