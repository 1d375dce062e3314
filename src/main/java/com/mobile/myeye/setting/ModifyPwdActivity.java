/*
 * Lets the user change the current device's password. Tapping save runs modifyPassword, which
 * checks that the two new entries match, MD5-encrypts the old and new passwords with FunSDK and
 * sends a "ModifyPassword" JSON message with DevSetConfigByJson. OnFunSDKResult then handles the
 * reply: errors show a message and an old-password prompt where relevant, and success either
 * closes the screen or asks the user to log in again.
 */
package com.mobile.myeye.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.common.json.JsonUtils;
import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.activity.MyEyeMainActivity;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.json.ConfDeviceModifyPwd;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseActivity implements IFunSDKResult {

    /**
     * Created on the first save and reused on later taps, with every field set again each time.
     */
    ConfDeviceModifyPwd modifyPwdConfig;

    @Override
    public void initialize(Bundle bundle) {
        setContentView(R.layout.activity_dev_config_modify_pwd);
        setTitleText(FunSDK.TS("Modify_pwd"));
        setTitleLeftButton(true, 1);
        setTitleRightText(FunSDK.TS("save"));

        setEditTextValue(R.id.old_passwd, "");
        setEditTextValue(R.id.new_passwd, "");
        setEditTextValue(R.id.sure_passwd, "");

        // 注册回调
        MyEyeApplication.getInstance().registerActivity(this);
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1 :
                finish();
                break;

            case R.id.txtTitleRight:
                // 发送数据
                modifyPassword();
                break;
        }
    }

    private void modifyPassword() {
        String oldDevPwd;
        String devPwd;
        String surePwd = getEditTextValue(R.id.sure_passwd);
        String newDevPwd = getEditTextValue(R.id.new_passwd);
        // A mismatch shows the inline prompt and a toast, and returns before the progress dialog
        // is shown or anything is sent.
        if (!newDevPwd.equals(surePwd)) {
            setViewVisibility(R.id.sure_pwd_prompt, View.VISIBLE);
            setTextViewValue(R.id.sure_pwd_prompt, FunSDK.TS("Password_not_same"));
            Toast.makeText(this, FunSDK.TS("Password_not_same"), Toast.LENGTH_LONG).show();
            return;
        }
        ProgressHelper.show();
        oldDevPwd = getEditTextValue(R.id.old_passwd);
        newDevPwd = getEditTextValue(R.id.new_passwd);
        // Only the MD5 forms of the passwords go into the message; EncryptType below declares that
        // encoding.
        devPwd = FunSDK.DevMD5Encrypt(newDevPwd);
        oldDevPwd = FunSDK.DevMD5Encrypt(oldDevPwd);

        if(modifyPwdConfig == null) {
            modifyPwdConfig = new ConfDeviceModifyPwd();
        }
        // The user name and session id are fixed values, not taken from the form.
        modifyPwdConfig.set_UserName("admin");
        modifyPwdConfig.set_SessionID("0x6E472E78");
        modifyPwdConfig.set_PassWord(oldDevPwd);
        modifyPwdConfig.set_NewPassWord(devPwd);
        modifyPwdConfig.set_EncryptType("MD5");

        String msg = JsonUtils.toJson(modifyPwdConfig);
        // Sent on channel -1 with a 5000 ms timeout and seq 0.
        FunSDK.DevSetConfigByJson(registerSdkUser(), DeviceManager.getInstance().
                currentDevId, "ModifyPassword", msg, -1, 5000, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // The progress dialog is dismissed for every reply, before the message type is checked.
        ProgressHelper.dismiss();
        if(msg.what == 5108) {
            if(msg.arg1 < 0) {
                ProgressHelper.showError(msg.what, msg.arg1, ex.str, false);
                // -11301 additionally marks the old password as wrong, beside the generic error
                // dialog.
                if(msg.arg1 == -11301) {
                    setTextViewValue(R.id.old_pwd_prompt, FunSDK.TS("old_pwd_error"));
                }
            }else {
                // When devIdNum is 8 the screen just confirms and closes. Otherwise confirming
                // marks the device not ready, logs it out and finishes all activities except
                // MyEyeMainActivity, while cancelling only closes this screen.
                if (DeviceManager.getInstance().devIdNum == 8) {
                    Toast.makeText(this, FunSDK.TS("Modify_pwd_success"), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    AlertDialogHelper.showConfirmCancel(this, FunSDK.TS("Modify_pwd_success") + "," + FunSDK.TS("ReLogin"), v -> {
                        DeviceManager.getInstance().ready = false;
                        FunSDK.DevLogout(registerSdkUser(), getCurrentDevId(), 0);
                        myEyeApp.finishActivitiesExcept("MyEyeMainActivity");
                    }, v -> {
                        finish();
                    }, false);
                }
            }
        }else if(msg.what == 5129) {
            // For a 5129 reply, success needs both a non-negative code and a non-null ex.str. The
            // returned JSON is parsed, and only a Ret of 100 counts as changed; any other Ret is
            // shown as a wrong old password.
            if(msg.arg1 >= 0 && ex.str != null) {
                String jsonData = ByteUtils.bytesToString(ex.pData);
                HandleConfigData<Object> result = new HandleConfigData<>();
                result.getDataObj(jsonData, null);
                if(result.get_Ret() == 100) {
                    AlertDialogHelper.showMessage(this, FunSDK.TS("Modify_pwd_success") + "," + FunSDK.TS("ReLogin"), v -> {
                        DeviceManager.getInstance().ready = false;
                        FunSDK.DevLogout(registerSdkUser(), getCurrentDevId(), 0);
                        myEyeApp.finishActivitiesExcept(MyEyeMainActivity.class.getSimpleName());
                    }, false);
                }else {
                    setTextViewValue(R.id.old_pwd_prompt, FunSDK.TS("old_pwd_error"));
                }
            }else {
                ProgressHelper.showError(msg.what, msg.arg1, ex.str, false);
                if(msg.arg1 == -11301) {
                    setTextViewValue(R.id.old_pwd_prompt, FunSDK.TS("old_pwd_error"));
                }
            }
        }
        return 0;
    }
}
