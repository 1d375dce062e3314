/*
 * Checks the typed username and password, starts the network SDK and asks the cloud for the
 * account's device list. The answer arrives in OnFunSDKResult as message 5000. On success, the
 * list is parsed into DeviceManager, the credentials and preferences are stored, the push service
 * is restarted and the main page opens with every other activity closed. A negative result shows
 * the SDK's error and leaves the form as it was.
 */
package com.mobile.myeye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.service.push.SmartHomePushService;
import com.mobile.myeye.utils.PrefsHelper;
import com.mobile.myeye.utils.StringUtils;
import com.module.mainpage.maindevlist.entity.UserLoginChange;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 * Logs in to the cloud account the way the welcome screen's auto-login does, keeps the
 * auto-login preference, and opens registration, password reset and the direct device link.
 * With start_no_login the page begins a session with nobody logged in, so it has no back button.
 */
public class LoginPageActivity extends BaseActivity {

    /** Request code for RegisterActivity, which answers 101 with the new username. */
    private static final int REQUEST_REGISTER = 100;

    private CheckBox autoLoginCheck;
    private String mUserName;
    private String mPassword;

    @Override
    public void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_page);
        setTitleText(FunSDK.TS("Login"));
        setTitleLeftButton(true, 0);
        // Hiding the back button leaves the system back key as the only way out without logging
        // in.
        if (getIntent().getBooleanExtra("start_no_login", false)) {
            setViewVisibility(R.id.title_btn1, View.GONE);
        }

        autoLoginCheck = (CheckBox) findViewById(R.id.login_auto_login_cb);
        // The checkbox and the username start from what onLoginSuccess saved last time. The
        // password is not filled in here.
        autoLoginCheck.setChecked(PrefsHelper.getInstance(this).getBoolean("user_is_auto_login", false));
        setEditTextValue(R.id.login_username, PrefsHelper.getInstance(this).getString("user_username", ""));
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.login_register_tv:
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.login_forget_pwd_tv:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.login_direct_link_tv:
                startActivity(new Intent(this, DeviceWifiListActivity.class));
                break;
            default:
                break;
        }
    }

    private void login() {
        // The username is trimmed, but the password is taken as typed, so leading or trailing
        // spaces stay part of it.
        mUserName = getEditTextValue(R.id.login_username).trim();
        mPassword = getEditTextValue(R.id.login_passwd);
        if (StringUtils.isNullOrEmpty(mUserName)) {
            Toast.makeText(this, FunSDK.TS("noempty_username"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isNullOrEmpty(mPassword)) {
            Toast.makeText(this, FunSDK.TS("password_error2"), Toast.LENGTH_SHORT).show();
            return;
        }
        ProgressHelper.show();
        // The SDK is started and its attribute 5 is set from the automatic_download preference
        // before the list request. Work mode 1 is the mode MyEyeMainActivity checks before it
        // starts its video sync login.
        FunSDK.MyInitNetSDK();
        FunSDK.SetIntAttr(registerSdkUser(), 5,
                PrefsHelper.getInstance(this).getInt("automatic_download", 0));
        DeviceManager.getInstance().setWorkMode(1);
        // The reply arrives later under the id from registerSdkUser. The progress dialog stays up
        // until OnFunSDKResult dismisses it.
        FunSDK.SysGetDevList(registerSdkUser(), mUserName, mPassword, 0);
    }

    /**
     * Keeps the account and the auto-login choice, then opens the main page on its first tab as
     * the welcome screen does. Any main page left from an earlier session is closed first.
     */
    private void onLoginSuccess() {
        // The name goes at index 0 and the password at index 1. MyEyeMainActivity reads both for
        // its sync login.
        DeviceManager.getInstance().credentials[0] = mUserName;
        DeviceManager.getInstance().credentials[1] = mPassword;
        PrefsHelper prefs = PrefsHelper.getInstance(this);
        prefs.saveString("user_username", mUserName);
        prefs.saveBoolean("user_is_auto_login", autoLoginCheck.isChecked());
        // The password is saved only when auto-login is checked. An unchecked box leaves any
        // earlier auto_user_ entries as they were.
        if (autoLoginCheck.isChecked()) {
            prefs.saveString("auto_user_username", mUserName);
            prefs.saveString("auto_user_password", mPassword);
        }

        // Every tracked activity except this one is finished, so after the finish() below, the
        // main page is the only screen left.
        myEyeApp.finishActivitiesExcept(LoginPageActivity.class.getSimpleName());
        // A running push service is stopped and then started again with pushFlag false, so it
        // always restarts with this login.
        if (StringUtils.isServiceRunning(this, SmartHomePushService.class.getName())) {
            stopService(new Intent(this, SmartHomePushService.class));
        }
        Intent pushIntent = new Intent(this, SmartHomePushService.class);
        pushIntent.putExtra("pushFlag", false);
        startService(pushIntent);
        Intent intent = new Intent(this, MyEyeMainActivity.class);
        intent.putExtra("fragment_pos", 0);
        startActivity(intent);
        finish();
        EventBus.getDefault().post(new UserLoginChange(UserLoginChange.LOGIN_BY_INTENTT));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new account comes back with its name, ready for its first login.
        if (requestCode == REQUEST_REGISTER && resultCode == 101 && data != null) {
            setEditTextValue(R.id.login_username, data.getStringExtra("username"));
            setEditTextValue(R.id.login_passwd, "");
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Only message 5000, the device-list reply, is handled here; every other message is
        // ignored.
        if (msg.what != 5000) {
            return 0;
        }
        ProgressHelper.dismiss();
        if (msg.arg1 < 0) {
            ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
            return 0;
        }
        // arg2 of the reply is stored in the static SDBDeviceInfo.encodeType before the list in
        // pData is parsed.
        SDBDeviceInfo.encodeType = msg.arg2;
        DeviceManager.getInstance().parseDeviceList(msgContent.pData, "ALL");
        DeviceManager.getInstance().findDevice(null);
        onLoginSuccess();
        return 0;
    }
}
