// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_CONFIG_ENCODE_SIMPLIIFY {
    public SDK_MEDIA_FORMAT st_0_dstMainFmt = new SDK_MEDIA_FORMAT();
    public SDK_MEDIA_FORMAT st_1_dstExtraFmt = new SDK_MEDIA_FORMAT();
}
