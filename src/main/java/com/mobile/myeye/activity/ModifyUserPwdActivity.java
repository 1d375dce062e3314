/*
 * Changes the account password for the user named in the first field, which is prefilled from
 * preferences. Each of three buttons shows or hides one password field. The OK button runs an
 * ordered validation and then calls FunSDK.SysEditPwdXM with the username, old password and new
 * password. Answers return through OnFunSDKResult: any negative result is reported as an error,
 * success closes the screen, and message 5039 reissues the same request.
 */
package com.mobile.myeye.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.utils.NetworkUtils;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.PrefsHelper;
import com.mobile.myeye.utils.PasswordChecker;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

/**
 * 修改用户密码界面
 */
public class ModifyUserPwdActivity extends BaseActivity{
    @Override
    public void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_user_pwd);
        setTitleText(FunSDK.TS("Modify_User_Pwd_Title"));
        setTitleLeftButton(true, 1);

        ViewGroup layoutRoot = findViewById(R.id.layoutRoot);
        ProgressHelper.bindClickListeners(layoutRoot, this);
        ProgressHelper.initViewTexts(layoutRoot, this);

        loadUsername();
    }

    private void loadUsername() {
        PrefsHelper prefs = PrefsHelper.getInstance(this);
        // With the empty default, the field stays as laid out when no username has been stored.
        String username = prefs.getString("user_username", "");
        if (!StringUtils.isNullOrEmpty(username)) {
            setEditTextValue(R.id.modify_username, username);
        }
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.modify_ok_btn:
                submitPasswordChange();
                break;
            case R.id.modify_show_old_pwd_iv:
                // The button's selected state mirrors the boolean togglePasswordVisibility returns
                // for its field; the two cases below repeat this for the new and confirm fields.
                if (togglePasswordVisibility(R.id.modify_old_pwd)) {
                    ((ImageButton)findViewById(R.id.modify_show_old_pwd_iv)).setSelected(true);
                } else {
                    ((ImageButton)findViewById(R.id.modify_show_old_pwd_iv)).setSelected(false);
                }
                break;
            case R.id.modify_show_new_pwd_iv:
                if (togglePasswordVisibility(R.id.modify_new_pwd)) {
                    ((ImageButton)findViewById(R.id.modify_show_new_pwd_iv)).setSelected(true);
                } else {
                    ((ImageButton)findViewById(R.id.modify_show_new_pwd_iv)).setSelected(false);
                }
                break;
            case R.id.modify_show_sure_pwd_iv:
                if (togglePasswordVisibility(R.id.modify_sure_pwd)) {
                    ((ImageButton)findViewById(R.id.modify_show_sure_pwd_iv)).setSelected(true);
                } else {
                    ((ImageButton)findViewById(R.id.modify_show_sure_pwd_iv)).setSelected(false);
                }
                break;
            case R.id.modify_username_delete_btn:
                // The field is cleared only when it holds text.
                String username = getEditTextValue(R.id.modify_username).toString();
                if (!StringUtils.isNullOrEmpty(username)) {
                    setEditTextValue(R.id.modify_username, "");
                    setViewVisibility(R.id.modify_username_delete_btn, View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    private void submitPasswordChange() {
        if (validateInputs()) {
            // 在这里执行提交或其他操作
            ProgressHelper.show(FunSDK.TS("Waiting2"));
            ProgressHelper.show();
            // The dialog cannot be dismissed while the request is pending; OnFunSDKResult
            // dismisses it.
            ProgressHelper.setCancelable(false);

            // The request reads the field values at the moment of the tap.
            FunSDK.SysEditPwdXM(registerSdkUser(),
                getEditTextValue(R.id.modify_username),
                getEditTextValue(R.id.modify_old_pwd),
                getEditTextValue(R.id.modify_new_pwd), 0);
        }
    }

    private boolean validateInputs() {
        // Checks stop at the first failure, which shows one toast. In order: username, old
        // password and new password must be non-empty, PasswordChecker must accept the new
        // password, the new password must differ from the username, the confirmation must match,
        // and the network type must not be 0. Example: a new password that PasswordChecker accepts
        // but that equals the username stops at edit_pwd_error7, before the confirmation is
        // compared.
        boolean isValid = true;
        if (StringUtils.isNullOrEmpty(getEditTextValue(R.id.modify_username))) {
            Toast.makeText(this, FunSDK.TS("noempty_username"), Toast.LENGTH_SHORT).show();
            isValid = false;
        } else if (StringUtils.isNullOrEmpty(getEditTextValue(R.id.modify_old_pwd))) {
            // An empty old password and an empty new password share the password_error2 message.
            Toast.makeText(this, FunSDK.TS("password_error2"), Toast.LENGTH_SHORT).show();
            isValid = false;
        } else if (StringUtils.isNullOrEmpty(getEditTextValue(R.id.modify_new_pwd))) {
            Toast.makeText(this, FunSDK.TS("password_error2"), Toast.LENGTH_SHORT).show();
            isValid = false;
        } else if (!PasswordChecker.isValidPassword(getEditTextValue(R.id.modify_new_pwd))) {
            Toast.makeText(this,  FunSDK.TS("edit_pwd_error3"), Toast.LENGTH_SHORT).show();
            isValid = false;
        } else if (StringUtils.isEqualNullSafe(getEditTextValue(R.id.modify_username), getEditTextValue(R.id.modify_new_pwd))) {
            Toast.makeText(this, FunSDK.TS("edit_pwd_error7"), Toast.LENGTH_SHORT).show();
            isValid = false;
        } else if (!StringUtils.isEqualNullSafe(getEditTextValue(R.id.modify_new_pwd), getEditTextValue(R.id.modify_sure_pwd))) {
            Toast.makeText(this, FunSDK.TS("register_pass_notsame"), Toast.LENGTH_SHORT).show();
            isValid = false;
        } else if (NetworkUtils.getNetworkType(this) == 0) {
            Toast.makeText(getApplicationContext(), FunSDK.TS("net_disabled"), Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        return isValid;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Any negative arg1, for any message, dismisses the progress dialog and shows the SDK
        // error, so the cases below see only non-negative results.
        if (msg.arg1 < 0) {
            ProgressHelper.dismiss();
            ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
            return 0;
        }

        switch (msg.what) {
            case 5013:
                // Only arg1 0 counts as success; a positive arg1 for 5013 leaves the dialog open.
                if (msg.arg1 == 0) {
                    ProgressHelper.dismiss();
                    Toast.makeText(this, FunSDK.TS("Modify_pwd_success"), Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            case 5039:
                // The password change is resent with the fields' current values while the progress
                // dialog stays shown.
                FunSDK.SysEditPwdXM(registerSdkUser(), getEditTextValue(R.id.modify_username),
                        getEditTextValue(R.id.modify_old_pwd), getEditTextValue(R.id.modify_new_pwd), 0);
                break;
            default:
                break;
        }

        return 0;
    }

}
