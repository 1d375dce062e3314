// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_InfraRed_Key {
    public int st_0_id;
    public byte[] st_1_name = new byte[32];
    public int st_2_type;
}
