/*
 * Callbacks a scrolling scale sends with its value while scrolling, once scrolling stops, and
 * after a value is set.
 */
package com.zalrino.kingsunlight.wheelpick;

public interface OnWheelScrollListener {
    public void onScrollChanged(int value);

    public void onScrollStopped(int value);

    public void onValueReady(int value);
}
