/*
 * Holds a battery value and a raw status int from the "Batt" and "Status" keys. No bit helper
 * decodes the status here, so callers read it as-is.
 */
package com.module.mainpage.maindevlist.entity.linkcentersubdev;

import com.alibaba.fastjson.annotation.JSONField;

public class GeneralSensorStatus {
    private int mBatt;
    private int mStatus;

    @JSONField(name = "Batt")
    public int getBatt() {
        return mBatt;
    }

    @JSONField(name = "Batt")
    public void setBatt(int mBatt) {
        this.mBatt = mBatt;
    }

    @JSONField(name = "Status")
    public int getStatus() {
        return mStatus;
    }

    @JSONField(name = "Status")
    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }
}
