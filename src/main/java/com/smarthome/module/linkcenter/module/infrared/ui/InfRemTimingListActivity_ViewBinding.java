/*
 * Looks up four views of the timing-list screen by resource id, casts each to its declared type
 * and stores it in the activity's fields. unbind() later sets those fields back to null. The root
 * to search is either the view passed in or, by default, the window's decor view.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.smarthome.module.linkcenter.widget.LinkCenterBottomDelView;
import com.xm.xmsmarthome.R;

public class InfRemTimingListActivity_ViewBinding implements Unbinder {
  private InfRemTimingListActivity target;

  /**
   * Searches the activity's whole window, so the content view must already be set when this runs.
   */
  public InfRemTimingListActivity_ViewBinding(InfRemTimingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType fails if an id is missing or has another view type, naming the field in
   * its message.
   */
  public InfRemTimingListActivity_ViewBinding(InfRemTimingListActivity target, View source) {
    this.target = target;

    target.mNoTask = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_notask, "field 'mNoTask'", TextView.class);
    target.mTimingTaskList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lv_timingtask_list, "field 'mTimingTaskList'", ListView.class);
    target.mAddTask = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_add_task, "field 'mAddTask'", FloatingActionButton.class);
    target.mBottomDelView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bottomDelView, "field 'mBottomDelView'", LinkCenterBottomDelView.class);
  }

  @Override
  public void unbind() {
    InfRemTimingListActivity target = this.target;
    // A second unbind() fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoTask = null;
    target.mTimingTaskList = null;
    target.mAddTask = null;
    target.mBottomDelView = null;
  }
}
