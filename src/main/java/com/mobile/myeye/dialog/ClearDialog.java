/*
 * Sets up the shared CommonDialog layout as a two-button clear confirmation. Cancel is on the left
 * and clear is on the right, with the divider between them. The prompt back/close controls are
 * hidden, and the scrolling content area is used instead of the frame.
 */
package com.mobile.myeye.dialog;

import android.app.Activity;
import android.view.View;

import com.lib.FunSDK;

public class ClearDialog extends CommonDialog {

    public ClearDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void initDialog(Activity activity) {
        // super runs first so that views is populated before its children are changed.
        super.initDialog(activity);
        views.leftBtn.setVisibility(View.VISIBLE);
        views.rightBtn.setVisibility(View.VISIBLE);
        views.line.setVisibility(View.VISIBLE);
        views.promptBack.setVisibility(View.GONE);
        views.promptClose.setVisibility(View.GONE);

        views.leftBtn.setText(FunSDK.TS("cancel"));
        views.rightBtn.setText(FunSDK.TS("clear"));

        views.contentFl.setVisibility(View.GONE);
        views.contentScroll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
    }
}
