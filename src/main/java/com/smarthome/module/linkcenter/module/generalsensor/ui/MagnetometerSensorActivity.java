/*
 * Door-magnet sensor screen. It shows the open image by default and, once work info arrives,
 * decodes the first entry's status bits into an image and status text. Bit 0 selects open or
 * closed, and bit 6 marks a pried door. The battery subtitle is shown only when the door is not
 * pried.
 */
package com.smarthome.module.linkcenter.module.generalsensor.ui;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lib.FunSDK;
import com.smarthome.module.linkcenter.device.LinkCenterUtils;
import com.smarthome.module.linkcenter.module.generalsensor.entity.GeneralWorkInfoList;
import com.xm.xmsmarthome.R;

public class MagnetometerSensorActivity extends GeneralSensorBaseActivity {
   @BindView(R.id.bigLogoImg)
   ImageView mBigLogoImg;
   @BindView(R.id.statusTxt)
   TextView mStatusTxt;

   @Override
   protected int getLayoutId() {
      return R.layout.layout_magnetometersensor_main;
   }

   private void showDefaultLogo() {
      mBigLogoImg.setImageResource(R.drawable.door_magnet_open);
   }

   @Override
   protected void initLayout() {
      super.initLayout();
      showDefaultLogo();
   }

   @Override
   protected void onWorkInfoReceived(GeneralWorkInfoList infoList) {
      updateStatus(infoList);
   }

   /**
    * Only entry 0 is read; the base class closes the screen before calling here when the list is
    * empty.
    */
   private void updateStatus(GeneralWorkInfoList infoList) {// 1 ：门磁打开  0：门磁关闭
      int status = (infoList.getmGeneralWorkInfoList().get(0).getStatus() >> 0) & 1;
      if (status == 1) {
         mBigLogoImg.setImageResource(R.drawable.door_magnet_open);
      } else {
         mBigLogoImg.setImageResource(R.drawable.door_magnet_close);
      }

      // For example, status 0x41 gives bit 0 = 1 (open image) and bit 6 = 1, so the text becomes
      // door_pried and the battery subtitle is left as it was.
      int breakStatus = (infoList.getmGeneralWorkInfoList().get(0).getStatus() >> 6) & 1;
      if (breakStatus == 1) {
         mStatusTxt.setText(FunSDK.TS("door_pried"));
      } else {
         String statusTxt = status == 1
               ? FunSDK.TS("Door_Magnet_open") : FunSDK.TS("Door_Magnet_close");
         int battery = infoList.getmGeneralWorkInfoList().get(0).getBatt();
         mStatusTxt.setText(statusTxt);
         // Reached only when the door is not pried, so a pried state never refreshes the battery
         // text.
         setSubTitle(LinkCenterUtils.getElectricityText(battery));
      }
   }

   @Override
   public void onDestroy() {
      if (workRequester != null) {
         workRequester.onDestory();
      }
      super.onDestroy();
   }
}
