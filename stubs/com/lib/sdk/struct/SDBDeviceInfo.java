// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDBDeviceInfo {
    public byte[] st_0_Devmac = new byte[64];
    public byte[] st_1_Devname = new byte[128];
    public byte[] st_4_loginName = new byte[32];
    public byte[] st_5_loginPsw = new byte[80];
    public int st_6_nDMZTcpPort;
    public int st_7_nType;
    /** Not part of the layout: set by the app from SysGetDevState. */
    public boolean isOnline;
    /** Not part of the layout: the text encoding of the last device list (arg2 of the login answer). */
    public static int encodeType;
    /** Not part of the layout: the device's channel names, once known. */
    public SDK_ChannelNameConfigAll channel;

    public void setChannel(SDK_ChannelNameConfigAll channel) {
        this.channel = channel;
    }

    public String getSN() {
        return text(st_0_Devmac);
    }

    public String getDeviceName() {
        return text(st_1_Devname);
    }

    /** A device reached on its own access point: the SSID names it; it logs in as admin with no password. */
    public void setAPDeviceInfo(String ssid) {
        put(st_0_Devmac, ssid);
        put(st_1_Devname, ssid);
        put(st_4_loginName, "admin");
        put(st_5_loginPsw, "");
        st_6_nDMZTcpPort = 34567;
    }

    static String text(byte[] b) {
        int n = 0;
        while (n < b.length && b[n] != 0) n++;
        return new String(b, 0, n, java.nio.charset.StandardCharsets.UTF_8);
    }

    static void put(byte[] dst, String s) {
        java.util.Arrays.fill(dst, (byte) 0);
        byte[] src = s == null ? new byte[0] : s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length - 1));
    }
}
