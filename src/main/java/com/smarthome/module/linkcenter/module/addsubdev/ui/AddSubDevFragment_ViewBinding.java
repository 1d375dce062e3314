/*
 * Connects the fragment's four view fields to views found by id in the inflated layout, and clears
 * them again on unbind. findRequiredViewAsType looks up each id, casts the view to the field's
 * type and names the field in its error text. target is nulled on the first unbind, so a second
 * call throws.
 */
package com.smarthome.module.linkcenter.module.addsubdev.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class AddSubDevFragment_ViewBinding implements Unbinder {
    private AddSubDevFragment target;

    public AddSubDevFragment_ViewBinding(AddSubDevFragment target, View source) {
        this.target = target;

        target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'mSearchLayout'", SearchLayout.class);
        target.mTxtPrompt1 = Utils.findRequiredViewAsType(source, R.id.txtPrompt1, "field 'mTxtPrompt1'", TextView.class);
        target.mTxtStart = Utils.findRequiredViewAsType(source, R.id.checkedTxtStart, "field 'mTxtStart'", TextView.class);
        target.mTxtCountTime = Utils.findRequiredViewAsType(source, R.id.txtCountTime, "field 'mTxtCountTime'", TextView.class);
    }

    @Override
    public void unbind() {
        AddSubDevFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchLayout = null;
        target.mTxtPrompt1 = null;
        target.mTxtStart = null;
        target.mTxtCountTime = null;
    }
}
