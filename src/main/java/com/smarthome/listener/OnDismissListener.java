/*
 * Callback with no arguments, run on dismissal.
 */
package com.smarthome.listener;

public interface OnDismissListener {
    void onDismiss();
}
