// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_InfraRed_MatchPage {
    public int st_0_appliance_type;
    public int st_1_brand_id;
    public int st_2_num;
    public int st_3_size;
    public int st_4_page;
}
