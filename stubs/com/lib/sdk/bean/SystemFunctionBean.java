// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

public class SystemFunctionBean {
    public OtherFunction OtherFunction = new OtherFunction();

    public static class OtherFunction {
        public boolean SupportLowLuxMode;
    }
}
