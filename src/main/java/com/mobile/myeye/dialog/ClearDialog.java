package com.mobile.myeye.dialog;

import android.app.Activity;
import android.view.View;

import com.lib.FunSDK;

/**
 * CommonDialog variant for clear prompts. It shows the cancel, clear and extra buttons over a
 * message body, and hides the primary and secondary buttons and the grid.
 */
public class ClearDialog extends CommonDialog {

    public ClearDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void initDialog(Activity activity) {
        super.initDialog(activity);
        views.cancelButton.setVisibility(View.VISIBLE);
        views.clearButton.setVisibility(View.VISIBLE);
        views.extraButton.setVisibility(View.VISIBLE);
        views.primaryButton.setVisibility(View.GONE);
        views.secondaryButton.setVisibility(View.GONE);

        views.cancelButton.setText(FunSDK.TS("cancel"));
        views.clearButton.setText(FunSDK.TS("clear"));

        views.gridContainer.setVisibility(View.GONE);
        views.messageContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
    }
}
