/*
 * Screen for adding sub-devices to a hub: one button starts and stops pairing, a radar view shows
 * found devices, and a sixty second countdown limits each round. A tap sends ready; when ready
 * succeeds the screen sends start, switches to searching and starts the countdown, and a
 * successful start adds the device and resets for another round. pairState tracks the stage and
 * returns to 0 through resetState, errors and exit; back navigation and exit check it to decide
 * whether to send the exit request. Leaving after any success posts an event so the hub screen can
 * refresh.
 */
package com.smarthome.module.linkcenter.module.addsubdev.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.smarthome.base.BaseFragment;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.device.LinkCenterDevTypes;
import com.smarthome.module.linkcenter.module.addsubdev.entity.StartPair;
import com.smarthome.module.linkcenter.module.addsubdev.pairing.PairController;
import com.smarthome.request.RequestController.ResultListener;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * 设备子设备
 */
public class AddSubDevFragment extends BaseFragment {

    @BindView(R.id.searchLayout)
    SearchLayout mSearchLayout;
    @BindView(R.id.txtPrompt1)
    TextView mTxtPrompt1;
    @BindView(R.id.checkedTxtStart)
    TextView mTxtStart;
    @BindView(R.id.txtCountTime)
    TextView mTxtCountTime;

    /* 主控制器 */
    private PairController pairController;
    /* 发送配对状态标志：0空闲 1ready 2start */
    private int pairState = 0;
    /** 配对成功将进行主设备UI通知 */
    private int pairedCount = 0;

    /* Listener */
    private ResultListener requestReadyCallback;
    private ResultListener<StartPair> startCallback;
    private ResultListener exitCallback;
    /* Handler */
    private CountdownHandler countdownHandler;

    /**
     * The serial travels in the fragment arguments under "SN", which initController reads back
     * when it builds the PairController.
     */
    public static AddSubDevFragment newInstance(String sn) {
        Bundle args = new Bundle();
        args.putString("SN", sn);
        AddSubDevFragment fragment = new AddSubDevFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mLayout = inflater.inflate(R.layout.fragment_add_sub_dev, null);
        // Binding must happen before initViews, which sets a listener on mTxtStart.
        ButterKnife.bind(this, mLayout);
        initViews();
        initController();
        return mLayout;
    }

    private void initController() {
        Bundle bundle = getArguments();
        pairController = new PairController(bundle.getString("SN"));
        countdownHandler = new CountdownHandler(this);
    }

