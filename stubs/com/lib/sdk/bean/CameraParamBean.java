// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

public class CameraParamBean {
    public String BLCMode = "0x00000000";
    public String DayNightColor = "0x00000000";
    public int Day_nfLevel;
    public int Night_nfLevel;
    public String EsShutter = "0x00000000";
    public ExposureParam ExposureParam = new ExposureParam();
    public String PictureFlip = "0x00000000";
    public String PictureMirror = "0x00000000";
    public String WhiteBalance = "0x00000000";

    public static class ExposureParam {
        public int Level;
    }
}
