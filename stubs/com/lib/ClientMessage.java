// Stands in for the vendor's native device SDK: the splash-ad client. It would fetch an ad picture
// from the server into the temp path; no call opens a network connection here, so the ad is the
// one the DeviceWorld holds (none, "", unless a test sets adPicturePath / adUrl).
package com.lib;

import com.utils.ByteUtils;

public class ClientMessage {
    private static SClientMessageInfo info;

    public static void Init(byte[] infoBytes) {
        info = new SClientMessageInfo();
        ByteUtils.bytesToStruct(info, infoBytes);
    }

    /** Would download the ad described by Init; there is no server to ask. */
    public static void UpdateMessage() {
    }

    /** Path of the downloaded ad picture, "" when there is none. */
    public static String GetPicPath() {
        return DeviceWorld.get().adPicturePath;
    }

    /** Address the ad opens when tapped, "" when there is none. */
    public static String GetADUrl() {
        return DeviceWorld.get().adUrl;
    }
}
