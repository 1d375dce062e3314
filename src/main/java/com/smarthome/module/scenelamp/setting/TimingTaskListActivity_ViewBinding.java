/*
 * Binds the activity's add-task floating button by view id, looking it up in the window's decor
 * view when no source view is given, and clears that field again on unbind.
 */
package com.smarthome.module.scenelamp.setting;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class TimingTaskListActivity_ViewBinding implements Unbinder {
  private TimingTaskListActivity target;

  public TimingTaskListActivity_ViewBinding(TimingTaskListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TimingTaskListActivity_ViewBinding(TimingTaskListActivity target, View source) {
    this.target = target;

    target.mBtnAddTask = Utils.findRequiredViewAsType(source, R.id.btn_add_task, "field 'mBtnAddTask'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    TimingTaskListActivity target = this.target;
    // Unbinding works once; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnAddTask = null;
  }
}
