/*
 * Lets the user view and edit one channel's video encoding, covering main and sub stream
 * resolution, frame rate, quality and audio, plus camera flip and mirror, fisheye mounting and,
 * for device type 8, video standard, compression and a time-title overlay. initialize registers
 * config items with the ConfigActivity base, requests the device's encode ability and calls
 * readConfigs. OnFunSDKResult fills the compression list from the ability reply, and
 * onConfigResult loads each config into the views. While editing, onTouch and onItemSelected limit
 * spinner choices so the pixels per second of both streams stay within the channel's maximum
 * power. collectFromViews copies view values back into the structs the base class sends. Several
 * structs are taken from DeviceManager.getInstance() and created there when absent.
 */
package com.mobile.myeye.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.utils.ByteUtils;
import com.lib.ECONFIG;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.CONFIG_EncodeAbility;
import com.lib.sdk.struct.SDK_CONFIG_ENCODE_SIMPLIIFY;
import com.lib.sdk.struct.SDK_CONFIG_NORMAL;
import com.lib.sdk.struct.SDK_CONFIG_VIDEOWIDGET;
import com.lib.sdk.struct.SDK_CameraParam;
import com.lib.sdk.struct.SDK_EncodeConfigAll_SIMPLIIFY;
import com.lib.sdk.struct.SDK_FishEyeParam;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.Define;
import com.smarthome.util.ViewUtils;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

public class DevEncodeSettingActivity extends ConfigActivity implements View.OnTouchListener, AdapterView.OnItemSelectedListener{
	
	/**
	 * Each ConfigItem pairs a config id with the struct that the base class reads into or sends
	 * from.
	 */
	ConfigItem encodeConfig;
	ConfigItem normalConfig;
	ConfigItem cameraConfig;
	ConfigItem fishEyeConfig;
	ConfigItem videoWidgetConfig;
	
	/**
	 * channelEncodeConfig is an element of encodeConfigAll, not a copy, so values written into it
	 * reach the struct that encodeConfig sends.
	 */
	SDK_EncodeConfigAll_SIMPLIIFY encodeConfigAll;
	SDK_CONFIG_ENCODE_SIMPLIIFY channelEncodeConfig;
	
	/**
	 * Read once when the activity is constructed, and used to index every per-channel array in
	 * encodeAbility and encodeConfigAll.
	 */
	int channelIndex = DeviceManager.getInstance().spareField;
	/**
	 * Stays -1 until selectLowestResolution stores the sub-stream resolution with the fewest
	 * pixels; onTouch reserves power for it at 1 fps.
	 */
	int resolutionIndex = -1;
	
	/**
	 * Main-stream resolution and frame rate last handled by onItemSelected, so that reselecting
	 * the same pair leaves the sub stream untouched; seeded from the device in onConfigResult.
	 */
	int lastMainResolution = 0;
	int lastMainFrame = 0;
	
	/**
	 * Upper bound for frame spinners and the clamp on device frame rates; becomes 25 or 30 once
	 * SYSNORMAL is read.
	 */
	int maxFrameRate = 25;
	
	CONFIG_EncodeAbility encodeAbility = new CONFIG_EncodeAbility();
	
    /**
     * Handed to ConfigItems in initialize; for device type 8 cameraParam is replaced by the
     * instance held in DeviceManager.
     */
    SDK_CONFIG_NORMAL normalParam = new SDK_CONFIG_NORMAL();
    SDK_FishEyeParam fishEyeParam = new SDK_FishEyeParam();
    SDK_CameraParam cameraParam = new SDK_CameraParam();
    
	/**
	 * Pixels per frame for each resolution bit, in the same order as resolutionNames; multiplied
	 * by frame rate to give the encoding cost of a stream.
	 */
	static final int[] resolutionPixels = new int[] {
		 704 * 576,// D1
		 704 * 288,// HD1
		 352 * 576,// BCIF
		 352 * 288,// CIF
		 176 * 144,// QCIF
		 640 * 480,// VGA
		 320 * 240,// QVGA
		 480 * 480,// SVCD
		 160 * 128,// QQVGA
		     46080,// ND1
		 928 * 576,// 960H
		1280 * 720,// 720P
		 960 * 1280,// 960
		1600 * 1200,// UXGA
		1920 * 1080,// 1080P
		1920 * 1200,// WUXGA
		   2635776,// 2_5M
		2048 * 1536,// 3M
		   5271552,// 5M
	};

