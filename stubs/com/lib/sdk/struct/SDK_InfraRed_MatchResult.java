// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_InfraRed_MatchResult {
    public int st_0_index;
    public byte[] st_1_remote_id = new byte[32];
    public byte[] st_2_model = new byte[32];
    public byte[] st_3_code = new byte[512];
}
