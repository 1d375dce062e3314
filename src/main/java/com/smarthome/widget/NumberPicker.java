package com.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Scrolling number wheel of the time pickers (hours and minutes shown with their own labels).
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
