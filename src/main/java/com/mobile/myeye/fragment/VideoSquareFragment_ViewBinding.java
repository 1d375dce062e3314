/*
 * Connects four views of a VideoSquareFragment to its fields when constructed and sets those
 * fields back to null on unbind.
 */
package com.mobile.myeye.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class VideoSquareFragment_ViewBinding implements Unbinder {
    private VideoSquareFragment target;

    public VideoSquareFragment_ViewBinding(VideoSquareFragment target, View source) {
        this.target = target;

        // Looks up each id under the source view and casts it to the given class; the quoted field
        // name only labels the error raised when a view is absent or of another type.
        target.mFrameLayoutPlayer = Utils.findRequiredViewAsType(source, R.id.frameLayoutPlayer, "field 'mFrameLayoutPlayer'", FrameLayout.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.title_btn1, "field 'mBack'", ImageButton.class);
        target.mTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'mTitleName'", TextView.class);
        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        VideoSquareFragment target = this.target;
        // A second unbind finds the target already cleared below and returns without doing
        // anything.
        if (target == null) {
            return;
        }
        this.target = null;

        target.mFrameLayoutPlayer = null;
        target.mBack = null;
        target.mTitleName = null;
        target.mTitleLayout = null;
    }
}
