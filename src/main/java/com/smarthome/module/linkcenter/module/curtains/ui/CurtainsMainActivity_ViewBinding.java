/*
 * Connects CurtainsMainActivity's four annotated fields, the three curtain icons and the
 * CommonMainLayout root, to views found by id. Each type is checked, and a lookup fails with the
 * field name when a view is missing. The one-argument form searches the window's decor view.
 * unbind nulls the fields.
 */
package com.smarthome.module.linkcenter.module.curtains.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.smarthome.widget.CommonMainLayout;
import com.xm.xmsmarthome.R;

public class CurtainsMainActivity_ViewBinding implements Unbinder {

	private CurtainsMainActivity target;

	public CurtainsMainActivity_ViewBinding(CurtainsMainActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public CurtainsMainActivity_ViewBinding(CurtainsMainActivity target, View source) {
		this.target = target;

		target.mCurtainClose = Utils.findRequiredViewAsType(source, R.id.iv_curtain_close, "field 'mCurtainClose'", ImageView.class);
		target.mCurtainPause = Utils.findRequiredViewAsType(source, R.id.iv_curtain_pause, "field 'mCurtainPause'", ImageView.class);
		target.mCurtainOpen = Utils.findRequiredViewAsType(source, R.id.iv_curtain_open, "field 'mCurtainOpen'", ImageView.class);
		target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'mLayoutRoot'", CommonMainLayout.class);
	}

	@Override
	public void unbind() {
		CurtainsMainActivity target = this.target;
		// Calling unbind again after the target was cleared throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mCurtainClose = null;
		target.mCurtainPause = null;
		target.mCurtainOpen = null;
		target.mLayoutRoot = null;
	}
}
