/*
 * Butter Knife binding for MediaFragment: the constructor requires an ImageButton with id
 * title_back and stores it in mTitleBack, and unbind, allowed once, clears that field and the
 * target.
 */
package com.mobile.myeye.fragment;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class MediaFragment_ViewBinding implements Unbinder {
  private MediaFragment target;

  public MediaFragment_ViewBinding(MediaFragment target, View source) {
    this.target = target;

    target.mTitleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'mTitleBack'", ImageButton.class);
  }

  @Override
  public void unbind() {
    MediaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBack = null;
  }
}
