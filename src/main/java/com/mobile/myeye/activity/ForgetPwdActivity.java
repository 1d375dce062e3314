/*
 * Runs a two-step password reset for an account identified by a phone number or an email address.
 * In the first step it requests a code and then checks the code the user typed, using email or
 * phone FunSDK calls depending on the input. In the second step it validates the new password and
 * submits it. FunSDK replies arrive in OnFunSDKResult, keyed by msg.what; they store the returned
 * user name, start the captcha countdown, advance resetStep, or close the activity. The captcha
 * button's countdown reports back through onProgress and onEnd, which post to mHandler so the
 * button text is changed in one place.
 */
package com.mobile.myeye.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.listener.ProgressListener;
import com.mobile.myeye.utils.NetworkUtils;
import com.mobile.myeye.utils.PasswordChecker;
import com.mobile.myeye.utils.PrefsHelper;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.widget.CountDownView;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

public class ForgetPwdActivity extends BaseActivity implements ProgressListener {

	EditText mobileEdit;

	private CountDownView captchaButton;
	/**
	 * Stays 0 until a 5015 or 5044 result sets it to 1; after that, the reset button submits the
	 * new password instead of checking the code again.
	 */
	private int resetStep = 0;
	/**
	 * User name returned with a 5014 or 5043 result; it is shown after the code check and used to
	 * reject a new password equal to it, and stays null if no result carried one.
	 */
	private String mUserName;
	/**
	 * The address with spaces removed, rewritten on each check; onReset uses it to choose between
	 * the email and phone calls.
	 */
	String mobile;

	/**
	 * Updates the captcha button. Message 2 comes from onProgress and shows the seconds left, 3
	 * disables the button and starts a 120-second countdown, and 4 comes from onEnd and restores
	 * the button to its clickable state.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				captchaButton.setEnabled(false);
				captchaButton.setText(msg.arg1 + FunSDK.TS("general_second"));
				break;
			case 3:
				captchaButton.setEnabled(false);
				captchaButton.startCountDown(120);
				break;
			case 4:
				captchaButton.setEnabled(true);
				captchaButton.setText(FunSDK.TS("get_captcha"));
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	public void initialize(Bundle bundle) {
		setContentView(R.layout.activity_forget_user_pwd);

		setTitleText(FunSDK.TS("Forget_Pwd_Title"));
		setTitleLeftButton(true, 0);

		ProgressHelper.initViewTexts((ViewGroup) findViewById(R.id.layoutRoot), this);
		ProgressHelper.bindClickListeners((ViewGroup) findViewById(R.id.layoutRoot), this);

		captchaButton = (CountDownView) findViewById(R.id.forget_get_captcha_btn);
		// Ticks and the end of the countdown come back to this activity through onProgress and
		// onEnd.
		captchaButton.setXMCountDownListener(this);

		initMobileField();

		loadSavedUsername();
	}

	private void initMobileField() {
		mobileEdit = findViewById(R.id.forget_mobile);
		mobileEdit.requestFocus();
	}

	private void loadSavedUsername() {
		String username = PrefsHelper.getInstance(this).getString("user_username", "");
		// The username field is prefilled only when a non-empty name was saved.
		if (!StringUtils.isNullOrEmpty(username)) {
			setEditTextValue(R.id.modify_username, username);
		}
	}
	@Override
	public void onViewClicked(int id) {
		switch (id) {
		case R.id.forget_get_captcha_btn:
			// Network type 0 is treated as no connection, so no request is sent.
			if (NetworkUtils.getNetworkType(this) == 0) {
				Toast.makeText(this, FunSDK.TS("network_disabled"),
						Toast.LENGTH_SHORT).show();
				return;
			}

			mobile = getEditTextValue(R.id.forget_mobile).replace(" ", ""); // 去除手机号中空格
			if (StringUtils.isPhoneNumber(mobile) || StringUtils.isEmail(mobile)) {
				ProgressHelper.show(); // 进度条
				if (StringUtils.isEmail(mobile))
					FunSDK.SysSendCodeForEmail(registerSdkUser(), mobile, 0);
				else
					FunSDK.SysForgetPwdXM(registerSdkUser(), mobile, 0);
			} else {
				Toast.makeText(ForgetPwdActivity.this, FunSDK.TS("moblie_error"), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.forget_show_password_iv:
			// The eye icon's selected state follows the visibility returned by
			// togglePasswordVisibility.
			if (togglePasswordVisibility(R.id.forget_passwd))
				((ImageButton) findViewById(R.id.forget_show_password_iv)).setSelected(true);
			else
				((ImageButton) findViewById(R.id.forget_show_password_iv)).setSelected(false);
			break;
		case R.id.forget_sure_show_password_iv:
			if (togglePasswordVisibility(R.id.forget_sure_passwd))
				((ImageButton) findViewById(R.id.forget_sure_show_password_iv)).setSelected(true);
			else
				((ImageButton) findViewById(R.id.forget_sure_show_password_iv)).setSelected(false);
			break;
		case R.id.reset_ok_btn:
			if (NetworkUtils.getNetworkType(this) == 0) {
				Toast.makeText(this, FunSDK.TS("network_disabled"), Toast.LENGTH_SHORT).show();
				return;
			}

			// 第一次点击
			if (resetStep == 0) {
				mobile = getEditTextValue(R.id.forget_mobile).replace(" ", ""); // 去除手机号中空格
				if (StringUtils.isPhoneNumber(mobile) || StringUtils.isEmail(mobile)) {
				} else {
					Toast.makeText(this, FunSDK.TS("moblie_error"), Toast.LENGTH_SHORT).show();
					return;
				}
				// Both a valid address and a non-empty code are required before the check call is
				// made.
				if (StringUtils.isNullOrEmpty(getEditTextValue(R.id.forget_captcha_input))) {
					Toast.makeText(this, FunSDK.TS("forget_code_null"), Toast.LENGTH_SHORT).show();
					return;
				}

				ProgressHelper.show();
				captchaButton.stopCountDown();

				if (StringUtils.isEmail(mobile))
					FunSDK.SysCheckCodeForEmail(registerSdkUser(), mobile, getEditTextValue(R.id.forget_captcha_input), 0);
				else
					FunSDK.CheckResetCodeXM(registerSdkUser(), mobile, getEditTextValue(R.id.forget_captcha_input), 0);
			}
			// 第二次点击
			else {
				// Step 1: the code was accepted, so this validates and submits the new password.
				onReset();
			}
			break;
		case R.id.title_btn1:
			captchaButton.stopCountDown();
			finish();
			break;
		}
	}

	/**
	 * Nothing is sent if checkResetInput fails; otherwise a non-cancelable progress dialog stays
	 * up until OnFunSDKResult dismisses it.
	 */
	private void onReset() {
		if (checkResetInput()) {
			ProgressHelper.setText(FunSDK.TS("Waiting2"));
			ProgressHelper.show(); // 进度条
			ProgressHelper.setCancelable(false);
			if (StringUtils.isEmail(mobile))
				FunSDK.SysChangePwdByEmail(registerSdkUser(), mobile, getEditTextValue(R.id.forget_passwd), 0);
			else
				FunSDK.ResetPwdXM(registerSdkUser(), mobile, getEditTextValue(R.id.forget_passwd), 0);
		}
	}

