/*
 * Carries one type code, FULLSCREEN or QUIETFULLSCREEN, fixed at construction and read through
 * getType.
 */
package com.smarthome.module.ManySocket.entity;

/**
 * @Description : 全屏监听
 */

public class ManySocketFullScreenWrapper {

    public static final int FULLSCREEN = 0;
    public static final int QUIETFULLSCREEN = 1;

    private int mType;

    public ManySocketFullScreenWrapper(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
