/*
 * Shows two settings: an auto-download switch stored as the "automatic_download" int preference,
 * and a cache size line with a clear action. initialize reads the stored mode and the cache size
 * text. Each tap on the switch writes the preference and the icon together, which keeps them in
 * step. Clearing the cache asks for confirmation first and refreshes the size text afterwards.
 */
package com.mobile.myeye.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.PrefsHelper;
import com.xm.xmsmarthome.R;

/**
 * 个人中心-设置界面
 */
public class PersonalCenterSettingActivity extends BaseActivity{
    private RelativeLayout autoDownloadLayout;
    private RelativeLayout clearCacheLayout;
    private ImageView autoDownloadCheck;
    private TextView cacheSizeText;

    private int autoDownloadMode;

    @Override
    public void initialize(Bundle savedInstanceState) {
        bindClicks = false;
        setContentView(R.layout.activity_personal_center_setting);
        initViews();
        loadSettings();
    }

    private void initViews() {
        setTitleText(FunSDK.TS("Settings"));
        setTitleLeftButton(true, 1);

        autoDownloadLayout = findViewById(R.id.relaLyout_auto_down_firmware);
        autoDownloadLayout.setOnClickListener(this);
        clearCacheLayout = findViewById(R.id.relaLyout_clear_cache);
        clearCacheLayout.setOnClickListener(this);

        autoDownloadCheck = findViewById(R.id.iv_auto_down_firmware_checked);
        cacheSizeText = findViewById(R.id.tv_cache_size);

        // When DeviceManager reports work mode 3, the auto-download row is hidden.
        if (DeviceManager.getInstance().getWorkMode() == 3){
            autoDownloadLayout.setVisibility(View.GONE);
        }
    }

    private void loadSettings() {
        PrefsHelper prefs = PrefsHelper.getInstance(this);
        autoDownloadMode = prefs.getInt("automatic_download", 0);
        // 0 shows checked_no; any other stored value shows checked_yes.
        autoDownloadCheck.setImageResource(autoDownloadMode == 0 ? R.drawable.checked_no : R.drawable.checked_yes);

        String cacheSize = MyEyeApplication.getCacheSizeText();
        cacheSizeText.setText(cacheSize);
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.relaLyout_auto_down_firmware:
                // Only 1 flips to 0; any other value, including an unexpected stored one, becomes
                // 1. Example: a stored 2 becomes 1 and is saved.
                autoDownloadMode = autoDownloadMode == 1 ? 0 : 1;
                PrefsHelper prefs = PrefsHelper.getInstance(this);
                prefs.saveInt("automatic_download", autoDownloadMode);
                autoDownloadCheck.setImageResource(autoDownloadMode == 0 ? R.drawable.checked_no : R.drawable.checked_yes);
                break;
            case R.id.relaLyout_clear_cache:
                // 清除缓存提示框
                View.OnClickListener ok = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 点击确认则清除缓存
                        MyEyeApplication.clearCache();
                        // The size text is refreshed right after clearing, through the same view
                        // id that cacheSizeText holds.
                        setTextViewValue(R.id.tv_cache_size, MyEyeApplication.getCacheSizeText());
                    }
                };
                // null is passed as the cancel listener, so cancelling runs no code of this
                // screen.
                AlertDialogHelper.showConfirmCancelDefault(this,FunSDK.TS("Clear_Cache"), ok, null);
                break;
            default:
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
