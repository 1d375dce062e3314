/*
 * Edits one linkage rule of a general sensor, either the "open" case (Type 1) or the "close" case
 * (Type 0). A header view inside the RecyclerView holds the period editor, the add-action image
 * and the message-push row, and the rows below list the action devices held by
 * LinkageGeneralItemPresenter. Tapping a device opens SmartLinkageDetailSettingActivity with
 * request code 2, and its result is written back into the presenter at the same position. The
 * message-push and add-action fragments overlay frameLayoutReplace; each is created on first use
 * and afterwards only shown again, and back hides them before leaving. Saving requires at least
 * one action device or an alarm message.
 */
package com.smarthome.module.linkcenter.module.generalsensor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.smarthome.base.BaseActivity;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.module.linkcenter.activity.LinkCenterAddActionFragment;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.module.common.module.msgpush.LinkCenterMsgPushFragment;
import com.smarthome.module.linkcenter.module.generalsensor.presenter.LinkageGeneralItemPresenter;
import com.smarthome.module.linkcenter.module.scene.ui.TimingDeviceAdapter;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartLinkageDetailSettingActivity;
import com.smarthome.module.linkcenter.widget.LinkCenterLineView;
import com.smarthome.util.InputMethodUtils;
import com.smarthome.widget.CheckedImageView;
import com.smarthome.widget.TimeEditView;
import com.xm.xmsmarthome.R;

import java.util.List;

public class LinkageGeneralItemActivity extends BaseActivity<LinkageGeneralItemPresenter> {
  ImageView addActionImg;
  TimeEditView timeEditView;

  private TimingDeviceAdapter deviceAdapter;

  private LinkCenterLineView msgLineView;
  private CheckedImageView checkedMsgImg;

  private LinkCenterMsgPushFragment msgPushFragment;
  private LinkCenterAddActionFragment addActionFragment;

  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;

  @BindView(R.id.btnOk)
  Button mBtnOk;

  /**
   * Sends both the device and its position so onActivityResult can put the edited device back into
   * the same slot.
   */
  private OnIndexSelectedListener itemDetailListener =
      new OnIndexSelectedListener() {
        @Override
        public void onIndexSelected(int position) {
          Intent intent = new Intent(LinkageGeneralItemActivity.this,
              SmartLinkageDetailSettingActivity.class);
          intent.putExtra("Data", presenter.getActionDevice(position));
          intent.putExtra("Position", position);
          startActivityForResult(intent, 2);
        }
      };

  /**
   * @param act         跳转页面的Activity
   * @param DevName     设备名称
   * @param isCanDo     为 true 时 Func 为 1，否则为 2
   * @param type        开关状态，1 为开，0 为关
   */
  public static void start(Activity act, String DevName, boolean isCanDo, int type) {
    // The Func extra is 1 when isCanDo is true and 2 otherwise; LinkageMainFragment passes whether
    // the sensor linkage is missing, so a missing linkage gives Func 1.
    Intent intent = new Intent(act, LinkageGeneralItemActivity.class);
    intent.putExtra("Func", isCanDo ? 1 : 2);
    intent.putExtra("DevName", DevName);
    intent.putExtra("Type", type);
    act.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_linkcenter_linkage_item;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);

