/*
 * Shows a sensor's two linkage rows, "open" and "close", with texts chosen by the SubDevType
 * argument. Tapping a check text asks LinkageMainPresenter to flip that linkage's enabled state,
 * unless the presenter reports the linkage missing, in which case a prompt is shown instead.
 * Tapping a row posts that side's linkage list and opens LinkageGeneralItemActivity for it.
 * newInstance must be used, because initView and setStatusTextByType read the arguments.
 */
package com.smarthome.module.linkcenter.module.generalsensor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.smarthome.base.BaseFragment;
import com.smarthome.module.linkcenter.module.generalsensor.presenter.LinkageMainPresenter;
import com.xm.xmsmarthome.R;

public class LinkageMainFragment
      extends BaseFragment<LinkageMainPresenter>
{
   @BindView(R.id.relaLayout_open)
   RelativeLayout mRelaLayoutOpen;
   @BindView(R.id.general_open)
   CheckedTextView mCheckedTextOpen;
   @BindView(R.id.general_close)
   CheckedTextView mCheckedTextClose;
   @BindView(R.id.relaLayout_close)
   RelativeLayout mRelaLayoutClose;

   private String mDevName;//设备名称

   public static LinkageMainFragment newInstance(String devName, int subDevType)
   {
      Bundle bundle = new Bundle();
      bundle.putString("DevName", devName);
      bundle.putInt("SubDevType", subDevType);
      LinkageMainFragment fragment = new LinkageMainFragment();
      fragment.setArguments(bundle);
      return fragment;
   }

   @Override
   public View createFragmentView(LayoutInflater inflater,
                                  ViewGroup container, Bundle savedInstanceState)
   {
      // Inflated with a null parent; the result is stored in mLayout and bound before initView
      // reads the bound views.
      mLayout = inflater.inflate(R.layout.activity_general_sensor_linkage_main,null);
      ButterKnife.bind(this, mLayout);
      initView();
      return mLayout;
   }

   private void initView(){
      setStatusTextByType();

      mCheckedTextOpen.setOnClickListener(this);
      mCheckedTextClose.setOnClickListener(this);
      mRelaLayoutOpen.setOnClickListener(this);
      mRelaLayoutClose.setOnClickListener(this);

      // The presenter starts loading linkages before mDevName is read; the name is only needed
      // later, in click handling.
      presenter = new LinkageMainPresenter(this);
      presenter.loadLinkages();

     Bundle bundle = getArguments();
     // A missing name becomes an empty string, so the item screen never receives a null DevName.
     mDevName = bundle.getString("DevName") == null ? "" : bundle.getString("DevName");
   }

   @Override
   public void onFragmentReady() {

   }

   @Override
   public boolean hideIfVisible() {
      return false;
   }

   public void setStatusTextByType() {
      // Types other than 110, 111, 114 and 115 keep the texts from the layout.
      switch (getArguments().getInt("SubDevType", 110)){
         case 110:
            setTexts(FunSDK.TS("Door_Magnet_open"),FunSDK.TS("Door_Magnet_close"));
            break;
         case 111:
            setTexts(FunSDK.TS("someone_moving"),FunSDK.TS("nobody_moving"));
            break;
         case 114:
            setTexts(FunSDK.TS("gas_leakage"),FunSDK.TS("no_gas_leakage"));
            break;
         case 115:
            setTexts(FunSDK.TS("have_smoke"),FunSDK.TS("no_smoke"));
            break;
         default:
            break;
      }
   }

   /**
    * 是否选中
    * @param general_open
    * @param general_close
    */
   public void setCheckedState(boolean general_open, boolean general_close){
      mCheckedTextOpen.setChecked(general_open);
      mCheckedTextClose.setChecked(general_close);
   }

   /**
    * 传感器的开，关状态(描述)
    *
    * @param open_txt
    * @param close_txt
    */
   public void setTexts(String open_txt,String close_txt){
      mCheckedTextOpen.setText(open_txt);
      mCheckedTextClose.setText(close_txt);
   }

   @Override
   public void onViewClicked(int id) {
      switch (id) {
         case R.id.general_close://关
            if(presenter.isCloseSensorMissing()){
               showShortToast(FunSDK.TS("add_linkage_prompt"));
            } else{
               showWaitDialog();
               // Requests the inverse of the current checked state; the box itself is not toggled
               // here, and 0 selects the close side, matching the Type values used below.
               presenter.setLinkageEnable(!mCheckedTextClose.isChecked(), 0);
            }
            break;
         case R.id.general_open://开
            if(presenter.isOpenSensorMissing()){
               showShortToast(FunSDK.TS("add_linkage_prompt"));
            } else{
               showWaitDialog();
               presenter.setLinkageEnable(!mCheckedTextOpen.isChecked(), 1);
            }
            break;
         case R.id.relaLayout_open: //开
            // For the open row, isOpenSensorMissing returning true becomes Func 1 in
            // LinkageGeneralItemActivity, and false becomes Func 2.
            presenter.postLinkageList(1);
            LinkageGeneralItemActivity.start(getActivity(),mDevName, presenter.isOpenSensorMissing(),
                  1);
            break;
         case R.id.relaLayout_close://关
            presenter.postLinkageList(0);
            LinkageGeneralItemActivity.start(getActivity(),mDevName, presenter.isCloseSensorMissing(),
                  0);
            break;
         default:
            break;
      }
   }
}