	/**
	 * Checks in this order and stops at the first failure with a toast: valid address, non-empty
	 * password, PasswordChecker rule, password different from mUserName, matching confirmation
	 * field, network available.
	 */
	private boolean checkResetInput() {
		mobile = getEditTextValue(R.id.forget_mobile).replace(" ", ""); // 去除手机号中空格
		if (StringUtils.isPhoneNumber(mobile) || StringUtils.isEmail(mobile)) {
		} else {
			Toast.makeText(this, FunSDK.TS("moblie_error"),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtils
				.isNullOrEmpty(getEditTextValue(R.id.forget_passwd))) {
			Toast.makeText(this, FunSDK.TS("password_error2"),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (!PasswordChecker
				.isValidPassword(getEditTextValue(R.id.forget_passwd))) {
			Toast.makeText(this,
					FunSDK.TS("edit_pwd_error5"),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (StringUtils.isEqualNullSafe(
				mUserName,
				getEditTextValue(R.id.forget_passwd))) {
			Toast.makeText(this,
					FunSDK.TS("edit_pwd_error7"),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (!getEditTextValue(R.id.forget_passwd)
				.equals(getEditTextValue(R.id.forget_sure_passwd))) {
			Toast.makeText(this,
					FunSDK.TS("register_pass_notsame"),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (NetworkUtils.getNetworkType(this) == 0) {
			Toast.makeText(getApplicationContext(),
					FunSDK.TS("net_disabled"), Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		// The dialog is dismissed for every reply, before success or failure is known.
		ProgressHelper.dismiss();
		// A negative arg1 means the call failed; the error is shown, and resetStep and the fields
		// stay as they were.
		if (msg.arg1 < 0) {
			ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
			return 0;
		}

		switch (msg.what) {
		case 5014:
		case 5043: {
			// A null str keeps any user name stored earlier.
			if (msgContent.str != null) {
				mUserName = msgContent.str;
			}
			mHandler.sendEmptyMessage(3);
		}
			break;
		case 5015:
		case 5044:
			// Code accepted: shows the user name, locks the address field, reveals the password
			// fields and relabels the button, so the next click goes to onReset.
			setTextViewValue(R.id.forget_username_tv, FunSDK.TS("forget_username_is") + mUserName);
			setViewEnabled(R.id.forget_mobile, false);
			setViewVisibility(R.id.forget_pwd_rl, View.VISIBLE);
			setTextViewValue(R.id.reset_ok_btn, FunSDK.TS("Sure_Reset"));
			resetStep = 1;
			break;
		case 5016:
		case 5045: // 修改密码结果返回
			Toast.makeText(this, FunSDK.TS("Reset_S"), Toast.LENGTH_LONG).show();
			finish();
			break;
		case 5039: {
			// Sends the phone reset call with the mobile field's text as typed.
			FunSDK.ResetPwdXM(registerSdkUser(), getEditTextValue(R.id.forget_mobile), getEditTextValue(R.id.forget_passwd), 0);
		}
			break;
		default:
			break;
		}
		return 0;
	}

	@Override
	public void onBegin() {
	}

	@Override
	public void onProgress(View v, int value) {
		// The tick is posted rather than applied here, so the button text changes on the handler's
		// thread.
		Message msg = Message.obtain();
		msg.what = 2;
		msg.arg1 = value;
		this.mHandler.sendMessage(msg);
	}

	@Override
	public void onEnd() {
		mHandler.sendEmptyMessage(4);
	}
}
