/*
 * Fills the four view fields of SwitchControlActivity by id under a root view, and clears them
 * again on unbind. No listeners are attached here, because the activity sets its own click
 * listeners on the switch images in initViews.
 */
package com.smarthome.module.linkcenter.module.wallswitch.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.widget.CommonMainLayout;
import com.xm.xmsmarthome.R;

public class SwitchControlActivity_ViewBinding implements Unbinder {
    private SwitchControlActivity target;

    public SwitchControlActivity_ViewBinding(SwitchControlActivity target) {
        // Uses the window's decor view as the root, so the layout must be in place before binding.
        this(target, target.getWindow().getDecorView());
    }

    public SwitchControlActivity_ViewBinding(SwitchControlActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type.
        target.mImgSwitchLeft = Utils.findRequiredViewAsType(source, R.id.iv_switch_closeLeft, "field 'mImgSwitchLeft'", ImageView.class);
        target.mImgSwitchMiddle = Utils.findRequiredViewAsType(source, R.id.iv_switch_closeMiddle,
                "field 'mImgSwitchMiddle'", ImageView.class);
        target.mImgSwitchRight = Utils.findRequiredViewAsType(source, R.id.iv_switch_closeRight,
                "field 'mImgSwitchRight'", ImageView.class);
        target.mCommonMainLayout = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'mCommonMainLayout'", CommonMainLayout.class);
    }

    @Override
    public void unbind() {
        SwitchControlActivity target = this.target;
        // A second unbind finds target null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgSwitchLeft = null;
        target.mImgSwitchMiddle = null;
        target.mImgSwitchRight = null;
        target.mCommonMainLayout = null;
    }
}
