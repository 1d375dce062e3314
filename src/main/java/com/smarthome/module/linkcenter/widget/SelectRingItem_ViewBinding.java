/*
 * Finds the two text views of a SelectRingItem by id inside a source view and assigns them to its
 * fields, failing if either view is missing or has the wrong type. unbind() nulls those fields and
 * forgets the target, so a second call throws IllegalStateException.
 */
package com.smarthome.module.linkcenter.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class SelectRingItem_ViewBinding implements Unbinder {
    private SelectRingItem target;

    public SelectRingItem_ViewBinding(SelectRingItem target) {
        this(target, target);
    }

    public SelectRingItem_ViewBinding(SelectRingItem target, View source) {
        this.target = target;

        target.mItemName = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'mItemName'", TextView.class);
        target.mSelectName = Utils.findRequiredViewAsType(source, R.id.select_name_tv, "field 'mSelectName'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectRingItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItemName = null;
        target.mSelectName = null;
    }
}
