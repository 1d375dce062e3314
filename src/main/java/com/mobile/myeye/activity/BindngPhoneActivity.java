/*
 * Binds a phone number or email address to the signed-in user in two steps: request a captcha,
 * then submit it with the captcha. Both buttons go through checkInput, which stores the normalized
 * entry in account; the FunSDK call is then chosen by StringUtils.isEmail. FunSDK replies arrive
 * in OnFunSDKResult. A send reply starts the captcha button's 120-second countdown, and a bind
 * reply saves the account on the user info and finishes. The countdown reports back through
 * ProgressListener, and every captcha-button change is posted to mHandler.
 */
package com.mobile.myeye.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.listener.ProgressListener;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.widget.CountDownView;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

/**
 * @Description: 绑定账号
 */
public class BindngPhoneActivity extends BaseActivity
        implements ProgressListener {

    TextView usernameView;
    EditText mobileInput;
    Button okButton;
    CountDownView captchaButton;
    EditText captchaInput;
    /**
     * Set by checkInput with all spaces removed, and read later by the send, bind and result code,
     * so checkInput must run before any of them.
     */
    private String account;
    /**
     * Handler created on the activity's thread, so countdown callbacks change the captcha button
     * here: 2 shows seconds left, 3 starts the countdown and 4 restores the button.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    captchaButton.setEnabled(false);
                    // For example, arg1 = 37 shows "37" followed by the translated
                    // "general_second" text while the button stays disabled.
                    captchaButton.setText(msg.arg1
                            + FunSDK.TS("general_second"));
                    break;
                case 3:
                    captchaButton.setEnabled(false);
                    captchaButton.startCountDown(120);
                    break;
                case 4:
                    captchaButton.setEnabled(true);
                    captchaButton.setText(FunSDK.TS("get_captcha"));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void initialize(Bundle bundle) {
        setContentView(R.layout.activity_binging_phone);
        setTitleText(FunSDK.TS("bindingMobile"));
        setTitleLeftButton(true, 1);
        initViews();
    }

    private void initViews() {
        usernameView = (TextView) this.findViewById(R.id.binding_username);
        mobileInput = (EditText) this.findViewById(R.id.binding_mobile);
        okButton = (Button) this.findViewById(R.id.binding_ok_btn);
        okButton.setOnClickListener(this);
        captchaButton = (CountDownView) this
                .findViewById(R.id.binding_get_captcha_btn);
        captchaInput = (EditText) this.findViewById(R.id.binding_captcha_input);
        // Without user info there is no name to bind to, so the screen closes before the captcha
        // listeners are attached.
        if (DeviceManager.getInstance().userInfo == null) {
            finish();
        } else {
            usernameView.setText(DeviceManager.getInstance().userInfo
                    .getUserName());
            captchaButton.setOnClickListener(this);
            captchaButton.setXMCountDownListener(this);
            findViewById(R.id.binding_show_old_pwd_iv).setOnClickListener(this);
            mobileInput.requestFocus();
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.binding_get_captcha_btn: {
                // Passing true means the captcha field may still be empty when a code is only
                // being requested.
                if (checkInput(true)) {
                    // 显示加载
                    ProgressHelper.show();
                    ProgressHelper.setCancelable(true);
                    if (StringUtils.isEmail(account)) {
                        sendEmailCode();
                    } else {
                        sendPhoneCode();
                    }
                }
            }
            break;
            case R.id.binding_ok_btn: {
                if (checkInput(false)) {
                    // 显示加载
                    ProgressHelper.show();
                    ProgressHelper.setCancelable(true);
                    // Stops any running countdown before binding, so its end callback re-enables
                    // the captcha button.
                    captchaButton.stopCountDown();
                    if (StringUtils.isEmail(account)) {
                        bindEmail();
                    } else {
                        bindPhone();
                    }
                }
            }
            break;
            case R.id.title_btn1: {
                finish();
            }
            break;
            case R.id.binding_show_old_pwd_iv: {
                // The button's selected state mirrors the boolean returned by
                // togglePasswordVisibility.
                if (togglePasswordVisibility(R.id.binding_old_pwd)) {
                    ((ImageButton) findViewById(R.id.binding_show_old_pwd_iv))
                            .setSelected(true);
                } else {
                    ((ImageButton) findViewById(R.id.binding_show_old_pwd_iv))
                            .setSelected(false);
                }
            }
            break;
        }
    }

    private void sendPhoneCode() {
        // Passes the entered account, the shown user name and DeviceManager credentials[1]; the
        // reply arrives later in OnFunSDKResult.
        FunSDK.SysSendBindingPhoneCode(
                registerSdkUser(), account, usernameView.getText()
                        .toString(), DeviceManager.getInstance().credentials[1],
                0);
    }

    private void sendEmailCode() {
        FunSDK.SysSendBindingEmailCode(registerSdkUser(), account,
                usernameView.getText().toString(),
                DeviceManager.getInstance().credentials[1],
                0);
    }

    private void bindPhone() {
        // Reads the mobile field again with spaces stripped instead of using account; for a phone
        // number both hold the same value.
        FunSDK.SysBindingPhone(registerSdkUser(), usernameView
                        .getText().toString(),
                DeviceManager.getInstance().credentials[1], mobileInput
                        .getText().toString().replace(" ", ""), captchaInput
                        .getText().toString(), 0);
    }

    private void bindEmail() {
        FunSDK.SysBindingEmail(registerSdkUser(), usernameView
                        .getText().toString(),
                DeviceManager.getInstance().credentials[1],
                account, captchaInput.getText().toString(), 0);
    }

    /**
     * Returns true only for a non-empty phone number or email, plus a non-empty captcha when
     * binding. Each failure shows its own toast. Example: "138 1234 5678" becomes "13812345678" in
     * account.
     */
    private boolean checkInput(boolean isGetCaptcha) {
        boolean isOK = false;
        account = mobileInput.getText().toString().replace(" ", "");
        if (StringUtils.isNullOrEmpty(account)) {
            Toast.makeText(this, FunSDK.TS("phoneEmpty"), Toast.LENGTH_SHORT)
                    .show();
        } else if (!StringUtils.isPhoneNumber(account)
                && !StringUtils.isEmail(account)) {
            // 不是邮箱不是手机
            Toast.makeText(this, FunSDK.TS("moblie_error"), Toast.LENGTH_SHORT)
                    .show();
        } else if (isGetCaptcha
                || !StringUtils.isNullOrEmpty(captchaInput.getText()
                .toString())) {
            isOK = true;
        } else {
            Toast.makeText(this, FunSDK.TS("hint_captcha"), Toast.LENGTH_SHORT)
                    .show();
        }
        return isOK;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // Dismisses the progress shown on click before anything else, so it also closes on errors.
        ProgressHelper.dismiss();
        // A negative arg1 marks a failed call; ProgressHelper.showError is given the code and the
        // SDK message text.
        if (msg.arg1 < 0) {
            ProgressHelper.showError(msg.what, msg.arg1, ex.str, false);
        } else {
            switch (msg.what) {
                // Results 5050 and 5054 both start the countdown by way of message 3.
                case 5050: {
                    mHandler.sendEmptyMessage(3);
                }
                break;
                case 5054: {
                    mHandler.sendEmptyMessage(3);
                }
                break;
                case 5051:
                case 5055: {

                    // The account is saved on the user info as email or phone by the same isEmail
                    // test used when it was sent.
                    if (StringUtils.isEmail(account)) {
                        DeviceManager.getInstance().userInfo.setEmail(account);
                    } else {
                        DeviceManager.getInstance().userInfo
                                .setMobilePhone(account);
                    }
                    Toast.makeText(this, FunSDK.TS("bindingSuccess"),
                            Toast.LENGTH_SHORT).show();
                    // Returns result code 20 to the caller so it can tell the binding succeeded.
                    setResult(20);
                    finish();
                }
                break;
            }
        }
        return 0;
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onProgress(View textView, int second) {
        // Passes the remaining seconds as arg1 so handleMessage can show them on the thread that
        // owns the button.
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = second;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onEnd() {
        mHandler.sendEmptyMessage(4);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so no further callbacks post to mHandler after the screen is gone.
        captchaButton.stopCountDown();
        super.onDestroy();
    }
}
