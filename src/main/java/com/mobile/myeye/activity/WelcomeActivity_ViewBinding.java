/*
 * Binds the prompt LinearLayout of a WelcomeActivity. The one-argument constructor searches the
 * activity's window decor view, while the other accepts any root view. unbind nulls both the
 * binding's target and the field.
 */
package com.mobile.myeye.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.module.welcome.WelcomeActivity;
import com.xm.xmsmarthome.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity welcomeActivity;

    public WelcomeActivity_ViewBinding(WelcomeActivity welcomeActivity) {
        this(welcomeActivity, welcomeActivity.getWindow().getDecorView());
    }

    public WelcomeActivity_ViewBinding(WelcomeActivity target, View view) {
        this.welcomeActivity = target;
        target.mLineLayPromapt = Utils.findRequiredViewAsType(view, R.id.lineLay_prompt, "field 'mLineLayPromapt'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WelcomeActivity target = this.welcomeActivity;
        // The target reference is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.welcomeActivity = null;

        target.mLineLayPromapt = null;
    }
}
