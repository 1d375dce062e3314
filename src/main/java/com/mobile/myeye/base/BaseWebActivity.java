/*
 * Runs a WebView screen. initialize looks up the web view, an optional swipe-refresh layout, the
 * fullscreen container, a progress bar and a share panel, and routes page-load progress into
 * updateProgress. Progress of 100 hides the bar and stops any swipe refresh. SDK results are
 * ignored. On destroy the root layout is emptied and the web view destroyed before the base
 * teardown.
 */
package com.mobile.myeye.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lib.MsgContent;
import com.mobile.myeye.widget.EnlargeDistanceSwipeRefreshLayout;
import com.mobile.myeye.widget.MoveRelativeLayout;
import com.xm.xmsmarthome.R;

public class BaseWebActivity extends BaseActivity {
    protected WebView webView;

    protected EnlargeDistanceSwipeRefreshLayout refreshLayout;

    protected ViewGroup rootLayout;

    protected RelativeLayout fullscreenLayout;

    protected MoveRelativeLayout sharePanel;

    private ProgressBar progressBar;

    @Override
    public void initialize(Bundle savedInstanceState) {
        rootLayout = (ViewGroup) findViewById(R.id.layoutRoot);
        webView = (WebView) findViewById(R.id.webview);
        fullscreenLayout = (RelativeLayout) findViewById(R.id.fullscreen_fl);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        if (rootLayout != null) {
            // Searched only inside layoutRoot, so it stays null when that root is missing.
            refreshLayout = (EnlargeDistanceSwipeRefreshLayout) rootLayout
                    .findViewById(R.id.swip);
        }

        // The layout must contain the webview id, because this call is not null-checked.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                updateProgress(newProgress);
            }
        });

        sharePanel = (MoveRelativeLayout) findViewById(R.id.activity_web_share);
        if (sharePanel != null) {
            // Screen size is already known because onCreate measures it before calling initialize;
            // on a 1080x1920 screen this is (1080, 960, 0).
            sharePanel.setPosition(screenWidth, screenHeight / 2, 0);
        }
    }

    /**
     * A null listener is ignored, so this cannot clear an existing listener.
     */
    protected void setShareClickListener(View.OnClickListener onClickListener) {
        if (sharePanel != null && onClickListener != null) {
            sharePanel.setOnClickListener(onClickListener);
        }
    }

    /**
     * Only makes the bar visible; updateProgress hides it again when progress reaches 100.
     */
    protected void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    protected void hideProgress() {
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Values below 100 only move the bar and never show it again. At 100 (for example, a finished
     * page) hideProgress runs, so a later load needs showProgress to make the bar visible.
     */
    protected void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (progress == 100) {
            hideProgress();
        }
    }

    @Override
    public void onViewClicked(int viewId) {

    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        return 0;
    }

    @Override
    public void onDestroy() {
        // Detaches the WebView from the layout before destroy is called on it.
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        // Base teardown runs after the WebView has been destroyed.
        super.onDestroy();
    }
}
