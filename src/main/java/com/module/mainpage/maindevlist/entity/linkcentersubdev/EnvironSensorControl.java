/*
 * Wraps one "Environ.Sensor" entry as a DeviceInfo. Because the "Status" key is set explicitly,
 * the getter's odd name does not change the JSON mapping.
 */
package com.module.mainpage.maindevlist.entity.linkcentersubdev;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.DeviceInfo;

public class EnvironSensorControl extends DeviceInfo {
    private EnvironSensorStatus mEnvironSensorStatus;

    @JSONField(name = "Status")
    public EnvironSensorStatus getmEnvironSensorStatus() {
        return mEnvironSensorStatus;
    }

    @JSONField(name = "Status")
    public void setEnvironSensorStatus(EnvironSensorStatus mEnvironSensorStatus) {
        this.mEnvironSensorStatus = mEnvironSensorStatus;
    }
}
