/*
 * Shows a web page inside the app: the address comes from the intent's "url" extra, JavaScript is
 * turned on, and each finished page puts its own title into the screen title. The progress
 * indicator is shown just before loading starts, and the left title button closes the screen.
 */
package com.mobile.myeye.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.myeye.base.BaseWebActivity;
import com.xm.xmsmarthome.R;

/**
 * 网页
 * Opens the page given in the url extra inside the app; the title follows the page's title.
 */
public class ShortVideoActivity extends BaseWebActivity {

    @Override
    public void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.activity_short_video);
        super.initialize(savedInstanceState);
        setTitleLeftButton(true, 1);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page with no title yields an empty title text rather than null.
                setTitleText(view.getTitle() == null ? "" : view.getTitle());
            }
        });
        showProgress();
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onViewClicked(int viewId) {
        if (viewId == R.id.title_btn1) {
            finish();
        }
    }
}
