// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_CONFIG_NET_COMMON_V2 {
    public byte[] st_00_HostName = new byte[64];
    public SDK_IP_ADDRESS st_01_HostIP = new SDK_IP_ADDRESS();
    public SDK_IP_ADDRESS st_02_Submask = new SDK_IP_ADDRESS();
    public SDK_IP_ADDRESS st_03_Gateway = new SDK_IP_ADDRESS();
    public int st_04_HttpPort;
    public int st_05_TCPPort;
    public int st_06_SSLPort;
    public int st_07_UDPPort;
    public int st_08_MaxConn;
    public int st_09_MonMode;
    public int st_10_MaxBps;
    public int st_11_TransferPlan;
    public byte st_12_bUseHSDownLoad;
    public byte[] st_13_sMac = new byte[32];
    public byte[] st_14_sSn = new byte[64];
    public int st_15_DeviceType;
}
