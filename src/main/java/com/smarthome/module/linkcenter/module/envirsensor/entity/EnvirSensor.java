package com.smarthome.module.linkcenter.module.envirsensor.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
import com.smarthome.module.linkcenter.entity.BaseLCenterStatus;

/**
 * Current readings of one sensor. Temperat is a float here, but a String in EnvirEvent, under the
 * same annotation name.
 */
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

    @O00000Oo_2(name = "Temperat")
    public float getTemterat() {
        return mTemterat;
    }

    @O00000Oo_2(name = "Temperat")
    public void setTemterat(float mTemterat) {
        this.mTemterat = mTemterat;
    }

    @O00000Oo_2(name = "Light")
    public int getLight() {
        return mLight;
    }

    @O00000Oo_2(name = "Light")
    public void setLight(int mLight) {
        this.mLight = mLight;
    }

    @O00000Oo_2(name = "Batt")
    public int getBatt() {
        return mBatt;
    }

    @O00000Oo_2(name = "Batt")
    public void setBatt(int mBatt) {
        this.mBatt = mBatt;
    }

    @O00000Oo_2(name = "Status")
    public int getStatus() {
        return mStatus;
    }

    @O00000Oo_2(name = "Status")
    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    @O00000Oo_2(name = "Humid")
    public int getHumid() {
        return mHumid;
    }

    @O00000Oo_2(name = "Humid")
    public void setHumid(int mHumid) {
        this.mHumid = mHumid;
    }

    /**
     * Whether to have water
     */
    @O00000Oo_2(O000o00 = false)
    public boolean isWithWater() {
        // Only bit 0 of Status is read: Status 3 gives true and Status 2 gives false.
        return (mStatus & 1) == 1;
    }
}
