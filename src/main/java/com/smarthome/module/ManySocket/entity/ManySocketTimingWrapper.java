/*
 * Carries a timer request or its result: the sent object, the category (POWER, USB or TIMING, with
 * -1 meaning ERROR or unset), and either a success flag or a timing entry with its list position.
 * The three-argument constructor fills the result form, and the four-argument one fills the
 * request form. Fields that the chosen constructor leaves out keep their defaults.
 */
package com.smarthome.module.ManySocket.entity;

/**
 * @Description : 多孔插座 设置定时器Wrapper
 */

public class ManySocketTimingWrapper {

    /**
     * Starts at -1, the same value as ERROR, until set.
     */
    private int mSendObject = -1;

    public static final int ERROR = -1;

    public static final int POWER = 0;
    public static final int USB = 1;
    public static final int TIMING = 2;

    private int mType = -1;
    private PowerSocketTiming mTiming;
    /**
     * Defaults to 0 when not given, which is also a valid index.
     */
    private int mPos;

    /**
     * False by default, and the four-argument constructor leaves it false.
     */
    private boolean isSuccess;

    public ManySocketTimingWrapper() {

    }

    public ManySocketTimingWrapper(int sendObject, int type, boolean isSuccess) {
        mSendObject = sendObject;
        mType = type;
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public ManySocketTimingWrapper(int sendObject, int type, PowerSocketTiming timing, int pos) {
        mSendObject = sendObject;
        mType = type;
        mTiming = timing;
        mPos = pos;
    }

    public int getSendObject() {
        return mSendObject;
    }

    public void setSendObject(int sendObject) {
        mSendObject = sendObject;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public PowerSocketTiming getTiming() {
        return mTiming;
    }

    public void setTiming(PowerSocketTiming timing) {
        mTiming = timing;
    }

    public int getPos() {
        return mPos;
    }

    public void setPos(int pos) {
        mPos = pos;
    }
}