	/**
	 * Entry i names bit i of the device's resolution masks, and spinners store i as the item
	 * value.
	 */
	public static final String[] resolutionNames = new String[] {
		"D1",     // BIT0
		"HD1",
		"BCIF",
		"CIF",
		"QCIF",
		"VGA",
		"QVGA",
		"SVCD",
		"QQVGA",
		"ND1",
		"960H",
		"720P",   // BIT11
		"960",
		"UXGA ",
		"1080P",
		"WUXGA",
		"2_5M",
		"3M",
		"5M", // BIT18
	};
	
	/**
	 * 19 names, so mask loops test bits 0 to 18.
	 */
	public int resolutionCount = resolutionNames.length;
	
	
	@Override
	public void initialize(Bundle savedInstanceState) {
		
		Log.e(TAG, "ECONFIG.CFG_FISH_EYE_PARAM-->"+ECONFIG.CFG_FISH_EYE_PARAM);
		
		setContentView(R.layout.activity_dev_encode_setting);
		setTitleText(FunSDK.TS("Configure_Encoding"));
		setTitleLeftButton(true, 1);
		setTitleRightText(FunSDK.TS("save"));
		
		// Quality labels map to values 1 to 6, which collectFromViews stores as iQuality.
		String[] itemArray = new String[] {
			FunSDK.TS("Bad"),
			FunSDK.TS("Poor"),
			FunSDK.TS("General"),
			FunSDK.TS("Good"),
			FunSDK.TS("Better"),
			FunSDK.TS("Best")
		};

		int[] values = new int[] { 1, 2, 3, 4, 5, 6 };

		setSpinnerItems(R.id.sp_main_definition, itemArray, values);
		setSpinnerItems(R.id.sp_sub_definition, itemArray, values);
		setSpinnerItems(R.id.sp_feye_config, new String[] {FunSDK.TS("Feye_Housetop"), FunSDK.TS("Feye_Normal"), FunSDK.TS("Feye_Wall")}, new int[]{0,1,2,});
		
		// Creates the shared encode struct when absent, so encodeConfigAll is never null and the
		// read fills the instance that DeviceManager keeps.
		if(DeviceManager.getInstance().encodeConfig == null){
			DeviceManager.getInstance().encodeConfig = new SDK_EncodeConfigAll_SIMPLIIFY();
		}
		encodeConfigAll = DeviceManager.getInstance().encodeConfig;
		encodeConfig = new ConfigItem(ECONFIG.SYSENCODE_SIMPLIIFY, encodeConfigAll);
		cameraConfig = new ConfigItem(ECONFIG.CAMERA, cameraParam);
		fishEyeConfig = new ConfigItem(ECONFIG.CFG_FISH_EYE_PARAM, fishEyeParam);
		
		encodeConfig.configChannel = -1;
		cameraConfig.configChannel = 0;
		fishEyeConfig.configChannel= -1;
		// addItem, addReadItem and addWriteItem register an item with the base class, which
		// decides whether it is read, saved or both.
		addItem(encodeConfig);
		
		// SYSNORMAL
		normalConfig = new ConfigItem(ECONFIG.SYSNORMAL, normalParam);
		normalConfig.configChannel = -1;
		
		
		// Device type 8 gets one combined flip/mirror toggle, video format and compression rows
		// and a time-title toggle, and switches cameraConfig to the struct held in DeviceManager,
		// registered only for writing.
		if(DeviceManager.getInstance().devIdNum == 8){
			
			if(DeviceManager.getInstance().sdkCameraParam == null){
				DeviceManager.getInstance().sdkCameraParam = new SDK_CameraParam();
			}
			ViewUtils.setVisibility(findViewById(R.id.flipMirrorLineLayout), View.VISIBLE);
			cameraParam = DeviceManager.getInstance().sdkCameraParam;
			cameraConfig = new ConfigItem( ECONFIG.CAMERA, cameraParam);
			addWriteItem(cameraConfig);
			
			findViewById(R.id.image_flip_mirror).setOnClickListener(this);
			setCheckImageDefault(R.id.image_flip_mirror);
			setIntValue(R.id.image_flip_mirror, cameraParam.st_07_PictureFlip);
			
			setSpinnerItems(R.id.sp_main_video_format, new String[]{FunSDK.TS("PAL"),FunSDK.TS("NTSC")}, new int[]{0, 1});
			
			setViewVisibility(R.id.sp_main_video_format_rl, View.VISIBLE);
			setViewVisibility(R.id.sp_main_compression_rl, View.VISIBLE);
			setViewVisibility(R.id.sp_main_video_format_line, View.VISIBLE);
			setViewVisibility(R.id.sp_main_compression_line, View.VISIBLE);
			
			// 显示日期时间标头叠加迭加
			setViewVisibility(R.id.ck_main_timetitle_ll,View.VISIBLE);
			setCheckImageDefault(R.id.ck_main_timetitle_iv);
			findViewById(R.id.ck_main_timetitle_iv).setOnClickListener(this);
			
			addItem(normalConfig);
			
			// The first time, the overlay config is created and read from the device; later, the
			// cached blend flag is shown directly and the item is only written.
			if(DeviceManager.getInstance().widgetConfig == null){
				DeviceManager.getInstance().widgetConfig = new SDK_CONFIG_VIDEOWIDGET();
				videoWidgetConfig = new ConfigItem(ECONFIG.OUT_MODE, DeviceManager.getInstance().widgetConfig);
				videoWidgetConfig.configChannel = 0;
				addItem(videoWidgetConfig);
			}else{
				videoWidgetConfig = new ConfigItem(ECONFIG.OUT_MODE, DeviceManager.getInstance().widgetConfig);
				videoWidgetConfig.configChannel = 0;
				/*
				 * 刷新按钮状态
				 */
				setIntValue(R.id.ck_main_timetitle_iv, DeviceManager.getInstance().widgetConfig.st_2_TimeTitle.st_4_bEncodeBlend ?1:0);
				addWriteItem(videoWidgetConfig);
			}
			
		}else{
			// Other types read and write the camera config but only read SYSNORMAL, which is still
			// needed because maxFrameRate comes from it.
			addItem(cameraConfig);
			addReadItem(normalConfig);
		}

		// The fisheye row stays hidden until its read succeeds in onConfigResult.
		if(Define.isTypeNineOrTen(DeviceManager.getInstance().devIdNum)){
			addItem(fishEyeConfig);
		}
		
		// Asks the device for its encode ability; the reply is handled in OnFunSDKResult and feeds
		// every power calculation below.
		FunSDK.DevGetConfig(registerSdkUser(), 
				DeviceManager.getInstance().currentDevId, 
				ECONFIG.ABILTY_ENCODE , ByteUtils.structToBytes(encodeAbility), -1, 5000, 0);
		
		// Picks this channel's element when channelIndex is within the array.
		if(channelIndex >= 0 && channelIndex < encodeConfigAll.st_0_vEncodeConfigAll.length){
			channelEncodeConfig = encodeConfigAll.st_0_vEncodeConfigAll[channelIndex];
		}
		
		// All four spinners rebuild their choices on touch; only the first three (i < 3) react to
		// selection, since a sub frame change constrains nothing else.
		int[] spinners = {R.id.sp_main_resolution, R.id.sp_main_frame, R.id.sp_sub_resolution, R.id.sp_sub_frame};
		for(int i = 0; i < spinners.length; i++) {
			Spinner sp = (Spinner)findViewById(spinners[i]);
			sp.setOnTouchListener(this);
			if(i < 3) {
				sp.setOnItemSelectedListener(this);
			}
		}
		
		findViewById(R.id.iamge_osd_ll).setOnClickListener(this);
		
		findViewById(R.id.image_mirror).setOnClickListener(this);
		findViewById(R.id.image_flip).setOnClickListener(this);
		findViewById(R.id.ck_main_voice).setOnClickListener(this);
		
		setCheckImageDefault(R.id.image_mirror);
		setCheckImageDefault(R.id.image_flip);
		setCheckImageDefault(R.id.ck_main_voice);
		
		// Runs after the listeners are attached; each result comes back through onConfigResult.
		readConfigs();
		
		MyEyeApplication.getInstance().registerActivity(this);
	}
	
