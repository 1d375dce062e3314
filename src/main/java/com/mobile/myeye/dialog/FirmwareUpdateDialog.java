/*
 * Shows firmware upgrade progress in the common dialog frame, with a download-style progress bar
 * and a percentage label. Callers run start(), then updateProgress() as values arrive, and finally
 * setUpgradeSucceeded() or setUpgradeFailed(). The bar's animation callbacks then disable the
 * confirm button while animating and re-enable it at the end, choosing the success or failure text
 * from upgradeSucceeded. The confirm button stays disabled from setup until the first animation
 * ends.
 */
package com.mobile.myeye.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.widget.DownloadProgressBar;
import com.xm.xmsmarthome.R;

public class FirmwareUpdateDialog extends CommonDialog {

    private DownloadProgressBar progressBar;
    private Activity activity;
    private boolean upgradeSucceeded = false;
    private TextView progressText;
    int pendingStatus = -1;

    public FirmwareUpdateDialog(Activity context) {
        super(context);
    }

    @Override
    public void initDialog(Activity context) {
        super.initDialog(context);
        activity = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dlg_firmware_updater, null);
        ViewTranslator.translateViewGroup((ViewGroup) contentView);
        // The scroll content is hidden and the frame layout shown, so the inflated updater view
        // takes the content area.
        views.contentScroll.setVisibility(View.GONE);
        views.contentFl.setVisibility(View.VISIBLE);
        setContentView(contentView);
        progressBar = (DownloadProgressBar) contentView.findViewById(R.id.progress_view);
        progressText = (TextView) contentView.findViewById(R.id.progress_tv);
        views.leftBtn.setText(FunSDK.TS("cancel"));//取消
        views.leftBtn.setVisibility(View.VISIBLE);
        views.rightBtn.setText(FunSDK.TS("ok"));//确定
        views.rightBtn.setVisibility(View.VISIBLE);
        // Confirm starts disabled and is enabled only by onAnimationEnded.
        views.rightBtn.setEnabled(false);
        views.line.setVisibility(View.GONE);
        views.promptClose.setVisibility(View.GONE);
        views.titleBar.setVisibility(View.GONE);
        views.titleTv.setText(FunSDK.TS("wait_ok"));
        views.promptCheck.setVisibility(View.GONE);
        progressBar.setOnClickListener(this);
        progressBar.setOnProgressUpdateListener(new DownloadProgressBar.OnProgressUpdateListener() {
            @Override
            public void onProgressUpdate(float v) {

            }

            @Override
            public void onAnimationStarted() {
                // The bar and confirm button are disabled for the length of the animation.
                progressBar.setEnabled(false);
                setConfirmEnabled(false);
            }

            @Override
            public void onAnimationSuccess() {

            }

            @Override
            public void onAnimationEnded() {
                // Reads the flag set by setUpgradeSucceeded or setUpgradeFailed, so one of them
                // must run before the animation ends for the right text to appear.
                if (upgradeSucceeded) {
                    progressText.setText(FunSDK.TS("download_success_click"));
                } else {
                    // Only on failure is the bar made clickable again; its clicks go to this
                    // dialog's click listener.
                    progressBar.setEnabled(true);
                    progressText.setText(FunSDK.TS("download_failure_click"));
                }
                setConfirmEnabled(true);
            }

            @Override
            public void onAnimationError() {
                progressText.setText(FunSDK.TS("download_failure"));
            }

            @Override
            public void onManualProgressEnded() {

            }

            @Override
            public void onManualProgressStarted() {

            }
        });
    }

    public void setConfirmEnabled(boolean enabled) {
        views.rightBtn.setEnabled(enabled);
    }

    public boolean isUpgradeSucceeded() {
        return upgradeSucceeded;
    }

    @Override
    public void showDialog() {
        super.showDialog();
    }

    public void start() {
        // Clears any earlier success so that updateProgress accepts values again.
        upgradeSucceeded = false;
        progressBar.playManualProgressAnimation();
        views.titleTv.setText(FunSDK.TS("is_upgrading"));
        progressText.setText("0%");
    }

    public void updateProgress(String task, int progress) {
        // Values above 100, and any update after success, are ignored, so a late report cannot
        // overwrite the finished state.
        if(progress <= 100 && !upgradeSucceeded) {
            views.titleTv.setText(task);
            progressBar.setProgress(progress);
            progressText.setText(progress + "%");
        }
    }

    public void setUpgradeSucceeded() {
        progressText.setText("100%");
        progressBar.setProgress(100);
        // The flag is set after the bar reaches 100, so onAnimationEnded shows the success text.
        upgradeSucceeded = true;
    }

    public void setUpgradeFailed() {
        progressBar.setProgress(100);
        progressBar.setErrorResultState();
        upgradeSucceeded = false;
    }

    public void resetProgressBar() {
        progressBar.resetState();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
    }

}
