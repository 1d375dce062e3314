/*
 * Binds and clears the five view fields of CustomFolderFragment, in the form ButterKnife uses for
 * @BindView bindings. The constructor fills them from a source view, and unbind sets them back to
 * null.
 */
package com.module.mainpage.maindevlist.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.mobile.myeye.widget.IndicatorView;
import com.mobile.myeye.widget.PercentLinearLayout;
import com.mobile.myeye.widget.PercentRelativeLayout;
import com.smarthome.widget.RecyclerPagerView;
import com.xm.xmsmarthome.R;

public class CustomFolderFragment_ViewBinding implements Unbinder {
  private CustomFolderFragment target;

  /**
   * Each lookup fails with the quoted field name if the id is missing from the source view or the
   * view has a different type.
   */
  public CustomFolderFragment_ViewBinding(CustomFolderFragment target, View source) {
    this.target = target;

    target.mEdtFolderName = Utils.findRequiredViewAsType(source, R.id.edtFolderName, "field 'mEdtFolderName'", EditText.class);
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'mIndicatorView'", IndicatorView.class);
    target.mPerRelaRootLayout = Utils.findRequiredViewAsType(source, R.id.perRelaRootLayout, "field 'mPerRelaRootLayout'", PercentRelativeLayout.class);
    target.mPerLineContentLayout = Utils.findRequiredViewAsType(source, R.id.perLineContentLayout, "field 'mPerLineContentLayout'", PercentLinearLayout.class);
    target.mRecyclerPagerView = Utils.findRequiredViewAsType(source, R.id.recyclerPagerView, "field 'mRecyclerPagerView'", RecyclerPagerView.class);
  }

  /**
   * Can run only once: target is cleared first, so a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    CustomFolderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtFolderName = null;
    target.mIndicatorView = null;
    target.mPerRelaRootLayout = null;
    target.mPerLineContentLayout = null;
    target.mRecyclerPagerView = null;
  }
}