	@Override
	public void onViewClicked(int id) {
		// The OSD row opens its own screen; every other id goes to the base class.
		switch (id) {
		case R.id.iamge_osd_ll:
			startActivity(new Intent(this, OSDConfigActivity.class));
			break;
		default:
			super.onViewClicked(id);
			break;
		}
	}
	
	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		int retValue = 0;
		
		// Only a non-negative arg1 with what 5107 and arg3 equal to ABILTY_ENCODE is handled here;
		// everything else goes to the base class.
		if(msg.arg1 >= 0) {
			/*
			 * 设备 ECONFIG.ABILTY_ENCODE 配置能力
			 */
			if(msg.what == 5107 && msgContent.arg3 == ECONFIG.ABILTY_ENCODE) {
				ByteUtils.bytesToStruct(encodeAbility, msgContent.pData);
				
				List<Integer> commpressNumList = new ArrayList<Integer>();
				String[] commpress = new String[] {
						
						 FunSDK.TS("DIVX_MPEG4"), 
						 FunSDK.TS("MS_MPEG4"),    
						 FunSDK.TS("MPEG2"), 
						 FunSDK.TS("MPEG1"),     
						 FunSDK.TS("H263"), 
					     FunSDK.TS("MJPG"),  
						 FunSDK.TS("FCC_MPEG4"),    
						 FunSDK.TS("H264"), 
						 FunSDK.TS("H265"),
				
				}; 
				// Each set bit i of the first encode info's compression mask becomes an option
				// labelled commpress[i] with value i. For example, 384 (bits 7 and 8) yields H264
				// with value 7 and H265 with value 8. The binary string length is the highest set
				// bit plus one.
				String bStr = Integer.toBinaryString(encodeAbility.st_5_vEncodeInfo[0].st_4_uiCompression);
				int len = bStr.length();
				for(int i = 0; i<len; i++){
					if((encodeAbility.st_5_vEncodeInfo[0].st_4_uiCompression &  (1 << (i))) != 0) {
						commpressNumList.add(i);
					}
				}
				
				String[] itemArray = new String[commpressNumList.size()];
				int[] values = new int[commpressNumList.size()];
				
				for(int i = 0; i < commpressNumList.size(); i++){
					itemArray[i] = commpress[commpressNumList.get(i)];
					values[i] = commpressNumList.get(i);
										
				}
				
				// The value stored is the bit index, which collectFromViews writes back as
				// iCompression for device type 8.
				setSpinnerItems(R.id.sp_main_compression, itemArray, values);
				System.out.println("OnFunSDKResult->>"+encodeAbility.st_5_vEncodeInfo[0].st_4_uiCompression);
			}
			else {
				retValue = super.OnFunSDKResult(msg, msgContent);
			}
		}
		else {
			retValue = super.OnFunSDKResult(msg, msgContent);
		}
		
