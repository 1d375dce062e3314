/*
 * Callback delivering a names array and a values array together.
 */
package com.media.callback;

public interface StringPairCallback {
    public void onPair(String[] names, String[] values);
}
