// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_InfraRed_Brand {
    public int st_0_id;
    public byte[] st_1_brand_cn = new byte[64];
    public byte[] st_2_brand_tw = new byte[64];
    public byte[] st_3_brand_en = new byte[64];
    public int st_4_appliance_type;
    public byte[] st_5_brand_pinyin = new byte[64];
    public byte[] st_6_py = new byte[16];
    public byte[] st_7_remarks = new byte[64];
}
