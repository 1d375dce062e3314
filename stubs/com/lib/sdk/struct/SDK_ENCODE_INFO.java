// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_ENCODE_INFO {
    public byte st_0_bEnable;
    public int st_1_iStreamType;
    public byte st_2_bHaveAudio;
    public int st_3_iCompression;
    public int st_4_uiCompression;
    public int st_5_uiResolution;
}
