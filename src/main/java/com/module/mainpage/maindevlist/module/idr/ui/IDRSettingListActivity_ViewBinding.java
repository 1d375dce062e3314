/*
 * Attaches IDRSettingListActivity's title button and five setting items from its layout and sends
 * clicks on the five items to onViewClicked, which tells them apart by view id. The constructor
 * stores each item both on the activity and in a private field here. unbind later clears the
 * activity fields and detaches each listener, and it refuses a second call.
 */
package com.module.mainpage.maindevlist.module.idr.ui;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smarthome.widget.bindview.DevSetItem;
import com.xm.xmsmarthome.R;

public class IDRSettingListActivity_ViewBinding implements Unbinder {
  private IDRSettingListActivity target;

  private View viewItemSensor;

  private View viewItemPassword;

  private View viewItemStorage;

  private View viewItemAbout;

  private View viewItemPush;

  /**
   * Binds against the window's decor view, covering the whole activity layout.
   */
  public IDRSettingListActivity_ViewBinding(IDRSettingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IDRSettingListActivity_ViewBinding(final IDRSettingListActivity target, View source) {
    this.target = target;

    View view;
    // mTitleBtn1 gets no listener here, so its clicks are not routed to onViewClicked.
    target.mTitleBtn1 = Utils.findRequiredViewAsType(source, R.id.title_btn1, "field 'mTitleBtn1'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.itemSensor, "field 'mItemSensor' and method 'onViewClicked'");
    target.mItemSensor = Utils.castView(view, R.id.itemSensor, "field 'mItemSensor'", DevSetItem.class);
    viewItemSensor = view;
    // Debouncing drops a rapid repeat tap, so one quick double tap on the sensor item sends one
    // toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemPassword, "field 'mItemPassword' and method 'onViewClicked'");
    target.mItemPassword = Utils.castView(view, R.id.itemPassword, "field 'mItemPassword'", DevSetItem.class);
    viewItemPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemStorage, "field 'mItemStorage' and method 'onViewClicked'");
    target.mItemStorage = Utils.castView(view, R.id.itemStorage, "field 'mItemStorage'", DevSetItem.class);
    viewItemStorage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemAbout, "field 'mItemAbout' and method 'onViewClicked'");
    target.mItemAbout = Utils.castView(view, R.id.itemAbout, "field 'mItemAbout'", DevSetItem.class);
    viewItemAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemPush, "field 'mItemPush' and method 'onViewClicked'");
    target.mItemPush = Utils.castView(view, R.id.itemPush, "field 'mItemPush'", DevSetItem.class);
    viewItemPush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IDRSettingListActivity target = this.target;
    // target is cleared right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBtn1 = null;
    target.mItemSensor = null;
    target.mItemPassword = null;
    target.mItemStorage = null;
    target.mItemAbout = null;
    target.mItemPush = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    viewItemSensor.setOnClickListener(null);
    viewItemSensor = null;
    viewItemPassword.setOnClickListener(null);
    viewItemPassword = null;
    viewItemStorage.setOnClickListener(null);
    viewItemStorage = null;
    viewItemAbout.setOnClickListener(null);
    viewItemAbout = null;
    viewItemPush.setOnClickListener(null);
    viewItemPush = null;
  }
}
