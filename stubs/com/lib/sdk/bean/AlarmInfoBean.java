// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

public class AlarmInfoBean {
    public boolean Enable;
    public int Level;
    public EventHandler EventHandler = new EventHandler();

    public static class EventHandler {
        public boolean RecordEnable;
        public String RecordMask = "0x00000000";
        public boolean SnapEnable;
        public String SnapShotMask = "0x00000000";
        public boolean MessageEnable;
    }
}
