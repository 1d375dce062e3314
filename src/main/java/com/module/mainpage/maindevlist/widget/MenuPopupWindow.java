/*
 * Shows a menu popup anchored under a view, with its right edge lined up with the anchor's right
 * edge. The constructor holds the activity weakly and, if it is still alive, translates the
 * content, sets the background, outside touch and focus, and wires clicks. Each TextView inside
 * the content, Buttons included, closes the popup and is then passed to the listener from
 * setOnClickListener. On dismissal only the activity reference is dropped; no window attributes
 * are changed.
 */
package com.module.mainpage.maindevlist.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.myeye.utils.ViewTranslator;
import com.xm.xmsmarthome.R;

import java.lang.ref.WeakReference;

public class MenuPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private View.OnClickListener clickListener;
    private WeakReference<Activity> activityRef;

    public MenuPopupWindow(Activity mActivity, View contentView) {
        // The popup is created unfocusable at wrap-content size, but setupWindow makes it
        // focusable when the activity is alive.
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        activityRef = new WeakReference<>(mActivity);
        Activity realActivity = activityRef.get();
        if (null != realActivity) {
            setupWindow(contentView);
        }
    }

    public void showBelowAnchor(View anchor) {
        int[] location = new int[2];
        // x puts the popup's right edge on the anchor's right edge. For example, anchor x 900,
        // anchor width 100 and popup width 300 give x 700. The content view is measured first, so
        // the width is known on the first show.
        anchor.getLocationOnScreen(location);
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        this.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - getContentView().getMeasuredWidth() + anchor.getWidth(), location[1] + anchor.getHeight());
    }

    private void setupWindow(View contentView) {
        ViewTranslator.translateView(contentView);
        setOutsideTouchable(true);
        // The background is loaded through the activity, so setupWindow runs only after the
        // liveness check in the constructor.
        setBackgroundDrawable(activityRef.get().getResources().getDrawable(R.drawable.mainpage_add_dev_bg));
        setFocusable(true);
        setOnDismissListener(this);
        this.bindTextClicks((ViewGroup) contentView);
    }

    /**
     * Recurses through ViewGroups. Any leaf TextView, including its subclasses such as Button,
     * gets this click listener.
     */
    private void bindTextClicks(ViewGroup preant) {
        for (int i = 0; i < preant.getChildCount(); i++) {
            View childView = preant.getChildAt(i);
            if (childView instanceof ViewGroup) {
                bindTextClicks((ViewGroup) childView);
            } else if (childView instanceof TextView) {
                childView.setOnClickListener(this);
            }
        }
    }

    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the caller's listener runs, so the listener sees a closed
        // menu.
        if (isShowing()) {
            dismiss();
        }
        if (null != clickListener) {
            clickListener.onClick(v);
        }
    }

    /**
     *　清理引用
     */
    @Override
    public void onDismiss() {
        dismiss();
        // Clears the weak reference once; after that activityRef is null and this block is
        // skipped.
        if (null != activityRef && null != activityRef.get()) {
            activityRef.clear();
            activityRef = null;
        }
    }
}
