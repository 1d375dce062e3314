/*
 * Fills MainPageSceneFragment's five view fields from the inflated layout and nulls them again on
 * unbind, acting as the fragment's ButterKnife Unbinder.
 */
package com.module.mainpage.linkcenterscene.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.myeye.widget.SwipeRefreshLayout;
import com.smarthome.module.linkcenter.widget.LinkCenterBottomDelView;
import com.xm.xmsmarthome.R;

public class MainPageSceneFragment_ViewBinding implements Unbinder {
  private MainPageSceneFragment target;

  public MainPageSceneFragment_ViewBinding(MainPageSceneFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that message.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomDelView = Utils.findRequiredViewAsType(source, R.id.bottomDelView, "field 'mBottomDelView'", LinkCenterBottomDelView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRelaLayoutNoScene = Utils.findRequiredViewAsType(source, R.id.relaLayoutNoScene, "field 'mRelaLayoutNoScene'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainPageSceneFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views while the fragment object may still live.
    target.mTxtTitle = null;
    target.mRecyclerView = null;
    target.mBottomDelView = null;
    target.mRefreshLayout = null;
    target.mRelaLayoutNoScene = null;
  }
}
