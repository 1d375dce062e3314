// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_MEDIA_FORMAT {
    public SDK_VIDEO_FORMAT st_0_vfFormat = new SDK_VIDEO_FORMAT();
    public byte st_1_bVideoEnable;
    public byte st_2_bAudioFormat;
    public byte st_3_bAudioEnable;
}
