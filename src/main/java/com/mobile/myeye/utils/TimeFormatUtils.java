/*
 * Turns second counts and hour, minute and second values into clock strings, or into plural text
 * from the app's resources. The duration methods split seconds with integer division: minutes =
 * seconds/60 and hours = minutes/60, and the minute shown is minutes minus hours*60. formatHhmm
 * splits a four-digit hhmm value before formatTime pads it.
 */
package com.mobile.myeye.utils;

import android.content.res.Resources;

import com.xm.xmsmarthome.R;

public class TimeFormatUtils {
    /**
     * Example: 125 gives min 2 and sec 5, so "02:05"; 3725 gives hour 1 and min 62, so "01:02:05";
     * under one minute the prefix is "00:".
     */
    public static String formatDurationShort(int seconds) {
        int min = seconds / 60;
        int hour = min / 60;
        int sec = seconds % 60;

        if ((hour == 0) && (min == 0)) {
            return "00:" + String.format("%02d", sec);
        } else if (hour == 0) {
            return String.format("%02d:%02d", min, sec);
        } else {
            return String.format("%02d:%02d:%02d", hour, min - hour * 60, sec);
        }
    }

    /**
     * Joins the plural strings for hours, minutes and seconds and skips any part that is zero, so
     * 0 seconds yields an empty string. Example: 3605 gives hour 1, min 0 and sec 5, so the hour
     * and second strings are joined.
     */
    public static String formatDurationLocalized(Resources resource, int seconds) {
        int min = seconds / 60;
        int hour = min / 60;
        int sec = seconds % 60;

        String result = "";
        if (hour == 0) {
            if (min == 0) {
                if (sec == 0) {
                    result = "";
                } else {
                    result = resource.getQuantityString(R.plurals.second, sec, sec);
                }
            } else {
                if (sec == 0) {
                    result = resource.getQuantityString(R.plurals.minute, min, min);
                } else {
                    result = resource.getQuantityString(R.plurals.minute, min, min)
                            + resource.getQuantityString(R.plurals.second, sec, sec);
                }
            }
        } else {
            min = min - hour * 60;
            if (min == 0) {
                if (sec == 0) {
                    result = resource.getQuantityString(R.plurals.hour, hour, hour);
                } else {
                    result = resource.getQuantityString(R.plurals.hour, hour, hour)
                            + resource.getQuantityString(R.plurals.second, sec, sec);
                }
            } else {
                if (sec == 0) {
                    result = resource.getQuantityString(R.plurals.hour, hour, hour)
                            + resource.getQuantityString(R.plurals.minute, min, min);
                } else {
                    result = resource.getQuantityString(R.plurals.hour, hour, hour)
                            + resource.getQuantityString(R.plurals.minute, min, min)
                            + resource.getQuantityString(R.plurals.second, sec, sec);
                }
            }
        }

        return result;
    }

    /**
     * Always three fields, and hours are not wrapped: 90000 gives "25:00:00" and 65 gives
     * "00:01:05".
     */
    public static String formatDurationHms(int seconds) {
        int min = seconds / 60;
        int hour = min / 60;
        int sec = seconds % 60;

        String result = "";
        if ((hour == 0) && (min == 0)) {
            result = String.format("%02d:%02d:%02d", hour, min, sec);
        } else if (hour == 0) {
            result = String.format("%02d:%02d:%02d", hour, min, sec);
        } else {
            result = String.format("%02d:%02d:%02d", hour, min - hour * 60, sec);
        }

        return result;
    }

    public static String formatHms(int hour, int minute, int second) {
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    public static String formatHmsStrings(String hour, String minute, String second) {
        // Integer.parseInt throws NumberFormatException for non-numeric or null text.
        return String.format("%02d:%02d:%02d", Integer.parseInt(hour), Integer.parseInt(minute),
                Integer.parseInt(second));
    }

    public static long toSeconds(int hour, int minute, int second) {
        // Example: 1, 2, 3 gives 3600 + 120 + 3 = 3723.
        return hour * 60 * 60 + minute * 60 + second;
    }

    public static String formatHhmm(int hhmm) {
        // Example: 930 gives hour 9 and minute 30, so "09:30"; 5 gives "00:05".
        return formatTime(hhmm / 100, hhmm % 100);
    }

    public static String formatTime(int hour, int minute) {
        StringBuffer buffer = new StringBuffer();
        // Only values under 10 get a leading zero; larger values print in full.
        if (hour < 10) {
            buffer.append("0");
        }
        buffer.append(hour);
        buffer.append(":");

        if (minute < 10) {
            buffer.append("0");
        }
        buffer.append(minute);
        return buffer.toString();
    }

    public static String firstSegment(String value) {
        if (value == null) {
            return "";
        } else {
            // Returns the text before the first semicolon, or the whole string when there is none;
            // "a;b" gives "a".
            String[] vals = value.split(";"); //$NON-NLS-1$

            return vals != null ? vals[0] : ""; //$NON-NLS-1$
        }
    }
}
