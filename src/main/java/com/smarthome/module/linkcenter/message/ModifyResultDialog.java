/*
 * Shows the outcome of a modify request: code -11301 in msg.arg1 gets an error dialog headed by
 * the caller's prefix, and every other code goes to ProgressHelper.showError with msg.what and the
 * content text.
 */
package com.smarthome.module.linkcenter.message;

import android.app.Activity;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.dialog.ErrorDialog;
import com.ui.dialog.ProgressHelper;

public class ModifyResultDialog {

    public static void showResult(Activity activity, Message msg, MsgContent msgContent, boolean force, String prefix) {
        switch (msg.arg1) {
            case -11301:
                ErrorDialog.getInstance(activity).setErrorInfo(prefix + " " + FunSDK.TS("modify_e"),
                        msg.arg1 + "", force).showDialog();
                break;
            default:
                ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, force);
                break;
        }
    }
}
