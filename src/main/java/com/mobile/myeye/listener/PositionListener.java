/*
 * Reports a current position as a single integer.
 */
package com.mobile.myeye.listener;

public interface PositionListener {
    public void onPosition(int currentPos);
}
