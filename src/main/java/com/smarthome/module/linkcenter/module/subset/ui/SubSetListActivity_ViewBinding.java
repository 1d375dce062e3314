/*
 * Binds SubSetListActivity's three setting rows to their views by ID, and releases them again in
 * unbind. The one-argument constructor looks them up in the activity's window decor view.
 * findRequiredViewAsType fails if a view is missing or has another type.
 */
package com.smarthome.module.linkcenter.module.subset.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.widget.bindview.DevSetItem;
import com.xm.xmsmarthome.R;

public class SubSetListActivity_ViewBinding implements Unbinder {
  private SubSetListActivity target;

  public SubSetListActivity_ViewBinding(SubSetListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubSetListActivity_ViewBinding(SubSetListActivity target, View source) {
    this.target = target;

    target.mModifyDevName = Utils.findRequiredViewAsType(source, R.id.modifyDevName, "field 'mModifyDevName'", DevSetItem.class);
    target.mDeleteDev = Utils.findRequiredViewAsType(source, R.id.deleteDev, "field 'mDeleteDev'", DevSetItem.class);
    target.mAboutDev = Utils.findRequiredViewAsType(source, R.id.aboutDev, "field 'mAboutDev'", DevSetItem.class);
  }

  @Override
  public void unbind() {
    SubSetListActivity target = this.target;
    // target is cleared on the first call, so a second unbind returns here without touching the
    // activity.
    if (target == null) {
      return;
    }
    this.target = null;

    target.mModifyDevName = null;
    target.mDeleteDev = null;
    target.mAboutDev = null;
  }
}
