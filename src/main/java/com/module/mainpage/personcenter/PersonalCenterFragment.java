/*
 * Builds the personal center screen and switches it between a logged-in header with account rows
 * and a not-logged-in prompt, based on device type, SSID and work mode read from DeviceManager.
 * Row taps go through onViewClicked, which either starts activities or adds full-screen child
 * fragments over fullLayoutReplace; closeSubFragment removes those children again. When the
 * logged-in layout is shown, refreshLoginState asks FunSDK for user info, and the reply handled
 * under message 5049 in OnFunSDKResult decides whether the phone-binding row appears. Logout stops
 * two services, clears cookies and login state on an IO thread, then posts UserLoginChange(4) and
 * opens the login page. onResume rebuilds the view only when the work mode or user name saved at
 * the last refresh has changed.
 */
package com.module.mainpage.personcenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.activity.AboutAppActivity;
import com.mobile.myeye.activity.BindngPhoneActivity;
import com.mobile.myeye.activity.DownloadFirmwareActivity;
import com.mobile.myeye.activity.HelpExplainActivity;
import com.mobile.myeye.activity.LoginPageActivity;
import com.mobile.myeye.activity.ModifyUserPwdActivity;
import com.mobile.myeye.activity.PersonalCenterSettingActivity;
import com.mobile.myeye.activity.ShortVideoActivity;
import com.mobile.myeye.activity.SquareMediaActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.fragment.BaseFragment;
import com.mobile.myeye.fragment.MediaFragment;
import com.mobile.myeye.fragment.VideoSquareFragment;
import com.mobile.myeye.json.APPUserInfoJP;
import com.mobile.myeye.service.SquareUploadService;
import com.mobile.myeye.service.push.SmartHomePushService;
import com.mobile.myeye.utils.NetworkUtils;
import com.mobile.myeye.utils.PrefsHelper;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.WifiUtils;
import com.module.mainpage.maindevlist.capability.DevTypeChecker;
import com.module.mainpage.maindevlist.entity.UserLoginChange;
import com.smarthome.util.CookieUtils;
import com.smarthome.util.ViewUtils;
import com.smarthome.widget.bindview.DevSetItem;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The annotated views are filled by PersonalCenterFragment_ViewBinding when createFragmentView
 * calls ButterKnife.bind, and they stay null before that call.
 */
