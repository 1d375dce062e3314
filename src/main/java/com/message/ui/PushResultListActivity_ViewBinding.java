/*
 * Wires the list screen's seven views into the activity's fields by id and clears them on unbind.
 * The one-argument constructor searches from the window's decor view, so any id in the window can
 * be found; the two-argument form takes any root view. Unbind nulls the target and all seven
 * fields and throws if called a second time.
 */
package com.message.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.mobile.myeye.widget.SwipeRefreshLayout;
import com.xm.xmsmarthome.R;

public class PushResultListActivity_ViewBinding implements Unbinder {
    private PushResultListActivity target;

    public PushResultListActivity_ViewBinding(PushResultListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PushResultListActivity_ViewBinding(PushResultListActivity target, View source) {
        this.target = target;
        // Each lookup throws at once if the id is missing or the view has another type, naming the
        // field in the message.
        target.mTxtTitleRight = Utils.findRequiredViewAsType(source, R.id.txtTitleRight, "field 'mTxtTitleRight'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mCheckedTxtAll = Utils.findRequiredViewAsType(source, R.id.checkedTxt_all, "field 'mCheckedTxtAll'", CheckedTextView.class);
        target.mCheckedTxtVisitor = Utils.findRequiredViewAsType(source, R.id.checkedTxt_visitor, "field 'mCheckedTxtVisitor'", CheckedTextView.class);
        target.mCheckedTxtBody = Utils.findRequiredViewAsType(source, R.id.checkedTxt_body, "field 'mCheckedTxtBody'", CheckedTextView.class);
        target.mLinearBottom = Utils.findRequiredViewAsType(source, R.id.relative_bottom, "field 'mLinearBottom'", LinearLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PushResultListActivity target = this.target;
        // Nulling the stored target first is what makes a repeated call reach the exception.
        if (target != null) {
            this.target = null;
            target.mTxtTitleRight = null;
            target.mRecyclerView = null;
            target.mCheckedTxtAll = null;
            target.mCheckedTxtVisitor = null;
            target.mCheckedTxtBody = null;
            target.mLinearBottom = null;
            target.mSwipeRefreshLayout = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
