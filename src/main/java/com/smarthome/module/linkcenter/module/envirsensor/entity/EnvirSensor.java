/*
 * Holds one environment sensor's status readings as fastjson maps them: a float temperature and
 * int light, battery, status and humidity under the keys Temperat, Light, Batt, Status and Humid.
 * It extends BaseLCenterStatus and adds isWithWater, which derives a flag from the status bits.
 */
package com.smarthome.module.linkcenter.module.envirsensor.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.entity.BaseLCenterStatus;

public class EnvirSensor extends BaseLCenterStatus {


    /**
     * Temperature
     */
    private float mTemterat;
    /**
     * Light
     */
    private int mLight;
    /**
     * Battery
     */
    private int mBatt;
    /**
     * Status
     */
    private int mStatus;
    /**
     * Relative Humidity
     */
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
     * Whether to have water
     */
    @JSONField(serialize = false)
    public boolean isWithWater() {
        // Only bit 0 of Status is tested, so Status 3 gives true and 2 gives false. serialize =
        // false keeps this derived flag out of fastjson output, so no extra withWater key is
        // written.
        return (mStatus & 1) == 1;
    }
}
