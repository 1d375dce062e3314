/*
 * Binds the fragment's two CheckedTextView toggles and two RelativeLayout rows from the given
 * source view, and unbind nulls all four. Unbinding twice throws IllegalStateException.
 */
package com.smarthome.module.linkcenter.module.generalsensor.ui;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class LinkageMainFragment_ViewBinding implements Unbinder {
  private LinkageMainFragment target;

  public LinkageMainFragment_ViewBinding(LinkageMainFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has the wrong type, so the layout must
    // contain all four views.
    target.mCheckedTextOpen = Utils.findRequiredViewAsType(source, R.id.general_open, "field 'mCheckedTextOpen'", CheckedTextView.class);
    target.mCheckedTextClose = Utils.findRequiredViewAsType(source, R.id.general_close, "field 'mCheckedTextClose'", CheckedTextView.class);
    target.mRelaLayoutOpen = Utils.findRequiredViewAsType(source, R.id.relaLayout_open, "field 'mRelaLayoutOpen'", RelativeLayout.class);
    target.mRelaLayoutClose = Utils.findRequiredViewAsType(source, R.id.relaLayout_close, "field 'mRelaLayoutClose'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LinkageMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check above instead of clearing the
    // fields again.
    this.target = null;

    target.mCheckedTextOpen = null;
    target.mCheckedTextClose = null;
    target.mRelaLayoutOpen = null;
    target.mRelaLayoutClose = null;
  }
}
