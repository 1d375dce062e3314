/*
 * Two ways to draw content under a translucent status bar on API 19 and above, both sized by
 * ViewUtils.getStatusBarHeight. setStatusBarColor adds a colored strip to the decor view and lets
 * the layout root pad itself for the system window. setStatusBarPadding pads a given layout by
 * hand. Below API 19 both do nothing.
 */
package com.smarthome.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class StatusBarUtils {

    /**
     * 设置沉浸式状态栏颜色
     *
     * @param context
     * @param color
     */
    public static void setStatusBarColor(Activity context, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = context.getWindow();
            // The translucent flag lets content draw behind the status bar, which the added strip
            // then covers with the color.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View statusBarView = createStatusBarView(context, color);
            ViewGroup decorView = (ViewGroup) context.getWindow().getDecorView();
            decorView.addView(statusBarView);
            ViewGroup contentView = (ViewGroup) context.findViewById(android.R.id.content);
            // Needs setContentView to have run, since the first child of the content frame is
            // taken as the layout root.
            ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }

    /**
     * 设置沉浸式状态栏，步进高度
     *
     * @param context
     * @param rl
     */
    public static void setStatusBarPadding(Activity context, RelativeLayout rl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = context.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            rl.setPadding(0, ViewUtils.getStatusBarHeight(context), 0, 0);
            // Turning fitsSystemWindows off keeps the manual top padding from being replaced by
            // system insets.
            rl.setFitsSystemWindows(false);
        }
    }

    private static View createStatusBarView(Activity activity, int color) {
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }

}
