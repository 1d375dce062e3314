// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

import java.util.List;

public class StorageInfoBean {
    public int PartNumber;
    public List<Partition> Partition;

    public static class Partition {
        /** 0 read-write, 1 read-only, ... */
        public int DirverType;
        /** Hex, in MB. */
        public String RemainSpace;
        public String TotalSpace;
    }
}
