/*
 * Reads a device's firmware record from the intent and shows its current version. When the record
 * carries an update, it also shows the update's file name, date and change log. The download
 * button passes the record's serial number and file name to the cloud SDK, together with a local
 * path under rootDir/firmware. The SDK then reports back through OnFunSDKResult: a negative arg1
 * is an error, a value below 100 is progress, and anything else means the download is complete.
 */
package com.mobile.myeye.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.entity.DevFirmwareInfo;
import com.mobile.myeye.entity.UpdateFirmwareInfo;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.io.File;

/**
 * 固件下载
 * Shows a device's firmware and the newer one found in the cloud, and downloads that file into
 * the app's firmware folder, where a later offline upgrade picks it (a .bin file).
 */
public class FirmwareUpdateActivity extends BaseActivity {

    private DevFirmwareInfo devFirmware;
    private String firmwarePath;

    @Override
    public void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.activity_firmware_update);
        setTitleText(FunSDK.TS("firmware_download"));
        setTitleLeftButton(true, 0);

        devFirmware = (DevFirmwareInfo) getIntent().getSerializableExtra("historyDevFirmware");
        // Without the record there is nothing to show, so the screen closes at once. The return
        // keeps the rest of initialize from reading the null record.
        if (devFirmware == null) {
            finish();
            return;
        }
        setTextViewValue(R.id.tv_firmware_dev_name, devFirmware.getName());
        setTextViewValue(R.id.tv_firmware_cur_version, FunSDK.TS("Version") + ": " + devFirmware.getVersion());
        UpdateFirmwareInfo update = devFirmware.getUpdateFirmwareInfo();
        // With no update, the download button is hidden, so the download branch never runs with
        // firmwarePath still null.
        if (update == null) {
            setTextViewValue(R.id.tv_firmware_new_version, FunSDK.TS("already_latest"));
            setViewVisibility(R.id.btn_firmware_download, View.GONE);
            return;
        }
        setTextViewValue(R.id.tv_firmware_new_version, update.getFileName() + " " + update.getDate()
                + "\n" + update.getChangeLog());
        // The local file takes the cloud file's name inside the firmware folder. A file already
        // there from an earlier download is reported as done, though the button stays visible.
        firmwarePath = MyEyeApplication.rootDir + "firmware" + File.separator + update.getFileName();
        if (new File(firmwarePath).exists()) {
            setTextViewValue(R.id.tv_firmware_state, FunSDK.TS("download_success"));
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.btn_firmware_download:
                // The firmware folder may not exist yet, so it is created before the SDK writes
                // into it.
                new File(firmwarePath).getParentFile().mkdirs();
                ProgressHelper.show(FunSDK.TS("downloading"));
                FunSDK.SysCloudUpGradeDownLoad(registerSdkUser(), devFirmware.getSn(),
                        devFirmware.getUpdateFirmwareInfo().getFileName(), firmwarePath, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // A negative arg1 ends the download: the progress dialog closes and the SDK's error is
        // shown. For example, arg1 = 42 only updates the text to "42%", while 100 marks the
        // download complete.
        if (msg.arg1 < 0) {
            ProgressHelper.dismiss();
            ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
        } else if (msg.arg1 < 100) {
            // Progress in percent.
            setTextViewValue(R.id.tv_firmware_state, FunSDK.TS("downloading") + " " + msg.arg1 + "%");
        } else {
            ProgressHelper.dismiss();
            setTextViewValue(R.id.tv_firmware_state, FunSDK.TS("download_success"));
            Toast.makeText(this, FunSDK.TS("download_success"), Toast.LENGTH_SHORT).show();
        }
        return 0;
    }
}
