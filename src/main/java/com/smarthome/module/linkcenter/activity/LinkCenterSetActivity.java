/*
 * Shows the link-center settings list. Password and device-about items open their own screens,
 * while push and sound items show fragments in frameLayoutReplace. Each fragment is created and
 * added on first use and only shown again after that. The push item is offered only when
 * DeviceManager reports work mode 1 and is hidden otherwise. Back first hides a visible fragment,
 * checking push before sound, and closes the activity only when neither fragment was hidden.
 */
package com.smarthome.module.linkcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.setting.DevAboutActivity;
import com.mobile.myeye.setting.ModifyPwdActivity;
import com.smarthome.base.BaseActivity;
import com.smarthome.module.linkcenter.module.set.ui.PushSetFragment;
import com.smarthome.module.linkcenter.module.set.ui.SoundSettingsFragment;
import com.smarthome.widget.bindview.DevSetItem;
import com.xm.xmsmarthome.R;

/**
 * 联动中心配置项
 */
public class LinkCenterSetActivity extends BaseActivity {
    @BindView(R.id.msgPushSetItem)
    public DevSetItem mItemAlarmSet;
    @BindView(R.id.soundSettings)
    DevSetItem mSoundSettings;
    private PushSetFragment pushSetFragment;
    private SoundSettingsFragment soundSettingsFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_linkcenter_set;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Outside work mode 1 the push item is hidden and never gets a click listener, so
        // showPushSettings cannot run.
        if (DeviceManager.getInstance().getWorkMode() == 1) {
            mItemAlarmSet.setOnClickListener(this);
        } else {
            mItemAlarmSet.setVisibility(View.GONE);
        }
        mSoundSettings.setOnClickListener(this);
        setTitle(FunSDK.TS("Settings"));
        setTitleLeftButton(true, 0);
    }

    /**
     * 修改账户密码
     */
    @OnClick(R.id.passModifyItem)
    public void modifyPassword(View view) {
        startActivity(new Intent(this, ModifyPwdActivity.class));
    }

    /**
     * 关于设备
     */
    @OnClick(R.id.aboutDevItem)
    public void clickAboutDev() {
        startActivity(new Intent(this, DevAboutActivity.class));
    }

    /**
     * 根据view的id设置不同的点击事件
     *
     * @param v 被点击的view
     */
    @Override
    public void onClick(View v) {
        // The push and sound items reach here through the listeners set in initViews, and
        // title_btn1 closes the screen. The password and about items use their own annotated
        // methods.
        switch (v.getId()) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.msgPushSetItem:
                showPushSettings();
                break;
            case R.id.soundSettings:
                showSoundSettings();
                break;
        }
    }
    private void showSoundSettings(){
        // The sound fragment, like the push fragment, is created and added once.
        if (soundSettingsFragment == null) {
            soundSettingsFragment = new SoundSettingsFragment();
            startTransaction().add(R.id.frameLayoutReplace, soundSettingsFragment).commit();
        } else {
            startTransaction().show(soundSettingsFragment).commit();
        }
    }
    /**
     * 跳转到推送设置详情页面
     */
    private void showPushSettings() {
        // Created and added once; later taps call show on the same instance.
        if (pushSetFragment == null) {
            pushSetFragment = new PushSetFragment();
            startTransaction().add(R.id.frameLayoutReplace, pushSetFragment).commit();
        } else {
            startTransaction().show(pushSetFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // hideIfVisible returning true means the fragment was on screen and is now hidden, so back
        // stops there. The push fragment is checked before the sound fragment.
        if (pushSetFragment != null && pushSetFragment.hideIfVisible()) {
            pushSetFragment.hideIfVisible();
        } else if (soundSettingsFragment != null && soundSettingsFragment.hideIfVisible()) {
            soundSettingsFragment.hideIfVisible();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
