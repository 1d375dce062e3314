package com.mobile.myeye.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.message.ui.MessageFragment;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.module.mainpage.linkcenterscene.ui.MainPageSceneFragment;
import com.module.mainpage.maindevlist.ui.MainDeviceListFragment;
import com.module.mainpage.personcenter.PersonalCenterFragment;
import com.module.videosquare.LoginSyncPageLoader;
import com.xm.xmsmarthome.R;

/**
 * 主界面
 * Hosts the four tabs (devices, scenes, messages, personal centre) above a bottom bar. The extra
 * fragment_pos picks the first tab shown. A tab is created the first time it is picked and is
 * then shown and hidden. Overlay fragments of the tabs go into fullLayoutReplace, and the hidden
 * loginWebView loads the web sync login pages.
 */
public class MyEyeMainActivity extends BaseActivity {

    WebView mLoginWebView;

    private static final String[] TAB_TAGS = {"tab_device", "tab_scene", "tab_message", "tab_personal"};
    private static final int[] TAB_BUTTONS = {R.id.rb_main_device, R.id.rb_main_scene,
            R.id.rb_main_message, R.id.rb_main_personal};

    private Fragment[] tabs = new Fragment[4];
    private RadioGroup bottomBar;
    private LoginSyncPageLoader loginSyncPageLoader;

    @Override
    public void initialize(Bundle savedInstanceState) {
        bindClicks = false;
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The sync login answers with the pages to load into the hidden WebView.
        loginSyncPageLoader = new LoginSyncPageLoader(mLoginWebView);
        if (DeviceManager.getInstance().getWorkMode() == 1 && DeviceManager.getInstance().credentials[0] != null) {
            FunSDK.XMVideoLogin(loginSyncPageLoader.getFunSdkId(), DeviceManager.getInstance().credentials[0],
                    DeviceManager.getInstance().credentials[1], 0);
        }

        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = fm.findFragmentByTag(TAB_TAGS[i]);
        }
        bottomBar = (RadioGroup) findViewById(R.id.rg_main_bottom);
        bottomBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_BUTTONS.length; i++) {
                    if (TAB_BUTTONS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        int pos = getIntent().getIntExtra("fragment_pos", 0);
        if (pos < 0 || pos >= TAB_BUTTONS.length) {
            pos = 0;
        }
        ((RadioButton) findViewById(TAB_BUTTONS[pos])).setChecked(true);
    }

    private Fragment createTab(int pos) {
        switch (pos) {
            case 0:
                return new MainDeviceListFragment();
            case 1:
                return new MainPageSceneFragment();
            case 2:
                return new MessageFragment();
            default:
                return new PersonalCenterFragment();
        }
    }

    private void showTab(int pos) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == pos) {
                if (tabs[i] == null) {
                    tabs[i] = createTab(i);
                    ft.add(R.id.mainFragmentContent, tabs[i], TAB_TAGS[i]);
                } else {
                    ft.show(tabs[i]);
                }
            } else if (tabs[i] != null) {
                ft.hide(tabs[i]);
            }
        }
        ft.commit();
    }

    public void setBottomBarVisibility(int visibility) {
        bottomBar.setVisibility(visibility);
    }

    public void showBottomBar() {
        setBottomBarVisibility(View.VISIBLE);
    }

    /**
     * Back first closes what the tabs have open: the device list's folder or drag mode, the
     * scenes' hub picker or delete bar, the personal centre's square or album.
     */
    @Override
    public void onBackPressed() {
        MainDeviceListFragment deviceList = (MainDeviceListFragment) tabs[0];
        MainPageSceneFragment scene = (MainPageSceneFragment) tabs[1];
        PersonalCenterFragment personalCenter = (PersonalCenterFragment) tabs[3];
        if (deviceList != null && deviceList.isAdded() && deviceList.hideIfVisible()) {
            return;
        }
        if (scene != null && scene.isVisible() && scene.hideIfVisible()) {
            return;
        }
        if (personalCenter != null && personalCenter.isAdded() && personalCenter.closeSubFragment()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onViewClicked(int viewId) {
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
