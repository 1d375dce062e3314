/*
 * Base screen for one sub-device sensor. It reads the sub-device serial, name and type from the
 * launching Intent, wraps the subclass layout in a CommonMainLayout and places a
 * LinkageMainFragment in it. On every resume it asks GeneralWorkRequester for the sub-device work
 * info. A non-empty reply is stored in workInfoList and handed to the subclass through
 * onWorkInfoReceived. An empty reply or an error shows a toast and closes the screen, and a
 * message reply goes to ModifyResultDialog. EventBus registration in onCreate is paired with
 * unregistration in onDestroy, and it keeps the title in step with rename events.
 */
package com.smarthome.module.linkcenter.module.generalsensor.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BaseActivity;
import com.smarthome.module.linkcenter.message.ModifyResultDialog;
import com.smarthome.module.linkcenter.module.generalsensor.entity.GeneralWorkInfoList;
import com.smarthome.module.linkcenter.module.generalsensor.requester.GeneralWorkRequester;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubNameNotify;
import com.smarthome.module.linkcenter.module.subset.ui.SubSetListActivity;
import com.smarthome.request.RequestController;
import com.smarthome.util.ListUtils;
import com.smarthome.util.TimeUtils;
import com.smarthome.widget.CommonMainLayout;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class GeneralSensorBaseActivity extends BaseActivity {
   protected String mDevName;//设备名称
   protected String mSubSN;// 子设备SN

   protected GeneralWorkRequester workRequester;
   protected LinkageMainFragment mainFragment;
   protected GeneralWorkInfoList workInfoList;
   protected RequestController.ResultListener<GeneralWorkInfoList> workInfoCallback;

   private TimeUtils.Throttle throttle;
   protected int subDevType;
   protected CommonMainLayout mCommonMainLayout;


   /**
    * The layout is inflated with attachToRoot false and then added as the top view, so subclass
    * content lives inside mCommonMainLayout; setSubTitle relies on that field being set here.
    */
   @Override
   public void setContentView(int id) {
      mCommonMainLayout = new CommonMainLayout(this, true);
      View view = LayoutInflater.from(this).inflate(id, mCommonMainLayout, false);
      mCommonMainLayout.addTopView(view);
      setContentView(mCommonMainLayout);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ButterKnife.bind(this);
      EventBus.getDefault().register(this);
      // Must run before initLayout, which uses mDevName for the title and subDevType for the
      // fragment.
      initIntentData();
      initLayout();
   }

   protected void initIntentData() {
      // The wait dialog stays up until one of the work-info callbacks hides it.
      showWaitDialog();
      mSubSN = getIntent().getStringExtra("SubSN");
      workRequester = new GeneralWorkRequester(DeviceManager.getInstance().currentDevId);
      // Falls back to 110 when the extra is absent, which LinkageMainFragment maps to the
      // door-magnet open/close texts.
      subDevType = getIntent().getIntExtra("SubDevType", 110);
      mDevName = getIntent().getStringExtra("DevName"); //获取传递参数
   }

   protected void initLayout() {
      setTitleLeftButton(true, 3); // 描述：设置左边按钮资源
      setTitle(mDevName);//设置标题
      setTitleRightButton(true, R.drawable.setting_white_sel); //设置右边按钮图片

      mainFragment = LinkageMainFragment.newInstance(mDevName, subDevType);
      getSupportFragmentManager().beginTransaction().replace(R.id.comReplaceFrameLayout, mainFragment).
            commit();
   }

   /**
    * Called from onResume; the throttle is created lazily and gates repeated requests, and the
    * callback is built once and reused for every later request.
    */
   private void loadWorkInfo() {
      if (throttle == null) {
         throttle = new TimeUtils.Throttle();
      }
      if (throttle.tryAcquire()) {
         if (workInfoCallback == null) {// 获取子设备工作状态
            workInfoCallback = new RequestController.ResultListener<GeneralWorkInfoList>() {
               @Override
               public void onResult(GeneralWorkInfoList data) {
                  handleWorkInfo(data);
               }

               @Override
               public void onMessage(Message message, MsgContent content) {
                  hideWaitDialog();
                  ModifyResultDialog.showResult(GeneralSensorBaseActivity.this, message, content, true,
                        getIntent().getStringExtra("LinkCenterName"));
               }

               @Override
               public void onError(int errCode) {
                  hideWaitDialog();
                  Toast.makeText(getApplicationContext(),
                        String.format(FunSDK.TS("sorry"), FunSDK.TS("request_F")),
                        Toast.LENGTH_SHORT).show();
                  android.support.v4.app.ActivityCompat.finishAfterTransition(GeneralSensorBaseActivity.this);
               }

               public void handleWorkInfo(GeneralWorkInfoList data) {
                  hideWaitDialog();
                  // An empty list is handled like a failed request and closes the screen, so
                  // onWorkInfoReceived is only reached when ListUtils reports entries; subclasses
                  // read get(0).
                  if (ListUtils.isEmpty(data.getmGeneralWorkInfoList())) {
                     Toast.makeText(getApplicationContext(),
                           String.format(FunSDK.TS("sorry"), FunSDK.TS("request_F")),
                           Toast.LENGTH_SHORT).show();
                     android.support.v4.app.ActivityCompat.finishAfterTransition(GeneralSensorBaseActivity.this);
                  } else {
                     workInfoList = data;
                     onWorkInfoReceived(workInfoList);
                  }
               }
            };
         }
         // The dialog is shown again only when the requester reports that it actually sent the
         // request.
         if (workRequester.requestWorkInfo(mSubSN, workInfoCallback)) {// 子设备工作信息
            showWaitDialog();
         }
      }
   }

   protected void setSubTitle(String subTitle) {
      // A null or empty subtitle is ignored, leaving the previous one in place.
      if (!TextUtils.isEmpty(subTitle)) {
         mCommonMainLayout.setSubTitle(subTitle);
      }
   }

   protected abstract void onWorkInfoReceived(GeneralWorkInfoList infoList);

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.title_btn1:
            android.support.v4.app.ActivityCompat.finishAfterTransition(this);
            break;
         case R.id.title_btn5:
            SubSetListActivity.start(this, mDevName, mSubSN,
                  getIntent().getIntExtra("ModelType", 0),
                  getIntent().getIntExtra("FormWhere", 0));
            break;
         default:
            break;
      }
   }

   @Subscribe
   public void refreshName(ModifySubNameNotify name) {
      // Rename events for other sub-devices are ignored; only a matching serial updates the name
      // and title.
      if (name.getSubSn().equals(mSubSN)) {
         mDevName = name.getSubName();
         setTitle(mDevName);
      }
   }

   @Override
   public void onBackPressed() {
      if (mainFragment != null) {
         // The fragment gets the first chance to consume back; only when it reports nothing hidden
         // does the activity handle it.
         if (mainFragment.hideIfVisible()) {
            return;
         }
      }
      super.onBackPressed();
   }

   @Override
   protected void onResume() {
      super.onResume();
      loadWorkInfo();
   }

   @Override
   public void onDestroy() {
      // Releases the requester before unregistering from EventBus and handing off to the base
      // class.
      if (workRequester != null) {
         workRequester.onDestory();
      }
      EventBus.getDefault().unregister(this);
      super.onDestroy();
   }
}
