/*
 * Fills ChooseMatchTypeActivity's four view fields (back image, device image and the two match
 * buttons) from their ids under a root view, and nulls them again on unbind so a binding is used
 * once.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class ChooseMatchTypeActivity_ViewBinding implements Unbinder {
    private ChooseMatchTypeActivity target;

    public ChooseMatchTypeActivity_ViewBinding(ChooseMatchTypeActivity target) {
        // The one-argument form searches the whole window via its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ChooseMatchTypeActivity_ViewBinding(ChooseMatchTypeActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so a layout change
        // shows up at bind time.
        target.mBack_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBack_iv'", ImageView.class);
        target.mInfraredMatch = Utils.findRequiredViewAsType(source, R.id.infrared_match, "field 'mInfraredMatch'", Button.class);
        target.mExactlyMatch = Utils.findRequiredViewAsType(source, R.id.exactly_match, "field 'mExactlyMatch'", Button.class);
        target.mDevice_iv = Utils.findRequiredViewAsType(source, R.id.device_iv, "field 'mDevice_iv'", ImageView.class);
    }

    @Override
    public void unbind() {
        ChooseMatchTypeActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack_iv = null;
        target.mInfraredMatch = null;
        target.mExactlyMatch = null;
        target.mDevice_iv = null;
    }
}
