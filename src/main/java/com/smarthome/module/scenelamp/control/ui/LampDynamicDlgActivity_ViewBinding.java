/*
 * Wires LampDynamicDlgActivity's annotated fields and click handler by hand. The constructor looks
 * up each view by id and assigns it to the activity, then gives OK, Default and the root layout
 * debounced listeners that all call target.onClick. unbind later nulls those fields, removes the
 * listeners and drops the target, so it can run only once.
 */
package com.smarthome.module.scenelamp.control.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class LampDynamicDlgActivity_ViewBinding implements Unbinder {
  private LampDynamicDlgActivity target;

  /**
   * Searches the window's decor view, so it must run after setContentView has installed the
   * layout, as the activity's onCreate does.
   */
  public LampDynamicDlgActivity_ViewBinding(LampDynamicDlgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LampDynamicDlgActivity_ViewBinding(final LampDynamicDlgActivity target, View view) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in that error message.
    target.mSeekBarInterval = Utils.findRequiredViewAsType(view, R.id.seekbar_interval, "field 'mSeekBarInterval'", SeekBar.class);
    target.mSeekBarLight = Utils.findRequiredViewAsType(view, R.id.seekbar_light, "field 'mSeekBarLight'", SeekBar.class);
    target.mSeekBarSpeed = Utils.findRequiredViewAsType(view, R.id.seekbar_speed, "field 'mSeekBarSpeed'", SeekBar.class);
    target.mTxtLightNum = Utils.findRequiredViewAsType(view, R.id.tv_light_num, "field 'mTxtLightNum'", TextView.class);
    target.mTxtIntervalTime = Utils.findRequiredViewAsType(view, R.id.tv_interval_time, "field 'mTxtIntervalTime'", TextView.class);
    target.mTxtSpeedNum = Utils.findRequiredViewAsType(view, R.id.tv_speed_num, "field 'mTxtSpeedNum'", TextView.class);
    View view1;
    view1 = Utils.findRequiredView(view, R.id.btn_ok, "field 'mBtnOK' and method 'onClick'");
    target.mBtnOK = Utils.castView(view1, R.id.btn_ok, "field 'mBtnOK'", Button.class);

    // Kept so unbind can remove this listener later.
    this.okButtonView = view1;
    // The debounced listener ignores a second click that arrives before the main thread re-enables
    // clicks, so a double tap runs onClick once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view2;
    view2 = Utils.findRequiredView(view, R.id.btn_default, "field 'mBtnDefault' and method 'onClick'");
    target.mBtnDefault = Utils.castView(view2, R.id.btn_default, "field 'mBtnDefault'", Button.class);

    this.defaultButtonView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view3;
    view3 = Utils.findRequiredView(view, R.id.layoutRoot, "field 'mRelaLayoutRoot' and method 'onClick'");
    target.mRelaLayoutRoot = Utils.castView(view3, R.id.layoutRoot, "field 'mRelaLayoutRoot'", RelativeLayout.class);

    this.rootView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    target.mRelaLayoutInterval = Utils.findRequiredViewAsType(view, R.id.relative_interval, "field 'mRelaLayoutInterval'", RelativeLayout.class);
    target.mRelaLayoutSpeed = Utils.findRequiredViewAsType(view, R.id.relative_speed, "field 'mRelaLayoutSpeed'", RelativeLayout.class);
    target.mRelaLayoutLight = Utils.findRequiredViewAsType(view, R.id.relative_light, "field 'mRelaLayoutLight'", RelativeLayout.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTxtTitle'", TextView.class);
  }
  /**
   * The three click-bound views, stored only so unbind can detach their listeners.
   */
  private View okButtonView;
  private View defaultButtonView;
  private View rootView;


  /**
   * Clears every field bound by the constructor and removes the three listeners, so the views no
   * longer reference the activity.
   */
  @Override public void unbind() {
    LampDynamicDlgActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeekBarInterval = null;
    target.mSeekBarLight = null;
    target.mSeekBarSpeed = null;
    target.mTxtLightNum = null;
    target.mTxtIntervalTime = null;
    target.mTxtSpeedNum = null;
    target.mBtnOK = null;
    target.mBtnDefault = null;
    target.mRelaLayoutRoot = null;
    target.mRelaLayoutInterval = null;
    target.mRelaLayoutSpeed = null;
    target.mRelaLayoutLight = null;
    target.mTxtTitle = null;

    this.okButtonView.setOnClickListener(null);
    this.okButtonView = null;
    this.defaultButtonView.setOnClickListener(null);
    this.defaultButtonView = null;
    this.rootView.setOnClickListener(null);
    this.rootView = null;
  }
}
