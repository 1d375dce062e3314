/*
 * Holds the light settings parsed from one "Status" object: three colour channels, luma, active
 * and mode values, a string Function and several timing values. Each getter and setter pair
 * carries the same @JSONField name, so fastjson reads and writes that exact JSON key rather than a
 * property name derived from the method. Any key missing from the JSON leaves its field at the
 * Java default.
 */
package com.module.mainpage.maindevlist.entity.linkcentersubdev;

import com.alibaba.fastjson.annotation.JSONField;

public class BeltLightStatus {
    /**
     * Red, green and blue are kept as plain ints, and no setter clamps them, so any range check
     * has to happen in the caller.
     */
    private int mRed;
    private int mGreen;
    private int mBlue;
    private int mLuma;
    private int mActive;
    private int mMode;
    /**
     * Function is the only reference-typed field, so it stays null when its key is absent, while
     * every int field stays 0.
     */
    private String mFunction;
    private int mVaration;
    private int mSpeed;
    private int mSpacing;
    private int mInterval;
    private int mSpooky_Speed;

    @JSONField(name = "Function")
    public String getFunction() {
        return mFunction;
    }

    @JSONField(name = "Function")
    public void setFunction(String mFunction) {
        this.mFunction = mFunction;
    }

    @JSONField(name = "Red")
    public int getRed() {
        return mRed;
    }

    @JSONField(name = "Red")
    public void setRed(int mRed) {
        this.mRed = mRed;
    }

    @JSONField(name = "Green")
    public int getGreen() {
        return mGreen;
    }

    @JSONField(name = "Green")
    public void setGreen(int mGreen) {
        this.mGreen = mGreen;
    }

    @JSONField(name = "Blue")
    public int getBlue() {
        return mBlue;
    }

    @JSONField(name = "Blue")
    public void setBlue(int mBlue) {
        this.mBlue = mBlue;
    }

    @JSONField(name = "Luma")
    public int getLuma() {
        return mLuma;
    }

    @JSONField(name = "Luma")
    public void setLuma(int mLuma) {
        this.mLuma = mLuma;
    }

    @JSONField(name = "Active")
    public int getActive() {
        return mActive;
    }

    @JSONField(name = "Active")
    public void setActive(int mActive) {
        this.mActive = mActive;
    }

    @JSONField(name = "Mode")
    public int getMode() {
        return mMode;
    }

    @JSONField(name = "Mode")
    public void setMode(int mMode) {
        this.mMode = mMode;
    }

    /**
     * The key is spelled "Varation" and is matched literally, so changing the spelling here would
     * leave the field at 0 on parse.
     */
    @JSONField(name = "Varation")
    public int getVaration() {
        return mVaration;
    }

    @JSONField(name = "Varation")
    public void setVaration(int mVaration) {
        this.mVaration = mVaration;
    }

    @JSONField(name = "Speed")
    public int getSpeed() {
        return mSpeed;
    }

    @JSONField(name = "Speed")
    public void setSpeed(int mSpeed) {
        this.mSpeed = mSpeed;
    }

    @JSONField(name = "Spacing")
    public int getSpacing() {
        return mSpacing;
    }

    @JSONField(name = "Spacing")
    public void setSpacing(int mSpacing) {
        this.mSpacing = mSpacing;
    }

    @JSONField(name = "Interval")
    public int getInterval() {
        return mInterval;
    }

    @JSONField(name = "Interval")
    public void setInterval(int mInterval) {
        this.mInterval = mInterval;
    }

    /**
     * The underscore is part of the JSON key, so "Spooky_Speed" must appear exactly like this in
     * the payload.
     */
    @JSONField(name = "Spooky_Speed")
    public int getSpooky_Speed() {
        return mSpooky_Speed;
    }

    @JSONField(name = "Spooky_Speed")
    public void setSpooky_Speed(int mSpooky_Speed) {
        this.mSpooky_Speed = mSpooky_Speed;
    }
}
