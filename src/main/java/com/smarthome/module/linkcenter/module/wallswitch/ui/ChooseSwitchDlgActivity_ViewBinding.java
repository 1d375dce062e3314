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
    private ChooseSwitchDlgActivity target;

    private View cancelView;
    private View okView;
    private View rootLayoutView;
    private View imgLeftView;
    private View txtLeftView;
    private View imgMiddleView;
    private View txtMiddleView;
    private View imgRightView;
    private View txtRightView;

    /**
     * Views are looked up from the window's decor view, so they may sit anywhere in the layout.
     */
    public ChooseSwitchDlgActivity_ViewBinding(ChooseSwitchDlgActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChooseSwitchDlgActivity_ViewBinding(final ChooseSwitchDlgActivity target, View source) {
        this.target = target;
        // Each view is kept in a field so unbind can detach its listener.
        View cancel = Utils.ʻ(source, R.id.tv_cancel, "field 'mCancel' and method 'onClick'");
        target.mCancel = Utils.ʼ(cancel, R.id.tv_cancel,
                "field 'mCancel'", TextView.class);
        this.cancelView = cancel;
        // The debouncing listener drops a repeat click in quick succession, so a fast double tap
        // on OK triggers one save.
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        View ok = Utils.ʻ(source, R.id.tv_ok, "field 'mOK' and method 'onClick'");
        target.mOK = Utils.ʼ(ok, R.id.tv_ok, "field 'mOK'",
                TextView.class);
        this.okView = ok;
        ok.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        // The root layout gets a listener too; onClick treats it as cancel.
        View layout = Utils.ʻ(source, R.id.layoutRoot, "field 'mLayout' and method 'onClick'");
        target.mLayout = Utils.ʼ(layout, R.id.layoutRoot,
                "field 'mLayout'", LinearLayout.class);
        this.rootLayoutView = layout;
        layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        // Each checkable view forwards to onClick, which toggles its checked state.
        View imgLeft = Utils.ʻ(source, R.id.checkedImgLeft,
                "field 'mCheckedImgLeft' and method 'onClick'");
        target.mCheckedImgLeft = Utils.ʼ(imgLeft, R.id.checkedImgLeft,
                "field 'mCheckedImgLeft'", CheckedImageView.class);
        this.imgLeftView = imgLeft;
        imgLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        View txtLeft = Utils.ʻ(source, R.id.checkedTxtLeft,
                "field 'mCheckedTxtLeft' and method 'onClick'");
        target.mCheckedTxtLeft = Utils.ʼ(txtLeft, R.id.checkedTxtLeft,
                "field 'mCheckedTxtLeft'", CheckedTextView.class);
        this.txtLeftView = txtLeft;
        txtLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        View imgMiddle = Utils.ʻ(source, R.id.checkedImgMiddle,
                "field 'mCheckedImgMiddle' and method 'onClick'");
        target.mCheckedImgMiddle = Utils.ʼ(imgMiddle, R.id.checkedImgMiddle,
                "field 'mCheckedImgMiddle'", CheckedImageView.class);
        this.imgMiddleView = imgMiddle;
        imgMiddle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        View txtMiddle = Utils.ʻ(source, R.id.checkedTxtMiddle,
                "field 'mCheckedTxtMiddle' and method 'onClick'");
        target.mCheckedTxtMiddle = Utils.ʼ(txtMiddle, R.id.checkedTxtMiddle,
                "field 'mCheckedTxtMiddle'", CheckedTextView.class);
        this.txtMiddleView = txtMiddle;
        txtMiddle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        View imgRight = Utils.ʻ(source, R.id.checkedImgRight,
                "field 'mCheckedImgRight' and method 'onClick'");
        target.mCheckedImgRight = Utils.ʼ(imgRight, R.id.checkedImgRight,
                "field 'mCheckedImgRight'", CheckedImageView.class);
        this.imgRightView = imgRight;
        imgRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        View txtRight = Utils.ʻ(source, R.id.checkedTxtRight,
                "field 'mCheckedTxtRight' and method 'onClick'");
        target.mCheckedTxtRight = Utils.ʼ(txtRight, R.id.checkedTxtRight,
                "field 'mCheckedTxtRight'", CheckedTextView.class);
        this.txtRightView = txtRight;
        txtRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
    }

    /**
     * A second call throws, because target is cleared first.
     */
    @Override
    public void unbind() {
        ChooseSwitchDlgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's fields so it no longer refers to the views after unbinding.
        target.mCancel = null;
        target.mOK = null;
        target.mLayout = null;
        target.mCheckedImgLeft = null;
        target.mCheckedTxtLeft = null;
        target.mCheckedImgMiddle = null;
        target.mCheckedTxtMiddle = null;
        target.mCheckedImgRight = null;
        target.mCheckedTxtRight = null;

        // Detaches each listener, since every listener holds the activity.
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
