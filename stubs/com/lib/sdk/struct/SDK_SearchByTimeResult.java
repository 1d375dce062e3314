// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_SearchByTimeResult {
    public int st_0_nInfoNum;
    public SDK_SearchByTimeInfo[] st_1_ByTimeInfo;

    public SDK_SearchByTimeResult() {
        this(1);
    }

    public SDK_SearchByTimeResult(int count) {
        st_1_ByTimeInfo = new SDK_SearchByTimeInfo[Math.max(1, count)];
        for (int i = 0; i < st_1_ByTimeInfo.length; i++) {
            st_1_ByTimeInfo[i] = new SDK_SearchByTimeInfo();
        }
    }
}
