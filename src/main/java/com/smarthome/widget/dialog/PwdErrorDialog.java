/*
 * A DialogFragment that asks for a password and reports the outcome through two optional
 * callbacks, which are set before the dialog is shown. Cancel reports onResult(true) and closes.
 * OK trims the text and checks its length with StringUtils.getTextLength against a limit of 15.
 * Input within the limit goes to PasswordCallback first, then onResult(false), and each callback
 * is cleared after its call. Input over the limit keeps the dialog open with an error. The title
 * is built from a "Title" argument when one is given.
 */
package com.smarthome.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

/**
 * 密码错误绑定dialog
 */
public class PwdErrorDialog extends DialogFragment {
    /**
     * Gets the submitted password; it is set to null after its one call on a successful OK.
     */
    private PasswordCallback passwordCallback;
    /**
     * Told whether the dialog ended by Cancel (true) or by a valid submit (false).
     */
    private ResultCallback resultCallback;

    public void setPasswordCallback(PasswordCallback passwordCallback) {
        this.passwordCallback = passwordCallback;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, and DialogFragment
        // sets that content from the view returned here.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pass_err, null);
        ViewTranslator.translateView(view);
        // Back presses and outside taps are ignored, so the user can leave only through the two
        // buttons.
        setCancelable(false);

        view.findViewById(R.id.btnDigCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel does not touch passwordCallback; only the cancel flag is reported.
                if (resultCallback != null) {
                    resultCallback.onResult(true);
                }
                dismiss();
            }
        });

        TextView titleView = (TextView) view.findViewById(R.id.txtDigTitle);
        // Example: Title "Cam1" gives TS("input") + "'Cam1'" + TS("Password"). A missing or empty
        // Title falls back to TS("passEmpty").
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("Title"))) {
            String strTitle = getArguments().getString("Title");
            titleView.setText(FunSDK.TS("input")+"'"+ strTitle +"'"+ FunSDK.TS("Password"));
        } else {
            titleView.setText(FunSDK.TS("passEmpty"));
        }

        final EditText passwordInput = (EditText) view.findViewById(R.id.editInputPass);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // While typing, the untrimmed text is measured, so surrounding spaces count here
                // but are dropped before the check on OK.
                int len = StringUtils.getTextLength(passwordInput.getText().toString());
                // This only shows a warning; the text is not shortened and typing is not blocked.
                if(len > 15){
                    passwordInput.setError(FunSDK.TS("PassWord_Too_Long_Prompt"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        view.findViewById(R.id.btnDigOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before validation, so it happens even when the submit is then rejected.
                ProgressHelper.dismiss();
                String password = passwordInput.getText().toString();
                if (password == null) {
                    password = "";
                } else {
                    password = password.trim();
                }
                int len = StringUtils.getTextLength(password);
                // Over the limit, no callback fires and the dialog stays open with the error.
                if(len > 15){
                    passwordInput.setError(FunSDK.TS("PassWord_Too_Long_Prompt"));
                }else{
                    if (passwordCallback != null) {
                        passwordCallback.onPassword(password);
                        // Clearing the callbacks means a repeated OK tap before the dismiss takes
                        // effect cannot deliver the password twice.
                        passwordCallback = null;
                    }

                    if (resultCallback != null) {
                        resultCallback.onResult(false);
                        resultCallback = null;
                    }
                    dismiss();
                }

            }
        });
        return view;
    }

    public interface ResultCallback {
        /**
         * @param isCancel true:取消输入密码，false：提交输入的密码
         */
        void onResult(boolean isCancel);
    }

    public interface PasswordCallback {
        /**
         * @param password 返回输入的密码
         */
        void onPassword(String password);
    }
}
