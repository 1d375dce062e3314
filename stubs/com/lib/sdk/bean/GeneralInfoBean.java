// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

public class GeneralInfoBean {
    /** "OverWrite" or "StopRecord" (see SDKCONST.OverWrite). */
    public String OverWrite;
}
