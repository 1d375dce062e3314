/*
 * Connects SquarePlayerFragment's annotated fields to views in the inflated layout and routes taps
 * on the back image to clickBackBtn through a debouncing listener. The constructor does all
 * lookups as required views, which throw when an id is missing or has the wrong type. unbind nulls
 * the same fields and detaches the click listener. It can succeed only once: a second call finds
 * target cleared and throws.
 */
package com.module.videosquare;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class SquarePlayerFragment_ViewBinding implements Unbinder {
    private SquarePlayerFragment target;

    private View imgBackView;

    public SquarePlayerFragment_ViewBinding(SquarePlayerFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imgBack, "field 'mImgBack' and method 'clickBackBtn'");
        target.mImgBack = Utils.castView(view, R.id.imgBack, "field 'mImgBack'", ImageView.class);
        // Keeps the clicked view so that unbind can remove its listener after the target's field
        // has been nulled.
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickBackBtn(clicked);
            }
        });
        target.mFrameLayoutPlayer = Utils.findRequiredViewAsType(source, R.id.frameLayoutPlayer, "field 'mFrameLayoutPlayer'", FrameLayout.class);
        target.mRelLayoutContent = Utils.findRequiredViewAsType(source, R.id.relLayoutContent, "field 'mRelLayoutContent'", RelativeLayout.class);
        target.mRelaLayoutPlayPart = Utils.findRequiredViewAsType(source, R.id.relaLayoutPlayPart, "field 'mRelaLayoutPlayPart'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SquarePlayerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any repeated unbind fail at the check above.
        this.target = null;

        target.mImgBack = null;
        target.mFrameLayoutPlayer = null;
        target.mRelLayoutContent = null;
        target.mRelaLayoutPlayPart = null;
        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
