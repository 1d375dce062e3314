/*
 * Thin wrappers over FunSDK that fetch or push a named JSON config for device devId, or send a
 * general command with a JSON body. nId and seq pass through unchanged, and buffer sizes and
 * command codes are fixed in each method.
 */
package com.smarthome.util;

import com.lib.FunSDK;

public class DeviceConfigHelper {

    /**
     * Same as getConfigByJson with seq 0.
     */
    public static void getConfig(int nId, String devId, String cmdName) {
        getConfigByJson(nId, devId, cmdName, 0);
    }

    public static void getConfigByJson(int nId, String devId, String cmdName, int seq) {
        FunSDK.DevGetConfigByJson(nId, devId, cmdName, 1024, -1, 5000, seq);
    }

    public static void setConfig(int nId, String devId, String cmdName, String json) {
        // Goes through sendCommand with seq 0, so the json is sent as a general command body with
        // code 1042, not through DevSetConfigByJson.
        sendCommand(nId, devId, cmdName, json, 0);
    }

    /**
     * Every call here uses a 5000 ms timeout, except sendCommandWithTimeout, where timeout takes
     * its place.
     */
    public static void setConfigByJson(int nId, String devId, String cmdName, String json, int seq) {
        FunSDK.DevSetConfigByJson(nId, devId, cmdName, json, 0, 5000, seq);
    }

    /**
     * json is encoded with the platform default charset; a null json throws.
     */
    public static void sendCommand(int nId, String devId, String cmdName, String json, int seq) {
        FunSDK.DevCmdGeneral(nId, devId, 1042, cmdName, 4096, 5000, json.getBytes(), -1, seq);
    }

    /**
     * Differs from sendCommand only in command code 1040 instead of 1042; the timeout is still
     * 5000 ms.
     */
    public static void sendCommandDefaultTimeout(int nId, String devId, String cmdName, String json, int seq) {
        FunSDK.DevCmdGeneral(nId, devId, 1040, cmdName, 4096, 5000, json.getBytes(), -1, seq);
    }

    public static void sendCommandWithTimeout(int nId, String devId, String cmdName, String json, int timeout, int seq) {
        FunSDK.DevCmdGeneral(nId, devId, 1040, cmdName, 4096, timeout, json.getBytes(), -1, seq);
    }
}
