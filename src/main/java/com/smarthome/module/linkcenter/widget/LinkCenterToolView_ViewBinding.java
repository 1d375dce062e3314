/*
 * The ButterKnife binding for LinkCenterToolView. The constructor looks up the three views by id
 * in source and writes them into the target's package-private fields, failing when one is missing
 * or, for the typed lookups, of the wrong type. unbind clears those fields, and a second unbind
 * throws because the first one nulls the target.
 */
package com.smarthome.module.linkcenter.widget;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class LinkCenterToolView_ViewBinding implements Unbinder {
  private LinkCenterToolView toolView;

  public LinkCenterToolView_ViewBinding(LinkCenterToolView target) {
    // With one argument, the tool view is both the target and the view whose children are
    // searched.
    this(target, target);
  }

  public LinkCenterToolView_ViewBinding(LinkCenterToolView toolView, View source) {
    this.toolView = toolView;

    toolView.mImgAdd = Utils.findRequiredViewAsType(source, R.id.imgAdd, "field 'mImgAdd'", ImageView.class);
    toolView.mLineLayoutDelete = Utils.findRequiredViewAsType(source, R.id.lineLayoutDelete, "field 'mLineLayoutDelete'", LinearLayout.class);
    // This one is looked up as a plain View, so no type check applies.
    toolView.mViewOutside = Utils.findRequiredView(source, R.id.viewOutside, "field 'mViewOutside'");
  }

  @CallSuper
  @Override
  public void unbind() {
    LinkCenterToolView toolView = this.toolView;
    if (toolView == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing the fields makes any later unbind call hit the exception
    // above.
    this.toolView = null;

    toolView.mImgAdd = null;
    toolView.mLineLayoutDelete = null;
    toolView.mViewOutside = null;
  }
}
