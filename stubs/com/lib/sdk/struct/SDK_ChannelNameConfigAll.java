// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_ChannelNameConfigAll {
    public int st_0_nChnCount;
    public byte[][] st_1_channelTitle;

    public SDK_ChannelNameConfigAll() {
        this(1);
    }

    public SDK_ChannelNameConfigAll(int count) {
        st_0_nChnCount = count;
        st_1_channelTitle = new byte[Math.max(1, count)][64];
    }
}