		return retValue;
	}
	
	// 选出像素最少的辅码流分辨率，记录到 resolutionIndex
	int selectLowestResolution() {
		int mainResolution = getChannelResolution();
		int lowestPixels = 0;
		for(int i = 0; i < resolutionCount; i++) {
			if((mainResolution & (1<<i)) != 0) {
				int exRes = getExtraResolution(i);
				for(int j = 0;  j < resolutionCount; j++) {
					if((exRes & (1<<j)) != 0) {
						if(lowestPixels == 0 || (lowestPixels > getResolutionPixels(j))) {
							lowestPixels = getResolutionPixels(j);
							resolutionIndex = j;
						}
					}
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Returns the channel's main resolution mask, falling back to the encode info mask when the
	 * per-channel entry is zero.
	 */
	int getChannelResolution() {
		int channelResoltion = encodeAbility.st_3_ImageSizePerChannel[channelIndex];
		if(channelResoltion == 0) {
			channelResoltion = encodeAbility.st_5_vEncodeInfo[channelIndex].st_5_uiResolution;
		}
		
		return channelResoltion;
	}
	
	/**
	 * The argument is a main resolution bit index, not a mask; returns the sub resolutions allowed
	 * with it, falling back to the combined encode info when the table entry is zero.
	 */
	int getExtraResolution(int mainResolution) {
		int extraResolution = encodeAbility.st_8_ExImageSizePerChannelEx[channelIndex][mainResolution];
		if(extraResolution == 0) {
			extraResolution = encodeAbility.st_6_vCombEncInfo[channelIndex].st_5_uiResolution;
		}
		
		return extraResolution;
	}
	
	String getResolutionName(int iRes) {
		// Out of range gives an empty name.
		return (iRes >= 0 && iRes < resolutionNames.length) ? 
			resolutionNames[iRes] : "";
	}
	
	// 得到分辨率像素数
	int getResolutionPixels(int iRes) {
		// Out-of-range indexes, including resolutionIndex still at -1, are costed as entry 0 (704
		// * 576 = 405504).
		return (iRes >= 0 && iRes < resolutionNames.length) ? 
			resolutionPixels[iRes] : resolutionPixels[0];
	}
	
	// 剩余编码能力内可用的最大帧率
	int fitFrameRate(int remainingPower, int resolutionIndex) {
		// The resolutionIndex parameter shadows the field of the same name.
		int frameRate = 0;
		int pixels = getResolutionPixels(resolutionIndex);
		// Counts down from maxFrameRate to the highest rate whose cost fits. For example, a
		// remaining 20,000,000 at 1080P (2,073,600 pixels) gives 9, since 10 frames would cost
		// 20,736,000. It returns 0 when a single frame does not fit, including when remainingPower
		// is already negative.
		for(frameRate = maxFrameRate; frameRate > 0; frameRate--) {
			if(frameRate * pixels <= remainingPower) break;
		}
		return frameRate;
	}
	
	// 筛选在剩余编码能力内允许的分辨率掩码
	int getAllowedResolutionMask(int remainingPower, int frameRate, int mask) {
		// Keeps the bits of mask whose pixels times frameRate fit in remainingPower. For example,
		// with 30,000,000 left at 25 fps, 720P costs 23,040,000 and stays, while 1080P costs
		// 51,840,000 and is dropped. A frameRate of 0 keeps every bit when remainingPower is not
		// negative.
		int allowedMask = 0;
		for(int i = 0; i < resolutionNames.length; i++) {
			if((mask & (1<<i)) != 0 && getResolutionPixels(i) * frameRate <= remainingPower) {
				allowedMask |= (1<<i);
			}
		}
		
		return allowedMask;
	}
	
	int getRemainingPower(int maxPower, int resolution, int frameRate) {
		// Can go negative, which then yields a 0 frame rate and empty masks. For example,
		// 52,000,000 minus 1080P at 25 fps (51,840,000) leaves 160,000.
		return (maxPower - getResolutionPixels(resolution) * frameRate);
	}
	
	/*
	 * 分辨率获取频率
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Choices are rebuilt on press, before the dropdown opens, and returning false lets the
		// spinner still handle the touch.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			switch(v.getId()) {
			case R.id.sp_main_resolution: {
				// Main-stream choices reserve room for the smallest sub stream at 1 fps, then keep
				// only the resolutions that fit at the current main frame rate.
				int remianingPower = getRemainingPower(encodeAbility.st_2_nMaxPowerPerChannel[channelIndex], resolutionIndex, 1);
				int resolutionMask = getChannelResolution();
				setResolutionOptions(R.id.sp_main_resolution, 
						getAllowedResolutionMask(remianingPower, getIntValue(R.id.sp_main_frame), resolutionMask));
			} break;
			case R.id.sp_main_frame: {
				int remainingPower = getRemainingPower(encodeAbility.st_2_nMaxPowerPerChannel[channelIndex], resolutionIndex, 1);
				int frameRate = fitFrameRate(remainingPower, getIntValue(R.id.sp_main_resolution));
				setFrameRateOptions( R.id.sp_main_frame, frameRate);
			} break;
			case R.id.sp_sub_resolution: {
				int mainResolution = getIntValue(R.id.sp_main_resolution);
				int mainFrameRate = getIntValue(R.id.sp_main_frame);
				// Sub-stream choices use whatever power the main stream's chosen resolution and
				// frame rate leave.
				int remianingPower = getRemainingPower(encodeAbility.st_2_nMaxPowerPerChannel[channelIndex], mainResolution, mainFrameRate);
				int resolutionMask = getExtraResolution(mainResolution);
				setResolutionOptions( R.id.sp_sub_resolution,
						getAllowedResolutionMask(remianingPower, 1, resolutionMask) );
				
			} break;
			case R.id.sp_sub_frame: {
				int mainResolution = getIntValue(R.id.sp_main_resolution);
				int mainFrameRate = getIntValue(R.id.sp_main_frame);
				int remianingPower = getRemainingPower(encodeAbility.st_2_nMaxPowerPerChannel[channelIndex], mainResolution, mainFrameRate);
				int frameRate = fitFrameRate(remianingPower, getIntValue(R.id.sp_sub_resolution));
				setFrameRateOptions( R.id.sp_sub_frame, frameRate );
			} break;
			}
		}
		return false;
	}
	/*
	 * 选择条目
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch(parent.getId()) {
		case R.id.sp_main_resolution:
		case R.id.sp_main_frame: {
			int mainResolution = getIntValue(R.id.sp_main_resolution);
			int mainFrameRate = getIntValue(R.id.sp_main_frame);
			
			// Because this is a non-short-circuit OR, the body runs when either value differs from
			// the last handled pair.
			if(lastMainResolution != mainResolution | mainFrameRate != lastMainFrame) {
				lastMainResolution = mainResolution;
				lastMainFrame = mainFrameRate;
				int remianingPower = getRemainingPower(encodeAbility.st_2_nMaxPowerPerChannel[channelIndex], mainResolution, mainFrameRate);
				int resolutionMask = getExtraResolution(mainResolution);
				int subResoltuion = getIntValue(R.id.sp_sub_resolution);
				int subFrameRate = getIntValue(R.id.sp_sub_frame);
				// Only acts when the current sub resolution no longer fits at the current sub
				// frame rate; the list is rebuilt with every resolution that fits at 1 fps.
				if(((1 << subResoltuion) & 
						getAllowedResolutionMask(remianingPower, subFrameRate, resolutionMask)) 
						== 0) {
					setResolutionOptions(R.id.sp_sub_resolution, getAllowedResolutionMask(remianingPower, 1, resolutionMask));
					boolean found = false;
					// Picks the lowest-numbered bit that fits at the current sub frame rate; this
					// is bit order, not pixel order.
					for(int i = 0; i< resolutionCount; i++) {
						if((getAllowedResolutionMask(remianingPower, subFrameRate, resolutionMask) & (1<<i)) != 0) {
							setIntValue(R.id.sp_sub_resolution, i);
							found = true;
							break;
						}
					}
					if(!found) {
						int frameCount = 0;
						// When nothing fits, lowers the frame rate from maxFrameRate until some
						// resolution fits, then selects it and cuts the frame list to that rate.
						for(frameCount = maxFrameRate; frameCount > 0; frameCount--) {
							int resolutionMask2 = getAllowedResolutionMask(remianingPower, frameCount, resolutionMask);
							int i = 0;
							for(i = 0; i < resolutionCount; i++) {
								if((resolutionMask2 & (1<<i)) != 0) {
									setIntValue(R.id.sp_sub_resolution, i);
									setFrameRateOptions(R.id.sp_sub_frame, frameCount);
									setIntValue(R.id.sp_sub_frame, frameCount);
									break;
								}
							}
							// i below resolutionCount means a resolution was chosen, so the search
							// stops at the highest working rate.
							if(i < resolutionCount) break;
						}
					}
				}
			}
		} break;
		
		case R.id.sp_sub_resolution: {
			int mainResolution = getIntValue(R.id.sp_main_resolution);
			int mainFrameRate = getIntValue(R.id.sp_main_frame);
			int remianingPower = getRemainingPower(encodeAbility.st_2_nMaxPowerPerChannel[channelIndex], mainResolution, mainFrameRate);
			int resolutionMask = getExtraResolution(mainResolution);
			int subResolution = getIntValue(R.id.sp_sub_resolution);
			// When the chosen sub resolution does not fit at the current sub rate, finds the
			// highest rate at which it fits and caps the frame list there; if even 1 fps does not
			// fit, nothing changes.
			if((getAllowedResolutionMask(remianingPower, getIntValue(R.id.sp_sub_frame), resolutionMask) & (1<<subResolution)) == 0) {
				int frameCount = 0;
				for(frameCount = maxFrameRate; frameCount > 0; frameCount--) {
					if((getAllowedResolutionMask(remianingPower, frameCount, resolutionMask) & (1<<subResolution)) != 0) {
						setFrameRateOptions(R.id.sp_sub_frame, frameCount);
						setIntValue(R.id.sp_sub_frame, frameCount);
						break;
					}
				}
			}	
		}break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	/*
	 * 分辨率选择条目
	 */
	void setResolutionOptions(int viewId, int resolutionMask) {
		// Counts the set bits first to size the arrays, then fills names and bit indexes. For
		// example, mask 0x4800 (bits 11 and 14) gives 720P and 1080P with values 11 and 14.
		int count = 0;
		for(int i=0; i<resolutionNames.length; i++) {
			if((resolutionMask & (1<<i)) != 0) {
				count++;
			}
		}
		
		String[] spNameArray = new String[count];
		int[] spValueArray = new int[count];
		int index = 0;
		for(int i=0; i<resolutionNames.length; i++) {
			if((resolutionMask & (1<<i)) != 0) {
				spNameArray[index] = getResolutionName(i);
				spValueArray[index] = i;
				index++;
			}
		}
		
		// Reads the current selection before the items are replaced, so it can be reselected if it
		// is still offered.
		int value = getIntValue(viewId);
		setSpinnerItems(viewId, spNameArray, spValueArray);
		setIntValue(viewId, value);
	}
	/*
	 * 获取频率条目设置信息
	 */
	void setFrameRateOptions(int viewId, int count) {
		// Offers rates 1 to count, so count 3 gives "1", "2", "3" and count 0 gives an empty list.
		String[] spNameArray = new String[count];
		int[] spValueArray = new int[count];
		
		for(int i = 0; i < count; i++) {
			spNameArray[i] = "" + (i+1);
			spValueArray[i] = i + 1;
		}
		
		int value = getIntValue(viewId);
		setSpinnerItems(viewId, spNameArray, spValueArray);
		setIntValue(viewId, value);
	}
	/*
	 *  Configs结果回调
	 */
	@Override
	public void onConfigResult(int type, Object key, boolean successful) {
		// type == 1 is excluded from both blocks, and key carries the config id. A failed
		// encode read closes the screen. A failed camera read is dropped from the write list so
		// saving does not send it.
		if(!successful && type != 1) {
			if((int)key == ECONFIG.SYSENCODE_SIMPLIIFY) {
				finish();
				return;
			}
			else if((int)key == ECONFIG.CAMERA) {
				removeWriteItem(cameraConfig);
				return;
			}else if((int)key == ECONFIG.OUT_MODE) {
				removeWriteItem(videoWidgetConfig);
			}
		}
		
		if(type != 1) {
			if((int)key == ECONFIG.SYSENCODE_SIMPLIIFY) {
				// lastMain values are seeded so the first selection event carrying the device's
				// own values does not reset the sub stream. Frame rates are clamped with
				// maxFrameRate as it stands when this result arrives; for example, 30 becomes 25
				// while the limit is 25.
				lastMainResolution = channelEncodeConfig.st_0_dstMainFmt.st_0_vfFormat.st_1_iResolution;
				lastMainFrame = (channelEncodeConfig.st_0_dstMainFmt.st_0_vfFormat.st_4_nFPS > maxFrameRate) ? maxFrameRate : channelEncodeConfig.st_0_dstMainFmt.st_0_vfFormat.st_4_nFPS;
				
				// Each resolution and frame spinner first holds only the device's current value,
				// so setIntValue can select it; full choices appear on touch.
				setSpinnerItems(R.id.sp_main_resolution, 
						new String[]{getResolutionName(channelEncodeConfig.st_0_dstMainFmt.st_0_vfFormat.st_1_iResolution) }, 
						new int[] { channelEncodeConfig.st_0_dstMainFmt.st_0_vfFormat.st_1_iResolution });
				setSpinnerItems(R.id.sp_sub_resolution, 
						new String[]{getResolutionName(channelEncodeConfig.st_1_dstExtraFmt.st_0_vfFormat.st_1_iResolution) }, 
						new int[] { channelEncodeConfig.st_1_dstExtraFmt.st_0_vfFormat.st_1_iResolution });
				setSpinnerItems(R.id.sp_main_frame, 
						new String[]{""+(channelEncodeConfig.st_0_dstMainFmt.st_0_vfFormat.st_4_nFPS > maxFrameRate ? 
							maxFrameRate : channelEncodeConfig.st_0_dstMainFmt.st_0_vfFormat.st_4_nFPS) }, 
						new int[] { (channelEncodeConfig.st_0_dstMainFmt.st_0_vfFormat.st_4_nFPS > maxFrameRate ? 
							maxFrameRate : channelEncodeConfig.st_0_dstMainFmt.st_0_vfFormat.st_4_nFPS)});
				setSpinnerItems(R.id.sp_sub_frame, 
						new String[]{""+(channelEncodeConfig.st_1_dstExtraFmt.st_0_vfFormat.st_4_nFPS > maxFrameRate ? 
							maxFrameRate : channelEncodeConfig.st_1_dstExtraFmt.st_0_vfFormat.st_4_nFPS) }, 
						new int[] { (channelEncodeConfig.st_1_dstExtraFmt.st_0_vfFormat.st_4_nFPS > maxFrameRate ? 
							maxFrameRate : channelEncodeConfig.st_1_dstExtraFmt.st_0_vfFormat.st_4_nFPS)});
				
				setIntValue(R.id.sp_main_resolution, lastMainResolution);
				setIntValue(R.id.sp_main_frame, lastMainFrame);
	
				setIntValue(R.id.sp_main_definition, channelEncodeConfig.st_0_dstMainFmt.st_0_vfFormat.st_3_iQuality);
				setIntValue(R.id.ck_main_voice, channelEncodeConfig.st_0_dstMainFmt.st_3_bAudioEnable);
	
				setIntValue(R.id.sp_sub_resolution, channelEncodeConfig.st_1_dstExtraFmt.st_0_vfFormat.st_1_iResolution);
				setIntValue(R.id.sp_sub_frame, 
						channelEncodeConfig.st_1_dstExtraFmt.st_0_vfFormat.st_4_nFPS > maxFrameRate ? maxFrameRate :channelEncodeConfig.st_1_dstExtraFmt.st_0_vfFormat.st_4_nFPS );
				setIntValue(R.id.sp_sub_definition, channelEncodeConfig.st_1_dstExtraFmt.st_0_vfFormat.st_3_iQuality);
				setIntValue(R.id.ck_sub_voice, channelEncodeConfig.st_1_dstExtraFmt.st_3_bAudioEnable);
				
				setIntValue(R.id.sp_main_compression, channelEncodeConfig.st_0_dstMainFmt.st_0_vfFormat.st_0_iCompression);
				
				if(DeviceManager.getInstance().devIdNum == 8){
					
					System.out.println("setValues-updateUI->>"+channelEncodeConfig.st_0_dstMainFmt.st_0_vfFormat.st_0_iCompression);
					setIntValue(R.id.sp_main_compression, channelEncodeConfig.st_0_dstMainFmt.st_0_vfFormat.st_0_iCompression);
				}
				
			}else if((int)key == ECONFIG.CAMERA) {
				// Both the flip and mirror rows are revealed, and each is filled from its own
				// camera field.
				ViewUtils.setVisibility(findViewById(R.id.flipMirrorLineLayout), View.VISIBLE);
				ViewUtils.setVisibility(findViewById(R.id.mirrorLineLayout), View.VISIBLE);
				setIntValue(R.id.image_flip, cameraParam.st_07_PictureFlip );
				setIntValue(R.id.image_mirror, cameraParam.st_08_PictureMirror );
			}else if((int)key == ECONFIG.CFG_FISH_EYE_PARAM) {
				Log.e(TAG, "feye----->"+fishEyeParam);
				findViewById(R.id.encode_set_feye_rl).setVisibility(View.VISIBLE);
				setIntValue(R.id.sp_feye_config, fishEyeParam.st_0_appType );
			}else if((int)key == ECONFIG.SYSNORMAL) {
				// Video format 0 limits frame rates to 25; any other value allows 30.
				maxFrameRate = normalParam.st_08_iVideoFormat == 0 ? 25 : 30;
				if(DeviceManager.getInstance().devIdNum == 8){
					setIntValue(R.id.sp_main_video_format, normalParam.st_08_iVideoFormat);
				}
			}else if((int)key == ECONFIG.OUT_MODE) {
				// Reads the blend flag from the shared widget struct that the OUT_MODE item was
				// built on.
				setIntValue(R.id.ck_main_timetitle_iv,DeviceManager.getInstance().widgetConfig.st_2_TimeTitle.st_4_bEncodeBlend ?1:0);
			}
		}
	}
	/*
	 *  从界面收集配置值
	 */
	@Override
	public int collectFromViews() {
		// resolutionIndex is computed here at most once, the first time values are collected while
		// it is still -1.
		if(resolutionIndex == -1) {
			selectLowestResolution();
		}
		
		// These writes land in the element of encodeConfigAll that the encode item sends.
		channelEncodeConfig.st_0_dstMainFmt.st_0_vfFormat.st_1_iResolution = getIntValue(R.id.sp_main_resolution);
		channelEncodeConfig.st_0_dstMainFmt.st_0_vfFormat.st_4_nFPS = getIntValue(R.id.sp_main_frame);
		channelEncodeConfig.st_0_dstMainFmt.st_0_vfFormat.st_3_iQuality = getIntValue(R.id.sp_main_definition);
		channelEncodeConfig.st_0_dstMainFmt.st_3_bAudioEnable = (byte)getIntValue(R.id.ck_main_voice);
		
		channelEncodeConfig.st_1_dstExtraFmt.st_0_vfFormat.st_1_iResolution = getIntValue(R.id.sp_sub_resolution);
		channelEncodeConfig.st_1_dstExtraFmt.st_0_vfFormat.st_4_nFPS = getIntValue(R.id.sp_sub_frame);
		channelEncodeConfig.st_1_dstExtraFmt.st_0_vfFormat.st_3_iQuality = getIntValue(R.id.sp_sub_definition);
		fishEyeParam.st_0_appType = getIntValue(R.id.sp_feye_config);
		
		System.out.println("setValues-->>"+getIntValue(R.id.sp_main_video_format)+" "+getIntValue(R.id.sp_main_compression));
		// Device type 8 also stores video format, compression and the overlay flag, and one toggle
		// sets both flip and mirror; other types use separate flip and mirror toggles.
		if(DeviceManager.getInstance().devIdNum == 8){
			normalParam.st_08_iVideoFormat = getIntValue(R.id.sp_main_video_format);
			channelEncodeConfig.st_0_dstMainFmt.st_0_vfFormat.st_0_iCompression = getIntValue(R.id.sp_main_compression);
			DeviceManager.getInstance().widgetConfig.st_2_TimeTitle.st_4_bEncodeBlend = getIntValue(R.id.ck_main_timetitle_iv) != 0;
			
			cameraParam.st_07_PictureFlip = getIntValue(R.id.image_flip_mirror);
			cameraParam.st_08_PictureMirror = cameraParam.st_07_PictureFlip;
		}else{
			cameraParam.st_07_PictureFlip = getIntValue(R.id.image_flip);
			cameraParam.st_08_PictureMirror = getIntValue(R.id.image_mirror);
		}
		Log.e(TAG, "_feye.st_0_appType-->"+fishEyeParam.st_0_appType);
		return 0;
	}
}
