// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

public class CameraParamExBean {
    public int AeMeansure;
    public BroadTrends BroadTrends = new BroadTrends();
    public int Dis;
    public int Ldc;
    public int LowLuxMode;

    public static class BroadTrends {
        public int AutoGain;
    }
}
