package com.smarthome.util;

import com.lib.FunSDK;

public class DeviceConfigHelper {

    /**
     * Reads with user value 0.
     */
    public static void getConfig(int nId, String str, String str2) {
        getConfigByJson(nId, str, str2, 0);
    }

    public static void getConfigByJson(int nId, String str, String str2, int i) {
        FunSDK.DevGetConfigByJson(nId, str, str2, 1024, -1, 5000, i);
    }

    /**
     * Sends a general command rather than a config set, with user value 0.
     */
    public static void setConfig(int nId, String str, String str2, String str3) {
        sendCommand(nId, str, str2, str3, 0);
    }

    /**
     * Every call here uses a 5000 ms timeout, except sendCommandWithTimeout, where i takes its
     * place.
     */
    public static void setConfigByJson(int nId, String str, String str2, String str3, int i) {
        FunSDK.DevSetConfigByJson(nId, str, str2, str3, 0, 5000, i);
    }

    /**
     * str3 is encoded with the platform default charset; a null str3 throws.
     */
    public static void sendCommand(int nId, String str, String str2, String str3, int i) {
        FunSDK.DevCmdGeneral(nId, str, 1042, str2, 4096, 5000, str3.getBytes(), -1, i);
    }

    /**
     * Differs from sendCommand only in the command code.
     */
    public static void sendCommandDefaultTimeout(int nId, String str, String str2, String str3, int i) {
        FunSDK.DevCmdGeneral(nId, str, 1040, str2, 4096, 5000, str3.getBytes(), -1, i);
    }

    public static void sendCommandWithTimeout(int nId, String str, String str2, String str3, int i, int i2) {
        FunSDK.DevCmdGeneral(nId, str, 1040, str2, 4096, i, str3.getBytes(), -1, i2);
    }
}
