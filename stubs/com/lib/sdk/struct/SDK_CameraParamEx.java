// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_CameraParamEx {
    public SDK_GainParam st_0_broadTrends = new SDK_GainParam();
}
