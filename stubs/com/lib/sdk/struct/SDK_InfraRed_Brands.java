// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_InfraRed_Brands {
    public int st_0_num;
    public SDK_InfraRed_Brand[] st_1_Brand = new SDK_InfraRed_Brand[64];

    public SDK_InfraRed_Brands() {
        for (int i = 0; i < st_1_Brand.length; i++) {
            st_1_Brand[i] = new SDK_InfraRed_Brand();
        }
    }
}
