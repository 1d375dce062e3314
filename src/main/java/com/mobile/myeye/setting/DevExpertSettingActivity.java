/*
 * Screen that reads a device's camera settings, shows them in spinners and check images, and
 * writes the user's choices back into the same objects. initialize fills the spinners first, then
 * initSettingItems registers each config item with addItem and calls readConfigs. Results come
 * back through onConfigResult, keyed by config name, which keeps the parsed objects and sets the
 * views. collectFromViews later copies view values into those objects. The shared state is the
 * DeviceManager singleton's cameraParam, cameraParamEx and wdrConfig, plus the clearFog and
 * highTemperProtect fields.
 */
package com.mobile.myeye.setting;

import android.os.Bundle;
import android.view.View;

import com.lib.FunSDK;
import com.lib.sdk.bean.CameraParamBean;
import com.lib.sdk.bean.CameraParamExBean;
import com.lib.sdk.bean.ClearFogBean;
import com.lib.sdk.bean.HighTemperProtectBean;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.json.WdrConfigJP;
import com.xm.xmsmarthome.R;

// 高级设置
public class DevExpertSettingActivity extends ConfigActivity {

	private ConfigItem cameraParamItem;
	private ConfigItem cameraParamExItem;
	private ConfigItem clearFogItem;
	private ConfigItem wdrItem;
	private ConfigItem highTemperItem;
	private ClearFogBean clearFog;
	private HighTemperProtectBean highTemperProtect;

	@Override
	public void initialize(Bundle bundle) {
		setContentView(R.layout.activity_dev_expert_setting);

		setTitleText(FunSDK.TS("Configure_Expert"));
		setTitleLeftButton(true, 1);
		setTitleRightText(FunSDK.TS("save"));

		// Spinners get their entries before readConfigs starts, so onConfigResult always has
		// entries to select when it calls setIntValue.
		initSpinners();
		initSettingItems();
	}

	private void initSettingItems() {
		// Type 2 items carry a bean class, and onConfigResult casts their obj back to that class.
		cameraParamItem = new ConfigItem("Camera.Param", CameraParamBean.class);
		cameraParamItem.type = 2;
		clearFogItem = new ConfigItem("Camera.ClearFog", ClearFogBean.class);
		clearFogItem.type = 2;

		// If systemFunction is null, neither the low-lux item nor the WDR item is added, and only
		// Camera.Param and Camera.ClearFog are read.
		if (null != DeviceManager.getInstance().systemFunction) {
			if (DeviceManager.getInstance().systemFunction.OtherFunction.SupportLowLuxMode) {
				cameraParamExItem = new ConfigItem("Camera.ParamEx", CameraParamExBean.class);
				cameraParamExItem.type = 2;
				addItem(cameraParamExItem);
				setViewVisibility(R.id.ll_dev_setting_expert_lowluxmode, View.VISIBLE);
			} else {
				// 不支持低照度时，在此界面显示宽动态配置
				if (null == DeviceManager.getInstance().wdrConfig) {
					// An empty WdrConfigJP is created so the WDR item has a shared object to fill
					// and collectFromViews has something to update.
					DeviceManager.getInstance().wdrConfig = new WdrConfigJP();
				}

				wdrItem = new ConfigItem("WdrConfig", DeviceManager.getInstance().wdrConfig);
				wdrItem.configChannel = -1;
				// Type 1 sends the result to the first branch of onConfigResult, where the raw
				// text in obj is parsed by hand.
				wdrItem.type = 1;
				addItem(wdrItem);
				setViewVisibility(R.id.ll_dev_setting_expert_wdr, View.VISIBLE);
			}
		}

		addItem(cameraParamItem);
		addItem(clearFogItem);
		readConfigs();
	}

