/*
 * Holds environment sensor readings (temperature, light, battery, status, humidity) bound to fixed
 * JSON keys. It also adds one derived flag that is read from the status bits.
 */
package com.module.mainpage.maindevlist.entity.linkcentersubdev;

import com.alibaba.fastjson.annotation.JSONField;

public class EnvironSensorStatus {
    /**
     * Stored as a float, unlike the other readings, so fractional values from "Temperat" are kept.
     */
    private float mTemterat;
    private int mLight;
    private int mBatt;
    private int mStatus;
    private int mHumid;

    @JSONField(name = "Temperat")
    public float getTemterat() {
        return mTemterat;
    }

    @JSONField(name = "Temperat")
    public void setTemterat(float mTemterat) {
        this.mTemterat = mTemterat;
    }

    @JSONField(name = "Light")
    public int getLight() {
        return mLight;
    }

    @JSONField(name = "Light")
    public void setLight(int mLight) {
        this.mLight = mLight;
    }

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

    @JSONField(name = "Humid")
    public int getHumid() {
        return mHumid;
    }

    @JSONField(name = "Humid")
    public void setHumid(int mHumid) {
        this.mHumid = mHumid;
    }

    /**
     * Not serialized, so this flag never appears in output. It tests bit 0 of Status: a Status of
     * 3 gives 3 & 1 = 1, which is true, while 2 gives false.
     */
    @JSONField(serialize = false)
    public boolean isWithWater() {
        return (mStatus & 0x1) == 1;
    }
}
