/*
 * Maps an int device type code to a localized label through FunSDK.TS string keys, in a long form
 * and a short form. The long label can also have its format slot filled with the tail of a serial.
 * Both switches cover the same codes (0–7, 9–11, 14, 16, 19, 21), so a new type must be added to
 * both. Any other code, such as 8, 12, 20, a negative value or a value above 21, falls back to the
 * key used for 0.
 */
package com.smarthome.util;

import android.text.TextUtils;

import com.lib.FunSDK;

public class DeviceTypeUtils {
    /**
     * Delegates unchanged to formatTypeWithSuffix.
     */
    public static String formatTypeWithSerial(String serial, int type) {
        return formatTypeWithSuffix(serial, type);
    }

    // Fills the type text's format slot with the last four characters of the serial
    private static String formatTypeWithSuffix(String serial, int type) {
        String deviceTypeText = getDeviceTypeText(type);
        // A null or empty serial, or one of four characters or fewer, returns the label unchanged;
        // otherwise the last four characters become the format argument, e.g. serial ABCDEF12
        // passes EF12. A label with no format specifier comes back as is, because String.format
        // ignores extra arguments.
        return (TextUtils.isEmpty(serial) || serial.length() <= 4) ? deviceTypeText : String.format(deviceTypeText, new Object[]{serial.substring(serial.length() - 4, serial.length())});
    }

    public static String getDeviceTypeText(int type) {
        switch (type) {
            case 0:
                return FunSDK.TS("monitor_device");
            case 1:
                return FunSDK.TS("XMJP_socket");
            case 2:
                return FunSDK.TS("XMJP_bulb");
            case 3:
                return FunSDK.TS("XMJP_bulb_socket");
            case 4:
                return FunSDK.TS("XMJP_car");
            case 5:
                return FunSDK.TS("XMJP_beye");
            case 6:
                return FunSDK.TS("XMJP_seye");
            case 7:
                return FunSDK.TS("XMJP_shaking_machine");
            case 9:
                return FunSDK.TS("XMJP_feye");
            case 10:
                return FunSDK.TS("XMJP_fbulb");
            case 11:
                return FunSDK.TS("XMJP_bob");
            case 14:
                return FunSDK.TS("XMJP_Link_Center");
            case 16:
                return FunSDK.TS("many_socket");
            case 19:
                return FunSDK.TS("Smart_center");
            case 21:
                return FunSDK.TS("IDR_s");
            // Unlisted codes reuse the key of code 0.
            default:
                return FunSDK.TS("monitor_device");
        }
    }

    /**
     * Same code set as getDeviceTypeText with shorter keys; codes 14, 16 and 19 use the same key
     * in both methods.
     */
    public static String getDeviceTypeShortText(int type) {
        switch (type) {
            case 0:
                return FunSDK.TS("monitor_dev");
            case 1:
                return FunSDK.TS("XMJP_Socket");
            case 2:
                return FunSDK.TS("XMJP_BULB");
            case 3:
                return FunSDK.TS("XMJP_BULB_SOCKET");
            case 4:
                return FunSDK.TS("XMJP_CAR");
            case 5:
                return FunSDK.TS("XMJP_BEYE");
            case 6:
                return FunSDK.TS("XMJP_SEYE");
            case 7:
                return FunSDK.TS("XMJP_Shaking_Machine");
            case 9:
                return FunSDK.TS("XMJP_FEYE");
            case 10:
                return FunSDK.TS("XMJP_FBULB");
            case 11:
                return FunSDK.TS("XMJP_BOB");
            case 14:
                return FunSDK.TS("XMJP_Link_Center");
            case 16:
                return FunSDK.TS("many_socket");
            case 19:
                return FunSDK.TS("Smart_center");
            case 21:
                return FunSDK.TS("IDR");
            default:
                return FunSDK.TS("monitor_dev");
        }
    }
}
