/*
 * Callback that receives an int together with a boolean toggle state.
 */
package com.smarthome.listener;

public interface OnToggleListener {

    void onToggle(int i, boolean z);
}
