/*
 * Progress dialog with a rotating animation that keeps the screen on while it is shown.
 * createProgressDialog builds a dialog and stores it, its view and its animation in static fields,
 * so those fields only ever reach the most recent one. show starts the animation and takes a wake
 * lock; dismiss stops both and cancels any timer. onDestory clears the static state and releases a
 * wake lock that is still held.
 */
package com.mobile.myeye.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.myeye.widget.RotateLoadingProgress;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.Timer;

public class LoadingDialog extends Dialog {
    /**
     * Most recently created dialog. setMessage and onWindowFocusChanged act on it rather than on
     * this.
     */
    private static LoadingDialog instance = null;
    private static View view = null;
    private static boolean showBackstage = false;
    private static int backstageType = 0;
    private static RotateLoadingProgress loadingView = null;
    private BackstageListener backstageListener = null;

    public interface BackstageListener {
        void onBackstageClick(View view);
    }

    private int counter = 0;

    private static Timer timer = null;

    /**
     * Shared by all dialogs. At most one lock is taken, because startProgress checks for null
     * first.
     */
    private static PowerManager.WakeLock wakeLock = null;

    /**
     * Any message posted here dismisses the current instance and then calls the registered dismiss
     * callback.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingDialog.instance.dismiss();
            dismissCallback.onDismiss();
        }
    };

    private static DismissCallback dismissCallback = null;

    public interface DismissCallback {
        public void onDismiss();
    }

    /**
     * Stores into a static field, so the callback applies to whichever dialog the handler
     * dismisses.
     */
    public void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public void onDestory() {
        instance = null;
        view = null;
        backstageListener = null;
        loadingView = null;
        timer = null;
        if (wakeLock != null) {
            wakeLock.release();
        }
        wakeLock = null;
    }

    /**
     * @param uncancelable  true = 不可以通过返回键撤销， false = 可以通过返回键撤销
     */
    public static LoadingDialog createProgressDialog(Context context,
                                                     boolean needBackstage, boolean uncancelable, int type) {

        // A null context returns null instead of a dialog.
        if (context == null)
            return null;
        LoadingDialog.showBackstage = needBackstage;
        LoadingDialog.backstageType = type;
        instance = new LoadingDialog(context, R.style.CustomProgressDialog);
        // Only the uncancelable case changes anything; otherwise the framework defaults stay.
        if (uncancelable) {
            instance.setCancelable(false);
            instance.setCanceledOnTouchOutside(false);
        }
        view = LayoutInflater.from(context).inflate(R.layout.progressdlg, null);
        instance.setContentView(view);

        WindowManager.LayoutParams params = instance.getWindow()
                .getAttributes();
        params.gravity = Gravity.CENTER;
        loadingView = (RotateLoadingProgress) (view.findViewById(R.id.rotateloading));

        return instance;
    }

    public void startProgress() {
        if (loadingView != null) {
            System.out.println("progress status  " + loadingView.isRunning());

            loadingView.start();
            // The lock is taken once and held until dismiss or onDestory. The app context from
            // ProgressHelper is needed to reach the power service, and ON_AFTER_RELEASE keeps the
            // screen lit for a while after release.
            if (wakeLock == null && ProgressHelper.getAppContext() != null) {
                PowerManager pm = (PowerManager) ProgressHelper
                        .getAppContext().getSystemService(
                                Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                | PowerManager.ON_AFTER_RELEASE,
                        "MyActivity");
                wakeLock.acquire();

                System.out.println("启用屏幕常亮功能..........");
            }

        }
    }

    @Override
    public void show() {

        super.show();
        startProgress();
    }

    @Override
    public void dismiss() {

        System.out.println("progress call dismiss");
        if (loadingView != null && loadingView.isRunning()) {
            loadingView.stop();
        }

        // Releases the lock taken in startProgress and clears the field, so the next show can take
        // a new one.
        if (wakeLock != null && ProgressHelper.getAppContext() != null) {
            wakeLock.release();
            wakeLock = null;

            System.out.println("启用屏幕常亮功能..........");
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        super.dismiss();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // On every focus change this hides the backstage button, restarts the frame animation
        // behind loadingImageView, and sets the button's listener to forward clicks to
        // backstageListener.
        if (instance != null) {
            ImageView imageView = (ImageView) instance
                    .findViewById(R.id.loadingImageView);
            Button backstageBtn = (Button) instance
                    .findViewById(R.id.backstage);
            backstageBtn.setVisibility(View.GONE);
            AnimationDrawable spinner = (AnimationDrawable) imageView
                    .getBackground();
            spinner.start();

            backstageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backstageListener.onBackstageClick(v);
                }
            });
        }
    }

    /**
     * Changes the text of the static instance, which may not be this dialog. Returns null when no
     * dialog has been created.
     */
    public LoadingDialog setMessage(String strMessage) {

        if (instance == null)
            return null;
        TextView tvMsg = (TextView) instance
                .findViewById(R.id.id_tv_loadingmsg);

        if (tvMsg != null) {

            tvMsg.setText(strMessage);
        }
        return instance;
    }

}
