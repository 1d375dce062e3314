/*
 * Fills and clears the five view fields of MessageActivity. Each field is looked up by id in a
 * source view, and lookup fails if a view is missing or has the wrong type. The one-argument
 * constructor uses the window's decor view as the source. unbind sets all fields to null and may
 * run only once.
 */
package com.message.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity mTarget;

  public MessageActivity_ViewBinding(MessageActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's content
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.mTarget = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view cannot be cast.
    // The quoted field name goes into that error message.
    target.mRelaLayoutTitle = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mRelaLayoutTitle'", RelativeLayout.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.title_btn1, "field 'mBtnBack'", ImageButton.class);
    target.mTvTxtTitleRight = Utils.findRequiredViewAsType(source, R.id.txtTitleRight, "field 'mTvTxtTitleRight'", TextView.class);
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'mTvTitleName'", TextView.class);
    target.mListMessage = Utils.findRequiredViewAsType(source, R.id.lv_message, "field 'mListMessage'", ListView.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.mTarget;
    // The first unbind clears mTarget, so a second call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.mRelaLayoutTitle = null;
    target.mBtnBack = null;
    target.mTvTxtTitleRight = null;
    target.mTvTitleName = null;
    target.mListMessage = null;
  }
}
