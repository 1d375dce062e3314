/*
 * Static helpers that each build one TipDialog, or a PassErrorDialog for the exit case, with a
 * message and one or two buttons. Each button wraps the caller's click listener so that the
 * listener runs before the dialog is dismissed. All seven methods share one static flag. A call
 * returns without doing anything while the flag is set or when the context fails the StringUtils
 * liveness check; otherwise it sets the flag once the dialog is configured. Any button click and
 * the dismiss listener clear the flag again. Null listeners are allowed and are skipped.
 */
package com.mobile.myeye.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lib.FunSDK;
import com.mobile.myeye.utils.StringUtils;

public class AlertDialogHelper extends BaseDialog {

    /**
     * Shared by every method here and reset from click and dismiss callbacks. A call made while it
     * is true is dropped silently, not queued.
     */
    private static boolean dialogShowing = false;

    /**
     * The OK label comes from FunSDK.TS, and cancelable is handed to setCancelable. A dismissal
     * that does not come from the button still clears the flag through the dismiss listener, but
     * it never calls listener.
     */
    public static void showMessage(Context context, String message, final View.OnClickListener listener, boolean cancelable) {
        // When isContextAlive reports false, the method returns and leaves the flag as it was.
        if (!dialogShowing && StringUtils.isContextAlive(context)) {
			final TipDialog dialog = new TipDialog(context);
            dialog.setTitle(message);
            dialog.setPositiveButton(FunSDK.TS("OK"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared before the caller's listener runs, so that listener can
                    // open another dialog through this class without being blocked.
                    dialogShowing = false;
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    // Dismissal comes after the callback. The dismiss listener then clears the
                    // flag a second time, which changes nothing.
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(cancelable);
            // Covers dismissals that bypass the buttons, such as a cancel, so the flag is reset
            // after those too.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });
            // Set only after every listener is attached. Nothing in between returns early, so
            // setting the flag always goes with listeners that clear it.
            dialogShowing = true;
        }
    }

    /**
     * Like showMessage, but with a second button labelled Cancel. Each button runs only its own
     * listener, and a cancel from outside the buttons runs neither.
     */
    public static void showConfirmCancel(Context context, String message, final View.OnClickListener okListener, final View.OnClickListener cancelListener, boolean cancelable) {
        if (!dialogShowing && StringUtils.isContextAlive(context)) {
			final TipDialog dialog = new TipDialog(context);
            dialog.setTitle(message);
            dialog.setPositiveButton(FunSDK.TS("OK"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShowing = false;
                    if (okListener != null) {
                        okListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(FunSDK.TS("Cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShowing = false;
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(cancelable);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });
            dialogShowing = true;
        }
    }

    /**
     * Both button labels are used exactly as the caller passes them, with no FunSDK.TS lookup.
     */
    public static void showCustomButtons(Context context, String message, String negativeTxt, String positiveTxt, final View.OnClickListener onNegative, final View.OnClickListener onPositive, boolean cancelable) {
        if (!dialogShowing && StringUtils.isContextAlive(context)) {
			final TipDialog dialog = new TipDialog(context);
            dialog.setTitle(message);
            dialog.setNegativeButton(negativeTxt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShowing = false;
                    if (onNegative != null) {
                        onNegative.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton(positiveTxt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShowing = false;
                    if (onPositive != null) {
                        onPositive.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(cancelable);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });
            dialogShowing = true;
        }
    }

    /**
     * showMessage with cancelable fixed to true.
     */
    public static void showAlert(Context context, String message, final View.OnClickListener listener) {
        if (!dialogShowing && StringUtils.isContextAlive(context)) {
			final TipDialog dialog = new TipDialog(context);
            dialog.setTitle(message);
            dialog.setPositiveButton(FunSDK.TS("OK"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShowing = false;
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });
            dialogShowing = true;
        }
    }

    /**
     * showConfirmCancel with cancelable fixed to true.
     */
    public static void showConfirmCancelDefault(Context context, String message, final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
        if (!dialogShowing && StringUtils.isContextAlive(context)) {
			final TipDialog dialog = new TipDialog(context);
            dialog.setTitle(message);
            dialog.setPositiveButton(FunSDK.TS("OK"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShowing = false;
                    if (okListener != null) {
                        okListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(FunSDK.TS("Cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShowing = false;
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });
            dialogShowing = true;
        }
    }

    /**
     * showCustomButtons with cancelable fixed to true.
     */
    public static void showCustomButtonsDefault(Context context, String message, String negativeTxt, String positiveTxt, final View.OnClickListener onNegative, final View.OnClickListener onPositive) {
        if (!dialogShowing && StringUtils.isContextAlive(context)) {
			final TipDialog dialog = new TipDialog(context);
            dialog.setTitle(message);
            dialog.setNegativeButton(negativeTxt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShowing = false;
                    if (onNegative != null) {
                        onNegative.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton(positiveTxt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShowing = false;
                    if (onPositive != null) {
                        onPositive.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });
            dialogShowing = true;
        }
    }

    /**
     * Password prompt built on PassErrorDialog. OK hands the entered password to passListener.
     * Cancel runs cancelListener and then finishes the activity, which is why an Activity is
     * required here rather than a plain Context.
     */
    public static void showExitDialog(final Activity activity, final View.OnClickListener cancelListener, final PassErrorDialog.PassInputListener passListener) {
        if (!dialogShowing && StringUtils.isContextAlive(activity)) {
			final PassErrorDialog dialog = new PassErrorDialog(activity);
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShowing = false;
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    dialog.dismiss();
                    // Runs after dismiss, so the dialog closes before its host activity finishes.
                    // Only this button finishes the activity; a back-key cancel does not.
                    activity.finish();
                }
            });
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShowing = false;
                    if (passListener != null) {
                        // The password is read from the dialog at click time, before dismiss.
                        passListener.onPassInput(dialog.getPassword());
                    }
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });
            dialogShowing = true;
        }
    }
}
