package com.mobile.myeye.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.xm.xmsmarthome.R;

public class CommonUtils {

    /**
     * Gives the status bar the app's theme colour, so it joins the title bar.
     */
    public static void applyStatusBar(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.app_theme_color));
    }
}
