/*
 * Shows the smart-socket control pages in a swipeable pager and fills them with device
 * configuration fetched through FunSDK. The pages are power and USB, plus night light, photo and
 * video on some devices. initialize builds the page list, then the pager, then sends the authority
 * and OPPowerSocketGet requests and starts a chain of PowerSocket config requests. OnFunSDKResult
 * routes each reply by the config name in msgContent.str to a page at a fixed list index, and each
 * chain reply sends the next request. The authority reply can shrink the page list. EventBus
 * events switch a full-screen mode that locks swiping and hides the title bar.
 */
package com.mobile.myeye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.SocketAuthorityBean;
import com.lib.sdk.struct.SDK_Authority;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.fragment.BaseFragment;
import com.mobile.myeye.fragment.SocketBaseFragment;
import com.mobile.myeye.fragment.SocketCaptureFragment;
import com.mobile.myeye.fragment.SocketLightFragment;
import com.mobile.myeye.fragment.SocketPowerFragment;
import com.mobile.myeye.fragment.SocketUSBFragment;
import com.mobile.myeye.fragment.SocketVideoFragment;
import com.mobile.myeye.setting.DevSettingActivity;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.utils.FileUtils;
import com.mobile.myeye.widget.MyViewPager;
import com.smarthome.module.ManySocket.entity.ManySocketFullScreenWrapper;
import com.socket.entity.OPPowerSocketGet;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SocketSlideActivity extends BaseActivity {

    /**
     * Swiping can be switched off through setSwipeLocked while full-screen mode is on.
     */
    public MyViewPager viewPager;
    TextView rightDirectionTv, leftDirectionTv;
    /**
     * Pages in display order. OnFunSDKResult assumes index 0 is power, 1 is USB and 2 is night
     * light, and titles[] is read by the same pager position. The code here only removes pages
     * from the tail, which keeps those indexes and titles aligned.
     */
    private ArrayList<Fragment> fragments;
    SocketPowerFragment powerFragment;
    BaseFragment usbFragment, lightFragment, captureFragment, videoFragment;
    FragmentAdapter adapter;
    int currentPage = 0;
    /**
     * Filled by the OPPowerSocketGet reply and then shared by reference with every
     * SocketBaseFragment page.
     */
    public OPPowerSocketGet powerSocketGet;
    /**
     * The first three links of the config request chain, in the order they are requested: switch,
     * USB, light.
     */
    String configKeys[] = {
            "PowerSocket.AutoSwitch",
            "PowerSocket.AutoUsb",
            "PowerSocket.AutoLight",
    };
    private SDK_Authority authority;
    private HandleConfigData<SocketAuthorityBean> authorityConfig;
    /**
     * Indexed by pager position in onPageSelected, so entry n must describe fragments.get(n).
     */
    String[] titles = {
            FunSDK.TS("Power_Intelligent_Control"),
            FunSDK.TS("USB_Intelligent_Control"),
            FunSDK.TS("Nightlight_Intelligetn_Control"),
            FunSDK.TS("Taking_Photos"),
            FunSDK.TS("Taking_Video"),
    };
    /**
     * Last selected pager position, used by the arrow clicks and by the back key to detect the
     * video page.
     */
    int currentPosition = 0;
    /**
     * Starts true and is cleared only when the authority reply lacks the ability bit. It is passed
     * on as "supportMonit" to the settings and help guide screens.
     */
    private boolean supportMonitor = true;

    @Override
    public void initialize(Bundle bundle) {
        setContentView(R.layout.activity_socketslide);
        setTitleRightButton(true, R.drawable.setting_white_sel);
        setTitleLeftButton(true, R.drawable.back_white_sel);
        EventBus.getDefault().register(this);
        // The fragment list must exist before initViews, because the adapter built there reads it
        // for its page count.
        initFragments();
        initViews();
        requestDeviceConfig();
        requestAutoSwitchConfig();
        FunSDK.SetFunIntAttr(6, registerSdkUser());
    }

    void initViews() {
        viewPager = (MyViewPager) findViewById(R.id.main_viewpager);
        // With at most five pages, a limit of five keeps every page created while another is
        // shown, so no page is destroyed and rebuilt when swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(pageChangeListener);
        adapter = new FragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        ((TextView) findViewById(R.id.title_name)).setTextColor(getResources().getColor(R.color.white));
        rightDirectionTv = (TextView) findViewById(R.id.right_direction_tv);
        leftDirectionTv = (TextView) findViewById(R.id.left_direction_tv);
        rightDirectionTv.setOnClickListener(this);
        leftDirectionTv.setOnClickListener(this);

        // onPageSelected is not called for the initial page, so the labels and title for position
        // 0 are set here by hand.
        rightDirectionTv.setText(FunSDK.TS("USB"));
        setTitleText(titles[0]);
    }

    void initFragments() {
        powerSocketGet = new OPPowerSocketGet();

        fragments = new ArrayList<Fragment>();
        powerFragment = new SocketPowerFragment();
        usbFragment = new SocketUSBFragment();
        lightFragment = new SocketLightFragment();
        captureFragment = new SocketCaptureFragment();
        videoFragment = new SocketVideoFragment();

        fragments.add(powerFragment);
        fragments.add(usbFragment);
        // Only devices passing this check get the night light, photo and video pages. Other
        // devices have just power and USB.
        if (Define.isOneOrSixteen(DeviceManager.getInstance().devIdNum)) {
            fragments.add(lightFragment);
            fragments.add(captureFragment);
            fragments.add(videoFragment);
        }
    }

    public void requestDeviceConfig() {
        // The progress dialog is dismissed by the next config reply handled in OnFunSDKResult.
        ProgressHelper.show();
        authority = new SDK_Authority();
        authorityConfig = new HandleConfigData<SocketAuthorityBean>();
        // Both requests go out back to back, and their replies can arrive in either order.
        FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(), "PowerSocket.Authority", 1024, -1, 5000, 0);
        FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(), "OPPowerSocketGet", 4096,
                -1, 10000, 0);
    }

    public void setSwipeLocked(boolean locked) {
        if(locked) {
            viewPager.setPagingEnabled(false);
        }else {
            viewPager.setPagingEnabled(true);
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Leaving the video page stops its video.
            if (currentPosition == 4 && position != 4 && videoFragment != null) {
                ((SocketVideoFragment) videoFragment).onLeavePage();
            }
            currentPosition = position;
            setTitleText(titles[position]);
            // Arrows are hidden at the ends, so arrow clicks never move outside the list. The last
            // position depends on the current size: with two pages, page 1 hides the right arrow.
            leftDirectionTv.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            rightDirectionTv.setVisibility(position == fragments.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            // Each arrow is labelled with its neighbour page. For example, position 2 shows USB on
            // the left and Taking_Photos on the right. Position 4 is the last page, so only the
            // left label is set.
            switch (position) {
                case 0:
                    rightDirectionTv.setText(FunSDK.TS("USB"));
                    break;
                case 1:
                    leftDirectionTv.setText(FunSDK.TS("Power"));
                    rightDirectionTv.setText(FunSDK.TS("Night_Light"));
                    break;
                case 2:
                    leftDirectionTv.setText(FunSDK.TS("USB"));
                    rightDirectionTv.setText(FunSDK.TS("Taking_Photos"));
                    break;
                case 3:
                    leftDirectionTv.setText(FunSDK.TS("Night_Light"));
                    rightDirectionTv.setText(FunSDK.TS("Taking_Video"));
                    break;
                case 4:
                    leftDirectionTv.setText(FunSDK.TS("Photograph"));
                    if (videoFragment != null) {
                        ((SocketVideoFragment) videoFragment).onEnterPage();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts the chain. Every later link is requested from the reply handler in OnFunSDKResult.
     */
    public void requestAutoSwitchConfig() {
        FunSDK.DevGetConfigByJson(registerSdkUser(),
                DeviceManager.getInstance().currentDevId,
                configKeys[0],
                4096, -1, 5000, 0);
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.left_direction_tv:
                // Moves one page left or right. The result goes back through onPageSelected, which
                // updates currentPosition.
                viewPager.setCurrentItem(currentPosition - 1);
                break;
            case R.id.right_direction_tv:
                viewPager.setCurrentItem(currentPosition + 1);
                break;
            case R.id.title_btn1:
                finish();
                break;
            case R.id.title_btn5: {
                Intent intent = new Intent(SocketSlideActivity.this, DevSettingActivity.class);
                intent.putExtra("supportMonit", supportMonitor);
                startActivity(intent);
            }
            default:
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5103: {
                // Handled only when the message names the current device. Then it toasts a
                // disconnect, logs the device out, closes every activity except the main one and
                // finishes.
                if (!TextUtils.isEmpty(msgContent.str)
                        && DeviceManager.getInstance().currentDevId.equals(msgContent.str)) {
                    Toast.makeText(SocketSlideActivity.this, FunSDK.TS("Device connection has been disconnected"), Toast.LENGTH_SHORT).show();
                    FunSDK.DevLogout(registerSdkUser(), DeviceManager.getInstance().currentDevId, 0);
                    myEyeApp.finishActivitiesExcept(MyEyeMainActivity.class.getSimpleName());
                    finish();
                }
                break;
            }
            case 5128: {
                // Dismissed before any checks, so the dialog closes on failed replies as well as
                // successful ones.
                ProgressHelper.dismiss();
                // A negative arg1 or a missing payload shows the error for this reply and stops
                // handling it.
                if (msg.arg1 < 0 || msgContent.pData == null) {
                    ProgressHelper.showError(
                            msg.what,
                            msg.arg1,
                            msgContent.str,
                            true);
                    return 0;
                }

                if (msgContent.pData == null) {
                    Toast.makeText(SocketSlideActivity.this, FunSDK.TS("I'm sorry to get the data failed"), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                }
                // The payload is decoded to a JSON string, and the config name in msgContent.str
                // picks the branch below.
                String jsonString = ByteUtils.bytesToString(msgContent.pData);
                // The configs are requested one after another: each reply asks for the next one
                if ("OPPowerSocketGet".equals(msgContent.str)) {
                    if (!powerSocketGet.onParse(jsonString)) {
                        finish();
                        break;
                    }

                    // All pages that extend SocketBaseFragment receive the same parsed object.
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof SocketBaseFragment) {
                            ((SocketBaseFragment) fragment).setPowerSocket(powerSocketGet);
                        }
                    }
                } else if ("PowerSocket.AutoSwitch".equals(msgContent.str)) {
                    // Chain trace for a two-page device: AutoSwitch, AutoUsb, DelaySwitch,
                    // DelayUsbPower, then it stops. A five-page device adds AutoLight after
                    // AutoUsb and DelayLight at the end.
                    if (fragments.size() > 0) {
                        ((SocketBaseFragment) fragments.get(0)).onStatusUpdate(jsonString);

                        FunSDK.DevGetConfigByJson(registerSdkUser(), DeviceManager.getInstance().currentDevId, configKeys[1], 4096, -1, 5000, 0);
                    }
                } else if ("PowerSocket.AutoUsb".equals(msgContent.str)) {
                    ((SocketBaseFragment) fragments.get(1)).onStatusUpdate(jsonString);
                    // If the authority reply has already removed the tail pages, the size is 2 and
                    // the chain skips AutoLight.
                    if (fragments.size() > 2) {
                        FunSDK.DevGetConfigByJson(registerSdkUser(), DeviceManager.getInstance().currentDevId, configKeys[2], 4096, -1, 5000, 0);
                    } else {
                        FunSDK.DevGetConfigByJson(registerSdkUser(), DeviceManager.getInstance().currentDevId, "PowerSocket.DelaySwitch", 4096, -1, 5000, 0);
                    }
                } else if ("PowerSocket.AutoLight".equals(msgContent.str)) {
                    if (fragments.size() > 2)
                        ((SocketBaseFragment) fragments.get(2)).onStatusUpdate(jsonString);

                    FunSDK.DevGetConfigByJson(registerSdkUser(), DeviceManager.getInstance().currentDevId, "PowerSocket.DelaySwitch", 4096, -1, 5000, 0);
                } else if ("PowerSocket.DelaySwitch".equals(msgContent.str)) {
                    ((SocketPowerFragment) fragments.get(0)).initDelay(jsonString);
                    FunSDK.DevGetConfigByJson(registerSdkUser(), DeviceManager.getInstance().currentDevId, "PowerSocket.DelayUsbPower", 4096, -1, 5000, 0);
                } else if ("PowerSocket.DelayUsbPower".equals(msgContent.str)) {
                    ((SocketUSBFragment) fragments.get(1)).initDelay(jsonString);
                    // DelayLight is the last link and is requested only while the night light page
                    // is still in the list.
                    if (fragments.size() > 2) {
                        FunSDK.DevGetConfigByJson(registerSdkUser(), DeviceManager.getInstance().currentDevId, "PowerSocket.DelayLight", 4096, -1, 5000, 0);
                    }
                } else if ("PowerSocket.DelayLight".equals(msgContent.str)) {
                    if (fragments.size() > 2) {
                        ((SocketLightFragment) fragments.get(2)).parseDelayConfig(jsonString);
                    }
                } else if ("PowerSocket.Authority".equals(msgContent.str)
                        && authorityConfig.getDataObj(jsonString, SocketAuthorityBean.class) != null) {
                    // Without the ability bit only the power and USB pages are kept
                    if ((authorityConfig.get_Obj().getAbility() & 1) != 1) {
                        // Removes the three tail pages together and refreshes the adapter so the
                        // pager count drops to two. It also hides part of the USB page's layout.
                        synchronized (fragments) {
                            fragments.remove(lightFragment);
                            fragments.remove(captureFragment);
                            fragments.remove(videoFragment);
                            adapter.notifyDataSetChanged();
                            ((SocketUSBFragment) usbFragment).setLayoutVisibility(View.GONE);
                            supportMonitor = false;
                        }
                    } else {
                        // Firmware built before 2016-05-04 gets no video page
                        if (DateTimeUtils.parseDateMillis(DeviceManager.getInstance().getCurrentDevice().systemInfo.get_BuildTime()) < DateTimeUtils.parseDateMillis("2016-05-04")) {
                            // Only the video page, which is last, is dropped, so positions 0 to 3
                            // keep their titles.
                            fragments.remove(videoFragment);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            }
        }
        return 0;
    }

    @Subscribe
    public void changeReviewMode(ManySocketFullScreenWrapper change) {
        // Type 0 enters full screen: swiping locks, and the title bar and left arrow hide. Any
        // other type restores all three.
        if (change.getType() == 0) {
            setSwipeLocked(true);
            setTitleBarVisible(false);
            setLeftDirectionVisible(false);
        } else {
            setSwipeLocked(false);
            setTitleBarVisible(true);
            setLeftDirectionVisible(true);
        }
    }

    @Override
    public void onDestroy() {
        // Re-runs the application's onCreate when the temp capture directory path is null, so the
        // path exists before it is used.
        if (MyEyeApplication.tempCaptureDir == null) {
            MyEyeApplication.getInstance().onCreate();
        }
        // Deletes the temp capture directory and everything in it when the page closes.
        File tmpFile = new File(MyEyeApplication.tempCaptureDir);
        if (tmpFile.exists()) {
            FileUtils.deleteRecursive(tmpFile);
        }
        // Pairs with the register call in initialize.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void setLeftDirectionVisible(boolean status) {
        if(status) {
            leftDirectionTv.setVisibility(View.VISIBLE);
        }else {
            leftDirectionTv.setVisibility(View.GONE);
        }
    }

    public void setTitleBarVisible(boolean status) {
        if(status) {
            setViewVisibility(R.id.title_layout, View.VISIBLE);
        }else {
            setViewVisibility(R.id.title_layout, View.GONE);
        }
    }

    /**
     * Opens the help guide with the given className and groupLoc, plus the current supportMonitor
     * flag.
     */
    public void openHelpGuide(int className, int[] groupLoc) {
        Intent intent = new Intent(SocketSlideActivity.this, HelpGuideActivity.class);
        intent.putExtra("className", className);
        intent.putExtra("groupLoc", groupLoc);
        intent.putExtra("supportMonit", supportMonitor);
        startActivity(intent);
    }

    /**
     * Reads the live fragments list, so removals take effect after notifyDataSetChanged. getCount
     * returns 0 while the list is null.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves full screen video first, otherwise closes the page
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Position 4 is reached only when the video page exists. Only the back key is
            // consumed here; other keys reach the default handling.
            if (currentPosition == 4 && ((SocketVideoFragment) videoFragment).isFullScreen()) {
                ((SocketVideoFragment) videoFragment).exitFullScreen();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
