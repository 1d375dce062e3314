/*
 * Connects LinkCenterSetActivity to its layout. It fills the push and sound setting fields and
 * routes taps on the password and about items to modifyPassword and clickAboutDev. unbind clears
 * the fields and listeners, and calling it twice throws.
 */
package com.smarthome.module.linkcenter.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.smarthome.widget.bindview.DevSetItem;
import com.xm.xmsmarthome.R;

public class LinkCenterSetActivity_ViewBinding implements Unbinder {
  private LinkCenterSetActivity target;

  private View passModifyView;

  private View aboutDevView;

  public LinkCenterSetActivity_ViewBinding(LinkCenterSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinkCenterSetActivity_ViewBinding(final LinkCenterSetActivity target, View source) {
    this.target = target;

    View view;
    // Only the fields are filled here. Their click listeners are set by the activity's initViews.
    target.mItemAlarmSet = Utils.findRequiredViewAsType(source, R.id.msgPushSetItem, "field 'mItemAlarmSet'", DevSetItem.class);
    target.mSoundSettings = Utils.findRequiredViewAsType(source, R.id.soundSettings, "field 'mSoundSettings'", DevSetItem.class);
    // A missing passModifyItem view fails at once, and the message names the modifyPassword method
    // it was bound for.
    view = Utils.findRequiredView(source, R.id.passModifyItem, "method 'modifyPassword'");
    passModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyPassword(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutDevItem, "method 'clickAboutDev'");
    aboutDevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAboutDev();
      }
    });
  }

  @Override
  public void unbind() {
    LinkCenterSetActivity target = this.target;
    // The target is cleared before the views, so a repeated unbind is detected by this check
    // rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemAlarmSet = null;
    target.mSoundSettings = null;

    passModifyView.setOnClickListener(null);
    passModifyView = null;
    aboutDevView.setOnClickListener(null);
    aboutDevView = null;
  }
}
