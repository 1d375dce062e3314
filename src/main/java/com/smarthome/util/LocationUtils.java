/*
 * Opens the system location settings screen and reports whether location is on, based on the
 * secure location_mode setting.
 */
package com.smarthome.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class LocationUtils {

    public static void openLocationSettings(Activity activity) {
        // Request code 0 is what onActivityResult receives when the user returns.
        activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 0);
    }

    public static boolean isLocationEnabled(Context context) {
        // A missing setting counts as 0 (off); any nonzero mode counts as enabled.
        return Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), "location_mode", 0) != 0;
    }
}
