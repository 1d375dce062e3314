/*
 * Shows the app name and the installed version, and closes on the title's back button. It makes no
 * SDK calls, so its result handler has nothing to do.
 */
package com.mobile.myeye.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.xm.xmsmarthome.R;

/**
 * 关于
 * Shows the app's name and the version it was installed with.
 */
public class AboutAppActivity extends BaseActivity {

    @Override
    public void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_app);
        setTitleText(FunSDK.TS("About"));
        setTitleLeftButton(true, 1);

        setTextViewValue(R.id.tv_about_app_name, getString(R.string.app_name));
        String version;
        try {
            // Flags 0 read only this package's own entry. If the lookup fails, the version stays
            // null and the label is shown followed by a space and nothing else.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        setTextViewValue(R.id.tv_about_app_version, FunSDK.TS("Version") + " " + (version == null ? "" : version));
    }

    @Override
    public void onViewClicked(int viewId) {
        if (viewId == R.id.title_btn1) {
            finish();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
