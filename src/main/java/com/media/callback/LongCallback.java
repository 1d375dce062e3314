/*
 * Callback interface delivering a single long time value via onTimeReceived.
 */
package com.media.callback;

public interface LongCallback {
    public void onTimeReceived(long time);
}
