/*
 * Callback that receives the int value that was selected.
 */
package com.smarthome.listener;

public interface OnValueSelectedListener {
    void onValueSelected(int i);
}
