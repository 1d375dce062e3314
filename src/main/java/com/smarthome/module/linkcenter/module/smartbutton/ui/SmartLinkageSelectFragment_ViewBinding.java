/*
 * Looks up the three check boxes and three row layouts of the press-selection fragment by id and
 * stores them in its fields, then sets all six to null on unbind so the fragment keeps no view
 * references afterwards. The only constructor takes an explicit source view, so the caller passes
 * the fragment's inflated layout.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class SmartLinkageSelectFragment_ViewBinding implements Unbinder {

    private SmartLinkageSelectFragment target;

    public SmartLinkageSelectFragment_ViewBinding(SmartLinkageSelectFragment target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or wrong view type fails at bind time rather
        // than leaving a null field for onViewClicked or refreshCheckStates to hit later.
        target.mCheckedTextViewSingleClick = Utils.findRequiredViewAsType(source, R.id.checkTxt_single_click, "field 'mCheckedTextViewSingleClick'", CheckedTextView.class);
        target.mCheckedTextViewDoubleClick = Utils.findRequiredViewAsType(source, R.id.checkTxt_double_click, "field 'mCheckedTextViewDoubleClick'", CheckedTextView.class);
        target.mCheckedTextViewLongClick = Utils.findRequiredViewAsType(source, R.id.checkTxt_long_click, "field 'mCheckedTextViewLongClick'", CheckedTextView.class);

        target.mRelativeLayoutSingleClick = Utils.findRequiredViewAsType(source, R.id.rl_single_click, "field 'mRelativeLayoutSingleClick'", RelativeLayout.class);
        target.mRelativeLayoutDoubleClick = Utils.findRequiredViewAsType(source, R.id.rl_double_click, "field 'mRelativeLayoutDoubleClick'", RelativeLayout.class);
        target.mRelativeLayoutLongClick = Utils.findRequiredViewAsType(source, R.id.rl_long_click, "field 'mRelativeLayoutLongClick'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Clearing target makes any further unbind call do nothing.
        if (target != null) {
            target.mCheckedTextViewSingleClick = null;
            target.mCheckedTextViewDoubleClick = null;
            target.mCheckedTextViewLongClick = null;
            target.mRelativeLayoutSingleClick = null;
            target.mRelativeLayoutDoubleClick = null;
            target.mRelativeLayoutLongClick = null;
            target = null;
        }
    }

}
