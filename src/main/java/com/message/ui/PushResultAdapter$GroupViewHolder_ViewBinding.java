/*
 * Binds a group-header holder to its one time-label view by id; unbind clears both the label field
 * and the stored holder, and calling it twice throws IllegalStateException.
 */
package com.message.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class PushResultAdapter$GroupViewHolder_ViewBinding implements Unbinder {
    private PushResultAdapter.GroupViewHolder holder;

    public PushResultAdapter$GroupViewHolder_ViewBinding(PushResultAdapter.GroupViewHolder target, View source) {
        this.holder = target;
        // Fails at once if the layout has no view with this id or that view is not a TextView.
        target.mTxtGroupTime = Utils.findRequiredViewAsType(source, R.id.group_time_tv, "field 'mTxtGroupTime'", TextView.class);
    }

    @Override
    public void unbind() {
        PushResultAdapter.GroupViewHolder target = this.holder;
        if (target != null) {
            this.holder = null;
            target.mTxtGroupTime = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
