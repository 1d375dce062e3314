/*
 * Finds HelpExplainActivity's view pager and indicator by id, failing if either is absent or of
 * the wrong type, and clears both fields on unbind.
 */
package com.mobile.myeye.activity;

import android.view.View;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.mobile.myeye.widget.ImgViewPager;
import com.mobile.myeye.widget.IndicatorView;
import com.xm.xmsmarthome.R;

public class HelpExplainActivity_ViewBinding implements Unbinder {
  private HelpExplainActivity activity;

  public HelpExplainActivity_ViewBinding(HelpExplainActivity activity) {
    // The window's decor view is the root that is searched.
    this(activity, activity.getWindow().getDecorView());
  }

  public HelpExplainActivity_ViewBinding(HelpExplainActivity activity, View source) {
    this.activity = activity;

    activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.help_view_pager, "field 'mViewPager'", ImgViewPager.class);
    activity.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'mIndicatorView'", IndicatorView.class);
  }

  @Override
  public void unbind() {
    HelpExplainActivity target = this.activity;
    // Only one unbind is allowed, because activity is nulled and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mViewPager = null;
    target.mIndicatorView = null;
  }
}
