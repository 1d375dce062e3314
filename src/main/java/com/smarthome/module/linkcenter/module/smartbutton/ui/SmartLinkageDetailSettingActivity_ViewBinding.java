/*
 * Looks up the title bar layout and stores it in the activity's mRelativeTitle field, then clears
 * that field on unbind. The one-argument constructor searches the activity window's decor view.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class SmartLinkageDetailSettingActivity_ViewBinding implements Unbinder {

    private SmartLinkageDetailSettingActivity target;

    public SmartLinkageDetailSettingActivity_ViewBinding(SmartLinkageDetailSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SmartLinkageDetailSettingActivity_ViewBinding(SmartLinkageDetailSettingActivity target, View source) {
        this.target = target;

        // The lookup is required, so a layout without title_layout, or with the wrong view type
        // there, fails at bind time.
        target.mRelativeTitle = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mRelativeTitle'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Once target is null, further unbind calls do nothing.
        if (target != null) {
            target.mRelativeTitle = null;
            target = null;
        }
    }

}
