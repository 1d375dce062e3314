/*
 * Returns the full display size in pixels, including any navigation bar area, for an activity's
 * default display; a null activity gives null.
 */
package com.smarthome.util;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import java.lang.reflect.Method;

public class ScreenUtils {

    public static String BRAND_MEIZU = "Meizu";
    public static String BRAND_HUAWEI = "HUAWEI";
    public static String BRAND_FLYME = "Flyme";

    /**
     * 获得真实的屏幕大小，包括虚拟按键的大小
     *
     * @param activity
     * @return
     */
    public static Point getRealScreenSize(Activity activity) {
        if (activity == null) {
            return null;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // API 17 and above have getRealSize; older versions call getRealMetrics by reflection, and
        // if that fails the point stays at 0 by 0.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            display.getRealSize(point);
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            try {
                Class<?> clazz = Class.forName("android.view.Display");
                Method method = clazz.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, dm);
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                point.y = height;
                point.x = width;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return point;
    }
}
