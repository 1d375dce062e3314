/*
 * Binds InfraredRemoteActivity's grid field to the view with id infrared_remote_gv, failing if
 * that view is missing or of the wrong type. unbind clears the field again. The one-argument
 * constructor searches the window's decor view.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.widget.DragGridView;
import com.xm.xmsmarthome.R;

public class InfraredRemoteActivity_ViewBinding implements Unbinder {
    private InfraredRemoteActivity activity;

    public InfraredRemoteActivity_ViewBinding(InfraredRemoteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InfraredRemoteActivity_ViewBinding(InfraredRemoteActivity target, View source) {
        this.activity = target;

        target.mGridView = Utils.findRequiredViewAsType(source, R.id.infrared_remote_gv, "field 'mGridView'", DragGridView.class);
    }

    @Override
    public void unbind() {
        InfraredRemoteActivity target = activity;
        // activity is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        target.mGridView = null;
    }
}
