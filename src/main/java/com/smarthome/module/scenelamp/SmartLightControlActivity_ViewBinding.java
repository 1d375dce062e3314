/*
 * Binds the views of a SmartLightControlActivity layout to the activity's fields, sends clicks on
 * the edit button to the activity's onClick, and undoes all of this in unbind. The one-argument
 * constructor searches the window's decor view, so the activity's content must already be set.
 * unbind may run only once, because a second call throws.
 */
package com.smarthome.module.scenelamp;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class SmartLightControlActivity_ViewBinding implements Unbinder {
  private SmartLightControlActivity target;

  private View editView;

  public SmartLightControlActivity_ViewBinding(SmartLightControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SmartLightControlActivity_ViewBinding(final SmartLightControlActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.title_btn1, "field 'mTxtTitle'", TextView.class);
    target.mRelaLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'mRelaLayoutRoot'", RelativeLayout.class);
    target.mIvLightColorBg = Utils.findRequiredViewAsType(source, R.id.iv_light_color_bg, "field 'mIvLightColorBg'", ImageView.class);
    // The edit button is kept in editView as well as in the target field, so unbind can still
    // detach its listener after the field is cleared.
    view = Utils.findRequiredView(source, R.id.title_btn5, "field 'mBtnEdit' and method 'onClick'");
    target.mBtnEdit = Utils.castView(view, R.id.title_btn5, "field 'mBtnEdit'", ImageButton.class);
    editView = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks before it forwards a click to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlColorBg = Utils.findRequiredViewAsType(source, R.id.ll_color_bg, "field 'mLlColorBg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SmartLightControlActivity target = this.target;
    // A null target means unbind has already run, so a second clear is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mTxtTitle = null;
    target.mRelaLayoutRoot = null;
    target.mIvLightColorBg = null;
    target.mBtnEdit = null;
    target.mLlColorBg = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    editView.setOnClickListener(null);
    editView = null;
  }
}
