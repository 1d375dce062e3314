/*
 * Classifies the current connection as 1 for Wi-Fi, 2 for mobile data and 0 for no connectivity
 * service, no active network, an unavailable network or any other type.
 */
package com.mobile.myeye.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static int getNetworkType(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network rather than an error.
        if (connManager == null)
            return 0;
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable())
            return 0;
        String typeName = networkInfo.getTypeName();
        // Compared case-insensitively against the type name the platform reports.
        if (typeName.equalsIgnoreCase("WIFI"))
            return 1;
        if (typeName.equalsIgnoreCase("MOBILE"))
            return 2;
        return 0;
    }
}
