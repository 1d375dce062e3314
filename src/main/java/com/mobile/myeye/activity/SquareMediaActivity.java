/*
 * Shows a video tab and a photo tab, each backed by a fragment declared in the layout. initialize
 * shows progress and requests the short video list. Its reply goes to the video fragment, and then
 * the user photo list is requested. That reply goes to the photo fragment and closes the progress
 * dialog. Tabs switch by showing one fragment and hiding the other.
 */
package com.mobile.myeye.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.fragment.SquareImgFragment;
import com.mobile.myeye.fragment.SquareVideoFragment;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

public class SquareMediaActivity extends BaseActivity {

    SquareViews views;
    /**
     * Starts at -1 so the first switchTab(0) call in initViews is not skipped.
     */
    int currentTab = -1;

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5028: {
                // The photo list reply is the last in the sequence, so it closes the progress
                // dialog before handing the result on.
                ProgressHelper.dismiss();
                views.imgFragment.handleResult(msg, msgContent);
                break;
            }
            case 5032: {
                // The photo list is loaded once the video list has arrived
                views.videoFragment.handleResult(msg, msgContent);
                // Loading is re-enabled and shown again to cover the photo list request that
                // follows.
                ProgressHelper.setLoadingEnabled(true);
                ProgressHelper.show();
                FunSDK.GetUserPhotosList(registerSdkUser(), 0, 0);
                break;
            }

        }
        return 0;
    }

    @Override
    public void initialize(Bundle bundle) {
        setContentView(R.layout.activity_square_media);
        bindClicks = false;
        ProgressHelper.setLoadingEnabled(true);
        ProgressHelper.show();
        views = new SquareViews();
        initViews();
        loadVideoList();
    }

    private void loadVideoList() {
        FunSDK.GetShortVideoList(registerSdkUser(), 0);
    }

    void initViews() {
        // Fragments are looked up from the inflated layout, so this must run after setContentView.
        views.videoFragment = (SquareVideoFragment) getSupportFragmentManager().findFragmentById(R.id.square_video_fragment);
        views.imgFragment = (SquareImgFragment) getSupportFragmentManager().findFragmentById(R.id.square_img_fragment);
        views.videoTab = (TextView) findViewById(R.id.video_tv);
        views.imgTab = (TextView) findViewById(R.id.img_tv);
        views.videoTab.setOnClickListener(this);
        views.imgTab.setOnClickListener(this);
        views.backButton = (ImageView) findViewById(R.id.back_iv);
        views.backButton.setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);

        switchTab(0);
    }

    void switchTab(int index) {
        // Selecting the tab that is already active does nothing.
        if (currentTab != index) {
            if (index == 0) {
                // Show and hide run as two separate transactions. commitAllowingStateLoss lets
                // them commit even after the activity state has been saved.
                getSupportFragmentManager().beginTransaction().show(views.videoFragment).commitAllowingStateLoss();
                getSupportFragmentManager().beginTransaction().hide(views.imgFragment).commitAllowingStateLoss();
                // The active tab gets a blue background with white text, and the other tab white
                // with black text.
                views.videoTab.setBackgroundColor(getResources().getColor(R.color.theme_blue));
                views.videoTab.setTextColor(getResources().getColor(R.color.white));
                views.imgTab.setBackgroundColor(getResources().getColor(R.color.white));
                views.imgTab.setTextColor(getResources().getColor(R.color.black));
            } else if (index == 1) {
                getSupportFragmentManager().beginTransaction().hide(views.videoFragment).commitAllowingStateLoss();
                getSupportFragmentManager().beginTransaction().show(views.imgFragment).commitAllowingStateLoss();
                views.imgTab.setBackgroundColor(getResources().getColor(R.color.theme_blue));
                views.imgTab.setTextColor(getResources().getColor(R.color.white));
                views.videoTab.setBackgroundColor(getResources().getColor(R.color.white));
                views.videoTab.setTextColor(getResources().getColor(R.color.black));
            }
            currentTab = index;
        }
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.img_tv:
                switchTab(1);
                break;
            case R.id.video_tv:
                switchTab(0);
                break;
            default:
                break;
        }
    }

    /**
     * Holder for the fragments and views that initViews looks up.
     */
    class SquareViews {
        SquareVideoFragment videoFragment;
        SquareImgFragment imgFragment;
        TextView videoTab, imgTab;
        ImageView backButton;
    }
}
