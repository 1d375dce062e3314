package com.mobile.myeye.utils.device;

import com.lib.FunSDK;

/**
 * Device model names as the firmware server sends them are text keys; this gives their text.
 */
public class DeviceNameUtil {

    public static String convertName(String name) {
        if (name == null || name.length() == 0) {
            return "";
        }
        return FunSDK.TS(name);
    }
}
