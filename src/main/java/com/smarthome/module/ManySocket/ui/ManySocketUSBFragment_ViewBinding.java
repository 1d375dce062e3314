/*
 * Binds the USB fragment's nine view fields to views looked up by id in the given root, and unbind
 * sets them all back to null. No listeners are attached here; the fragment installs its own in
 * initViews. Every lookup is required and typed, so a missing id or a wrong view class throws
 * while binding. unbind may run only once after the constructor.
 */
package com.smarthome.module.ManySocket.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.myeye.slidering.SlideRingView;
import com.xm.xmsmarthome.R;

public class ManySocketUSBFragment_ViewBinding implements Unbinder {
  private ManySocketUSBFragment target;

  /**
   * Each lookup throws if the id is absent from the source view or the view has a different type,
   * so the layout must contain all nine.
   */
  public ManySocketUSBFragment_ViewBinding(ManySocketUSBFragment target, View source) {
    this.target = target;

    target.mSlideRingView = Utils.findRequiredViewAsType(source, R.id.socket_control_logo_iv, "field 'mSlideRingView'", SlideRingView.class);
    target.mBackgroundRL = Utils.findRequiredViewAsType(source, R.id.socket_control_background_rl, "field 'mBackgroundRL'", RelativeLayout.class);
    target.mSocketControlLogo = Utils.findRequiredViewAsType(source, R.id.socket_control_logo_tv, "field 'mSocketControlLogo'", TextView.class);
    target.mOnRb = Utils.findRequiredViewAsType(source, R.id.socket_control_switch_on_rb, "field 'mOnRb'", RadioButton.class);
    target.mOffRb = Utils.findRequiredViewAsType(source, R.id.socket_control_switch_off_rb, "field 'mOffRb'", RadioButton.class);
    target.mTiming = Utils.findRequiredViewAsType(source, R.id.socket_control_switch_timing_rb, "field 'mTiming'", RadioButton.class);
    target.mAuto = Utils.findRequiredViewAsType(source, R.id.socket_control_switch_sensor_rb, "field 'mAuto'", RadioButton.class);
    target.mSocketUsbTaskLv = Utils.findRequiredViewAsType(source, R.id.socket_usb_task_lv, "field 'mSocketUsbTaskLv'", ListView.class);
    target.mAddIv = Utils.findRequiredViewAsType(source, R.id.add_iv, "field 'mAddIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ManySocketUSBFragment target = this.target;
    // Clearing twice throws, which shows up a duplicate unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlideRingView = null;
    target.mBackgroundRL = null;
    target.mSocketControlLogo = null;
    target.mOnRb = null;
    target.mOffRb = null;
    target.mTiming = null;
    target.mAuto = null;
    target.mSocketUsbTaskLv = null;
    target.mAddIv = null;
  }
}