	private void initSpinners() {
		// Exposure entries map one-to-one onto ExposureParam.Level values 0 to 8.
		setSpinnerItems(R.id.sp_dev_setting_expert_exposure,
				new String[] { FunSDK.TS("Auto"),
						FunSDK.TS("Setting_Exposure_1_50"),
						FunSDK.TS("Setting_Exposure_1_120"),
						FunSDK.TS("Setting_Exposure_1_250"),
						FunSDK.TS("Setting_Exposure_1_500"),
						FunSDK.TS("Setting_Exposure_1_1000"),
						FunSDK.TS("Setting_Exposure_1_2000"),
						FunSDK.TS("Setting_Exposure_1_4000"),
						FunSDK.TS("Setting_Exposure_1_10000") },
				new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 });
		setSpinnerItems(R.id.sp_dev_setting_expert_es_shutter, new String[] {
				FunSDK.TS("Close"), FunSDK.TS("Low"), FunSDK.TS("Advanced") },
				new int[] { 0, 1, 2 });
		setSpinnerItems(R.id.sp_dev_setting_expert_scenario, new String[] {
				FunSDK.TS("Func_Camera_White_Balance_Auto"),
				FunSDK.TS("Func_Camera_White_Balance_Indoor"),
				FunSDK.TS("Func_Camera_White_Balance_Outdoor") }, new int[] {
				0, 1, 2 });
		setSpinnerItems(R.id.sp_dev_setting_expert_color, new String[] {
				FunSDK.TS("Auto"), FunSDK.TS("Setting_Color"),
				FunSDK.TS("Setting_White_Black") }, new int[] { 0, 1, 2 });
		// Clear-fog entries store levels rather than indexes: 0 means off, and 20, 50 and 80 are
		// the strengths written to ClearFogBean.level.
		setSpinnerItems(R.id.sp_dev_setting_clear_fog, new String[] {
				FunSDK.TS("Close"), FunSDK.TS("Low"),
				FunSDK.TS("Intermediate"), FunSDK.TS("Advanced") }, new int[] {
				0, 20, 50, 80 });

