/*
 * Camera settings screen for backlight compensation, wide dynamic range and noise reduction,
 * backed by two configs. The CAMERA item fills the SDK_CameraParam shared through DeviceManager,
 * and PARAM_EX fills a bean owned by this activity. onConfigResult fills the controls for a
 * successful item, or calls removeWriteItem for an item whose read failed. collectFromViews writes
 * the controls back into both beans.
 */
package com.mobile.myeye.setting;

import android.os.Bundle;

import com.lib.ECONFIG;
import com.lib.FunSDK;
import com.lib.sdk.struct.SDK_CameraParam;
import com.lib.sdk.struct.SDK_CameraParamEx;
import com.mobile.myeye.data.DeviceManager;
import com.xm.xmsmarthome.R;

public class DevCameraSettingActivity extends ConfigActivity
{
    private ConfigItem cameraConfig;
    private SDK_CameraParam cameraParam;
    private ConfigItem paramExConfig;
    private SDK_CameraParamEx cameraParamEx = new SDK_CameraParamEx();

    @Override
    public void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_dev_camera_setting);
        setTitleText(FunSDK.TS("Configure_Camera"));
        setTitleLeftButton(true, 1);
        setTitleRightText(FunSDK.TS("save"));
        // Creates the shared camera bean on first use, so the config item always has an object to
        // fill.
        if (DeviceManager.getInstance().sdkCameraParam == null)
        {
            DeviceManager.getInstance().sdkCameraParam = new SDK_CameraParam();
        }
        this.cameraParam = DeviceManager.getInstance().sdkCameraParam;
        this.cameraConfig = new ConfigItem(Integer.valueOf(ECONFIG.CAMERA), this.cameraParam);
        this.paramExConfig = new ConfigItem(Integer.valueOf(ECONFIG.PARAM_EX), this.cameraParamEx);

        addItem(this.paramExConfig);

        addItem(this.cameraConfig);
        readConfigs();

        setupControls();
    }

    private void setupControls()
    {
        setImageViewTag(R.id.camera_setting_blcmode_iv,
                R.drawable.checked_no, 0,
                R.drawable.checked_yes, 1);
        setImageViewTag(R.id.camera_setting_widedynamic_iv,
                R.drawable.checked_no, 0,
                R.drawable.checked_yes, 1);

        // Spinner values 0 to 2 stand for noise levels 0, 2 and 4. onConfigResult halves the day
        // level and collectFromViews doubles it, so a stored 4 shows as step 2.
        setSpinnerItems(R.id.camera_setting_nrlevel_sp, new String[] { FunSDK.TS("Low"), FunSDK.TS("Intermediate"), FunSDK.TS("Advanced") }, new int[] { 0, 1, 2 });
    }

    @Override
    public void onConfigResult(int type, Object key, boolean successful)
    {
        if (((Integer)key).intValue() == ECONFIG.CAMERA)
            if (successful)
            {
                setIntValue(R.id.camera_setting_blcmode_iv, this.cameraParam.st_04_BLCMode);
                setIntValue(R.id.camera_setting_nrlevel_sp, this.cameraParam.st_15_Day_nfLevel / 2);
            } else {
                removeWriteItem(this.cameraConfig);
            }
        else if (((Integer)key).intValue() == ECONFIG.PARAM_EX)
            if (successful)
            {
                setIntValue(R.id.camera_setting_widedynamic_iv, this.cameraParamEx.st_0_broadTrends.st_1_autoGain);
            } else {
                removeWriteItem(this.paramExConfig);
            }
    }

    @Override
    public int collectFromViews()
    {
        this.cameraParamEx.st_0_broadTrends.st_1_autoGain = getIntValue(R.id.camera_setting_widedynamic_iv);
        this.cameraParam.st_04_BLCMode = getIntValue(R.id.camera_setting_blcmode_iv);
        this.cameraParam.st_15_Day_nfLevel = (2 * getIntValue(R.id.camera_setting_nrlevel_sp));
        // Night noise reduction is always written equal to the day level.
        this.cameraParam.st_16_Night_nfLevel = this.cameraParam.st_15_Day_nfLevel;
        return 0;
    }
}
