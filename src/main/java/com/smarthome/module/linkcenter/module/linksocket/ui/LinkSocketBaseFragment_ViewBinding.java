/*
 * Binds the base fragment's view fields from a view tree the way ButterKnife does. The constructor
 * looks up each view by id and casts it to the field's type. unbind clears every field and the
 * target. findRequiredViewAsType fails with an exception that names the field when an id is
 * missing or has the wrong type, so each layout used by a subclass must contain all ten ids.
 */
package com.smarthome.module.linkcenter.module.linksocket.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.mobile.myeye.slidering.SlideRingView;
import com.xm.xmsmarthome.R;

public class LinkSocketBaseFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the same object's fields; null after unbinding.
     */
    private com.smarthome.module.linkcenter.module.linksocket.ui.LinkSocketBaseFragment target;

    public LinkSocketBaseFragment_ViewBinding(com.smarthome.module.linkcenter.module.linksocket.ui.LinkSocketBaseFragment target, View source){
        this.target = target;
        // The ring found here is replaced later by the lookup in initViews, which uses the same
        // id.
        target.mSlideRingView = Utils.findRequiredViewAsType(source, R.id.socket_control_logo_iv, "field 'mSlideRingView'", SlideRingView.class);
        target.mSwitchIV = Utils.findRequiredViewAsType(source, R.id.socket_control_switch_iv, "field 'mSwitchIV'", ImageView.class);
        target.mLogoTV = Utils.findRequiredViewAsType(source, R.id.socket_control_logo_tv, "field 'mLogoTV'", TextView.class);
        target.mSwitchTV = Utils.findRequiredViewAsType(source, R.id.socket_control_switch_tv, "field 'mSwitchTV'", TextView.class);
        target.mBackgroundRL = Utils.findRequiredViewAsType(source, R.id.socket_control_background_rl, "field 'mBackgroundRL'", RelativeLayout.class);
        target.mOnRB = Utils.findRequiredViewAsType(source, R.id.socket_control_switch_on_rb, "field 'mOnRB'", RadioButton.class);
        target.mOffRB = Utils.findRequiredViewAsType(source, R.id.socket_control_switch_off_rb, "field 'mOffRB'", RadioButton.class);
        target.mSwitchRadioGroup = Utils.findRequiredViewAsType(source, R.id.socket_control_switch_rg, "field 'mSwitchRadioGroup'", RadioGroup.class);
        target.mTaskLV = Utils.findRequiredViewAsType(source, R.id.socket_task_lv, "field 'mTaskLV'", ListView.class);
        target.mAddIV = Utils.findRequiredViewAsType(source, R.id.add_iv, "field 'mAddIV'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of failing silently, because the target has already been
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mSlideRingView = null;
        target.mSwitchIV = null;
        target.mLogoTV = null;
        target.mSwitchTV = null;
        target.mBackgroundRL = null;
        target.mOnRB = null;
        target.mOffRB = null;
        target.mSwitchRadioGroup = null;
        target.mTaskLV = null;
        target.mAddIV = null;
        // Dropping the target releases the fragment and marks the binding as cleared for the check
        // above.
        target = null;
    }
}
