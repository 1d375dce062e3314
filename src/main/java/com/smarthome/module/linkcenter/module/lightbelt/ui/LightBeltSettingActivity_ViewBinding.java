/*
 * Binds the activity's mBigLogoImg for ButterKnife: the constructors look it up by R.id.bigLogoImg
 * and fail if it is missing or not an ImageView. unbind nulls the field and throws on a second
 * call.
 */
package com.smarthome.module.linkcenter.module.lightbelt.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class LightBeltSettingActivity_ViewBinding implements Unbinder {
    private LightBeltSettingActivity target;

    public LightBeltSettingActivity_ViewBinding(LightBeltSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LightBeltSettingActivity_ViewBinding(LightBeltSettingActivity target, View source) {
        this.target = target;

        target.mBigLogoImg = Utils.findRequiredViewAsType(source, R.id.bigLogoImg, "field 'mBigLogoImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        LightBeltSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBigLogoImg = null;
    }
}
