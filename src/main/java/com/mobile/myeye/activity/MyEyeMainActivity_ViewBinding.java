/*
 * Binds MyEyeMainActivity's mLoginWebView to the loginWebView view, searching the window's decor
 * view when no root is given; findRequiredViewAsType throws when the view is missing or not a
 * WebView.
 */
package com.mobile.myeye.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class MyEyeMainActivity_ViewBinding implements Unbinder {
  private MyEyeMainActivity target;

  public MyEyeMainActivity_ViewBinding(MyEyeMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyEyeMainActivity_ViewBinding(MyEyeMainActivity target, View source) {
    this.target = target;

    target.mLoginWebView = Utils.findRequiredViewAsType(source, R.id.loginWebView, "field 'mLoginWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    MyEyeMainActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginWebView = null;
  }
}
