package com.mobile.myeye.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.xmsmarthome.R;

/**
 * An in-layout toast panel kept as a static singleton. hide() or onDestory() clears it so the next
 * getInstance builds a new one.
 */
public class CustomToast {
    private View toastView;
    private static CustomToast instance;
    private float density;
    private TextView contentView;
    private TextView titleView;

    public CustomToast(Activity paramActivity, ViewGroup paramViewGroup) {
        initView(paramActivity, paramViewGroup);
    }

    public static CustomToast getInstance(Activity paramActivity,
                                          ViewGroup paramViewGroup) {
        // The arguments are used only on the first call; later calls return the existing panel
        // unchanged.
        if (instance == null) {
            instance = new CustomToast(paramActivity, paramViewGroup);
        }
        return instance;
    }

    private void initView(Activity paramActivity, ViewGroup paramViewGroup) {
        // With a null activity or container nothing is inflated, and show becomes a no-op.
        if ((paramActivity != null) && (paramViewGroup != null)) {
            Object localObject = new DisplayMetrics();
            paramActivity.getWindowManager().getDefaultDisplay()
                    .getMetrics((DisplayMetrics) localObject);
            if (localObject != null)
                density = ((DisplayMetrics) localObject).density;
            toastView = LayoutInflater.from(paramActivity).inflate(
                    R.layout.customtoast, null);
            contentView = ((TextView) this.toastView
                    .findViewById(R.id.content_tv));
            titleView = ((TextView) this.toastView
                    .findViewById(R.id.title_tv));
            if ((paramViewGroup instanceof RelativeLayout)) {
                ((RelativeLayout) paramViewGroup).setGravity(17);
                localObject = new RelativeLayout.LayoutParams(
                        (int) (100.0F * density), (int) (100.0F * density));
                ((RelativeLayout.LayoutParams) localObject)
                        .addRule(13);
                paramViewGroup.addView(toastView,
                        (ViewGroup.LayoutParams) localObject);
            } else if ((paramViewGroup instanceof LinearLayout)) {
                localObject = new LinearLayout.LayoutParams(
                        (int) (100.0F * density), (int) (100.0F * density));
                ((LinearLayout.LayoutParams) localObject).gravity = 17;
                ((LinearLayout) paramViewGroup).setGravity(17);
                paramViewGroup.addView(toastView,
                        (ViewGroup.LayoutParams) localObject);
            } else if ((paramViewGroup instanceof FrameLayout)) {
                localObject = new FrameLayout.LayoutParams(
                        (int) (100.0F * density), (int) (100.0F * density));
                ((FrameLayout.LayoutParams) localObject).gravity = 17;
                paramViewGroup.addView(toastView,
                        (ViewGroup.LayoutParams) localObject);
            }
        }
    }

    public void show(CharSequence paramCharSequence1,
                     CharSequence paramCharSequence2) {
        if (toastView != null) {
            titleView.setText(paramCharSequence1);
            this.contentView.setText(paramCharSequence2);
            // 0 is View.VISIBLE; 8 in hide() is View.GONE.
            toastView.setVisibility(0);
        }
    }

    public void hide() {
        if (toastView != null) {
            toastView.setVisibility(8);
            if (toastView.getParent() instanceof ViewGroup) {
                ((ViewGroup) toastView.getParent()).removeView(toastView);
            }
            // Clearing the static instance makes the next getInstance inflate and attach a fresh
            // panel.
            instance = null;
        }
    }

    public void onDestory() {
        // The static instance is shared, so this affects every caller holding the singleton.
        if (instance != null) {
            toastView = null;
            titleView = null;
            contentView = null;
            instance = null;
        }
    }
}
