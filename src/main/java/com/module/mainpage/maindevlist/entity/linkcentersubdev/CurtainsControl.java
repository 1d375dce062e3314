/*
 * Wraps one entry of the "Curtains.Control" list as a DeviceInfo, mapping its "Status" object onto
 * a CurtainsStatus via fastjson.
 */
package com.module.mainpage.maindevlist.entity.linkcentersubdev;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.DeviceInfo;

public class CurtainsControl extends DeviceInfo {
    private CurtainsStatus mCurtainsStatus;

    @JSONField(name = "Status")
    public CurtainsStatus getCurtainsStatus() {
        return mCurtainsStatus;
    }

    @JSONField(name = "Status")
    public void setCurtainsStatus(CurtainsStatus mCurtainsStatus) {
        this.mCurtainsStatus = mCurtainsStatus;
    }
}
