// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_SubDevInfo {
    public byte[] st_0_SubDevSN = new byte[32];
    public byte[] st_1_BuildTime = new byte[32];
    public byte[] st_2_SoftWareVer = new byte[64];
}