public class PersonalCenterFragment extends BaseFragment {
    @BindView(R.id.tv_login_name)
    TextView mUserName;
    @BindView(R.id.tv_modify_pwd)
    TextView mModifyPwd;
    @BindView(R.id.txt_exitlogin)
    TextView mExitLogin;
    @BindView(R.id.llLoginHead)
    LinearLayout mLlLoginHead;
    @BindView(R.id.btnNoLogin)
    Button mBtnNoLogin;
    @BindView(R.id.llNoLogin)
    LinearLayout mLlNoLogin;
    @BindView(R.id.dlShoppingMall)
    DevSetItem mDlShoppingMall;
    @BindView(R.id.dlVideoSquare)
    DevSetItem mDlVideoSquare;
    @BindView(R.id.dlMyUpload)
    DevSetItem mDlMyUpload;
    @BindView(R.id.dlMyAlbum)
    DevSetItem mDlMyAlbum;
    @BindView(R.id.dlFirmwareDownload)
    DevSetItem mDlFirmwareDownload;
    @BindView(R.id.dlSetting)
    DevSetItem mDlSetting;
    @BindView(R.id.dlBindingMobile)
    DevSetItem mDlBindViewingMobile;
    @BindView(R.id.dlHelp)
    DevSetItem mDlHelp;
    @BindView(R.id.dlAbout)
    DevSetItem mDlAbout;
    @BindView(R.id.llPersonalHead)
    LinearLayout mLlPersonalHead;
    /**
     * Kept so that onDestroy can dispose the logout chain if it has not finished yet.
     */
    private Disposable logoutDisposable;
    /**
     * Skips the refresh on the first onResume, because createFragmentView has already called
     * refreshLoginState.
     */
    private boolean firstResume = true;
    /**
     * Points to the most recently added album fragment, which is the one closeSubFragment removes.
     */
    private MediaFragment mediaFragment;
    /**
     * Cached between taps until closeSubFragment removes it and sets this field back to null.
     */
    private VideoSquareFragment videoSquareFragment;
    /**
     * This is the same object as DeviceManager.userInfo, and it is filled by onParse when message
     * 5049 arrives.
     */
    private APPUserInfoJP userInfo;
    /**
     * This field and lastUserName are snapshots taken in refreshLoginState, and onResume compares
     * them with the current DeviceManager state.
     */
    private int mLoginType;
    private String lastUserName;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind has to run before bindClickListeners and refreshLoginState, because
        // both of them use the injected view fields.
        mLayout = inflater.inflate(R.layout.activity_personal_center, container, false);
        ButterKnife.bind(this, mLayout);
        bindClickListeners();
        refreshLoginState();
        return mLayout;
    }

    /**
     * Every row uses the fragment itself as its listener, and the tapped id is resolved in
     * onViewClicked; mLlPersonalHead gets no listener.
     */
    private void bindClickListeners() {
        mDlVideoSquare.setOnClickListener(this);
        mDlMyAlbum.setOnClickListener(this);
        mDlShoppingMall.setOnClickListener(this);
        mDlAbout.setOnClickListener(this);
        mDlMyUpload.setOnClickListener(this);
        mDlSetting.setOnClickListener(this);
        mDlFirmwareDownload.setOnClickListener(this);
        mDlBindViewingMobile.setOnClickListener(this);
        mDlHelp.setOnClickListener(this);
        mModifyPwd.setOnClickListener(this);
        mExitLogin.setOnClickListener(this);
        mBtnNoLogin.setOnClickListener(this);
    }

    @Override
    public void onFragmentReady() {
    }

    /**
     * The work mode and user name are saved first so that onResume can detect a change later. The
     * shopping mall row needs a non-empty SSID, the firmware row is hidden in work mode 3, and the
     * binding row stays hidden until the user-info reply sets it.
     */
    private void refreshLoginState() {
        getSdkId();
        mLoginType = DeviceManager.getInstance().getWorkMode();
        lastUserName = DeviceManager.getInstance().credentials[0];
        ViewUtils.setVisibility(mDlShoppingMall, (!WifiUtils.isSsidEmpty(deviceHelper.getSSID()) ? View.VISIBLE : View.GONE));
        ViewUtils.setVisibility(mDlFirmwareDownload, (DeviceManager.getInstance().getWorkMode() != 3) ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(mDlBindViewingMobile, View.GONE);

        // Both conditions are required for the logged-in layout; if either fails, the no-login
        // layout is shown even when credentials are stored.
        if (DevTypeChecker.isTypeOne() && !WifiUtils.isSsidEmpty(deviceHelper.getSSID())) {
            ViewUtils.setVisibility(mLlLoginHead, View.VISIBLE);
            ViewUtils.setVisibility(mLlNoLogin, View.GONE);
            ViewUtils.setVisibility(mExitLogin, View.VISIBLE);
            ViewUtils.setVisibility(mModifyPwd, View.VISIBLE);
            ViewUtils.setVisibility(mDlVideoSquare, View.VISIBLE);
            ViewUtils.setVisibility(mDlMyUpload, View.VISIBLE);
            mUserName.setText(DeviceManager.getInstance().credentials[0]);
            // A fresh object is placed in DeviceManager and shared with userInfo, so the parsed
            // reply is visible through both references.
            DeviceManager.getInstance().userInfo = new APPUserInfoJP();
            userInfo = DeviceManager.getInstance().userInfo;
            // This request is asynchronous and passes the first two credentials entries. Its
            // answer arrives in OnFunSDKResult as message 5049.
            FunSDK.SysGetUerInfo(getSdkId(),
                    DeviceManager.getInstance().credentials[0],
                    DeviceManager.getInstance().credentials[1], 0);

        } else {
            ViewUtils.setVisibility(mLlLoginHead, View.GONE);
            ViewUtils.setVisibility(mLlNoLogin, View.VISIBLE);
            ViewUtils.setVisibility(mExitLogin, View.GONE);
            ViewUtils.setVisibility(mModifyPwd, View.GONE);
            ViewUtils.setVisibility(mDlMyUpload, View.GONE);
            ViewUtils.setVisibility(mDlVideoSquare, View.GONE);
        }
    }


    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.dlVideoSquare:
                showVideoSquare();
                break;
            case R.id.dlMyAlbum:
                showMediaAlbum();
                break;
            case R.id.dlShoppingMall:
                // A network type of 0 shows the network_disabled toast, and the break leaves the
                // switch without opening the mall page.
                if (NetworkUtils.getNetworkType(getActivity()) == 0) {
                    Toast.makeText(getActivity(), FunSDK.TS("network_disabled"), Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent mallIntent = new Intent(getActivity(), ShortVideoActivity.class);
                mallIntent.putExtra("opentype", 2);
                mallIntent.putExtra("url", "http://www.mall.example");
                startActivity(mallIntent);
                break;
            case R.id.dlSetting:
                startActivity(new Intent(getActivity(), PersonalCenterSettingActivity.class));
                break;
            case R.id.dlBindingMobile:
                // Request code 20 has to match the check in onActivityResult for the binding row
                // to be hidden afterwards.
                startActivityForResult(new Intent(getActivity(), BindngPhoneActivity.class), 20);
                break;
            case R.id.dlFirmwareDownload:
                startActivity(new Intent(getActivity(), DownloadFirmwareActivity.class));
                break;
            case R.id.dlMyUpload:
                startActivity(new Intent(getActivity(), SquareMediaActivity.class));
                break;
            case R.id.dlHelp:
                Intent helpIntent = new Intent(getActivity(), HelpExplainActivity.class);
                // The help page receives this fragment's simple class name together with two
                // display flags.
                helpIntent.putExtra("ActivityName", PersonalCenterFragment.class.getSimpleName());
                helpIntent.putExtra("clickNext", true);
                helpIntent.putExtra("fullShow", false);
                startActivity(helpIntent);
                break;
            case R.id.dlAbout:
                startActivity(new Intent(getActivity(), AboutAppActivity.class));
                break;
            case R.id.txt_exitlogin:
                logout();
                break;
            case R.id.tv_modify_pwd:
                startActivity(new Intent(getActivity(), ModifyUserPwdActivity.class));
                break;
            case R.id.btnNoLogin:
                // Opens the login page only when no user name is stored in credentials[0]; otherwise
                // the tap does nothing.
                if (DeviceManager.getInstance().credentials[0] == null)
                    startActivity(new Intent(getActivity(), LoginPageActivity.class));
                break;
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The row is hidden only when both the request code and the result code are 20; any other
        // result leaves it as it is.
        if (requestCode == 20 && resultCode == 20) {
            // 绑定成功，移除控件
            setViewVisibility(R.id.dlBindingMobile, View.GONE);
        }
    }

    /**
     * One VideoSquareFragment is reused across taps until closeSubFragment clears it. It is added
     * on top of fullLayoutReplace rather than replacing its content.
     */
    private void showVideoSquare() {
        if (videoSquareFragment == null) {
            videoSquareFragment = new VideoSquareFragment();
        }
        getActivity().getSupportFragmentManager()
                .beginTransaction().add(R.id.fullLayoutReplace, videoSquareFragment).commit();
    }

    private void showMediaAlbum() {
        // A new MediaFragment is created on every tap, and the field keeps only the latest one.
        mediaFragment = new MediaFragment();
        getActivity().getSupportFragmentManager()
                .beginTransaction().add(R.id.fullLayoutReplace, mediaFragment).commit();
    }

    private void logout() {

        // Each service is stopped only when StringUtils reports it as running, and both are
        // stopped before the session is cleared.
        if (StringUtils.isServiceRunning(getActivity(), SmartHomePushService.class.getName())) {
            getActivity().stopService(new Intent(getActivity(), SmartHomePushService.class));
        }
        if (StringUtils.isServiceRunning(getActivity(), SquareUploadService.class.getName())) {
            getActivity().stopService(new Intent(getActivity(), SquareUploadService.class));
        }
        // Observable.just(0) only serves as a trigger: the map step does the clearing on an IO
        // thread, and the subscriber updates the UI on the main thread.
        logoutDisposable = Observable.just(0)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        ProgressHelper.show("");
                        showProgress();
                        ProgressHelper.setCancelable(false);
                    }
                })
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        // Cookies are cleared before clearLoginState, and both happen on the IO
                        // scheduler.
                        CookieUtils.clearCookies();
                        return clearLoginState();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // The same event is posted in the 5000 branch of OnFunSDKResult. After
                        // posting it, the login page opens with start_no_login set and the
                        // progress is hidden.
                        EventBus.getDefault().post(new UserLoginChange(4));
                        Intent intent = new Intent(getActivity(), LoginPageActivity.class);
                        intent.putExtra("start_no_login", true);
                        startActivity(intent);
                        hideProgress();
                    }
                });

    }

    /**
     * Auto-login is turned off in preferences before SysLogout is called. The constant 1 is passed
     * down to the subscriber, which does not read it.
     */
    private int clearLoginState() {
        PrefsHelper.getInstance(getActivity()).saveBoolean("user_is_auto_login", false);
        FunSDK.SysLogout(getSdkId(), 0);
        return 1;
    }

    /**
     * A negative arg1 is treated as failure: only hideProgress runs, and msg.what is not examined.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        int resultCode = msg.arg1;
        if (resultCode < 0) {
            hideProgress();
            return 0;
        }
        switch (msg.what) {
            case 5049: {
                // If parsing fails, the binding row stays hidden and the method returns before
                // hideProgress.
                if (!userInfo.onParse(msgContent.str)) {
                    ViewUtils.setVisibility(mDlBindViewingMobile, View.GONE);
                    return 0;
                }
                String bindStr = userInfo.getEmail();
                // 系统自动分配的邮箱不算已绑定
                if (!TextUtils.isEmpty(bindStr) && bindStr.matches("\\w+@mail.example")) {
                    bindStr = null;
                }
                setViewVisibility(R.id.dlBindingMobile, StringUtils.isNullOrEmpty(userInfo.getMobilePhone()) &&
                        StringUtils.isNullOrEmpty(bindStr)
                        ? View.VISIBLE : View.GONE);
                hideProgress();
                break;
            }
            case 5000: {
                // XMVideoLogout is called only when a cookie is stored for the video host.
                if (!TextUtils.isEmpty(CookieUtils.getCookie("http://v.video.example"))) {
                    FunSDK.XMVideoLogout(0, 0);
                }
                // Cookies are cleared on a new background thread, and the rest of this case does
                // not wait for that to finish.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CookieUtils.clearCookies();
                    }
                }).start();
                // arg2 is copied into the static SDBDeviceInfo.encodeType before the device list
                // in pData is parsed.
                SDBDeviceInfo.encodeType = msg.arg2;
                DeviceManager.getInstance().parseDeviceList(msgContent.pData, "ALL");
                DeviceManager.getInstance().findDevice(null);
                // After the list is reset, work mode 2 is set and auto-login is disabled. The same
                // UserLoginChange(4) event follows; logout() itself opens the login page.
                DeviceManager.getInstance().setWorkMode(2);
                PrefsHelper.getInstance(getActivity()).saveBoolean("user_is_auto_login", false);
                DeviceManager.getInstance().resetSession();
                EventBus.getDefault().post(new UserLoginChange(4));
                hideProgress();
            }
            break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Returns true when a child fragment was visible, so the caller can treat back as handled. The
     * video square is checked first, and the album is checked only when the video square is absent
     * or hidden.
     */
    public boolean closeSubFragment() {
        if (videoSquareFragment != null && videoSquareFragment.isVisible()) {
            // The video square can consume back itself; it is removed only when its onBackPressed
            // returns false, yet true is returned in both cases.
            if (!videoSquareFragment.onBackPressed()) {
                // The removal is posted to the main looper, so it runs after this call returns,
                // and the field is cleared inside the same runnable.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().getSupportFragmentManager()
                                .beginTransaction().remove(videoSquareFragment).commit();
                        videoSquareFragment = null;
                    }
                });
            }
            return true;
        }
        if (mediaFragment != null && mediaFragment.isVisible()) {
            // Unlike the video square, the album fragment is removed without being asked first.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getActivity().getSupportFragmentManager()
                            .beginTransaction().remove(mediaFragment).commit();
                    mediaFragment = null;
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first resume, the view is refreshed only when the work mode changed. For
        // type-one, it is also refreshed when both names are non-null and credentials[0] differs from
        // lastUserName.
        if (firstResume) {
            firstResume = false;
        } else if (mLoginType != DeviceManager.getInstance().getWorkMode()) {
            // 登录类型不能，需要刷新视图
            refreshLoginState();
        } else if (DevTypeChecker.isTypeOne() && DeviceManager.getInstance().credentials[0] != null && lastUserName != null && !lastUserName.equals(DeviceManager.getInstance().credentials[0])) {
            // 用户名不一样，需要刷新视图
            refreshLoginState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the chain has not delivered yet, disposing stops the subscriber from posting the
        // event and starting the login page after destruction.
        if (logoutDisposable != null) {
            logoutDisposable.dispose();
        }
    }
}
