/*
 * Looks up the view with id applicance_gv under a root view, stores it in the activity's mGridView
 * field, and on unbind drops both the target reference and that field.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class ChooseApplianceTypeActivity_ViewBinding implements Unbinder {
    private ChooseApplianceTypeActivity target;

    public ChooseApplianceTypeActivity_ViewBinding(ChooseApplianceTypeActivity target) {
        // With no root given, the lookup searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ChooseApplianceTypeActivity_ViewBinding(ChooseApplianceTypeActivity target, View source) {
        this.target = target;

        target.mGridView = Utils.findRequiredViewAsType(source, R.id.applicance_gv, "field 'mGridView'", GridView.class);
    }

    @Override
    public void unbind() {
        ChooseApplianceTypeActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGridView = null;
    }
}
