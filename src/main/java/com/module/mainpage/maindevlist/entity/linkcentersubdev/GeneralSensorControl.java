/*
 * Wraps one "General.Sensor" entry as a DeviceInfo, with fastjson mapping its "Status" object onto
 * a GeneralSensorStatus.
 */
package com.module.mainpage.maindevlist.entity.linkcentersubdev;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.DeviceInfo;

public class GeneralSensorControl extends DeviceInfo {
    private GeneralSensorStatus mGeneralSensorStatus;

    @JSONField(name = "Status")
    public GeneralSensorStatus getGeneralSensorStatus() {
        return mGeneralSensorStatus;
    }

    @JSONField(name = "Status")
    public void setGeneralSensorStatus(GeneralSensorStatus mGeneralSensorStatus) {
        this.mGeneralSensorStatus = mGeneralSensorStatus;
    }
}
