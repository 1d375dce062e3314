/*
 * Checks used by the device list: a range test for channels, a lookup of a device by SN in the SDK
 * device records, and two filters on device type codes.
 */
package com.module.mainpage.maindevlist.capability;

import android.text.TextUtils;

import com.utils.ByteUtils;
import com.lib.sdk.struct.SDBDeviceInfo;

import java.util.List;

public class DevListUtils {
    /**
     * Accepts channels 0 through 24, inclusive.
     */
    public static boolean isChannelValid(int deviceChn) {
        return deviceChn >= 0 && deviceChn <= 24;
    }

    /**
     * Returns the index of the first device whose st_0_Devmac bytes, turned into a string, equal
     * sn. Returns -1 for an empty sn, a null or empty list, or no match; mergeDevList uses it to
     * decide whether a sub-device record is kept.
     */
    public static int indexOfMac(List<SDBDeviceInfo> devices, String sn) {
        int nRet = -1;
        if (TextUtils.isEmpty(sn)) {
            return nRet;
        }
        if (devices == null || devices.isEmpty()) {
            return nRet;
        }

        for (int i = 0; i < devices.size(); ++i) {
            SDBDeviceInfo devInfo = devices.get(i);
            String findSn = ByteUtils.bytesToString(devInfo.st_0_Devmac);
            if (findSn.equals(sn)) {
                nRet = i;
                break;
            }
        }
        return nRet;
    }

    /**
     * Only the listed type codes return true.
     */
    public static boolean isSupportedDevType(int type) {
        boolean result = false;
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 16:
            case 100:
            case 102:
            case 103:
            case 104:
            case 107:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Every type code except 14 and 19 returns true.
     */
    public static boolean isAllowedDevType(int type) {
        boolean result = true;
        switch (type) {
            case 14:
            case 19:
                result = false;
                break;
        }
        return result;
    }
}
