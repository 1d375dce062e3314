/*
 * Loads a list of URLs from the SDK into a WebView one after another. The constructor passes
 * itself to FunSDK.GetId and installs a WebViewClient. When OnFunSDKResult gets message 5012 with
 * data, it fills loginInfo, resets pageIndex, resumes the view and loads the first URL. Each
 * finished page then loads the next entry; once pageIndex reaches the array length, the view is
 * paused. The SDK callback and the client share pageIndex and loginInfo.
 */
package com.module.videosquare;

import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.Strings;
import com.utils.ByteUtils;

public final class LoginSyncPageLoader implements IFunSDKResult {
    private final WebView mLoginWebView;
    private final int funSdkId;
    private Strings loginInfo;
    private int pageIndex;

    public LoginSyncPageLoader(WebView mLoginWebView) {
        this.mLoginWebView = mLoginWebView;
        this.loginInfo = new Strings();
        // Passes this object to FunSDK.GetId as the handler for results; the returned id is kept
        // and exposed through getFunSdkId.
        this.funSdkId = FunSDK.GetId(0, this);
        this.mLoginWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Load the next sync URL; pause the view once all of them have been loaded
                if (pageIndex < loginInfo.st_str.length) {
                    mLoginWebView.loadUrl(ByteUtils.bytesToString(loginInfo.st_str[pageIndex++]));
                } else {
                    mLoginWebView.onPause();
                }
                super.onPageFinished(view, url);
            }
        });
    }

    public final WebView getLoginWebView() {
        return this.mLoginWebView;
    }

    public final int getFunSdkId() {
        return this.funSdkId;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent content) {
        // A negative arg1 is only logged; loginInfo, pageIndex and the WebView are left as they
        // were.
        if (msg.arg1 < 0) {
            System.err.println("获取同步登陆信息失败！！！！");
        } else if (msg.what == 5012 && content.pData != null) {
            ByteUtils.bytesToStruct(loginInfo, content.pData);
            pageIndex = 0;
            mLoginWebView.onResume();
            // Loads entry 0 and leaves pageIndex at 1, so the next onPageFinished continues with
            // entry 1.
            mLoginWebView.loadUrl(ByteUtils.bytesToString(loginInfo.st_str[pageIndex++]));
        }
        return 0;
    }
}
