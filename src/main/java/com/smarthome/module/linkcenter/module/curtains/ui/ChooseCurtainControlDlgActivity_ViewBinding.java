/*
 * Connects ChooseCurtainControlDlgActivity's annotated view fields to the views in its layout, and
 * can release them later. Each lookup finds a view by id and checks its type. If the view is
 * absent, the lookup fails and reports the quoted field name. unbind nulls every field and refuses
 * to run a second time.
 */
package com.smarthome.module.linkcenter.module.curtains.ui;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class ChooseCurtainControlDlgActivity_ViewBinding implements Unbinder {

	private ChooseCurtainControlDlgActivity target;

	public ChooseCurtainControlDlgActivity_ViewBinding(ChooseCurtainControlDlgActivity target) {
		// The one-argument form searches the activity's whole window, starting from its decor
		// view.
		this(target, target.getWindow().getDecorView());
	}

	public ChooseCurtainControlDlgActivity_ViewBinding(ChooseCurtainControlDlgActivity target, View source) {
		this.target = target;

		target.mLayout = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'mLayout'", LinearLayout.class);
		target.mRLClose = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'mRLClose'", RelativeLayout.class);
		target.mRLOpen = Utils.findRequiredViewAsType(source, R.id.rl_open, "field 'mRLOpen'", RelativeLayout.class);
		target.mCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mCancle'", TextView.class);
		target.mOK = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mOK'", TextView.class);
		target.mOpen = Utils.findRequiredViewAsType(source, R.id.checktv_open, "field 'mOpen'", CheckedTextView.class);
		target.mClose = Utils.findRequiredViewAsType(source, R.id.checktv_close, "field 'mClose'", CheckedTextView.class);
	}

	@Override
	public void unbind() {
		ChooseCurtainControlDlgActivity target = this.target;
		// A second unbind is an error, because target was already cleared by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mLayout = null;
		target.mRLClose = null;
		target.mRLOpen = null;
		target.mCancle = null;
		target.mOK = null;
		target.mOpen = null;
		target.mClose = null;
	}
}
