/*
 * Maps between a 0–255 scale and a 0–99 scale with rounding and clamping: 128 gives 50, 50 gives
 * 129, and 99 gives 255.
 */
package com.smarthome.util;

public class PercentConverter {
    public static int get255To100(int value) {
        // y = x * 99 / 255
        double rawData = Math.round(((double) value * 99) / 255) ;
        if (rawData <= 0) {
            return 0 ;
        } else if (rawData >= 99) {
            return 99 ;
        } else {
            return (int) rawData ;
        }
    }

    public static int get100To255(int value) {
        // y = x * 255 / 99
        double rawData = Math.round(((double) value * 255) / 99);
        // Inputs above 99 clamp to 255; for example 100 computes 258.
        if (rawData < 0) {
            return 0 ;
        } else if (rawData > 255) {
            return 255 ;
        } else {
            return (int) rawData ;
        }
    }
}
