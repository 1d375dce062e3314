// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_InfraRed_Remotes {
    public int st_0_num;
    public SDK_InfraRed_Remote[] st_1_Remote = new SDK_InfraRed_Remote[32];

    public SDK_InfraRed_Remotes() {
        for (int i = 0; i < st_1_Remote.length; i++) {
            st_1_Remote[i] = new SDK_InfraRed_Remote();
        }
    }
}
