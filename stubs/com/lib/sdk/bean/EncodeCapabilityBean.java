// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

import java.util.List;

public class EncodeCapabilityBean {
    public List<EncodeInfo> CombEncodeInfo;
    public List<EncodeInfo> EncodeInfo;
    public String[][] ExImageSizePerChannelEx;
    public String[] ImageSizePerChannel;
    public String[] MaxEncodePowerPerChannel;

    public static class EncodeInfo {
        public String CompressionMask;
        public String ResolutionMask;
    }
}
