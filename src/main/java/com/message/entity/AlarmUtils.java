/*
 * Maps an alarm message type string to a string resource id.
 */
package com.message.entity;

import com.xm.xmsmarthome.R;

public class AlarmUtils {


    public static final String TYPE_LOCAL_ALARM = "LocalAlarm";
    public static final String TYPE_PIR_ALARM = "PIRAlarm";

    public static int alarmType(String msgType) {
        // -1 is returned for any type other than the two constants, so callers must check it
        // before using it as a resource.
        int resId = -1;
        // A null msgType throws NullPointerException in a String switch.
        switch (msgType) {
            case TYPE_LOCAL_ALARM:
                resId = R.string.localAlarm;
                break;
            case TYPE_PIR_ALARM:
                resId = R.string.PIRAlarm;
                break;
            default:
                break;
        }

        return resId;
    }

}
