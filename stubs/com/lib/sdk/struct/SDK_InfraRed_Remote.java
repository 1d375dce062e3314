// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_InfraRed_Remote {
    public byte[] st_0_remote_id = new byte[32];
    public int st_1_type;
    public byte[] st_2_name = new byte[64];
    public int st_3_brand_id;
    public byte[] st_4_model = new byte[32];
}
