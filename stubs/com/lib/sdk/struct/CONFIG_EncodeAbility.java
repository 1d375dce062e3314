// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class CONFIG_EncodeAbility {
    public int st_0_iVideoEncodeType;
    public int st_1_iMaxEncodePower;
    public int[] st_2_nMaxPowerPerChannel = new int[32];
    public int[] st_3_ImageSizePerChannel = new int[32];
    public int[] st_4_ExImageSizePerChannel = new int[32];
    public SDK_ENCODE_INFO[] st_5_vEncodeInfo = new SDK_ENCODE_INFO[4];
    public SDK_ENCODE_INFO[] st_6_vCombEncInfo = new SDK_ENCODE_INFO[4];
    public int st_7_iChannelMaxSetSync;
    public int[][] st_8_ExImageSizePerChannelEx = new int[32][32];

    public CONFIG_EncodeAbility() {
        for (int i = 0; i < 4; i++) {
            st_5_vEncodeInfo[i] = new SDK_ENCODE_INFO();
            st_6_vCombEncInfo[i] = new SDK_ENCODE_INFO();
        }
    }
}
