package com.smarthome.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class ViewUtils {

    /**
     * dp to pixels with the system display density.
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Sets the visibility only when the view exists and shows another one.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * If the "status_bar_height" dimen is not found, getIdentifier returns 0 and
     * getDimensionPixelSize throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        //获取状态栏高度的资源id
        int resourceId  = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        //获取statusBarHeight值
        return context.getResources().getDimensionPixelSize(resourceId);
    }
}
