/*
 * Connects the views of a ManySocketPowerFragment layout to the fragment's fields and click
 * methods, and later disconnects them. The constructor looks up each view by id in the given root,
 * casts it and stores it on the target. For the eleven clickable views it also keeps its own
 * reference and installs a debouncing listener that forwards to a target method. unbind may run
 * only once: it clears the target's view fields, detaches every listener it installed and drops
 * its own references, so the fragment no longer holds views through this binding.
 */
package com.smarthome.module.ManySocket.ui;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.myeye.slidering.SlideRingView;
import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

public class ManySocketPowerFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings. unbind sets it to null and treats that null as the sign
   * that the bindings were already cleared.
   */
  private ManySocketPowerFragment target;

  /**
   * This and the other view fields below keep the clickable views themselves, so unbind can still
   * remove their listeners after the target's fields are nulled.
   */
  private View viewSliDelay1;

  private View viewSliDelay2;

  private View viewSliDelay3;

  private View viewSliPowerDelay;

  private View viewCheckTxtTiming1;

  private View viewCheckTxtTiming2;

  private View viewCheckTxtTiming3;

  private View viewAdd;

  private View viewCheckImgSwitch1;

  private View viewCheckImgSwitch2;

  private View viewCheckImgSwitch3;

  /**
   * Every lookup here is required. If an id is absent from source or the view has another type,
   * the ButterKnife helper throws and binding stops partway, leaving the fields set so far in
   * place.
   */
  public ManySocketPowerFragment_ViewBinding(final ManySocketPowerFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and only shows up in the exception
    // message when the id cannot be found.
    view = Utils.findRequiredView(source, R.id.sliViewDelay1, "field 'mSliViewDelay1' and method 'clickDelay1'");
    target.mSliViewDelay1 = Utils.castView(view, R.id.sliViewDelay1, "field 'mSliViewDelay1'", SlideRingView.class);
    viewSliDelay1 = view;
    // The anonymous listener captures target and forwards to clickDelay1. Being debouncing, it
    // drops a rapid second click instead of calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDelay1(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sliViewDelay2, "field 'mSliViewDelay2' and method 'clickDelay2'");
    target.mSliViewDelay2 = Utils.castView(view, R.id.sliViewDelay2, "field 'mSliViewDelay2'", SlideRingView.class);
    viewSliDelay2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDelay2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sliViewDelay3, "field 'mSliViewDelay3' and method 'clickDelay3'");
    target.mSliViewDelay3 = Utils.castView(view, R.id.sliViewDelay3, "field 'mSliViewDelay3'", SlideRingView.class);
    viewSliDelay3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDelay3(clicked);
      }
    });
    // Id sliViewPowerDelay fills mSliViewBigDelay and calls clickBigDelay, so the id and the
    // member names do not match one another.
    view = Utils.findRequiredView(source, R.id.sliViewPowerDelay, "field 'mSliViewBigDelay' and method 'clickBigDelay'");
    target.mSliViewBigDelay = Utils.castView(view, R.id.sliViewPowerDelay, "field 'mSliViewBigDelay'", SlideRingView.class);
    viewSliPowerDelay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBigDelay(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkTxtTiming1, "field 'mCheckTxtTiming1' and method 'clickTiming1'");
    target.mCheckTxtTiming1 = Utils.castView(view, R.id.checkTxtTiming1, "field 'mCheckTxtTiming1'", CheckedTextView.class);
    viewCheckTxtTiming1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickTiming1(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkTxtTiming2, "field 'mCheckTxtTiming2' and method 'clickTiming2'");
    target.mCheckTxtTiming2 = Utils.castView(view, R.id.checkTxtTiming2, "field 'mCheckTxtTiming2'", CheckedTextView.class);
    viewCheckTxtTiming2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickTiming2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkTxtTiming3, "field 'mCheckTxtTiming3' and method 'clickTiming3'");
    target.mCheckTxtTiming3 = Utils.castView(view, R.id.checkTxtTiming3, "field 'mCheckTxtTiming3'", CheckedTextView.class);
    viewCheckTxtTiming3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickTiming3(clicked);
      }
    });
    // add_iv is the only ImageView with a handler here, and the fragment must keep the handler's
    // exact spelling clickAddTimimg.
    view = Utils.findRequiredView(source, R.id.add_iv, "field 'mImgAdd' and method 'clickAddTimimg'");
    target.mImgAdd = Utils.castView(view, R.id.add_iv, "field 'mImgAdd'", ImageView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickAddTimimg(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkImgSwitch1, "field 'mCheckImgSwitch1' and method 'clickSwitch1'");
    target.mCheckImgSwitch1 = Utils.castView(view, R.id.checkImgSwitch1, "field 'mCheckImgSwitch1'", CheckedImageView.class);
    viewCheckImgSwitch1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSwitch1(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkImgSwitch2, "field 'mCheckImgSwitch2' and method 'clickSwitch2'");
    target.mCheckImgSwitch2 = Utils.castView(view, R.id.checkImgSwitch2, "field 'mCheckImgSwitch2'", CheckedImageView.class);
    viewCheckImgSwitch2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSwitch2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkImgSwitch3, "field 'mCheckImgSwitch3' and method 'clickSwitch3'");
    target.mCheckImgSwitch3 = Utils.castView(view, R.id.checkImgSwitch3, "field 'mCheckImgSwitch3'", CheckedImageView.class);
    viewCheckImgSwitch3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSwitch3(clicked);
      }
    });
    // The views from here on have no click handler, so each is found and cast in one call and not
    // kept by the binding; unbind only needs to null them on the target.
    target.mLineLayoutTop = Utils.findRequiredViewAsType(source, R.id.socket_control_background_rl, "field 'mLineLayoutTop'", LinearLayout.class);
    target.mLineLayoutSwitch = Utils.findRequiredViewAsType(source, R.id.lineLayoutSwitch, "field 'mLineLayoutSwitch'", LinearLayout.class);
    target.mListViewTiming = Utils.findRequiredViewAsType(source, R.id.socket_usb_task_lv, "field 'mListViewTiming'", ListView.class);
    target.mTxtDelayCount = Utils.findRequiredViewAsType(source, R.id.tv_delay_count, "field 'mTxtDelayCount'", TextView.class);
    // Array order follows the ids: index 0 is framLayoutDelay1, index 1 is framLayoutDelay2 and
    // index 2 is framLayoutDelay3.
    target.mFragLayoutDelays = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.framLayoutDelay1, "field 'mFragLayoutDelays'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.framLayoutDelay2, "field 'mFragLayoutDelays'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.framLayoutDelay3, "field 'mFragLayoutDelays'", FrameLayout.class));
    // Same ordering rule: index i holds txtSwitch(i+1).
    target.mTxtSwitchs = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.txtSwitch1, "field 'mTxtSwitchs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.txtSwitch2, "field 'mTxtSwitchs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.txtSwitch3, "field 'mTxtSwitchs'", TextView.class));
  }

  @Override
  public void unbind() {
    ManySocketPowerFragment target = this.target;
    // A second unbind stops at this check with IllegalStateException, instead of failing on the
    // already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding itself stops referencing the fragment.
    this.target = null;

    // Any fragment code that reads these fields after unbind sees null.
    target.mCheckImgSwitch1 = null;
    target.mCheckImgSwitch2 = null;
    target.mCheckImgSwitch3 = null;
    target.mCheckTxtTiming1 = null;
    target.mCheckTxtTiming2 = null;
    target.mCheckTxtTiming3 = null;
    target.mFragLayoutDelays = null;
    target.mImgAdd = null;
    target.mLineLayoutSwitch = null;
    target.mLineLayoutTop = null;
    target.mListViewTiming = null;
    target.mSliViewBigDelay = null;
    target.mSliViewDelay1 = null;
    target.mSliViewDelay2 = null;
    target.mSliViewDelay3 = null;
    target.mTxtDelayCount = null;
    target.mTxtSwitchs = null;

    // Removing each listener breaks the link from the view back to target that the anonymous
    // listener holds; the stored view reference is then released.
    viewSliDelay1.setOnClickListener(null);
    viewSliDelay1 = null;
    viewSliDelay2.setOnClickListener(null);
    viewSliDelay2 = null;
    viewSliDelay3.setOnClickListener(null);
    viewSliDelay3 = null;
    viewSliPowerDelay.setOnClickListener(null);
    viewSliPowerDelay = null;
    viewCheckTxtTiming1.setOnClickListener(null);
    viewCheckTxtTiming1 = null;
    viewCheckTxtTiming2.setOnClickListener(null);
    viewCheckTxtTiming2 = null;
    viewCheckTxtTiming3.setOnClickListener(null);
    viewCheckTxtTiming3 = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewCheckImgSwitch1.setOnClickListener(null);
    viewCheckImgSwitch1 = null;
    viewCheckImgSwitch2.setOnClickListener(null);
    viewCheckImgSwitch2 = null;
    viewCheckImgSwitch3.setOnClickListener(null);
    viewCheckImgSwitch3 = null;
  }
}
