/*
 * A WebView subclass whose three constructors pass straight to WebView's, so it behaves as a plain
 * WebView and can be inflated from XML.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * webview子类
 */
public class XMWebView extends WebView {

    public XMWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMWebView(Context context) {
        super(context);
    }

}