    initView();
  }

  private void initView() {
    setTitleLeftButton(true, 0);

    mBtnOk.setOnClickListener(this);

    // Both Func and Type default to 1 when the extras are absent.
    int func = getIntent().getIntExtra("Func", 1);
    int type = getIntent().getIntExtra("Type", 1);
    String name = getIntent().getStringExtra("DevName");

    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    // The header is inflated without attaching and handed to TimingDeviceAdapter, so its child
    // views must be looked up from this view rather than from the activity.
    View view = LayoutInflater.from(this)
        .inflate(R.layout.header_general_linkage_item, mRecyclerView, false);
    ViewTranslator.translateView(view);
    timeEditView = (TimeEditView) view.findViewById(R.id.timeEditView);
    addActionImg = (ImageView) view.findViewById(R.id.imgAddAction);
    addActionImg.setOnClickListener(this);
    deviceAdapter = new TimingDeviceAdapter(view);
    mRecyclerView.setAdapter(deviceAdapter);

    msgLineView = (LinkCenterLineView) view.findViewById(R.id.msgLineView);
    msgLineView.setOnClickListener(this);
    checkedMsgImg = (CheckedImageView) view.findViewById(R.id.checkedMsg);
    // The message checkbox starts unchecked; updateTimeState or setCheckedMsg can set it later.
    checkedMsgImg.setChecked(false);
    checkedMsgImg.setOnClickListener(this);

    deviceAdapter.setItemClickListener(itemDetailListener);

    // Types other than 0 and 1 leave the title unchanged.
    if (type == 1) {
      setTitle(FunSDK.TS("linkage_setting_open"));
    } else if (type == 0) {
      setTitle(FunSDK.TS("linkage_setting_close"));
    }

    // Constructed after every view is set up, so any calls it makes back into updateTimeState or
    // setDeviceList find the views in place.
    presenter = new LinkageGeneralItemPresenter(this, name, func, type);
  }

  public void updateTimeState(int period, boolean hasMsg) {
    timeEditView.setTime(period);
    setCheckedMsg(hasMsg);
  }

  public void setCheckedMsg(boolean hasMsg) {
    checkedMsgImg.setChecked(hasMsg);
  }

  public void setDeviceList(List<BaseDevice> actionDevices) {
    deviceAdapter.setDevices(actionDevices);
    deviceAdapter.notifyDataSetChanged();
  }

  public void refreshList() {
    if (deviceAdapter != null) {
      deviceAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.title_btn1:
        timeEditView.clearInputFocus();
        finish();
        break;
      case R.id.btnOk:
        save();
        break;
      case R.id.checkedMsg:
        // A checked box is simply unchecked, but an unchecked box opens the push settings instead
        // of checking, so checking always goes through that fragment.
        if (checkedMsgImg.isChecked()) {
          checkedMsgImg.toggle();
        } else {
          showMsgPushFragment();
        }
        break;
      case R.id.msgLineView:
        showMsgPushFragment();
        break;
      case R.id.imgAddAction:
        showAddActionFragment();
        break;
      default:
        break;
    }
  }

  private void showMsgPushFragment() {
    timeEditView.clearInputFocus();
    // The alarm is passed only when the fragment is first created; later taps show the same
    // instance without setting the alarm again.
    if (msgPushFragment == null) {
      msgPushFragment = new LinkCenterMsgPushFragment();
      msgPushFragment.setAlarm(presenter.getAlarm());
      startTransaction().add(R.id.frameLayoutReplace, msgPushFragment).commit();
    } else {
      startTransaction().show(msgPushFragment).commit();
    }
  }

  private void showAddActionFragment() {
    timeEditView.clearInputFocus();
    if (addActionFragment == null) {
      addActionFragment = new LinkCenterAddActionFragment();
      addActionFragment.setData(presenter.getActionDevices(),
          DeviceManager.getInstance().currentDevId);
      startTransaction().add(R.id.frameLayoutReplace, addActionFragment).commit();
    } else {
      // A reused fragment refreshes its device list before it is shown, so action changes made
      // since the first show appear.
      addActionFragment.refreshDevices();
      startTransaction().show(addActionFragment).commit();
    }
  }

  private void save() {
    int period = 0;
    // The alarm is cleared before the check below, so hasAlarmMessage already reflects an
    // unchecked message box.
    presenter.clearAlarm(!checkedMsgImg.isChecked());
    // An empty period field saves as 0.
    if (!TextUtils.isEmpty(timeEditView.getTime())) {
      period = Integer.parseInt(timeEditView.getTime());
    }
    // For example, with no action devices and the message box unchecked, the alarm is cleared,
    // hasAlarmMessage reports none, and only the prompt toast appears with nothing saved.
    if ((presenter.getActionDevices() == null || presenter.getActionDevices().size() == 0) &&
        !presenter.hasAlarmMessage()) {
      showShortToast(FunSDK.TS("please_select_will_exec_operation"));
    } else {
      presenter.savePeriod(period);
    }
  }

  @Override
  public void onBackPressed() {
    // The push fragment is hidden first; the add-action fragment is closed through its own hide,
    // and only when neither is visible does back leave the screen.
    if (msgPushFragment != null && msgPushFragment.isVisible()) {
      getSupportFragmentManager().beginTransaction().hide(msgPushFragment).commit();
    } else if (addActionFragment != null && addActionFragment.isVisible()) {
      addActionFragment.hide();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results from the detail screen, started with request code 2, are handled.
    if (requestCode != 2) {
      return;
    }
    // The listed result codes all write the returned device back at its position; any other code
    // leaves the list untouched.
    switch (resultCode) {
      case 1:
      case 2:
      case 4:
      case 100:
      case 101:
      case 102:
      case 103:
      case 104:
      case 105:
        presenter.setActionDevice((BaseDevice) data.getParcelableExtra("Data"),
            data.getIntExtra("Position", 0));
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy, once the activity has been torn down.
    InputMethodUtils.fixInputMethodManagerLeak(this);
  }
}