    private void initViews() {
        setTitle(FunSDK.TS("add_link_dev"));
        setTitleLeftButton(true, 3);
        mTxtStart.setOnClickListener(this);
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.title_btn1://back
            {
                // Exit is sent only while a ready or start stage is active; requestExit also
                // returns early at state 0.
                if (pairState != 0) {
                    requestExit();
                }
                // 要通知主设备更新UI
                if (pairedCount > 0) {
                    EventBus.getDefault().post(
                            new PostObjWrapper<>("LCENTER_ADD_SUB_DEV_S"));
                }
                // The fragment is hidden, not removed, so pairedCount, pairState and
                // pairController keep their values if it is shown again.
                startTransaction().hide(this).commit();
                break;
            }
            case R.id.checkedTxtStart:
                // State 0 begins a new round; any other state asks the user to confirm before
                // exiting.
                if (pairState == 0) {
                    requestReady();
                } else {
                    /* 退出配对模式 */
                    AlertDialogHelper.showConfirmCancel(getActivity(), FunSDK.TS("pairing_cancel"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestExit();
                                }
                            }, null, true);
                }
                break;
        }
    }

    @Override
    public void onFragmentReady() {
    }

    /*================================== 子设备配对 ==================================*/

    /**
     * 加入到配对模式
     */
    private void requestReady() {
        // Listeners are created once and reused, so every round shares the same instances.
        if (null == requestReadyCallback) {
            requestReadyCallback = new ResultListener() {

                @Override
                public void onResult(Object o) {
                    hideWaitDialog();
                    // Start is sent before the UI switches, and the countdown starts here, so its
                    // 60 seconds run apart from the 70 second timeout inside StartPair.
                    requestStart();
                    /* 开始配对，UI发生变化 */
                    mSearchLayout.setSearching(true);
                    mTxtStart.setText(FunSDK.TS("pair_exit"));
                    // 设置倒停时间60
                    mTxtCountTime.setText(60 + "″");
                    // 倒计值60秒
                    scheduleCountdown(60);
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    // Message-level failures reset the state and leave the screen; a return-code
                    // failure in onError keeps the screen and restores the start label.
                    pairState = 0;
                    hideWaitDialog();
                    // 处理错误
                    onSdkMessage(msg, msgContent, false);
                    // 错误，返回主设备列表
                    startTransaction().hide(AddSubDevFragment.this).commit();
                }

                @Override
                public void onError(int errorCode) {
                    pairState = 0;
                    hideWaitDialog();
                    // Code 104 gets its own toast; other codes only reset the button text.
                    if (errorCode == 104) {
                        showShortToast(FunSDK.TS("pairing"));
                    }
                    mTxtStart.setText(FunSDK.TS("pair_start"));
                }
            };
        }
        // Set before sending, so a second tap while waiting goes to the exit confirmation instead
        // of sending another ready.
        pairState = 1;
        mSearchLayout.clearDevices();
        mTxtStart.setText(FunSDK.TS("wait_request_pair"));
        // showWaitDialog runs only when ready was actually sent. A false return leaves pairState at
        // 1.
        if (pairController.sendReady(requestReadyCallback)) {
            showWaitDialog();
        }
    }

    private void requestStart() {
        if (null == startCallback) {
            startCallback = new ResultListener<StartPair>() {
                @Override
                public void onResult(StartPair startPair) {
                    handleStartPair(startPair);
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    // Messages that arrive after the round was reset are ignored, and so are
                    // messages whose arg1 is -10005; any other message resets the round and closes
                    // the screen.
                    if (pairState == 0 || -10005 == msg.arg1) {
                        return;
                    }
                    resetState(FunSDK.TS("pair_start"));
                    hideWaitDialog();
                    // 处理错误
                    onSdkMessage(msg, msgContent, false);
                    // 错误，返回主设备列表
                    startTransaction().hide(AddSubDevFragment.this).commit();
                }

                @Override
                public void onError(int errorCode) {
                    pairState = 0;
                    resetState(FunSDK.TS("pair_start"));
                    // 101 and 108 each get a toast; other codes only reset the UI.
                    if (errorCode == 101) {
                        showShortToast(FunSDK.TS("pair_f"));
                    } else if (errorCode == 108) {
                        showShortToast(FunSDK.TS("pair_timeout"));
                    }
                }

                public void handleStartPair(StartPair pair) {
                    /* 找到新设备 */
                    pairState = 2;
                    pairedCount++;
                    // The upper 16 bits of ModelType give the device type used for the name and
                    // the icon; for example, a ModelType of 0x00650003 gives type 0x65.
                    int devType = pair.getModelType() >> 16;
                    String typeName = LinkCenterDevTypes.getDevTypeName(devType);
                    showShortToast(String.format(FunSDK.TS("pair_x_success"), typeName));
                    // The whole ModelType, as text, is the device key in the radar view, and
                    // devType picks its icon.
                    mSearchLayout.addDevice(pair.getModelType() + "", devType);
                    /* 配对成功进入下一次配对 */
                    resetState(FunSDK.TS("pair_again"));

                    mTxtCountTime.setText("");
                }
            };
        }
        // pairState becomes 2 even when sendStart returns false because a start is already in
        // flight.
        pairState = 2;
        pairController.sendStart(startCallback);
    }

    private void requestExit() {
        if (pairState == 0) {
            return;
        }
        if (null == exitCallback) {
            exitCallback = new ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    // Only onResult clears pairState, so the guard keeps failure toasts from
                    // showing once the round was reset by another path.
                    if (pairState != 0) {
                        hideWaitDialog();
                        showShortToast(FunSDK.TS("pair_exit_f"));
                        // 处理错误
                        onSdkMessage(msg, msgContent, false);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (pairState != 0) {
                        hideWaitDialog();
                        showShortToast(FunSDK.TS("pair_exit_f"));
                    }
                }

                @Override
                public void onResult(Object o) {
                    hideWaitDialog();
                    pairState = 0;
                    resetState(FunSDK.TS("pair_start"));
                }
            };
        }
        // 退出前需要重置上一次开始配对记录
        pairController.resetStart();
        // 发送SDK退出请求
        if (pairController.sendExit(exitCallback)) {
            showWaitDialog();
        }
    }

    @Override
    public void onDestroy() {
        // pairController is null if the view was never created, since initController builds it.
        super.onDestroy();
        if (null != pairController) {
            pairController.onDestory();
        }
    }
    /*============================== 倒计时 ==========================================*/

    /** 重置一次配对完成状态信息 */
    private void resetState(String textBtn) {
        // Shared by the success, error, exit and timeout paths; removing message 100 drops the
        // pending countdown tick, so the count stops here.
        pairState = 0;
        mTxtStart.setText(textBtn);
        mTxtCountTime.setText("60″");
        mSearchLayout.setSearching(false);
        // 倒计时
        countdownHandler.removeMessages(100);
    }

    /**
     * Holds the fragment weakly so a queued tick does not keep a destroyed fragment alive; ticks
     * that arrive after it is collected are dropped.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<AddSubDevFragment> fragmentRef;

        public CountdownHandler(AddSubDevFragment fragment) {
            if (null != fragment) {
                fragmentRef = new WeakReference<>(fragment);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            if (msg.what == 100) {
                // arg1 holds the seconds left when the tick was posted; for example, a tick posted
                // with 60 shows 59 and schedules the next tick with 59.
                int second = msg.arg1 - 1;
                fragmentRef.get().mTxtCountTime.setText(second + "″");
                fragmentRef.get().scheduleCountdown(second);
            }
        }
    }

    /**
     * Posts one tick a second while second is positive; at zero it resets the round with the
     * timeout label and cancels the pending start, so a call with 60 ends after 60 ticks.
     */
    public void scheduleCountdown(int second) {
        if (second <= 0) {
            // 重置状态
            resetState(FunSDK.TS("pair_timeout_again"));
            // 时间到
            showShortToast(FunSDK.TS("pair_timeout"));
            // 超时后需要重置上一次开始配对记录
            pairController.resetStart();
        } else {
            Message msg = Message.obtain();
            msg.what = 100;
            msg.arg1 = second;
            // Removing pending ticks before posting keeps only one countdown running, even when
            // this method is called again mid-count.
            countdownHandler.removeMessages(100);
            countdownHandler.sendMessageDelayed(msg, 1000);
        }
    }

    @Override
    public boolean hideIfVisible() {
        if (isVisible()) {
            // Routes system back through the title-button path, so it also sends exit while
            // pairing and posts the refresh event.
            onViewClicked(R.id.title_btn1);
            return true;
        }
        return false;
    }
}
