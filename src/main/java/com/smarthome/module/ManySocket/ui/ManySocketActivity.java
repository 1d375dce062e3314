/*
 * Runs a four-page swipeable screen for a multi-socket device, with power, USB, photo and video
 * pages held in one list and served to a ViewPager by an inner adapter. initialize binds the
 * views, registers with EventBus, builds the fragments, wires the pager, then asks a status
 * handler for the device status. handleFailure either shows an error and closes, or rebroadcasts a
 * status object over EventBus. The currentPage field, kept in step by the page listener, drives
 * the arrow labels, the back key and the video page enter and leave calls, while slideMode decides
 * what the right title button does. A timing fragment is added over the root layout on demand and
 * hidden again on back.
 */
package com.smarthome.module.ManySocket.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.fragment.SocketCaptureFragment;
import com.mobile.myeye.fragment.SocketVideoFragment;
import com.mobile.myeye.setting.DevSettingActivity;
import com.mobile.myeye.utils.FileUtils;
import com.mobile.myeye.widget.MyViewPager;
import com.smarthome.base.BaseResultParser;
import com.smarthome.module.ManySocket.control.ManySocketStatusHandler;
import com.smarthome.module.ManySocket.entity.ManySocketFullScreenWrapper;
import com.smarthome.module.ManySocket.entity.ManySocketStatus;
import com.smarthome.module.ManySocket.entity.PowerSocketTiming;
import com.xm.xmsmarthome.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ManySocketActivity extends BaseActivity implements BaseResultParser.ResultCallback {

    @BindView(R.id.main_viewpager)
    MyViewPager mMainViewpager;
    @BindView(R.id.right_direction_tv)
    TextView mTxtRightDirectTv;
    @BindView(R.id.left_direction_tv)
    TextView mTxtLeftDirectTv;

    /**
     * Order matters: index 0 power, 1 USB, 2 photo, 3 video; tabTitles and the switch in
     * onPageSelected rely on these same indexes.
     */
    private List<Fragment> fragments;
    private SocketPagerAdapter pagerAdapter;
    private ManySocketPowerFragment powerFragment;
    private ManySocketUSBFragment usbFragment;
    private SocketCaptureFragment captureFragment;
    private SocketVideoFragment videoFragment;

    /**
     * Not part of the pager; created lazily by showTiming and layered over the root layout.
     */
    private ManySocketTimingFragment timingFragment;

    @Override
    public void initialize(Bundle bundle) {
        // ButterKnife.bind must run after setContentView and before initFragments, because
        // initFragments already calls setOffscreenPageLimit on the bound pager.
        setContentView(R.layout.activity_socketslide);
        setTitleRightButton(true, R.drawable.setting_white_sel);
        setTitleLeftButton(true, R.drawable.back_white_sel);
        ButterKnife.bind(this);
        // Needed so changeReviewMode receives full-screen events; it is balanced by the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        initFragments();
        initViews();
        loadData();
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.left_direction_tv:
                // The arrows only step one page, and onPageSelected hides the left arrow on page 0
                // and the right arrow on page 3.
                mMainViewpager.setCurrentItem(currentPage - 1);
                break;
            case R.id.right_direction_tv:
                mMainViewpager.setCurrentItem(currentPage + 1);
                break;
            case R.id.title_btn5:
                // slideMode 1 (edit) asks the power page to animate, 0 opens device settings, and
                // 2 (locked) makes the button do nothing.
                synchronized (this) {
                    if (slideMode == 1) {
                        powerFragment.animateBigDelayToSlot();
                    } else if (slideMode == 0) {
                        Intent intent = new Intent(this, DevSettingActivity.class);
                        if (fragments != null) {
                            // initFragments always builds four pages, so this is true whenever the
                            // list exists.
                            intent.putExtra("supportMonit", fragments.size() == 4);
                        }
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed in priority order: first leave full-screen video on page 3, then
            // hide a visible timing panel, otherwise close the screen.
            if (currentPage == 3 && videoFragment.isFullScreen()) {//全屏预览进行中并且当前选中项是回顾界面
                videoFragment.exitFullScreen();
                return true;
            }

            if(timingFragment != null && timingFragment.isVisible()){
                getSupportFragmentManager().beginTransaction().hide(timingFragment).commit();
                return true;
            }

            finish();
        }
        // After finish() the key event still reaches the base class.
        return super.onKeyDown(keyCode, event);
    }

    private ManySocketStatusHandler statusHandler;

    private void loadData() {
        showLoading();
        // The handler is built once for the current device and reused, but each call sends a fresh
        // request.
        if (statusHandler == null) {
            statusHandler = new ManySocketStatusHandler(DeviceManager.getInstance().currentDevId, this);
        }
        statusHandler.requestStatus();
    }

    @Override
    public void handleFailure(Object msg) {
        // A String failure is treated as fatal (toast, then close); a ManySocketStatus failure is
        // still forwarded to subscribers; any other type is ignored.
        if (msg instanceof String) {
            Toast.makeText(this, FunSDK.TS("I'm sorry to get the data failed"), Toast.LENGTH_SHORT).show();
            finish();
        } else if (msg instanceof ManySocketStatus) {
            postStatus((ManySocketStatus) msg);
        }
    }

    @Override
    public void onResult(Object result, String tag) {
    }

    @Override
    public void onSdkResult(int msgId, Message msg, MsgContent ex) {
        // Clears the spinner shown by loadData as soon as any SDK result arrives, then passes the
        // message on.
        hideLoading();
        handleSdkMessage(msg, ex, true);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        return 0;
    }

    @Override
    public void onDestroy() {
        // Teardown: stop event delivery, release and drop the status handler, then delete the temp
        // directory recursively if it exists.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (statusHandler != null) {
            statusHandler.onDestory();
            statusHandler = null;
        }
        File file = new File(MyEyeApplication.tempPath);
        if (file.exists()) {
            FileUtils.deleteRecursive(file);
        }
    }

    /**
     * Titles are translated once at construction and indexed by page number, so they must stay in
     * the same order as the fragments list.
     */
    String[] tabTitles = {FunSDK.TS("Power_Intelligent_Control"), FunSDK.TS("USB_Intelligent_Control"), FunSDK.TS("Taking_Photos"), FunSDK.TS("Taking_Video")};

    private void initViews() {
        ((TextView) findViewById(R.id.title_name)).setTextColor(getResources().getColor(R.color.white));
        mMainViewpager.addOnPageChangeListener(pageListener);
        pagerAdapter = new SocketPagerAdapter(getSupportFragmentManager());
        mMainViewpager.setAdapter(pagerAdapter);
        mTxtLeftDirectTv.setOnClickListener(this);
        mTxtRightDirectTv.setOnClickListener(this);
        // Sets the starting state to match page 0, where the right arrow points to USB.
        mTxtRightDirectTv.setText(FunSDK.TS("USB"));
        setTitleText(tabTitles[0]);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        powerFragment = new ManySocketPowerFragment();
        usbFragment = new ManySocketUSBFragment();
        fragments.add(powerFragment);
        fragments.add(usbFragment);

        captureFragment = new SocketCaptureFragment();
        videoFragment = new SocketVideoFragment();
        fragments.add(captureFragment);
        fragments.add(videoFragment);
        // With four pages the farthest neighbour is three away, so a limit of 4 keeps every page
        // alive while swiping and none is recreated.
        mMainViewpager.setOffscreenPageLimit(4);
    }

    /**
     * Returns the prebuilt instances from the list rather than creating new ones per position.
     */
    class SocketPagerAdapter extends FragmentPagerAdapter {

        public SocketPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Reports zero pages while the list has not been built yet.
            return null == fragments ? 0 : fragments.size();
        }
    }

    /**
     * Mirrors the pager's selected index; only onPageSelected changes it.
     */
    private int currentPage = 0;

    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Runs before currentPage is overwritten so the old page can be detected. Example: 3
            // to 2 calls onLeavePage, sets the photo title, and labels the arrows "USB" and
            // "Taking_Video".
            if (currentPage == 3 && index != 3) {
                if (videoFragment != null)
                    videoFragment.onLeavePage();
            }
            currentPage = index;
            setTitleText(tabTitles[index]);
            // The left arrow is hidden at index 0 and the right arrow at the last index, 3.
            mTxtLeftDirectTv.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE);
            mTxtRightDirectTv.setVisibility(index == fragments.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            // Page 0 sets no left label and page 3 no right label, because those arrows are hidden
            // there.
            switch (index) {
                case 0:
                    mTxtRightDirectTv.setText(FunSDK.TS("USB"));
                    break;
                case 1:
                    mTxtLeftDirectTv.setText(FunSDK.TS("Power"));
                    mTxtRightDirectTv.setText(FunSDK.TS("Taking_Photos"));
                    break;
                case 2:
                    mTxtLeftDirectTv.setText(FunSDK.TS("USB"));
                    mTxtRightDirectTv.setText(FunSDK.TS("Taking_Video"));
                    break;
                case 3:
                    mTxtLeftDirectTv.setText(FunSDK.TS("Taking_Photos"));
                    if (videoFragment != null)
                        videoFragment.onEnterPage();
                    break;
            }
        }

    };

    private int slideMode = 0;//默认0可以滑动 1编辑 2锁定

    /**
     * Toggles paging without touching slideMode, so the title button keeps its current behaviour.
     */
    public void setCanSlide(boolean canSlide) {
        mMainViewpager.setPagingEnabled(canSlide);
    }

    public void lockSlide() {
        slideMode = 2;
        mMainViewpager.setPagingEnabled(false);
    }

    public void enterEditMode() {
        slideMode = 1;
        // Swaps the settings icon for a close icon; in this mode the title button triggers the
        // power page animation instead of opening settings.
        setTitleRightButton(true, R.drawable.icon_close_white);
        mTxtRightDirectTv.setVisibility(View.GONE);
        mMainViewpager.setPagingEnabled(false);
    }

    public void exitEditMode() {
        slideMode = 0;
        setTitleRightButton(true, R.drawable.setting_white_sel);
        mTxtRightDirectTv.setVisibility(View.VISIBLE);
        mMainViewpager.setPagingEnabled(true);
    }

    public void showTiming(int socketIndex, int mode, PowerSocketTiming socketTiming) {
        if (timingFragment == null) {
            timingFragment = new ManySocketTimingFragment();
        }
        // If the panel is already attached, it is shown and refilled directly. Otherwise the
        // values go in as arguments under "type" (socket index), "position" (mode) and "data"
        // (timing).
        if (timingFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(timingFragment).commit();
            timingFragment.initTiming(socketIndex, mode, socketTiming);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", socketIndex);
            bundle.putInt("position", mode);
            bundle.putParcelable("data",socketTiming);
            getSupportFragmentManager().beginTransaction().add(R.id.relaLayoutRoot, timingFragment).commit();
            timingFragment.setArguments(bundle);
        }
    }

    /**
     * 发送状态
     *
     * @param status
     */
    private void postStatus(ManySocketStatus status) {
        // Broadcasts to every EventBus subscriber of ManySocketStatus.
        EventBus.getDefault().post(status);
    }

    @Subscribe
    public void changeReviewMode(ManySocketFullScreenWrapper wrapper) {
        // Type 0 enters full screen, locking paging and hiding the title bar and left arrow; any
        // other type restores all three. The right arrow is not touched.
        if (wrapper.getType() == 0) {
            setSlideLocked(true);
            setTitleVisible(false);
            setLeftDirectVisible(false);
        } else {
            setSlideLocked(false);
            setTitleVisible(true);
            setLeftDirectVisible(true);
        }
    }

    private void setLeftDirectVisible(boolean visible) {
        if (visible) {
            mTxtLeftDirectTv.setVisibility(View.VISIBLE);
        } else {
            // Uses GONE rather than INVISIBLE, so the arrow frees its layout space while in full
            // screen.
            mTxtLeftDirectTv.setVisibility(View.GONE);
        }
    }

    private void setTitleVisible(boolean visible) {
        if (visible) {
            setViewVisibility(R.id.title_layout, View.VISIBLE);
        } else {
            setViewVisibility(R.id.title_layout, View.GONE);
        }
    }

    private void setSlideLocked(boolean locked) {
        if (locked) {
            mMainViewpager.setPagingEnabled(false);
        } else {
            mMainViewpager.setPagingEnabled(true);
        }
    }
}
