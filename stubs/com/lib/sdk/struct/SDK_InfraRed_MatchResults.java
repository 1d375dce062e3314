// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_InfraRed_MatchResults {
    public int st_0_num;
    public SDK_InfraRed_MatchResult[] st_1_MatchResult = new SDK_InfraRed_MatchResult[16];

    public SDK_InfraRed_MatchResults() {
        for (int i = 0; i < st_1_MatchResult.length; i++) {
            st_1_MatchResult[i] = new SDK_InfraRed_MatchResult();
        }
    }
}
