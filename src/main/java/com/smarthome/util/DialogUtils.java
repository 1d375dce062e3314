/*
 * Builds and shows a two-button alert dialog styled with AlertDialogStyle. The positive button
 * comes from buildDialog and the negative one is added afterwards. Its window type is
 * TYPE_SYSTEM_ALERT, for which Android requires the overlay permission before show() succeeds.
 */
package com.smarthome.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.xm.xmsmarthome.R;

public class DialogUtils {

    /**
     * OK runs the caller's listener; the negative button only dismisses. cancelable is passed to
     * the builder unchanged.
     */
    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener onClickListener, boolean cancelable) {
        final android.support.v7.app.AlertDialog buildDialog = buildDialog(context, title, message, context.getString(R.string.ok), onClickListener, cancelable);
        // The anonymous listener captures buildDialog, which is why that local is final.
        buildDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                buildDialog.dismiss();
            }
        });
        // The window type has to be set before show(); getWindow() returns the window once
        // create() has run.
        buildDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        buildDialog.show();
    }

    /**
     * Sets only the positive button; the caller adds any other buttons before showing the dialog.
     */
    private static android.support.v7.app.AlertDialog buildDialog(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener onClickListener, boolean cancelable) {
        return new android.support.v7.app.AlertDialog.Builder(context, R.style.AlertDialogStyle).setTitle(title).setMessage(message).setPositiveButton(positiveText, onClickListener).setCancelable(cancelable).create();
    }
}
