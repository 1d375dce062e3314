// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CloudStorageBean {
    private int enableMsk;
    private int streamType;
    private int alarmRecTypeMsk;

    @JSONField(name = "EnableMsk")
    public int getEnableMsk() {
        return enableMsk;
    }

    @JSONField(name = "EnableMsk")
    public void setEnableMsk(int enableMsk) {
        this.enableMsk = enableMsk;
    }

    @JSONField(name = "StreamType")
    public int getStreamType() {
        return streamType;
    }

    @JSONField(name = "StreamType")
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    @JSONField(name = "AlarmRecTypeMsk")
    public int getAlarmRecTypeMsk() {
        return alarmRecTypeMsk;
    }

    @JSONField(name = "AlarmRecTypeMsk")
    public void setAlarmRecTypeMsk(int alarmRecTypeMsk) {
        this.alarmRecTypeMsk = alarmRecTypeMsk;
    }
}
