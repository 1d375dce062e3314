// Stands in for the vendor's native device SDK: the cloud-record directory of a device, answered
// from the recordings the DeviceWorld keeps for it.
package com.lib.cloud;

import com.lib.DeviceWorld;

public class CloudDirectory {
    /** Record sections of the day starting at dayStart (FunSDK.ToTimeType): 6200, arg2 = count, pData = MediaTimeSect_T records. */
    public static void MediaTimeSect(int user, String sn, int channel, int streamType, int dayStart, int seq) {
        DeviceWorld.get().cloudTimeSections(user, sn, dayStart, seq);
    }
}