		// The check images stay in their default state until a successful read sets them.
		setCheckImageDefault(R.id.iv_dev_setting_expert_lowluxmode);
		setCheckImageDefault(R.id.iv_dev_setting_expert_wdr);
		setCheckImageDefault(R.id.iv_dev_setting_expert_high_temper);
	}

	@Override
	public void onConfigResult(int type, Object key, boolean successful) {
		if (type == 1) {
			// This handler only expects WdrConfig under type 1. The other items use type 2.
			if ("WdrConfig".equals((String) key)) {
				if (!successful) {
					// On a failed read the item goes through removeWriteItem, and the method
					// returns before wdrConfig is parsed or shown.
					removeWriteItem(wdrItem);
					return;
				}
				DeviceManager.getInstance().wdrConfig.onParse(wdrItem.obj
						.toString());
				setBooleanValue(R.id.iv_dev_setting_expert_wdr,
						DeviceManager.getInstance().wdrConfig.isEnable());
			}
		} else if (type == 2) {
			if (((String) key).equals("Camera.Param")) {
				if (successful) {
					// The bean is stored in DeviceManager so that collectFromViews edits this same
					// object when saving.
					DeviceManager.getInstance().cameraParam = (CameraParamBean) cameraParamItem.obj;
					setIntValue(R.id.sp_dev_setting_expert_exposure,
							DeviceManager.getInstance().cameraParam.ExposureParam.Level);
					setIntValue(R.id.sp_dev_setting_expert_color,
							HandleConfigData
									.getIntFromHex(DeviceManager
											.getInstance().cameraParam.DayNightColor));
					// EsShutter is a hex string sorted into three buckets: 0 or less is Close, 1
					// to 3 is Low, and anything higher is Advanced. A saved index of 2 is written
					// as 6, which reads back as 6 > 3, so Advanced again.
					if (HandleConfigData.getIntFromHex(DeviceManager
							.getInstance().cameraParam.EsShutter) <= 0) {
						setIntValue(R.id.sp_dev_setting_expert_es_shutter, 0);
					} else if (HandleConfigData.getIntFromHex(DeviceManager
							.getInstance().cameraParam.EsShutter) <= 3) {
						setIntValue(R.id.sp_dev_setting_expert_es_shutter, 1);
					} else {
						setIntValue(R.id.sp_dev_setting_expert_es_shutter, 2);
					}
					setIntValue(R.id.sp_dev_setting_expert_scenario,
							HandleConfigData.getIntFromHex(DeviceManager
									.getInstance().cameraParam.WhiteBalance));

				} else {
					removeWriteItem(cameraParamItem);
				}
			} else if (((String) key).equals("Camera.ParamEx")) {
				if (successful) {
					DeviceManager.getInstance().cameraParamEx = (CameraParamExBean) cameraParamExItem.obj;
					setIntValue(R.id.iv_dev_setting_expert_lowluxmode,
							DeviceManager.getInstance().cameraParamEx.LowLuxMode);

				} else {
					removeWriteItem(cameraParamExItem);
				}
			} else if (((String) key).equals("Camera.ClearFog")) {
				if (successful) {
					clearFog = (ClearFogBean) clearFogItem.obj;
					if (clearFog != null) {

						// Off wins over level. Otherwise the level is rounded to the nearest
						// entry: 25 gives 20, 45 gives 50, and 70 or more gives 80.
						if (clearFog.enable == 0) {
							setIntValue(R.id.sp_dev_setting_clear_fog, 0);
						} else if (clearFog.level <= 30) {
							setIntValue(R.id.sp_dev_setting_clear_fog, 20);
						} else if (clearFog.level > 30 && clearFog.level < 70) {
							setIntValue(R.id.sp_dev_setting_clear_fog, 50);
						} else if (clearFog.level >= 70) {
							setIntValue(R.id.sp_dev_setting_clear_fog, 80);
						}
					} else {
						removeWriteItem(clearFogItem);
					}
				} else {
					removeWriteItem(clearFogItem);
				}
			} else if (((String) key).equals("System.HighTemperProtect")) {
				highTemperProtect = (HighTemperProtectBean) highTemperItem.obj;
				if (null != highTemperProtect) {
					setBooleanValue(R.id.iv_dev_setting_expert_high_temper,
							highTemperProtect.isEnable());
				}
			}
		}
	}

	@Override
	public int collectFromViews() {
		// A null bean means its read never succeeded, so that part is skipped and nothing is
		// written into it.
		if (null != DeviceManager.getInstance().cameraParam) {
			DeviceManager.getInstance().cameraParam.DayNightColor = HandleConfigData
					.getHexFromInt(getIntValue(R.id.sp_dev_setting_expert_color));
			DeviceManager.getInstance().cameraParam.EsShutter = HandleConfigData
					.getHexFromInt(getIntValue(R.id.sp_dev_setting_expert_es_shutter) * 3);
			DeviceManager.getInstance().cameraParam.WhiteBalance = HandleConfigData
					.getHexFromInt(getIntValue(R.id.sp_dev_setting_expert_scenario));
			if (null != DeviceManager.getInstance().cameraParam.ExposureParam) {
				DeviceManager.getInstance().cameraParam.ExposureParam.Level = getIntValue(R.id.sp_dev_setting_expert_exposure);
			}
		}

		if (null != DeviceManager.getInstance().cameraParamEx) {
			DeviceManager.getInstance().cameraParamEx.LowLuxMode = getIntValue(R.id.iv_dev_setting_expert_lowluxmode);
		}
		if (clearFog != null) {
			int level = getIntValue(R.id.sp_dev_setting_clear_fog);
			// Choosing Close sets enable to 0 and leaves the old level in place. Any other entry
			// turns the feature on with its level, for example Intermediate gives level 50.
			if (level > 0) {
				clearFog.enable = 1;
				clearFog.level = level;
			} else {
				clearFog.enable = 0;
			}
		}
		if (DeviceManager.getInstance().wdrConfig != null) {
			// The check image's int value is compared with 1, so only 1 turns WDR on.
			DeviceManager.getInstance().wdrConfig.setEnable(1 == getIntValue(R.id.iv_dev_setting_expert_wdr));

		}

		if (highTemperProtect != null) {
			highTemperProtect
					.setEnable(1 == getIntValue(R.id.iv_dev_setting_expert_high_temper));
		}

		return 0;
	}

}
