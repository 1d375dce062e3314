/*
 * Combined encoding and camera settings screen that hands its work to an EncodeSettingPage and a
 * CameraSettingController. Both register their config items before the single readConfigs call,
 * and every config result is forwarded to both. On save, the controller collects its values first,
 * and the page's saveConfig result becomes the return value. A negative result also shows a data
 * error toast.
 */
package com.mobile.myeye.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lib.ECONFIG;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.MyEyeApplication;
import com.xm.xmsmarthome.R;

public class DevEncodeCameraSettingActivity extends ConfigActivity
{
    private CameraSettingController cameraSettingController;
    private EncodeSettingPage encodeSettingPage;

    @Override
    public void initialize(Bundle savedInstanceState)
    {
        Log.e(this.TAG, "ECONFIG.CFG_FISH_EYE_PARAM-->" + ECONFIG.CFG_FISH_EYE_PARAM);
        setContentView(R.layout.activity_dev_encode_camera_setting);
        setTitleText(FunSDK.TS("Configure_Encoding"));
        setTitleLeftButton(true, 1);
        setTitleRightText(FunSDK.TS("save"));
        this.encodeSettingPage = new EncodeSettingPage(this);
        this.cameraSettingController = new CameraSettingController(this);

        this.encodeSettingPage.registerRequests();
        this.cameraSettingController.initConfigItems();
        readConfigs();

        MyEyeApplication.getInstance().registerActivity(this);
    }

    @Override
    public void onViewClicked(int viewId)
    {
        switch (viewId)
        {
            // The OSD row opens the OSD config screen; every other click goes to the base handler.
            case R.id.iamge_osd_ll:
                startActivity(new Intent(this, OSDConfigActivity.class));
                break;
            default:
                super.onViewClicked(viewId);

                break;
        }

    }

    @Override
    public void onConfigResult(int type, Object key, boolean successful)
    {
        this.cameraSettingController.onConfigResult(type, key, successful);
        this.encodeSettingPage.onRequestFinished(type, key, successful);
    }

    @Override
    public int collectFromViews()
    {
        this.cameraSettingController.collectFromViews();
        int ret = this.encodeSettingPage.saveConfig();
        if (ret < 0)
        {
            Toast.makeText(this, FunSDK.TS("sorry_data_exception"), Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent)
    {
        return super.OnFunSDKResult(msg, msgContent);
    }
}
