// Stands in for the vendor's native device SDK: the settings of the splash-ad client
// (ClientMessage.Init), a plain struct whose public st_* fields, in name order, are its layout.
package com.lib;

public class SClientMessageInfo {
    public byte[] st_b_serverIP = new byte[64];
    public byte[] st_d_serverUrl = new byte[256];
    public int st_e_bDownloadVideoAd;
    public int st_f_bDownloadImageAd;
    public byte[] st_g_tempFilePath = new byte[256];
    public int st_h_nViewWidth;
    public int st_i_nViewHeight;
    public byte[] st_j_language = new byte[32];
}
