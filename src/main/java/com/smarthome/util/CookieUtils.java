/*
 * Wraps the WebView CookieManager to read the cookie string for a URL, or to remove every cookie
 * and persist that removal.
 */
package com.smarthome.util;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieUtils {
    public static void clearCookies() {
        CookieManager instance = CookieManager.getInstance();
        // Before Lollipop, removal is synchronous and CookieSyncManager persists it; from Lollipop
        // on, removal is asynchronous with no callback, then flush writes it out.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            instance.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            return;
        }
        instance.removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
