// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

public class SimplifyEncodeBean {
    public Format MainFormat = new Format();
    public Format ExtraFormat = new Format();

    public static class Format {
        public boolean AudioEnable;
        public boolean VideoEnable;
        public Video Video = new Video();
    }

    public static class Video {
        public int BitRate;
        public String BitRateControl;
        /** "H.264", "H.265", ... */
        public String Compression;
        public int FPS;
        public int GOP;
        public int Quality;
        /** "1080P", "720P", "D1", ... */
        public String Resolution;
    }
}
