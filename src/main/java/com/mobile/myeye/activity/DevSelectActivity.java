package com.mobile.myeye.activity;

import android.os.Bundle;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.dialog.AddDeviceDialog;
import com.xm.xmsmarthome.R;

/**
 * 添加设备
 * The add-device entry of the device list ("+" menu). Adding a device found on the LAN goes
 * through AddDeviceDialog, which finishes this screen once the device is added.
 */
public class DevSelectActivity extends BaseActivity {

    private AddDeviceDialog addDeviceDialog;

    @Override
    public void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dev_select);
        setTitleText(FunSDK.TS("add_dev"));
        setTitleLeftButton(true, 0);
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.dev_select_lan:
                if (addDeviceDialog == null) {
                    addDeviceDialog = new AddDeviceDialog(this);
                }
                addDeviceDialog.showDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void onDestroy() {
        if (addDeviceDialog != null) {
            addDeviceDialog.onDestory();
        }
        super.onDestroy();
    }
}
