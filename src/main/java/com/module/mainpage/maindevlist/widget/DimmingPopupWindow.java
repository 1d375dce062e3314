/*
 * Shows a popup over an activity while dimming that activity's window, and puts the window back
 * when the popup closes. The constructor holds the activity weakly and, if it is still alive,
 * translates the content, sets animation, outside touch and focus, adds FLAG_DIM_BEHIND and lowers
 * the window's alpha and dim amount. Each Button inside the content at construction time closes
 * the popup and is then passed to the listener from setOnClickListener. On dismissal the caller's
 * dismiss listener runs first, then the window changes are undone and the activity reference is
 * dropped.
 */
package com.module.mainpage.maindevlist.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.mobile.myeye.utils.ViewTranslator;
import com.smarthome.util.ScreenUtils;
import com.xm.xmsmarthome.R;

import java.lang.ref.WeakReference;

public class DimmingPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private View.OnClickListener clickListener;
    private PopupWindow.OnDismissListener dismissListener;
    private WeakReference<Activity> activityRef;

    public DimmingPopupWindow(Activity activity, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // Soft input mode is set before the activity check, so it applies even when the window
        // setup is skipped.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        activityRef = new WeakReference<>(activity);
        Activity realActivity = activityRef.get();
        if (null != realActivity) {
            setupWindow(contentView);
        }
    }

    private void setupWindow(View contentView) {
        ViewTranslator.translateViewGroup((ViewGroup) contentView);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        setFocusable(true);
        activityRef.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = activityRef.get().getWindow().getAttributes();
        // On a Meizu device that isFlymeOs accepts, the window keeps full alpha and relies only on
        // dimAmount. Elsewhere the activity window itself is also drawn at 0.4 alpha.
        if (ScreenUtils.BRAND_MEIZU.equals(Build.MANUFACTURER) && isFlymeOs()) {
            lp.alpha = 1f;
        } else {
            lp.alpha = 0.4f;
        }
        lp.dimAmount = 0.4f;
        activityRef.get().getWindow().setAttributes(lp);
        // Registers this class as its own dismiss listener. Callers use setDismissListener, which
        // onDismiss forwards to.
        setOnDismissListener(this);
        bindButtonClicks((ViewGroup) contentView);
    }

    /**
     * For a non-empty display string, "Flyme" and spaces are removed. The result is false only
     * when something remains that does not start with "5.". For example, "Flyme 6.1.0" becomes
     * "6.1.0" and gives false, while "Flyme 5.1" becomes "5.1" and gives true.
     */
    private boolean isFlymeOs() {
        boolean result = true;
        String display = Build.DISPLAY;
        if (!TextUtils.isEmpty(display) || display.startsWith("Flyme")) {
            display = display.replace("Flyme", "").replace(" ", "");

            if (!TextUtils.isEmpty(display) && !display.startsWith("5.")) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Walks the view tree depth first. A click listener goes only on leaf views that are Buttons.
     */
    private void bindButtonClicks(ViewGroup preant) {
        for (int i = 0; i < preant.getChildCount(); i++) {
            View childView = preant.getChildAt(i);
            if (childView instanceof ViewGroup) {
                bindButtonClicks((ViewGroup) childView);
            } else if (childView instanceof Button) {
                childView.setOnClickListener(this);
            }
        }
    }

    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    public void setDismissListener(PopupWindow.OnDismissListener l) {
        dismissListener = l;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the listener runs, so onDismiss has already restored the
        // window when the caller's code sees the click.
        if (isShowing()) {
            dismiss();
        }

        if (null != clickListener) {
            clickListener.onClick(v);
        }
    }

    /**
     * 清理引用
     */
    @Override
    public void onDismiss() {
        if (null != dismissListener) {
            dismissListener.onDismiss();
        }
        // The reference is nulled after the restore, so a later onDismiss leaves the window
        // attributes alone.
        if (null != activityRef && null != activityRef.get()) {
            activityRef.get().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = activityRef.get().getWindow().getAttributes();
            lp.alpha = 1.0f;
            lp.dimAmount = 1.0f;
            activityRef.get().getWindow().setAttributes(lp);
            activityRef.clear();
            activityRef = null;
        }
    }
}
