/*
 * Holds a payload of type T together with the name of the target it is meant for, a position and
 * an optional extra object, so a receiver can check who a message belongs to. Every field can be
 * changed through setters, and fields a constructor leaves out keep Java defaults: null, or 0 for
 * the position.
 */
package com.smarthome.entity;

/**
 * Description:封装了一个消息对象，便于后期对消息所属的对象进行判定
 */
public class PostObjWrapper<T>
{
    private T mPostObj;
    private String mTargetName;
    /**
     * When a constructor without pos is used this stays 0, so 0 cannot tell the first position
     * apart from one that was never given.
     */
    private int pos;
    private Object mExtObj;

    public PostObjWrapper(){}

    public PostObjWrapper(String mTargetName) {
        this.mTargetName = mTargetName;
    }

    public PostObjWrapper(T mPostObj, String mTargetName) {
        this.mPostObj = mPostObj;
        this.mTargetName = mTargetName;
    }

    public PostObjWrapper(T mPostObj, String mTargetName, int pos) {
        this.mPostObj = mPostObj;
        this.mTargetName = mTargetName;
        this.pos = pos;
    }

    public PostObjWrapper(T mPostObj, String mTargetName, int pos, Object mExtObj) {
        this.mPostObj = mPostObj;
        this.mTargetName = mTargetName;
        this.pos = pos;
        this.mExtObj = mExtObj;
    }

    public T getPostObj() {
        return mPostObj;
    }

    public void setPostObj(T mPostObj) {
        this.mPostObj = mPostObj;
    }

    public String getTargetName() {
        return mTargetName;
    }

    public void setTargetName(String mTargetName) {
        this.mTargetName = mTargetName;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public Object getExtObj()
    {
        return mExtObj;
    }

    public void setExtObj(Object extObj) {
        this.mExtObj = extObj;
    }
}
