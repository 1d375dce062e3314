// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_OSD_INFO {
    public int st_0_index;
    public int st_1_x;
    public int st_2_y;
    public int st_3_frontColor;
    public boolean st_4_bEncodeBlend;
    public boolean st_5_bPreviewBlend;
}
