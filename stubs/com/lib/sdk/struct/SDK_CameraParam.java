// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_CameraParam {
    public int st_00_whiteBalance;
    public int st_01_dayNightColor;
    public int st_02_elecLevel;
    public int st_03_apertureMode;
    public int st_04_BLCMode;
    public int st_05_exposureLevel;
    public int st_06_exposureTime;
    public int st_07_PictureFlip;
    public int st_08_PictureMirror;
    public int st_09_RejectFlicker;
    public int st_10_EsShutter;
    public int st_11_irCutMode;
    public int st_12_dncThr;
    public int st_13_aeSensitivity;
    public int st_14_infraredSwap;
    public int st_15_Day_nfLevel;
    public int st_16_Night_nfLevel;
}
