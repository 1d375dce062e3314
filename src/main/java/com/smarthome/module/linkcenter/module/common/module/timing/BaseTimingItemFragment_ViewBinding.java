/*
 * Looks up the eight views of the timing item screen by id, stores them into the fragment's
 * fields, and later nulls them all. Every lookup is required, so a layout lacking any of these
 * ids, or holding a view of another type, fails at bind time with an exception naming the field.
 * The binding can be used only once: after unbind, a further unbind throws.
 */
package com.smarthome.module.linkcenter.module.common.module.timing;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.module.linkcenter.widget.ChooseWeekTextView;
import com.smarthome.widget.TimeSelectLayout;
import com.xm.xmsmarthome.R;

public class BaseTimingItemFragment_ViewBinding implements Unbinder {
    private BaseTimingItemFragment target;

    /**
     * source must be the inflated fragment layout; each field is set on its own from it, so their
     * order does not matter.
     */
    public BaseTimingItemFragment_ViewBinding(BaseTimingItemFragment target, View source) {
        this.target = target;
        target.mTxtExeTime = Utils.findRequiredViewAsType(source, R.id.txtExeTime, "field 'mTxtExeTime'", TextView.class);
        target.mTxtChooseStatus = Utils.findRequiredViewAsType(source, R.id.txt_choose_status, "field 'mTxtChooseStatus'", TextView.class);
        target.mAdjustRl = Utils.findRequiredViewAsType(source, R.id.adjust_rl, "field 'mAdjustRl'", RelativeLayout.class);
        // The layout must hold a ChooseWeekTextView under this id and a TimeSelectLayout under
        // timeSelectLayout, not plain views, or the type check fails.
        target.mWeekOpen = Utils.findRequiredViewAsType(source, R.id.week_open, "field 'mWeekOpen'", ChooseWeekTextView.class);
        target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'mBtnOk'", Button.class);
        target.mTimeSelectLayout = Utils.findRequiredViewAsType(source, R.id.timeSelectLayout, "field 'mTimeSelectLayout'", TimeSelectLayout.class);
        target.mCheckedTxtRepeat = Utils.findRequiredViewAsType(source, R.id.checkedTxtRepeat, "field 'mCheckedTxtRepeat'", CheckedTextView.class);
        target.mCheckedTxtOne = Utils.findRequiredViewAsType(source, R.id.checkedTxtOne, "field 'mCheckedTxtOne'", CheckedTextView.class);
    }

    public void unbind() {
        BaseTimingItemFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before the fields so that a repeated call is caught by the null
            // check above.
            this.target = null;
            target.mTxtExeTime = null;
            target.mTxtChooseStatus = null;
            target.mAdjustRl = null;
            target.mWeekOpen = null;
            target.mBtnOk = null;
            target.mTimeSelectLayout = null;
            target.mCheckedTxtRepeat = null;
            target.mCheckedTxtOne = null;
        }
    }
}
