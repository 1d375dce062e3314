/*
 * Alarm settings screen that reads the motion-detect and blind-detect configs, shows their
 * switches and the motion sensitivity, and writes them back on save. initialize registers the two
 * config items and calls readConfigs. Each result arrives in onConfigResult, which copies the bean
 * into the views. collectFromViews copies the views back into the same beans for the base class to
 * save. Any failed read closes the screen.
 */
package com.mobile.myeye.setting;

import android.os.Bundle;

import com.lib.FunSDK;
import com.lib.sdk.bean.AlarmInfoBean;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.HandleConfigData;
import com.xm.xmsmarthome.R;

public class DevAlarmSettingActivity extends ConfigActivity {
	
	ConfigItem motionConfig;
	ConfigItem blindConfig;
	AlarmInfoBean motionAlarmInfo;
	AlarmInfoBean blindAlarmInfo;
	/**
	 * Channel whose bit is set or cleared in the record and snapshot masks; it is read from
	 * DeviceManager once, when the activity is constructed.
	 */
	int channelIndex = DeviceManager.getInstance().spareField;
	
	@Override
	public void initialize(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_dev_alarm_setting_new);
		setTitleText(FunSDK.TS("Configure_Alarm"));
		setTitleLeftButton(true, 1);
		setTitleRightText(FunSDK.TS("save"));
		
		bindClickListeners(this.getRootLayout(), this);
		
		motionConfig = new ConfigItem("Detect.MotionDetect", AlarmInfoBean.class) ;
		// Both items use type 2, and their results come back with type 2 and the config name as
		// userData.
		motionConfig.type = 2 ;
		addItem(motionConfig);
		
		blindConfig = new ConfigItem("Detect.BlindDetect", AlarmInfoBean.class);
		blindConfig.type = 2;
		addItem(blindConfig);
		
		// Each switch toggles between the two checked drawables and is read back as an int, where
		// non-zero means on.
		setImageSwitch(R.id.motion_st_0_bEnable, 
				R.drawable.checked_no, R.drawable.checked_yes);
		setImageSwitch(R.id.motion_record_bEnable, 
				R.drawable.checked_no, R.drawable.checked_yes);
		setImageSwitch(R.id.motion_image_bEnable, 
				R.drawable.checked_no, R.drawable.checked_yes);
		setImageSwitch(R.id.motion_pushmsg_bEnable, 
				R.drawable.checked_no, R.drawable.checked_yes);
		
		setImageSwitch(R.id.blind_st_0_bEnable, 
				R.drawable.checked_no, R.drawable.checked_yes);
		setImageSwitch(R.id.blind_record_bEnable, 
				R.drawable.checked_no, R.drawable.checked_yes);
		setImageSwitch(R.id.blind_image_bEnable, 
				R.drawable.checked_no, R.drawable.checked_yes);
		setImageSwitch(R.id.blind_pushmsg_bEnable, 
				R.drawable.checked_no, R.drawable.checked_yes);
		
		// Spinner values 1 to 3 become the device Level in steps of two on save.
		setSpinnerItems(R.id.motion_level_sp, new String[]{
			FunSDK.TS("Low"), FunSDK.TS("Intermediate"), FunSDK.TS("Advanced")
		}, new int[] {1, 2, 3});
		
