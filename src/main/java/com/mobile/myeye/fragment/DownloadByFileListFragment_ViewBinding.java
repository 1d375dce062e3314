/*
 * Binds the views of a DownloadByFileListFragment layout to its fields and clears them again,
 * following the Butter Knife Unbinder contract. The constructor looks each field up by id in the
 * source view, and a missing view or a wrong type throws; the string names the field in that
 * error. unbind may run only once: it drops its own reference first, then nulls every bound field
 * so the fragment keeps no views.
 */
package com.mobile.myeye.fragment;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class DownloadByFileListFragment_ViewBinding implements Unbinder {
  private DownloadByFileListFragment target;

  public DownloadByFileListFragment_ViewBinding(DownloadByFileListFragment target, View source) {
    this.target = target;

    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.CoordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mImgButtonClose = Utils.findRequiredViewAsType(source, R.id.imgbtn_close, "field 'mImgButtonClose'", ImageButton.class);
    target.mTxtDownloadAll = Utils.findRequiredViewAsType(source, R.id.txt_is_checked_all, "field 'mTxtDownloadAll'", TextView.class);
    // mViewLine is bound as a plain View, so only its presence is checked, not its type.
    target.mViewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'mViewLine'");
  }

  @Override
  public void unbind() {
    DownloadByFileListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoordinatorLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.mImgButtonClose = null;
    target.mTxtDownloadAll = null;
    target.mViewLine = null;
  }
}
