/*
 * Binds SmartLinkageSettingListFragment's view fields to the layout's views by id. The lookup
 * fails with the quoted field name if a required view is missing or has the wrong type. unbind
 * clears every bound field and the target reference.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class SmartLinkageSettingListFragment_ViewBinding implements Unbinder {
    private SmartLinkageSettingListFragment target;

    public SmartLinkageSettingListFragment_ViewBinding(SmartLinkageSettingListFragment target, View source) {
        this.target = target;

        target.mTxtTitleRight = Utils.findRequiredViewAsType(source, R.id.txtTitleRight, "field 'mTxtTitleRight'", TextView.class);
        target.mImgSwitch = Utils.findRequiredViewAsType(source, R.id.img_switch, "field 'mImgSwitch'", ImageView.class);
        target.mETDelaySet = Utils.findRequiredViewAsType(source, R.id.et_delay_set, "field 'mETDelaySet'", EditText.class);
        target.mSettingList = Utils.findRequiredViewAsType(source, R.id.lv_set, "field 'mSettingList'", ListView.class);
        target.mImgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'mImgAdd'", ImageView.class);
        target.mTvS = Utils.findRequiredViewAsType(source, R.id.tv_s, "field 'mTvS'", TextView.class);
        target.mLinearLayoutDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'mLinearLayoutDelete'", LinearLayout.class);
        // mView is looked up as a plain View, so no type check applies.
        target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    }

    @Override
    public void unbind() {
        SmartLinkageSettingListFragment target = this.target;
        // A second unbind finds the target already cleared and returns at once.
        if (target == null) {
            return;
        }
        this.target = null;

        target.mTxtTitleRight = null;
        target.mImgSwitch = null;
        target.mETDelaySet = null;
        target.mSettingList = null;
        target.mImgAdd = null;
        target.mTvS = null;
        target.mLinearLayoutDelete = null;
        target.mView = null;
    }
}
