package com.mobile.myeye.data;

import com.xm.xmsmarthome.R;

/**
 * Colours of the record time line, indexed by the record type nibble of the device's day map:
 * 0 is the axis, 1 a normal (regular) record, 2 alarm, 3 detect, 4 manual, 5 key.
 */
public class RecordColors {
    public static final int[] colorIds = {
            R.color.record_axis,
            R.color.record_regular,
            R.color.record_alarm,
            R.color.record_detect,
            R.color.record_manual,
            R.color.record_key
    };
}
