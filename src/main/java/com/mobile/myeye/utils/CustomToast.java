/*
 * Shows a title and message in a square panel, inflated from a layout and attached centered inside
 * a caller-supplied container, and hides it by detaching it again. getInstance keeps one shared
 * static instance; hide and onDestory clear it, so the next getInstance builds and attaches a
 * fresh panel. When the activity or container is null, no panel is inflated and show and hide do
 * nothing. A container that is none of the three handled layout types gets no panel attached.
 */
package com.mobile.myeye.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.xmsmarthome.R;

public class CustomToast {
    private View toastView;
    /**
     * Shared across all callers; set only by getInstance, not by the public constructor.
     */
    private static CustomToast instance;
    private float density;
    private TextView contentView;
    private TextView titleView;

    public CustomToast(Activity activity, ViewGroup container) {
        initView(activity, container);
    }

    public static CustomToast getInstance(Activity activity,
                                          ViewGroup container) {
        // Arguments are ignored once an instance exists, so a later call with another container
        // still returns the panel attached to the first.
        if (instance == null) {
            instance = new CustomToast(activity, container);
        }
        return instance;
    }

    private void initView(Activity activity, ViewGroup container) {
        if ((activity != null) && (container != null)) {
            // Density scales the fixed 100 dp size to pixels; e.g. density 2.0 gives a 200 by 200
            // pixel panel.
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);
            if (metrics != null)
                density = metrics.density;
            toastView = LayoutInflater.from(activity).inflate(
                    R.layout.customtoast, null);
            contentView = ((TextView) this.toastView
                    .findViewById(R.id.content_tv));
            titleView = ((TextView) this.toastView
                    .findViewById(R.id.title_tv));
            // Each branch builds the LayoutParams class of its own container type, as addView
            // expects matching params, and centers the panel.
            if ((container instanceof RelativeLayout)) {
                ((RelativeLayout) container).setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        (int) (100.0F * density), (int) (100.0F * density));
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                container.addView(toastView, params);
            } else if ((container instanceof LinearLayout)) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        (int) (100.0F * density), (int) (100.0F * density));
                params.gravity = Gravity.CENTER;
                ((LinearLayout) container).setGravity(Gravity.CENTER);
                container.addView(toastView, params);
            } else if ((container instanceof FrameLayout)) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (int) (100.0F * density), (int) (100.0F * density));
                params.gravity = Gravity.CENTER;
                container.addView(toastView, params);
            }
        }
    }

    public void show(CharSequence title,
                     CharSequence content) {
        if (toastView != null) {
            titleView.setText(title);
            this.contentView.setText(content);
            toastView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (toastView != null) {
            toastView.setVisibility(View.GONE);
            // Detaching lets a later instance attach to a container without a leftover panel
            // staying behind.
            if (toastView.getParent() instanceof ViewGroup) {
                ((ViewGroup) toastView.getParent()).removeView(toastView);
            }
            // Clearing the shared instance makes the next getInstance inflate and attach a new
            // panel.
            instance = null;
        }
    }

    public void onDestory() {
        // Only drops references; the view is not removed from its container here, so hide is what
        // detaches it.
        if (instance != null) {
            toastView = null;
            titleView = null;
            contentView = null;
            instance = null;
        }
    }
}
