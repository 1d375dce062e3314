/*
 * Sets up an OperationPromptDialog as an app update prompt. An updateType of 1 gives a single
 * Update button, hides the prompt and the second button, and makes the dialog non-cancelable. Any
 * other value shows both a cancel and an Update button and lets the dialog be dismissed. The
 * content text comes from stored preferences. The size is fixed to a fraction of the display.
 */
package com.smarthome.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.lib.FunSDK;
import com.mobile.myeye.dialog.OperationPromptDialog;
import com.mobile.myeye.utils.PrefsHelper;

public class UpdateDialog extends OperationPromptDialog {


    public UpdateDialog(Activity activity, int updateType) {
        super(activity);
        // All setup happens in the constructor, so the update type is fixed for the life of the
        // instance.
        setupDialog(activity,updateType);
    }

    private void setupDialog(Activity activity,int updateType) {
        //1:强制更新
        //其他:选择更新
        if (updateType == 1) {
            setSingleButton();
            setLeftButtonText(FunSDK.TS("Update"));
            setPromptVisible(false);
            setCancelable(false);
            setSecondButtonVisible(false);
        } else {
            showBothButtons();
            setPromptVisible(true);
            setCancelable(true);
            setSecondButtonVisible(true);
            setLeftButtonText(FunSDK.TS("cancel"));
            setRightButtonText(FunSDK.TS("Update"));
        }
        setTitle(FunSDK.TS("Update"));

        // Uses the text saved under "app_update_title", or the literal "Update" when nothing is
        // stored.
        setContent(PrefsHelper.getInstance(activity).getString("app_update_title", "Update"));

        setKey("app_update_enable");


        // System metrics describe the whole display. For example, 1080x1920 pixels gives a 972x960
        // dialog.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        setLayout((int) (dm.widthPixels * 0.9), (int) (dm.heightPixels * 0.5));

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dropping the activity reference on dismiss keeps the closed dialog from holding
                // on to the Activity.
                UpdateDialog.this.activity = null;
            }
        });
    }


}
