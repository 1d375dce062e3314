/*
 * Fills the four view fields of MessageFragment by id from the given source view, failing if a
 * view is missing or has the wrong type. unbind sets them back to null. Only a constructor that
 * takes the source view is offered, since the fragment supplies its own inflated layout.
 */
package com.message.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.myeye.widget.SwipeRefreshLayout;
import com.xm.xmsmarthome.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment mTarget;

  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.mTarget = target;

    // Each lookup throws if the id is absent from the source or its view cannot be cast. The
    // quoted field name is used in that error.
    target.mTxtTitleRight = Utils.findRequiredViewAsType(source, R.id.txtTitleRight, "field 'mTxtTitleRight'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRelaLayoutNoMsg = Utils.findRequiredViewAsType(source, R.id.relaLayoutNoMsg, "field 'mRelaLayoutNoMsg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MessageFragment target = this.mTarget;
    // mTarget is set to null on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.mTxtTitleRight = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mRelaLayoutNoMsg = null;
  }
}
