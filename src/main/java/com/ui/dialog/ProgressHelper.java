package com.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.lib.FunSDK;
import com.mobile.myeye.dialog.ErrorDialog;
import com.mobile.myeye.dialog.LoadingDialog;
import com.mobile.myeye.utils.ViewTranslator;

/**
 * The progress dialog shown around device calls, the error dialog for failed calls, and the
 * holder of the activity in front (attached by the base activities) and of the app context.
 * One progress dialog at a time: it belongs to the activity that was current when it was shown.
 */
public class ProgressHelper {

    private static Activity currentActivity;
    private static Context appContext;

    private static LoadingDialog dialog;
    private static Activity dialogOwner;
    private static String text = "";
    private static boolean cancelable = true;
    private static boolean loadingEnabled = true;

    public static void attach(Activity activity) {
        if (activity == null) {
            return;
        }
        currentActivity = activity;
        appContext = activity.getApplicationContext();
    }

    /**
     * The activity goes to the background: its progress dialog is closed, and it is no longer
     * the current activity unless another one has been attached since.
     */
    public static void detach(Activity activity) {
        if (activity != null && activity == dialogOwner) {
            dismiss();
        }
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void show() {
        Activity activity = currentActivity;
        if (!loadingEnabled || activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null || dialogOwner != activity) {
            if (isDialogAlive()) {
                dialog.dismiss();
            }
            dialog = LoadingDialog.createProgressDialog(activity, false, !cancelable, 0);
            dialogOwner = activity;
        }
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setMessage(text);
    }

    public static void show(String message) {
        setText(message);
        show();
    }

    /**
     * Closes the progress dialog; the next one starts with no text and cancelable again.
     */
    public static void dismiss() {
        if (isDialogAlive()) {
            dialog.dismiss();
        }
        dialog = null;
        dialogOwner = null;
        text = "";
        cancelable = true;
    }

    /**
     * The dialog is up in a window that still exists: its activity is not destroyed and belongs
     * to the running application (an earlier application's window is gone with it).
     */
    private static boolean isDialogAlive() {
        return dialog != null && dialog.isShowing() && !dialogOwner.isDestroyed()
                && dialogOwner.getApplicationContext() == appContext;
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void setText(String message) {
        text = message == null ? "" : message;
        if (dialog != null && dialog.isShowing()) {
            dialog.setMessage(text);
        }
    }

    /**
     * Whether the back key closes the progress dialog; applies to the dialog on screen too.
     */
    public static void setCancelable(boolean enable) {
        cancelable = enable;
        if (dialog != null) {
            dialog.setCancelable(enable);
        }
    }

    public static void setLoadingEnabled(boolean enabled) {
        loadingEnabled = enabled;
    }

    /**
     * The error dialog for a failed call: what is the message id, errorCode the SDK's result
     * code and name the config or command that failed. With finishOnClose, closing the dialog
     * also finishes the current activity.
     */
    public static void showError(int what, int errorCode, String name, boolean finishOnClose) {
        Activity activity = currentActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String info = FunSDK.TS("Operation_Failed");
        if (name != null && name.length() > 0) {
            info = FunSDK.TS(name) + " " + info;
        }
        ErrorDialog.createInstance(activity);
        ErrorDialog.getInstance(activity).setErrorInfo(info, String.valueOf(errorCode), finishOnClose)
                .showDialog();
    }

    /**
     * Passes the texts of the views under root (text and hint are FunSDK.TS keys) through
     * FunSDK.TS; host is the screen that owns them.
     */
    public static void initViewTexts(View root, Object host) {
        ViewTranslator.translateView(root);
    }

    /**
     * Gives every leaf view under root the click listener; containers are searched, not bound.
     * A SeekBar keeps its own handling.
     */
    public static void bindClickListeners(ViewGroup root, View.OnClickListener listener) {
        if (root == null) {
            return;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                bindClickListeners((ViewGroup) child, listener);
            } else if (!(child instanceof SeekBar)) {
                child.setOnClickListener(listener);
            }
        }
    }

    /**
     * Gives every leaf view under root the touch listener, which tells them apart by id.
     */
    public static void bindTouch(ViewGroup root, View.OnTouchListener listener) {
        if (root == null) {
            return;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                bindTouch((ViewGroup) child, listener);
            } else {
                child.setOnTouchListener(listener);
            }
        }
    }
}
