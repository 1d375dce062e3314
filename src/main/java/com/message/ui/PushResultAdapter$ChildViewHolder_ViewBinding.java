/*
 * Connects an alarm-row holder to its four views and disconnects it again. The constructor finds
 * each view by id under the given root and stores it, already typed, in the holder's field; unbind
 * clears the stored holder and all four fields, and a second call fails.
 */
package com.message.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class PushResultAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private PushResultAdapter.ChildViewHolder holder;

    public PushResultAdapter$ChildViewHolder_ViewBinding(PushResultAdapter.ChildViewHolder target, View source) {
        this.holder = target;
        target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_push_result_checked, "field 'mImage'", ImageView.class);
        target.mEvent = Utils.findRequiredViewAsType(source, R.id.tv_push_result_event, "field 'mEvent'", TextView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.tv_push_result_status, "field 'mStatus'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_push_result_time, "field 'mTime'", TextView.class);
    }

    @Override
    public void unbind() {
        // The holder is read into a local and the field nulled first, so any later unbind sees
        // null and throws.
        PushResultAdapter.ChildViewHolder target = this.holder;
        if (target != null) {
            this.holder = null;
            target.mImage = null;
            target.mEvent = null;
            target.mStatus = null;
            target.mTime = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
