/*
 * Wires the three views of one timing row into a BaseTimingAdapter.ViewHolder by resource id, and
 * clears them again in unbind, which may run only once per binding.
 */
package com.smarthome.module.linkcenter.module.common.module.timing;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class BaseTimingAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BaseTimingAdapter.ViewHolder target;

    /**
     * Each lookup throws an exception naming the field if the id is missing or the view has
     * another type, so the row layout must hold all three ids.
     */
    public BaseTimingAdapter$ViewHolder_ViewBinding(BaseTimingAdapter.ViewHolder target, View source) {
        this.target = target;
        target.txtLeft = Utils.findRequiredViewAsType(source, R.id.txtLeft, "field 'txtLeft'", TextView.class);
        target.checkTxtRight = Utils.findRequiredViewAsType(source, R.id.checkedTxtRight, "field 'checkTxtRight'", CheckedTextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
    }

    public void unbind() {
        BaseTimingAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any later unbind call hit the IllegalStateException
            // above.
            this.target = null;
            target.txtLeft = null;
            target.checkTxtRight = null;
            target.txtStatus = null;
        }
    }
}