		readConfigs();
	}

	@Override
	public void onConfigResult(int type, Object userData, boolean successful) {
		// A failed read finishes the activity, so a half-loaded screen is never saved.
		if (!successful)
		{
			finish();
			return;
		}
		switch (type) {
		case 2:
			String key = (String) userData;
			if (key.equals("Detect.MotionDetect"))
			{
				// The bean is kept so that collectFromViews edits this same object. If it is null,
				// the views keep their defaults and collectFromViews skips it.
				motionAlarmInfo = (AlarmInfoBean)motionConfig.obj;
				if (motionAlarmInfo != null)
				{
					System.out.println("TTT-------->" + motionAlarmInfo.EventHandler.RecordMask);
					setBooleanValue(R.id.motion_st_0_bEnable, motionAlarmInfo.Enable);
					setBooleanValue(R.id.motion_record_bEnable, motionAlarmInfo.EventHandler.RecordEnable);
					setBooleanValue(R.id.motion_image_bEnable, motionAlarmInfo.EventHandler.SnapEnable);
					setBooleanValue(R.id.motion_pushmsg_bEnable, motionAlarmInfo.EventHandler.MessageEnable);
					// the device level is mapped onto the three spinner steps
					setIntValue(R.id.motion_level_sp, (motionAlarmInfo.Level == 0 ? 1 : motionAlarmInfo.Level %2 + motionAlarmInfo.Level/2));
				}
			}
			else if (key.equals("Detect.BlindDetect"))
			{
				blindAlarmInfo = (AlarmInfoBean)blindConfig.obj;
				if (blindAlarmInfo != null)
				{
					setBooleanValue(R.id.blind_st_0_bEnable, blindAlarmInfo.Enable);
					setBooleanValue(R.id.blind_record_bEnable, blindAlarmInfo.EventHandler.RecordEnable);
					setBooleanValue(R.id.blind_image_bEnable, blindAlarmInfo.EventHandler.SnapEnable);
					setBooleanValue(R.id.blind_pushmsg_bEnable, blindAlarmInfo.EventHandler.MessageEnable);
				}
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public int collectFromViews() {
		if (motionAlarmInfo != null)
		{
			// Each flag comes from its switch. The record and snapshot masks keep the other
			// channels' bits, while this channel's bit follows the flag.
			motionAlarmInfo.Enable = (getIntValue(R.id.motion_st_0_bEnable) != 0);
			motionAlarmInfo.EventHandler.RecordEnable = (getIntValue(R.id.motion_record_bEnable) != 0);
			motionAlarmInfo.EventHandler.MessageEnable = (getIntValue(R.id.motion_pushmsg_bEnable) != 0);
			if (motionAlarmInfo.EventHandler.RecordEnable) {
				// For channelIndex 2 the bit is 4: a mask worth 1 becomes 5 when recording is on,
				// and a mask worth 5 becomes 1 when it is off.
				motionAlarmInfo.EventHandler.RecordMask = HandleConfigData.getHexFromInt((
						HandleConfigData.getIntFromHex(motionAlarmInfo.EventHandler.RecordMask) 
						| (1 << channelIndex )));
			}else {
				motionAlarmInfo.EventHandler.RecordMask = HandleConfigData.getHexFromInt((
						HandleConfigData.getIntFromHex(motionAlarmInfo.EventHandler.RecordMask) 
						& (~ (1 << channelIndex ) )) );
				
			}
			motionAlarmInfo.EventHandler.SnapEnable = (getIntValue(R.id.motion_image_bEnable) != 0);
			if (motionAlarmInfo.EventHandler.SnapEnable) {
				motionAlarmInfo.EventHandler.SnapShotMask = HandleConfigData.getHexFromInt((
						HandleConfigData.getIntFromHex(motionAlarmInfo.EventHandler.SnapShotMask) 
						| (1 << channelIndex )));
			}else {
				motionAlarmInfo.EventHandler.SnapShotMask = HandleConfigData.getHexFromInt((
						HandleConfigData.getIntFromHex(motionAlarmInfo.EventHandler.SnapShotMask) 
						& (~ (1 << channelIndex ) )));
			}
			// Spinner 1, 2 and 3 are stored as Level 2, 4 and 6, which the read mapping turns back
			// into 1, 2 and 3. A read Level of 5 shows as 1 + 2 = 3, and 0 shows as 1.
			motionAlarmInfo.Level = getIntValue(R.id.motion_level_sp) * 2;
		}
		
		if (blindAlarmInfo != null)
		{
			// Blind detection gets the same flags and masks as motion detection, but its Level is
			// left as read.
			blindAlarmInfo.Enable = (getIntValue(R.id.blind_st_0_bEnable) != 0);
			blindAlarmInfo.EventHandler.RecordEnable = (getIntValue(R.id.blind_record_bEnable) != 0);
			blindAlarmInfo.EventHandler.MessageEnable = (getIntValue(R.id.blind_pushmsg_bEnable) != 0);
			if (blindAlarmInfo.EventHandler.RecordEnable) {
				blindAlarmInfo.EventHandler.RecordMask = HandleConfigData.getHexFromInt((HandleConfigData.getIntFromHex(blindAlarmInfo.EventHandler.RecordMask) 
						| (1 << channelIndex )));
			}else {
				blindAlarmInfo.EventHandler.RecordMask = HandleConfigData.getHexFromInt((HandleConfigData.getIntFromHex(blindAlarmInfo.EventHandler.RecordMask) 
						& (~ (1 << channelIndex ) )));
			}
			blindAlarmInfo.EventHandler.SnapEnable = (getIntValue(R.id.blind_image_bEnable) != 0);
			if (blindAlarmInfo.EventHandler.SnapEnable) {
				blindAlarmInfo.EventHandler.SnapShotMask = HandleConfigData.getHexFromInt((HandleConfigData.getIntFromHex(blindAlarmInfo.EventHandler.SnapShotMask) 
						| (1 << channelIndex )));
			}else {
				blindAlarmInfo.EventHandler.SnapShotMask = HandleConfigData.getHexFromInt((HandleConfigData.getIntFromHex(blindAlarmInfo.EventHandler.SnapShotMask) 
						& (~ (1 << channelIndex ) )));
			}
		}
		return 0;
	}

	@Override
	public void onViewClicked(int viewId) {
		super.onViewClicked(viewId);
	}
}
