/*
 * Callback that receives the int index that was selected.
 */
package com.smarthome.listener;

public interface OnIndexSelectedListener {
    void onIndexSelected(int i);
}
