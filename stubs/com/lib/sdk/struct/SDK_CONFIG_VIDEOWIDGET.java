// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_CONFIG_VIDEOWIDGET {
    public SDK_OSD_INFO st_0_dstCovers = new SDK_OSD_INFO();
    public SDK_OSD_INFO st_1_ChannelTitle = new SDK_OSD_INFO();
    public SDK_OSD_INFO st_2_TimeTitle = new SDK_OSD_INFO();
}
