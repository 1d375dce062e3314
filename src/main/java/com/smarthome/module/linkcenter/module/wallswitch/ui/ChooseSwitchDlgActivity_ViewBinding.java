/*
 * Connects ChooseSwitchDlgActivity to its layout. Every required view is found by id under a root
 * view, cast to its field's type and stored in the activity. All nine views also get a click
 * listener that forwards to the activity's onClick. The views are kept here as well, so unbind can
 * detach the listeners and clear the activity's fields; after that the binding cannot be reused.
 */
package com.smarthome.module.linkcenter.module.wallswitch.ui;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

public class ChooseSwitchDlgActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. The listeners reach it through their own captured
     * reference, not through this field.
     */
    private ChooseSwitchDlgActivity target;

    /**
     * Kept only so unbind can remove the listeners attached in the constructor.
     */
    private View cancelView;
    private View okView;
    private View rootLayoutView;
    private View imgLeftView;
    private View txtLeftView;
    private View imgMiddleView;
    private View txtMiddleView;
    private View imgRightView;
    private View txtRightView;

    public ChooseSwitchDlgActivity_ViewBinding(ChooseSwitchDlgActivity target) {
        // Searches the whole window from its decor view, so the layout has to be inflated first or
        // findRequiredView fails.
        this(target, target.getWindow().getDecorView());
    }

    public ChooseSwitchDlgActivity_ViewBinding(final ChooseSwitchDlgActivity target, View source) {
        this.target = target;
        // findRequiredView throws if the id is absent, and its message quotes the description
        // string naming the field and method that needed the view.
        View cancel = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mCancel' and method 'onClick'");
        target.mCancel = Utils.castView(cancel, R.id.tv_cancel,
                "field 'mCancel'", TextView.class);
        this.cancelView = cancel;
        // DebouncingOnClickListener drops a click that arrives before it re-enables itself through
        // a runnable posted to the view, so a fast double tap does not run onClick twice in a row.
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        // OK leads to save in the activity, which posts the result only when applyChoices
        // succeeds.
        View ok = Utils.findRequiredView(source, R.id.tv_ok, "field 'mOK' and method 'onClick'");
        target.mOK = Utils.castView(ok, R.id.tv_ok, "field 'mOK'",
                TextView.class);
        this.okView = ok;
        ok.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        // The root layout shares the cancel path: tapping it finishes the dialog without a result.
        View layout = Utils.findRequiredView(source, R.id.layoutRoot, "field 'mLayout' and method 'onClick'");
        target.mLayout = Utils.castView(layout, R.id.layoutRoot,
                "field 'mLayout'", LinearLayout.class);
        this.rootLayoutView = layout;
        layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        // Image views toggle the on or off choice for a switch. The left pair maps to mask bit 0.
        View imgLeft = Utils.findRequiredView(source, R.id.checkedImgLeft,
                "field 'mCheckedImgLeft' and method 'onClick'");
        target.mCheckedImgLeft = Utils.castView(imgLeft, R.id.checkedImgLeft,
                "field 'mCheckedImgLeft'", CheckedImageView.class);
        this.imgLeftView = imgLeft;
        imgLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        // Text views toggle whether the left switch is used, which is stored as a cleared
        // IgnoreMask bit 0.
        View txtLeft = Utils.findRequiredView(source, R.id.checkedTxtLeft,
                "field 'mCheckedTxtLeft' and method 'onClick'");
        target.mCheckedTxtLeft = Utils.castView(txtLeft, R.id.checkedTxtLeft,
                "field 'mCheckedTxtLeft'", CheckedTextView.class);
        this.txtLeftView = txtLeft;
        txtLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        // Middle pair, mask bit 1.
        View imgMiddle = Utils.findRequiredView(source, R.id.checkedImgMiddle,
                "field 'mCheckedImgMiddle' and method 'onClick'");
        target.mCheckedImgMiddle = Utils.castView(imgMiddle, R.id.checkedImgMiddle,
                "field 'mCheckedImgMiddle'", CheckedImageView.class);
        this.imgMiddleView = imgMiddle;
        imgMiddle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        View txtMiddle = Utils.findRequiredView(source, R.id.checkedTxtMiddle,
                "field 'mCheckedTxtMiddle' and method 'onClick'");
        target.mCheckedTxtMiddle = Utils.castView(txtMiddle, R.id.checkedTxtMiddle,
                "field 'mCheckedTxtMiddle'", CheckedTextView.class);
        this.txtMiddleView = txtMiddle;
        txtMiddle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        // Right pair, mask bit 2.
        View imgRight = Utils.findRequiredView(source, R.id.checkedImgRight,
                "field 'mCheckedImgRight' and method 'onClick'");
        target.mCheckedImgRight = Utils.castView(imgRight, R.id.checkedImgRight,
                "field 'mCheckedImgRight'", CheckedImageView.class);
        this.imgRightView = imgRight;
        imgRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        View txtRight = Utils.findRequiredView(source, R.id.checkedTxtRight,
                "field 'mCheckedTxtRight' and method 'onClick'");
        target.mCheckedTxtRight = Utils.castView(txtRight, R.id.checkedTxtRight,
                "field 'mCheckedTxtRight'", CheckedTextView.class);
        this.txtRightView = txtRight;
        txtRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
    }

    @Override
    public void unbind() {
        ChooseSwitchDlgActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its references to the views after unbind.
        target.mCancel = null;
        target.mOK = null;
        target.mLayout = null;
        target.mCheckedImgLeft = null;
        target.mCheckedTxtLeft = null;
        target.mCheckedImgMiddle = null;
        target.mCheckedTxtMiddle = null;
        target.mCheckedImgRight = null;
        target.mCheckedTxtRight = null;

        // Removing the listeners matters because each one holds the activity, so a view that
        // outlives it would otherwise keep it reachable.
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.okView.setOnClickListener(null);
        this.okView = null;
        this.rootLayoutView.setOnClickListener(null);
        this.rootLayoutView = null;
        this.imgLeftView.setOnClickListener(null);
        this.imgLeftView = null;
        this.txtLeftView.setOnClickListener(null);
        this.txtLeftView = null;
        this.imgMiddleView.setOnClickListener(null);
        this.imgMiddleView = null;
        this.txtMiddleView.setOnClickListener(null);
        this.txtMiddleView = null;
        this.imgRightView.setOnClickListener(null);
        this.imgRightView = null;
        this.txtRightView.setOnClickListener(null);
        this.txtRightView = null;
    }
}
