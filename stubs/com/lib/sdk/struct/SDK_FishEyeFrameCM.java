// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_FishEyeFrameCM extends SDK_FishEyeFrame {
    public int st_0_version;

    @Override
    public boolean equals(Object o) {
        return o instanceof SDK_FishEyeFrameCM && ((SDK_FishEyeFrameCM) o).st_0_version == st_0_version;
    }

    @Override
    public int hashCode() {
        return st_0_version;
    }
}
