/*
 * Supplies a single count value through one callback.
 */
package com.mobile.myeye.listener;

public interface CountProvider {
    public int getCount();
}
