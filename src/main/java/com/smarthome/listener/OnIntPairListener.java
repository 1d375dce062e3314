package com.smarthome.listener;

/**
 * Callback that receives two int values together on each change.
 */
public interface OnIntPairListener {

    void onValuesChanged(int i, int i2);
}
