/*
 * Static helpers around InputMethodManager. They hide and show the soft keyboard for a view. They
 * also clear view references the manager keeps in private fields when those views belong to a
 * given context, so a finished screen's views are not held by the manager. Null views or contexts
 * return early.
 */
package com.smarthome.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodUtils {

    /**
     * 尝试隐藏软键盘
     *
     * @param view
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the keyboard is serving this view; HIDE_NOT_ALWAYS leaves a keyboard the
        // user opened explicitly.
        if (imm.isActive(view)) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示软键盘
     *
     * @param view
     */
    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    //修复InputMethodManager导致的内存泄露
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }

        // 对 mCurRootView, mServedView, mNextServedView, mLastSrvView 进行置空.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // The field names are read reflectively; a name missing on this platform version throws,
        // is caught and printed, and the loop moves on to the next one.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        Field f;
        Object obj_get;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (f.isAccessible() == false) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                Log.e("fixInputMethodMa", param + "  " + (obj_get == null));
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // Identity comparison: only views whose context is the very context passed in
                    // are cleared, so references held for another screen stay.
                    if (v_get.getContext() == context) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null); // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑
                        Log.e("fixInputMethodMa", "fixInputMethodManagerLeak break, context is not suitable, get_context=" + v_get.getContext() + " dest_context=" + context);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
