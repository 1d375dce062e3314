/*
 * Binds a timing fragment's view fields to the views with matching ids in a given root and clears
 * them again on unbind. The constructor looks up each required view and assigns it to the
 * fragment. It also attaches a debounced click listener to two views, and both listeners call the
 * fragment's showView. It keeps its own references to those two views so that unbind can detach
 * the listeners. unbind clears the fields and listeners, and it must follow the constructor
 * exactly once.
 */
package com.smarthome.module.ManySocket.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class ManySocketTimingFragment_ViewBinding implements Unbinder {
  private ManySocketTimingFragment target;

  /**
   * Kept only so that unbind can remove the click listener that this class set on the view_pager
   * view.
   */
  private View viewPagerView;

  private View adjustRlView;

  public ManySocketTimingFragment_ViewBinding(ManySocketTimingFragment target, View source) {
    this.target = target;

    target.mCheckBoxSwitch = Utils.findRequiredViewAsType(source, R.id.cb_on_off, "field 'mCheckBoxSwitch'", CheckBox.class);
    target.mTvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'mTvOpenTime'", TextView.class);
    target.mTvCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_close_time, "field 'mTvCloseTime'", TextView.class);
    target.mRadioGroupRepeat = Utils.findRequiredViewAsType(source, R.id.repeat_rg, "field 'mRadioGroupRepeat'", RadioGroup.class);
    target.mRelativeOpenDate = Utils.findRequiredViewAsType(source, R.id.date_open_rl, "field 'mRelativeOpenDate'", RelativeLayout.class);
    target.mRelativeCloseDate = Utils.findRequiredViewAsType(source, R.id.date_close_rl, "field 'mRelativeCloseDate'", RelativeLayout.class);
    target.mTvOpenDate = Utils.findRequiredViewAsType(source, R.id.tv_open_date, "field 'mTvOpenDate'", TextView.class);
    target.mTvCloseDate = Utils.findRequiredViewAsType(source, R.id.tv_close_date, "field 'mTvCloseDate'", TextView.class);
    target.mTvSocket = Utils.findRequiredViewAsType(source, R.id.tv_socket, "field 'mTvSocket'", TextView.class);
    // Stored as a plain View, with no cast, because mViewPager is assigned the untyped result
    // directly.
    View view = Utils.findRequiredView(source, R.id.view_pager, "field 'mViewPager' and method 'showView'");
    target.mViewPager = view;
    this.viewPagerView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap triggers showView only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showView();
      }
    });
    target.mLinearChooseSocket = Utils.findRequiredViewAsType(source, R.id.ll_choose_socket, "field 'mLinearChooseSocket'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mListView'", ListView.class);
    // Reuses the local variable; adjust_rl gets the same showView handler as view_pager.
    view = Utils.findRequiredView(source, R.id.adjust_rl, "field 'mRelativeSocket' and method 'showView'");
    // castView fails with an exception if adjust_rl is not a RelativeLayout, so the layout must
    // match this type.
    target.mRelativeSocket = Utils.castView(view, R.id.adjust_rl, "field 'mRelativeSocket'", RelativeLayout.class);
    this.adjustRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showView();
      }
    });
  }

  @Override
  public void unbind() {
    ManySocketTimingFragment target = this.target;
    // A second unbind, or an unbind after clearing, throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding no longer points at the fragment
    // once unbind has started.
    this.target = null;

    target.mCheckBoxSwitch = null;
    target.mTvOpenTime = null;
    target.mTvCloseTime = null;
    target.mRadioGroupRepeat = null;
    target.mRelativeOpenDate = null;
    target.mRelativeCloseDate = null;
    target.mTvOpenDate = null;
    target.mTvCloseDate = null;
    target.mTvSocket = null;
    target.mViewPager = null;
    target.mLinearChooseSocket = null;
    target.mListView = null;
    target.mRelativeSocket = null;

    // Detaching the listeners drops the anonymous classes that capture the target, so the views no
    // longer reach the fragment.
    this.viewPagerView.setOnClickListener(null);
    this.viewPagerView = null;
    this.adjustRlView.setOnClickListener(null);
    this.adjustRlView = null;
  }
}
