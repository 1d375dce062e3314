/*
 * Holds a fixed x and y position, set once in the constructor and only read afterwards.
 */
package com.smarthome.module.ManySocket.entity;

/**
 * @Description : 延时圆环在布局中的位置
 */

public class DelayPos {

    private float mX;
    private float mY;

    public DelayPos(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
