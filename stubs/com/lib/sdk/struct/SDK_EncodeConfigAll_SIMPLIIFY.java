// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_EncodeConfigAll_SIMPLIIFY {
    public SDK_CONFIG_ENCODE_SIMPLIIFY[] st_0_vEncodeConfigAll = new SDK_CONFIG_ENCODE_SIMPLIIFY[32];

    public SDK_EncodeConfigAll_SIMPLIIFY() {
        for (int i = 0; i < st_0_vEncodeConfigAll.length; i++) {
            st_0_vEncodeConfigAll[i] = new SDK_CONFIG_ENCODE_SIMPLIIFY();
        }
    }
}
