/*
 * Collects a username, a password entered twice and a phone number or email address, gets a
 * verification code for that address and registers the account through FunSDK. Getting a code is a
 * chain of asynchronous SDK calls: check the username, then send an SMS or email code, then start
 * a 120-second countdown, with each step resumed in OnFunSDKResult. The countdown view reports its
 * ticks and its end through the ProgressListener methods. Those methods post handler messages, and
 * the handler updates the button and shows the dialogs. After a second countdown ends, the user is
 * offered registration without a code.
 */
package com.mobile.myeye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.listener.ProgressListener;
import com.mobile.myeye.utils.NetworkUtils;
import com.mobile.myeye.utils.PasswordChecker;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.widget.CountDownView;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements ProgressListener {

    /* 第几轮获取验证码的调用 */
    private int countdownRounds;
    /**
     * Doubles as the "get code" button; it is disabled while counting and re-enabled by messages 4
     * and 5.
     */
    private CountDownView countDownView;
    private EditText usernameEdit;
    private EditText mobileEdit;
    /**
     * Set only when the user accepts the offer after the second countdown. It makes registerUser
     * skip the empty-code check and register without a code or mobile.
     */
    private boolean captchaSkipped = false;

    /**
     * Refilled by checkInput on every call, so later SDK calls use the values from the last
     * validation.
     */
    private String mUserName;
    private String mobile;
    private String password;

    private ExecutorService executor;

    /**
     * Messages: 2 is a tick with the seconds left in arg1, 3 starts a countdown, 4 handles a
     * finished countdown, 5 re-enables the button when the countdown view reports its end.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2:// 短信验证码倒计时
                    countDownView.setEnabled(false);
                    countDownView.setText(msg.arg1 + FunSDK.TS("general_second"));
                    // On the tick that shows 1 second, message 4 is posted. countdownRounds is at
                    // least 1 only once message 3 has started a countdown.
                    if (msg.arg1 == 1 && countdownRounds >= 1) {
                        /* 第一轮和第二轮的倒计时结束，分别处理不同的情况 */
                        mHandler.sendEmptyMessage(4);
                    }
                    break;
                case 3:// 开始验证码倒计时
                    // Incremented before starting, so the first countdown is round 1 and a resend
                    // after it is round 2.
                    countdownRounds++;
                    countDownView.setEnabled(false);
                    countDownView.startCountDown(120);
                    break;
                case 4:// 获取验证码倒计时结束
                    countDownView.setEnabled(true);
                    countDownView.setText(FunSDK.TS("get_captcha"));
                    // Round 1 shows an alert whose button resends the code to the same address.
                    // Its SDK reply posts message 3, which begins round 2, and every later round
                    // takes the else branch.
                    if (countdownRounds == 1) {
                        /* 第一次倒计时结束，提示验证码是否已经获取到 */
                        AlertDialogHelper.showAlert(RegisterActivity.this, FunSDK.TS("register_code_get_once"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ProgressHelper.show();
                                if (StringUtils.isEmail(mobile)) {
                                    sendEmailCode();
                                } else {
                                    sendPhoneCode();
                                }
                            }
                        });
                    } else {// 再次倒计时结束，说明用户未获取到短信验证码，提示跳过验证码
                        AlertDialogHelper.showCustomButtons(RegisterActivity.this, FunSDK.TS("register_code_get_failure"), FunSDK.TS("register_code_get_success"), FunSDK.TS("Continue_register"), null, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Set before calling registerUser so that the empty-code check is
                                // bypassed.
                                captchaSkipped = true;
                                // 未获取到验证码，跳过输入验证码，提交注册
                                registerUser();

                                setViewVisibility(R.id.register_captcha_view, View.GONE);
                            }
                        }, false);
                    }
                    break;
                case 5:
                    /* 界面处理验证码获取操作结束 */
                    countDownView.setEnabled(true);
                    countDownView.setText(FunSDK.TS("get_captcha"));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void initialize(Bundle bundle) {

        setContentView(R.layout.activity_register);

        setTitleText(FunSDK.TS("register_title"));
        setTitleLeftButton(true, 0);

        ProgressHelper.initViewTexts((ViewGroup) findViewById(R.id.layoutRoot), this);
        ProgressHelper.bindClickListeners((ViewGroup) findViewById(R.id.layoutRoot), this);

        countDownView = (CountDownView) findViewById(R.id.register_get_captcha_btn);
        countDownView.setXMCountDownListener(this);
        initViews();
        initExecutor();
    }

    private void initViews() {
        mobileEdit = (EditText) findViewById(R.id.register_mobile);
        usernameEdit = (EditText) findViewById(R.id.register_username);
        usernameEdit.requestFocus();
        usernameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //filter
                String username = usernameEdit.getText().toString();
                // Removes every character outside CJK ideographs U+4E00 to U+9FA5, ASCII letters,
                // digits, underscore and hyphen, so "ab c!d" becomes "abcd" with an error hint.
                // setText fires this watcher again, but the cleaned text has no match, so result
                // stays false and the recursion stops.
                if (!TextUtils.isEmpty(username)) {
                    String regex = "[^\\u4e00-\\u9fa5a-zA-Z0-9_-]+";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(username);
                    StringBuffer buffer = null;
                    boolean result = false;
                    while (matcher.find()) {
                        if (buffer == null) {
                            buffer = new StringBuffer();
                        }
                        matcher.appendReplacement(buffer, "");
                        result = true;
                    }
                    if (result) {
                        matcher.appendTail(buffer);
                        usernameEdit.setError(FunSDK.TS("register_username_rule"));
                        usernameEdit.setText(buffer.toString());
                        // The cursor is moved to the end because replacing the text resets it.
                        usernameEdit.setSelection(buffer.length());
                    }
                }
            }
        });
        usernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String username = usernameEdit.getText().toString();
                // Uses the same 4 to 15 bounds as checkInput, but here it only shows a hint and
                // blocks nothing.
                int len = StringUtils.getTextLength(username);
                if (len < 4) {
                    usernameEdit.setError(FunSDK.TS("register_username_min_length"));
                } else if (len > 15) {
                    usernameEdit.setError(FunSDK.TS("register_username_max_length"));
                } else if (Pattern.compile("[0-9]+").matcher(username).matches()) {
                    usernameEdit.setError(FunSDK.TS("username_err_pure_digits"));
                }
            }
        });
    }

    private void initExecutor() {
        executor = Executors.newCachedThreadPool();
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1: // 返回
                countDownView.stopCountDown();
                finish();
                break;
            case R.id.register_get_captcha_btn: // 获取验证码
                // All fields are validated before asking for a code; the chain continues when
                // reply 5046 arrives.
                if (checkInput()) {
                    ProgressHelper.show();
                    checkUserRegistered();
                }
                break;

            case R.id.register_username_delete_btn: // 清空用户名
                String username = getEditTextValue(R.id.register_username).toString();
                if (!StringUtils.isNullOrEmpty(username)) {
                    setEditTextValue(R.id.register_username, "");
                    setViewVisibility(R.id.register_username_delete_btn, View.VISIBLE);
                }
                break;
            case R.id.register_ok_btn: // 立即注册
                // Stops any running countdown before submitting.
                countDownView.stopCountDown();
                registerUser();
                break;
            case R.id.register_show_password_iv2: // 显示/隐藏密码
                if (togglePasswordVisibility(R.id.register_passwd2)) {
                    ((ImageButton) findViewById(R.id.register_show_password_iv2)).setSelected(true);
                } else {
                    ((ImageButton) findViewById(R.id.register_show_password_iv2)).setSelected(false);
                }
                break;
            case R.id.register_show_password_iv: // 显示/隐藏密码
                if (togglePasswordVisibility(R.id.register_passwd)) {
                    ((ImageButton) findViewById(R.id.register_show_password_iv)).setSelected(true);
                } else {
                    ((ImageButton) findViewById(R.id.register_show_password_iv)).setSelected(false);
                }
                break;
        }
    }

    /**
     * The reply arrives as 5046 in OnFunSDKResult, which then sends the code.
     */
    private void checkUserRegistered() {
        FunSDK.SysCheckUserRegiste(registerSdkUser(), mUserName, 0);
    }

    private void sendPhoneCode() {
        FunSDK.SysSendPhoneMsg(registerSdkUser(), mUserName, mobile, 0);
    }

    private void sendEmailCode() {
        FunSDK.SysSendEmailCode(registerSdkUser(), mobile, 0);
    }

    /**
     * A code is required unless it was skipped. There are then three paths: a skipped code
     * registers with an empty code and mobile, an email address uses email registration, and
     * anything else uses phone registration with the code.
     */
    private void registerUser() {
        String captcha = getEditTextValue(R.id.register_captcha_input);
        if (!captchaSkipped) {

            if (StringUtils.isNullOrEmpty(captcha)) {
                Toast.makeText(this, FunSDK.TS("register_code_null"), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (checkInput()) {
            ProgressHelper.setText(FunSDK.TS("Waiting2"));
            ProgressHelper.show();
            // Progress cannot be cancelled by the user while the request runs; OnFunSDKResult
            // dismisses it on the reply.
            ProgressHelper.setCancelable(false);
            if (captchaSkipped) {
                FunSDK.SysRegUserToXM(registerSdkUser(), mUserName, password, "", "", 0);
            } else if (StringUtils.isEmail(mobile)) {
                FunSDK.SysRegisteByEmail(registerSdkUser(), mUserName, password, mobile, captcha, 0);
            } else {
                FunSDK.SysRegUserToXM(registerSdkUser(), mUserName, password, captcha, mobile, 0);
            }
        }
    }

    /**
     * Re-reads the three fields, then checks them in order and toasts and returns false at the
     * first failure. The order is: username present and not all digits, username length 4 to 15,
     * password present and meeting PasswordChecker, password differs from the username and matches
     * the confirmation, address is a phone number or email, network available.
     */
    private boolean checkInput() {
        mUserName = getEditTextValue(R.id.register_username);
        // Spaces are removed, so "123 456" is checked and sent as "123456".
        mobile = getEditTextValue(R.id.register_mobile).replace(" ", "");
        password = getEditTextValue(R.id.register_passwd);

        if (StringUtils.isNullOrEmpty(mUserName)) {
            Toast.makeText(this, FunSDK.TS("noempty_username"), Toast.LENGTH_SHORT).show();
            return false;
        }

        // 匹配中文字符正则表达式
        Pattern pattern = Pattern.compile("[^\\u4e00-\\u9fa5a-zA-Z0-9_-]^{4,15}");
        Matcher m = pattern.matcher(mUserName);
        Pattern pureDigits = Pattern.compile("[0-9]+");
        Matcher pureDigitsMather = pureDigits.matcher(mUserName);
        // All-digit names such as "123456" are rejected here.
        if (m.matches() || pureDigitsMather.matches()) {
            Toast.makeText(this, FunSDK.TS("register_username_rule"), Toast.LENGTH_SHORT).show();
            return false;
        }
        // username长度不能大于15，小于4
        int usernameLength = StringUtils.getTextLength(mUserName);
        if (usernameLength < 4) {
            Toast.makeText(this, FunSDK.TS("register_username_min_length"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (usernameLength > 15) {
            Toast.makeText(this, FunSDK.TS("register_username_max_length"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if(StringUtils.isNullOrEmpty(password)) {
            Toast.makeText(this, FunSDK.TS("password_error2"), Toast.LENGTH_SHORT).show();
            return false;
        }
        boolean isValidPasswd = PasswordChecker.isValidPassword(password);
        if(!isValidPasswd) {
            Toast.makeText(this, FunSDK.TS("edit_pwd_error5"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (StringUtils.isEqualNullSafe(mUserName, password)) {
            Toast.makeText(this, FunSDK.TS("edit_pwd_error7"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!password.equals(getEditTextValue(R.id.register_passwd2))) {

            Toast.makeText(this, FunSDK.TS("register_pass_notsame"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!StringUtils.isPhoneNumber(mobile) && !StringUtils.isEmail(mobile)) {
            Toast.makeText(this, FunSDK.TS("moblie_error"), Toast.LENGTH_SHORT).show();
            return false;
        }

        // A network type of 0 is treated as no connection.
        if (NetworkUtils.getNetworkType(this) == 0) {
            Toast.makeText(getApplicationContext(), FunSDK.TS("net_disabled"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Every reply dismisses the progress first; the steps that continue the chain show it
        // again.
        ProgressHelper.dismiss();
        // Reply 5049 is handled inverted: a non-negative result is reported as error -200001. A
        // negative 5049 falls through to the switch, which has no case for it.
        if (msg.arg1 < 0 && msg.what != 5049) {
            ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
        } else if (msg.what == 5049 && msg.arg1 >= 0) {
            /* 此消息成功返回时按错误码 -200001 提示 */
            ProgressHelper.showError(msg.what, -200001, msgContent.str, false);
        } else {

            switch (msg.what) {
                case 5010:
                case 5041:
                // A successful send-code reply posts message 3, which starts the next countdown
                // round.
                case 5050: // 开始验证码倒计时
                    mHandler.sendEmptyMessage(3);
                    break;
                case 5011:
                case 5042:
                // Returns result code 101 with the username so the caller can fill it in.
                case 5048: // 注册成功
                    Toast.makeText(this, FunSDK.TS("Register_Success"), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("username", mUserName);
                    setResult(101, intent);
                    finish();
                    break;
                case 5039:
                    /* 提交注册 */
                    String captcha = getEditTextValue(R.id.register_captcha_input);
                    // Submits the phone registration with the code currently typed and the values
                    // from the last checkInput.
                    FunSDK.SysRegUserToXM(registerSdkUser(), mUserName, password, captcha, mobile, 0);
                    break;
                // Reached when the username check succeeds; the code goes by email if the address
                // is an email address, otherwise by SMS.
                case 5046: {// 发送验证码
                    if (msg.arg1 < 0) {
                        ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
                        return 0;
                    }
                    ProgressHelper.show();
                    if (StringUtils.isEmail(mobile)) {
                        sendEmailCode();
                    } else {
                        sendPhoneCode();
                    }
                    break;
                }
            }
        }
        return 0;
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onProgress(View v, int progress) {
        // Each tick is forwarded to the handler as message 2, with the seconds in arg1.
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = progress;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onEnd() {
        // Message 5 restores the button text and re-enables it.
        mHandler.sendEmptyMessage(5);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is stopped when the screen is destroyed; the guard covers the case where
        // it was never assigned.
        if (countDownView != null) {
            countDownView.stopCountDown();
        }
    }
}
