/*
 * One rename entry pairing a sub-device serial with its new name. The JSONField annotations map
 * the two fields to the JSON keys "SubSN" and "DevName" in both directions.
 */
package com.smarthome.module.linkcenter.module.subset.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class ModifySubSn {

    private String mDevName;

    private String mSubSn;

    @JSONField(name = "DevName")
    public String getDevName() {
        return mDevName;
    }

    @JSONField(name = "DevName")
    public void setDevName(String devName) {
        mDevName = devName;
    }

    @JSONField(name = "SubSN")
    public String getSubSn() {
        return mSubSn;
    }

    @JSONField(name = "SubSN")
    public void setSubSn(String subSn) {
        mSubSn = subSn;
    }
}
