// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class TimeZoneBean {
    private int timeMin;

    @JSONField(name = "timeMin")
    public int getTimeMin() {
        return timeMin;
    }

    @JSONField(name = "timeMin")
    public void setTimeMin(int timeMin) {
        this.timeMin = timeMin;
    }

    private int firstUserTimeZone;

    @JSONField(name = "FirstUserTimeZone")
    public int get_FirstUserTimeZone() {
        return firstUserTimeZone;
    }

    @JSONField(name = "FirstUserTimeZone")
    public void set_FirstUserTimeZone(int firstUserTimeZone) {
        this.firstUserTimeZone = firstUserTimeZone;
    }
}
