/*
 * Runs a live-video screen for the current device through FunSDK, with play and pause, snapshots,
 * recording, stream switching, push-to-talk, PTZ direction buttons, a fisheye scene menu with a
 * brightness bar, and an orientation-driven fullscreen layout. initialize builds the views and a
 * VideoWndCtrl that holds one PlayItem per window, then requests device configs. onResume starts
 * or resumes streams through refreshWindows and startStreamPlay. SDK replies arrive in
 * OnFunSDKResult, keyed by msg.what and mapped back to a window by media handle through getIndex.
 * UiHandler runs delayed work on the main thread (deferred stop, pause after leaving, resize,
 * auto-hide). PlayItem holds the per-window state that these paths share, with mediaHandle 0
 * meaning no open stream.
 */
package com.mobile.myeye.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.decoder.VideoDecoder;
import com.lib.sdk.bean.CameraFishEyeBean;
import com.lib.sdk.bean.SimplifyEncodeBean;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.UartPTZBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameCM;
import com.lib.sdk.struct.SDK_FishEyeFrameHW;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.mobile.myeye.DevConfig;
import com.mobile.myeye.ItemListener;
import com.mobile.myeye.MyEyeApplication;
import com.ui.media.VideoWndCtrl;
import com.mobile.myeye.adapter.FishEyeAdapter;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.dialog.OperationPromptDialog;
import com.mobile.myeye.dialog.PassErrorDialog;
import com.mobile.myeye.entity.FishEyeSelecterItem;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.listener.GestureListener;
import com.mobile.myeye.setting.DevPictureDownloadActivity;
import com.mobile.myeye.setting.DevSettingActivity;
import com.mobile.myeye.share.ResultDispatcher;
import com.mobile.myeye.talk.TalkManager;
import com.mobile.myeye.utils.CommonUtils;
import com.mobile.myeye.utils.CustomToast;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.LogStub;
import com.mobile.myeye.utils.PrefsHelper;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.widget.MyThreeCheckBtn;
import com.mobile.myeye.widget.RingProgressView;
import com.mobile.myeye.widget.VerticalSeekBar;
import com.smarthome.widget.dialog.NoticeDialogs;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ui.dialog.ProgressHelper;
import com.utils.ByteUtils;
import com.video.opengl.GLSurfaceView20;
import com.xm.xmsmarthome.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.functions.Consumer;

/**
 * Implements ItemListener, since VideoWndCtrl is built with this activity as its listener, so
 * window select, check and click callbacks land in onSelectChanged, onCheckChanged and
 * onItemClicked; OnPtzTouchListener receives the touch, zoom and state callbacks from the video
 * surface.
 */
@SuppressLint("SimpleDateFormat")
public class MonitorActivity extends BaseActivity implements ItemListener, GLSurfaceView20.OnPtzTouchListener {
    private static final String TAG = MonitorActivity.class.getName();
    /**
     * Owns the video surfaces; each window slot's data object is a PlayItem set in initViews and
     * cast back everywhere it is read.
     */
    VideoWndCtrl videoWndCtrl = null;
    /**
     * Every per-window loop and the bounds check in stopPlay use this count, so with 1 only window
     * 0 is ever created or handled.
     */
    int windowCount = 1;
    /**
     * Besides handling delayed messages, this handler object is the lock that guards
     * pendingPlayItem in onSelectChanged and message 100.
     */
    UiHandler uiHandler = new UiHandler();
    /**
     * A deselected window whose stream is still open, waiting for message 100 to stop it; at most
     * one is kept, because a new deselect stops the previous one at once.
     */
    PlayItem pendingPlayItem = null;

    private PlayerViews viewHolder;
    private boolean isFullScreen = false;
    private boolean isDssMode = false;
    /**
     * Window index that result 5005 restarts with startStreamPlay; it starts at 0.
     */
    int pendingIndex = 0;
    /**
     * Set to true once a 5526 payload parses into one of the fisheye frame structs.
     */
    private boolean hasFisheyeFrame = false;
    private RingProgressView recordProgress, recordProgressFl;
    private RelativeLayout.LayoutParams videoLayoutParams;
    private MyThreeCheckBtn streamSwitchBtn;
    /**
     * Index 0 is the Fluent label and index 1 the HD label, the same order as the picker button's
     * indexes and its resource array; the texts are translated once, when the class loads.
     */
    private static String[] streamNames = {
            FunSDK.TS("Fluent"),
            FunSDK.TS("HD"),
    };
    /**
     * Read from the current device at construction, so a current device must exist before the
     * activity is created; streamClickListener refuses the HD index when this is 1.
     */
    private int transmitMode = DeviceManager.getInstance().getCurrentDevice().value;
    private DevConfig deviceInfo;
    private UartPTZBean uartPtzBean;
    /**
     * Static, so the static PlayerViews brightness listener can reach it without an activity
     * reference; it stays null until a Camera.FishEye reply parses.
     */
    private static CameraFishEyeBean fishEyeBean;
    /**
     * Each timer is non-null only while an auto-hide is pending; hideControls and hideRightMenu
     * cancel it and reset it to null so the next show can schedule a fresh one.
     */
    private Timer hideControlsTimer, hideHeaderTimer;
    private List<FishEyeSelecterItem> fishEyeItems;
    private FishEyeAdapter fishEyeAdapter;
    private HandleConfigData<UartPTZBean> uartPtzConfig;
    /**
     * Recreated by loadDeviceConfigs on each resume for fisheye devices; the 5128, 5129 and
     * brightness handlers serialize fishEyeBean through it.
     */
    private static HandleConfigData<CameraFishEyeBean> fishEyeConfig;
    private HandleConfigData<Object> simplifyEncodeConfig;
    private ImageView captureIv, voiceIv, screenChangeIv, talkIv;
    private TalkManager talkManager;
    private ResultDispatcher recordManager;
    /**
     * When true, getStreamType adds 1 to the requested stream type.
     */
    private boolean hasSecondChannel;
    /**
     * Static, so PlayerViews can anchor its brightness toast to it; onDestroy sets it back to
     * null.
     */
    private static RelativeLayout wndContainer;
    /**
     * Scene that was active before a double tap switched the fisheye view to scene 1, restored by
     * the next double tap.
     */
    private int lastScene;
    /**
     * Raw screen coordinates of the previous drag event on the PTZ center button, used to compute
     * the move delta.
     */
    private int lastTouchX;
    private int lastTouchY;
    private RxPermissions rxPermissions;

    @Override
    public void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wnds);
        ProgressHelper.bindClickListeners((ViewGroup) findViewById(R.id.layoutRoot), this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        bindClicks = false;
        setTitleLeftButton(true, 0);
        setTitleText(FunSDK.TS("monitor"));
        setTitleRightButton(true, R.drawable.setting_white_sel);
        deviceInfo = DeviceManager.getInstance().getCurrentDevice();
        simplifyEncodeConfig = new HandleConfigData<>();
        // initViews must run before updatePlayControls, because the latter reads the selected
        // PlayItem from videoWndCtrl, which initViews creates.
        initViews();
        updatePlayControls();
        CommonUtils.applyStatusBar(this);
        recordManager = ResultDispatcher.getInstance();
        // Message 102 resizes the windows to the container; the 500 ms delay lets the first layout
        // pass run, since the container's width and height are 0 until it has been measured.
        uiHandler.sendEmptyMessageDelayed(102, 500);
        if (DeviceManager.getInstance().getDevInfo() != null) {
            setTextViewValue(R.id.fullscreen_title_tv, ByteUtils.bytesToString(DeviceManager.getInstance().getDevInfo().st_1_Devname));
        }
        // The header_more_iv button opens the fisheye scene menu; it and the right-side button
        // appear only for these device types, which are also the types whose fisheye and PTZ
        // configs load in onResume.
        if (Define.isTypeNineOrTen(DeviceManager.getInstance().getDevIdNum())) {
            findViewById(R.id.header_more_iv).setVisibility(View.VISIBLE);
        }
        if (Define.isTypeTen(DeviceManager.getInstance().getDevIdNum())) {
            findViewById(R.id.header_rightside_btn).setVisibility(View.VISIBLE);
        }
        // The download and device-capture icons are hidden when the device id and expand type are
        // not an allowed combination; with no current device both stay visible.
        if (deviceInfo != null
                && !Define.isAllowedCombo(DeviceManager.getInstance().getDevIdNum(), deviceInfo.systemInfo.getDevExpandType())) {
            findViewById(R.id.record_download_iv).setVisibility(View.GONE);
            findViewById(R.id.devcapture_iv).setVisibility(View.GONE);
        }
        // For the first second the activity keeps its starting orientation; after that, rotating
        // the device drives onConfigurationChanged.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MonitorActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 1000);
        // Built after initViews, because talkIv is only assigned there.
        talkManager = new TalkManager(talkIv);
        // Simplify.Encode is fetched only while no cached list exists, but SystemFunction is
        // fetched on every start; both replies are parsed in the 5128 branch of OnFunSDKResult.
        requestSimplifyEncode();
        FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(), "SystemFunction", 1024, -1, 5000, 0);

    }

    /**
     * Creates fresh config holders before sending the requests, because the 5128 handlers for
     * Uart.PTZ and Camera.FishEye parse into uartPtzConfig and fishEyeConfig. Uart.PTZ is read on
     * the channel in spareField, the same channel its write-back uses.
     */
    private void loadDeviceConfigs() {
        DeviceManager.getInstance().flagSet = false;
        fishEyeConfig = new HandleConfigData<>();
        uartPtzConfig = new HandleConfigData<>();
        FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(), "Uart.PTZ", 1024, DeviceManager.getInstance().spareField, 5000, 0);
        FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(), "Camera.FishEye", 1024, -1, 5000, 0);
    }

    private void requestSimplifyEncode() {
        if (DeviceManager.getInstance().simplifyEncodes == null) {
            FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(), "Simplify.Encode", 1024, -1, 5000, 0);
        }
    }

    /**
     * Opens real-time play into the window's surface and stores the returned handle in the
     * PlayItem; a missing PlayItem does nothing. The stream requested comes from getStreamType,
     * while the picker shows wnd.streamType: 0 selects HD (button index 1), anything else Fluent
     * (index 0).
     */
    private void startStreamPlay(int index) {
        PlayItem wnd = (PlayItem) videoWndCtrl.getData(index);
        if (wnd != null) {
            videoWndCtrl.setState(index, FunSDK.TS("Play_Opening"));
            // A fresh stream starts unpaused, so the paused flag is reset before the handle is
            // replaced.
            wnd.paused = 0;
            wnd.mediaHandle = FunSDK.MediaRealPlay(registerSdkUser(), getCurrentDevId(), index, getStreamType(), videoWndCtrl.getWndSurface(index), index);
            if (wnd.streamType == 0) {
                streamSwitchBtn.setBtnSelected(1, R.drawable.stream_high_def_selected);
                setTextViewValue(R.id.media_contorl_other_text, streamNames[1]);
            } else {
                streamSwitchBtn.setBtnSelected(0, R.drawable.stream_fluency_selected);
                setTextViewValue(R.id.media_contorl_other_text, streamNames[0]);
            }
            FunSDK.SetIntAttr(wnd.mediaHandle, 10012, 100);
        }
    }

    /**
     * Indexes outside 0..windowCount-1 are ignored, which covers the -1 that getIndex returns when
     * no window owns a handle. A window with handle 0 is left alone, so a second call is a no-op.
     */
    private void stopPlay(int index) {
        if (index < 0 || index >= windowCount) {
            return;
        }
        PlayItem wnd = (PlayItem) videoWndCtrl.getData(index);
        if (wnd.mediaHandle != 0) {
            // Recording is stopped, with stop flag 0, before the stream itself, so the record is
            // closed while its source still exists.
            if (wnd.recording) {
                recordProgress.onStop();
                recordProgressFl.onStop();
                FunSDK.MediaStopRecord(wnd.mediaHandle, 0);
            }
            FunSDK.MediaStop(wnd.mediaHandle);
            // A recording that ended here has its path posted to recordManager with code 1, the
            // same code the 5506 success branch posts.
            if (wnd.recording && StringUtils.isNotEmpty(wnd.recordPath)) {
                recordManager.postText(1, wnd.recordPath);
            }
            // Clearing both fields marks the window as closed, so startStreamPlay reopens it on
            // the next select or resume.
            wnd.mediaHandle = 0;
            wnd.recording = false;
        }
    }

    @Override
    public void onSelectChanged(Object item, boolean bSelect) {
        if (item != null) {
            PlayItem wnd = (PlayItem) item;
            if (bSelect) {
                if (wnd.mediaHandle == 0) {
                    if (wnd.equals(pendingPlayItem)) {
                        pendingPlayItem = null;
                    }
                    startStreamPlay(wnd.windowIndex);
                } else if (wnd.paused == 1) {
                    FunSDK.MediaPause(wnd.mediaHandle, 0, 0);
                    wnd.paused = 0;
                } else {
                    videoWndCtrl.setState(wnd.windowIndex, 0);
                }
            } else if (wnd.mediaHandle != 0) {
                // Held on the same lock as message 100 in UiHandler; the old pending stream is
                // stopped right away, so only the newest deselected window waits.
                synchronized (uiHandler) {
                    if (pendingPlayItem != null) {
                        FunSDK.MediaStop(pendingPlayItem.mediaHandle);
                        pendingPlayItem.mediaHandle = 0;
                    }
                    pendingPlayItem = wnd;
                }
                // Only a playing window gets the 5-second delayed stop check; a paused pending
                // window stays open until another deselect or stopPlay closes it.
                if (wnd.paused == 0) {
                    Message msg = Message.obtain();
                    msg.what = 100;
                    msg.arg1 = wnd.windowIndex;
                    msg.obj = wnd;
                    uiHandler.sendMessageDelayed(msg, 5000);
                }
            }
        }
    }

    @Override
    public void onCheckChanged(Object item, boolean bCheck) {
        PlayItem wnd = (PlayItem) item;
        if (wnd != null) {
            if (!bCheck & wnd.paused == 1) {
                FunSDK.MediaPause(wnd.mediaHandle, 0, 0);
                wnd.paused = 0;
                videoWndCtrl.setState(wnd.windowIndex, 0);
            }
            updatePlayControls();
        }
    }

    /**
     * Work mode 0x03 gives base 0, any other mode gives 1, and hasSecondChannel adds 1. Example:
     * mode 0x03 without a second channel gives 0; another mode with a second channel gives 2.
     */
    int getStreamType() {
        int streamType = 1;
        if (DeviceManager.getInstance().getWorkMode() == 0x03) {
            streamType = 0;
        }
        if (hasSecondChannel) {
            streamType += 1;
        }
        return streamType;
    }

    @Override
    public void onItemClicked(View v, int id) {
        int index = -1;
        if (id == R.id.btnPlay0) {
            index = 0;
        }
        if (index >= 0) {
            PlayItem wnd = (PlayItem) videoWndCtrl.getSelectedItem();
            if (wnd.paused != 1) {
                FunSDK.MediaPause(wnd.mediaHandle, 1, 0);
                wnd.paused = 1;
                videoWndCtrl.setState(wnd.windowIndex, 1);
            } else {
                FunSDK.MediaPause(wnd.mediaHandle, 0, 0);
                wnd.paused = 0;
                videoWndCtrl.setState(wnd.windowIndex, 0);
            }
            updatePlayControls();
        }
    }

    private void initViews() {
        deviceInfo = DeviceManager.getInstance().getCurrentDevice();
        viewHolder = new PlayerViews(this);
        ProgressHelper.bindTouch(viewHolder.ptzLayout, ptzTouchListener);
        // The center button drags the PTZ panel around through scrollTouchListener.
        viewHolder.centerButton.setOnTouchListener(scrollTouchListener);
        videoLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.fl).getLayoutParams();
        // Sets a 16:9 height from the screen width, the same value applyPortraitLayout restores.
        // Example: width 1080 gives 1080 / 1.7777778, just under 607.5, truncated to 607.
        videoLayoutParams.height = (int) (screenWidth / 1.7777778F);
        voiceIv = (ImageView) findViewById(R.id.media_control_voice);
        voiceIv.setOnClickListener(this);
        captureIv = (ImageView) findViewById(R.id.media_control_capture);
        captureIv.setOnClickListener(this);
        recordProgress = (RingProgressView) findViewById(R.id.media_control_record);
        recordProgressFl = (RingProgressView) findViewById(R.id.fl_record);
        recordProgress.setDensity(density);
        recordProgressFl.setDensity(density);
        talkIv = (ImageView) findViewById(R.id.voice_mail_talk_iv);
        talkIv.setOnTouchListener(voiceTouchListener);
        setImageViewResource(R.id.media_control_other, R.drawable.media_control_background_sel);
        streamSwitchBtn = (MyThreeCheckBtn) findViewById(R.id.wnds_change_stream_btn);
        // The first two drawables are the normal Fluent and HD images, the last two their selected
        // forms, which startStreamPlay passes to setBtnSelected.
        streamSwitchBtn.setRes(new int[]{R.drawable.stream_fluency_sel, R.drawable.stream_high_def_sel,
                R.drawable.stream_fluency_selected, R.drawable.stream_high_def_selected,});
        streamSwitchBtn.setThreeEnable(2);
        streamSwitchBtn.setOnThreeClickListener(streamClickListener);
        ProgressHelper.bindClickListeners(streamSwitchBtn, streamSwitchBtn);
        wndContainer = (RelativeLayout) findViewById(R.id.mywndviews);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This activity is passed as the listener, so selection, check and click events from the
        // window control come back through the ItemListener methods.
        videoWndCtrl = new VideoWndCtrl(this, windowCount, this);
        videoWndCtrl.setSimpleOnGestureListener(gestureListener);
        // Whichever surface class the control created, this activity is registered as its zoom
        // listener.
        if (videoWndCtrl.getWndSurface(0) instanceof GLSurfaceView20) {
            ((GLSurfaceView20) videoWndCtrl.getWndSurface(0)).setOnZoomListener(this);
        } else if (videoWndCtrl.getWndSurface(0) instanceof VideoDecoder) {
            ((VideoDecoder) videoWndCtrl.getWndSurface(0)).setOnZoomListener(this);
        }
        // PTZ gestures on the video start disabled unless the device is unrestricted; a later
        // Camera.FishEye reply can re-enable them for scene 1.
        videoWndCtrl.setDisablePTZ(!Define.isNotRestricted(DeviceManager.getInstance().getDevIdNum()));
        wndContainer.addView(videoWndCtrl, params);
        // Each window gets its own PlayItem whose windowIndex equals its slot, so code that holds
        // only a PlayItem can address the window again.
        for (int i = 0; i < windowCount; i++) {
            PlayItem wnd = new PlayItem();
            wnd.windowIndex = i;
            videoWndCtrl.setData(i, wnd);
        }
        // The initial selection uses spareField, the same value used as the channel for the
        // Uart.PTZ requests.
        videoWndCtrl.setSelect(DeviceManager.getInstance().spareField);
        videoWndCtrl.setShowType(1);
        ProgressHelper.initViewTexts(wndContainer, videoWndCtrl);
        if (deviceInfo != null) {
            // The talk button is hidden in work mode 0x03, and otherwise whenever the
            // online-status check fails; with no current device it stays visible.
            boolean visible = DeviceManager.getInstance().getWorkMode() == 0x03 ? false : Define.isOnlineStatus(DeviceManager.getInstance().getDevIdNum());
            if (!visible)
                setViewVisibility(R.id.voice_mail_talk_iv, View.INVISIBLE);
        }
        screenChangeIv = (ImageView) findViewById(R.id.iv_change_screen);
        screenChangeIv.setOnClickListener(this);
    }

    @Override
    public void onViewClicked(int v) {
        final PlayItem wnd = (PlayItem) videoWndCtrl.getSelectedItem();
        if (wnd == null) {
            return;
        }
        switch (v) {
            case R.id.fl_play:
            case R.id.btnPlay0:
            case R.id.media_control_play:
                // While recording, playing or pausing first asks for confirmation; confirming
                // stops the recording with flag 1, the seq value for which the 5506 handler
                // deletes the file, and then toggles playback.
                if (wnd.recording) {
                    AlertDialogHelper.showConfirmCancelDefault(this, FunSDK.TS("recording"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wnd.recording = false;
                            FunSDK.MediaStopRecord(wnd.mediaHandle, 1);
                            recordProgress.onStop();
                            recordProgressFl.onStop();
                            togglePlayback();
                        }
                    }, null);
                } else if (wnd.mediaHandle == 0) {
                    startStreamPlay(0);
                } else {
                    if (wnd.paused != 1) {
                        FunSDK.MediaPause(wnd.mediaHandle, 1, 0);
                        wnd.paused = 1;
                        videoWndCtrl.setState(wnd.windowIndex, 1);
                    } else {
                        FunSDK.MediaPause(wnd.mediaHandle, 0, 0);
                        wnd.paused = 0;
                        videoWndCtrl.setState(wnd.windowIndex, 0);
                    }
                    updatePlayControls();
                }
                break;
            case R.id.fl_capture:
            case R.id.btn_capture:
            case R.id.media_control_capture:
                // Capture needs window state 0: state 1 means paused, and any other state is
                // treated as still buffering.
                if (videoWndCtrl.getWndState(0) == 1) {
                    Toast.makeText(MonitorActivity.this, FunSDK.TS("capture_failure_pause"), Toast.LENGTH_SHORT).show();
                } else if (videoWndCtrl.getWndState(0) != 0) {
                    Toast.makeText(MonitorActivity.this, FunSDK.TS("waiting_buffering"), Toast.LENGTH_SHORT).show();
                } else {
                    if (PrefsHelper.getInstance(this).getBoolean("media_file_prompt_enable", true)) {
                        showRecordPrompt(1);
                    }
                    // The file name is a 14-digit second timestamp followed by the epoch
                    // milliseconds, so two snapshots in the same second still get different names.
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String date = sDateFormat.format(new Date()) + System.currentTimeMillis();
                    // Flag 0 makes the 5507 result report this snapshot; the automatic thumbnail
                    // in 5517 uses -1, which 5507 ignores.
                    FunSDK.MediaSnapImage(wnd.mediaHandle, myEyeApp.getImgSavePath() + "/" + date + ".jpg", 0);
                }
                break;
            case R.id.fl_record:
            case R.id.btn_record:
            case R.id.media_control_record:
                // The guards run in order: no stream, state 4, paused while not recording, not
                // ready while not recording, and a stop refused while recordProgress reports fewer
                // than 5 cut times. Only when all pass does the recording flag flip.
                if (wnd.mediaHandle == 0) {
                    Toast.makeText(this, FunSDK.TS("Device_Disconnected"), Toast.LENGTH_SHORT).show();
                } else if (videoWndCtrl.getWndState(0) == 4) {
                    Toast.makeText(this, FunSDK.TS("Please play the video first"), Toast.LENGTH_SHORT).show();
                } else if (videoWndCtrl.getWndState(0) == 1 && wnd.recording == false) {
                    Toast.makeText(this, FunSDK.TS("record_failure_pause"), Toast.LENGTH_SHORT).show();
                } else if (videoWndCtrl.getWndState(0) != 0 && wnd.recording == false) {
                    Toast.makeText(this, FunSDK.TS("waiting_buffering"), Toast.LENGTH_SHORT).show();
                } else if (wnd.recording == true && recordProgress.getCutTimes() < 5) {
                    Toast.makeText(this, FunSDK.TS("Record_Cut_Time_Prompt"), Toast.LENGTH_SHORT).show();
                } else {
                    wnd.recording = !wnd.recording;
                    if (wnd.recording) {
                        if (PrefsHelper.getInstance(this).getBoolean("media_file_prompt_enable", true)) {
                            showRecordPrompt(2);
                        }
                        recordProgress.onStart();
                        recordProgressFl.onStart();
                        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        String date = sDateFormat.format(new Date());
                        // The path is the video directory plus a 14-digit second timestamp, ending
                        // in .fvideo in DSS mode (entered on 5501 with arg3 3) and .mp4 otherwise.
                        wnd.recordPath = myEyeApp.getVideoSavePath() + "/" + date;
                        wnd.recordPath += isDssMode ? ".fvideo" : ".mp4";
                        FunSDK.MediaStartRecord(wnd.mediaHandle, wnd.recordPath, 0);
                    } else {
                        // Stop flag 0 keeps the file, so the 5506 handler publishes it and shows
                        // the saved-path toast.
                        FunSDK.MediaStopRecord(wnd.mediaHandle, 0);
                        recordProgress.onStop();
                        recordProgressFl.onStop();
                    }
                    updatePlayControls();
                }
                break;
            case R.id.media_contorl_other_text:
            case R.id.media_control_other:
                streamSwitchBtn.setVisibility(streamSwitchBtn.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.fl_sound:
            case R.id.media_control_voice:
                // Sound only works with an open stream; audioEnabled picks the branch, so a second
                // tap undoes the first.
                if (0 != wnd.mediaHandle) {
                    if (wnd.audioEnabled) {
                        pauseTalk();
                    } else {
                        startTalk();
                    }
                }
                break;
            case R.id.title_btn1:
                finish();
                break;
            case R.id.devcapture_iv:
                startActivity(new Intent(MonitorActivity.this, DevPictureDownloadActivity.class));
                break;
            case R.id.title_btn5:
                startActivity(new Intent(MonitorActivity.this, DevSettingActivity.class));
                break;
            // Forces portrait, then returns control to the sensor after 3 seconds; until then,
            // turning the device does not override the forced orientation.
            case R.id.fullscreen_back_iv:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MonitorActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }, 3000);
                break;
            case R.id.iv_change_screen:
                // Requests the opposite of the current layout; onConfigurationChanged then applies
                // it, and the sensor takes over again after 3 seconds.
                setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MonitorActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }, 3000);
                break;
            case R.id.fl_ptz:
                viewHolder.ptzLayout.setVisibility(viewHolder.ptzLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            case R.id.header_more_iv:
                // The fisheye menu opens only after a Camera.FishEye reply has built the adapter.
                // Example: a 600 px container with 45 dp at 90 px leaves 510 px, so each item is
                // 170 px high and the panel 255 px wide.
                if (fishEyeAdapter != null) {
                    if (viewHolder.rightsideLayout.getVisibility() == View.GONE) {
                        int height = wndContainer.getHeight() - StringUtils.dipToPx(this, 45.0F);
                        fishEyeAdapter.setItemHeight(height / 3);
                        viewHolder.rightsideLayout.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams lp = viewHolder.rightsideLayout.getLayoutParams();
                        lp.width = height / 2;
                        viewHolder.rightsideLayout.setLayoutParams(lp);
                        // Auto-hide through message 103 after 5 seconds is scheduled only when
                        // none is pending; hideRightMenu cancels it, so closing the menu early
                        // also drops the timer.
                        if (hideHeaderTimer == null) {
                            hideHeaderTimer = new Timer();
                            hideHeaderTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    uiHandler.sendEmptyMessage(103);
                                }
                            }, 5000);
                        }
                    } else {
                        hideRightMenu();
                    }
                }
                break;
            case R.id.record_download_iv:
                // Opens remote playback with the SN extra this activity was started with.
                RemotePlayBack.launch(this, getIntent().getStringExtra("SN"));
                break;
            case R.id.header_rightside_btn:
                viewHolder.leftLayout.setVisibility(viewHolder.leftLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Same toggle as the play case in onViewClicked, run after the recording has been stopped from
     * the confirmation dialog.
     */
    private void togglePlayback() {
        PlayItem wnd = (PlayItem) videoWndCtrl.getSelectedItem();
        if (wnd.mediaHandle == 0) {
            startStreamPlay(0);
        } else {
            if (wnd.paused != 1) {
                FunSDK.MediaPause(wnd.mediaHandle, 1, 0);
                wnd.paused = 1;
                videoWndCtrl.setState(wnd.windowIndex, 1);
            } else {
                FunSDK.MediaPause(wnd.mediaHandle, 0, 0);
                wnd.paused = 0;
                videoWndCtrl.setState(wnd.windowIndex, 0);
            }
            updatePlayControls();
        }
    }

    /**
     * Type 1 shows the snapshot hint and type 2 the recording hint; both set the
     * media_file_prompt_enable key that the callers read before showing the dialog. The dialog
     * takes 90% of the screen width and half its height.
     */
    private void showRecordPrompt(int type) {
        final OperationPromptDialog mPromptDialog = new OperationPromptDialog(MonitorActivity.this);
        mPromptDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPromptDialog.onDismiss();
            }
        });
        mPromptDialog.setLeftButtonText(FunSDK.TS("OK"));
        mPromptDialog.setSingleButton();
        mPromptDialog.setSecondButtonVisible(true);
        mPromptDialog.setTitle(FunSDK.TS("Important_Hints"));
        if (type == 1) {
            // 摄照
            mPromptDialog.setContent(FunSDK.TS("Window_view_img_prompt"));
            mPromptDialog.setKey("media_file_prompt_enable");
        } else if (type == 2) {
            // 录像
            mPromptDialog.setContent(FunSDK.TS("Window_view_video_prompt"));
            mPromptDialog.setKey("media_file_prompt_enable");
        }
        mPromptDialog.setLayout((int) (screenWidth * 0.9), (int) (0.5 * screenHeight));
        mPromptDialog.showDialog();
    }

    /**
     * Images follow the selected PlayItem: the two play buttons use paused, the two sound buttons
     * audioEnabled; with no selected item nothing changes.
     */
    public void updatePlayControls() {
        PlayItem wnd = (PlayItem) videoWndCtrl.getSelectedItem();
        if (wnd != null) {
            setImageButtonResource(R.id.media_control_play, wnd.paused == 1 ? R.drawable.media_control_play_btn_nor : R.drawable.media_control_play_btn_pre);
            setImageButtonResource(R.id.fl_play, wnd.paused != 1 ? R.drawable.media_control_play_btn_pre : R.drawable.media_control_play_btn_nor);
            setImageButtonResource(R.id.fl_sound, wnd.audioEnabled ? R.drawable.audio_sel : R.drawable.audio_disable_sel);
            setImageViewResource(R.id.media_control_voice, wnd.audioEnabled ? R.drawable.audio_sel : R.drawable.audio_disable_sel);
        }
    }

    /**
     * Writes the entered password into the stored device struct for currentDevId and sends the
     * whole struct back through SysChangeDevInfo.
     */
    private void showChangePasswordDialog() {
        AlertDialogHelper.showExitDialog(MonitorActivity.this, null, new PassErrorDialog.PassInputListener() {
            @Override
            public void onPassInput(String pass) {
                // A cancelled or empty entry is stored as an empty password rather than null.
                if (pass == null) {
                    pass = "";
                }
                String devID = DeviceManager.getInstance().currentDevId;
                // The struct is looked up by currentDevId and must exist, since its password field
                // is written directly.
                SDBDeviceInfo sdbDeviceInfo = DeviceManager.getInstance().findDevice(devID);
                ByteUtils.copyStringToBytes(sdbDeviceInfo.st_5_loginPsw, pass);
                ProgressHelper.show();
                FunSDK.SysChangeDevInfo(registerSdkUser(), ByteUtils.structToBytes(sdbDeviceInfo), "", "", 0);
            }
        });
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        int playIndex;
        switch (msg.what) {
            case 5005:
                ProgressHelper.dismiss();
                // The progress indicator is closed and the window at pendingIndex is opened again.
                startStreamPlay(pendingIndex);
                break;
            case 5128:
                ProgressHelper.dismiss();
                if (msg.arg1 >= 0) {
                    // The parsed list is cached in DeviceManager, so later calls to
                    // requestSimplifyEncode skip the request.
                    if ("Simplify.Encode".equals(msgContent.str)) {
                        simplifyEncodeConfig.getDataObj(ByteUtils.bytesToString(msgContent.pData), SimplifyEncodeBean.class);
                        DeviceManager.getInstance().simplifyEncodes = (List) simplifyEncodeConfig.get_Obj();
                    } else if ("SystemFunction".equals(msgContent.str)) {
                        DeviceManager.getInstance().systemFunction = HandleConfigData.getObj(new SystemFunctionBean(),
                                ByteUtils.bytesToString(msgContent.pData), "SystemFunction");
                    } else if ("Uart.PTZ".equals(msgContent.str)) {
                        // The PTZ config is read, its device number set to 1, and written back on
                        // the same spareField channel it came from; a reply that fails to parse is
                        // not written.
                        if (uartPtzConfig.getDataObj(ByteUtils.bytesToString(msgContent.pData), UartPTZBean.class) != null) {
                            uartPtzBean = uartPtzConfig.get_Obj();
                            uartPtzBean.setDeviceNo(1);
                            String strName = HandleConfigData.getFullName("Uart.PTZ");
                            FunSDK.DevSetConfigByJson(registerSdkUser(), getCurrentDevId(), "Uart.PTZ",
                                    uartPtzConfig.getSendData(strName, uartPtzBean), DeviceManager.getInstance().spareField, 5000, 0);
                        }
                    }
                    // A separate if rather than else-if, but the config names exclude each other,
                    // so at most one branch handles a reply.
                    if ("Camera.FishEye".equals(msgContent.str)) {
                        // The parsed config rebuilds the scene menu. For fisheye devices PTZ stays
                        // enabled only in scene 1, and the brightness bar is set to the duty
                        // value; that first setProgress is the change seekInitialized swallows.
                        if (fishEyeConfig.getDataObj(ByteUtils.bytesToString(msgContent.pData), CameraFishEyeBean.class) != null) {
                            fishEyeBean = fishEyeConfig.get_Obj();
                            setupFishEyeMenu();
                            if (Define.isTypeNineOrTen(DeviceManager.getInstance().getDevIdNum())) {
                                videoWndCtrl.setDisablePTZ(fishEyeBean.getSecene() != 1);
                            }
                            viewHolder.brightnessBar.setProgress(fishEyeBean.getDuty());
                        }
                    }
                }
                break;
            case 5129:
                Log.e(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
                // Set replies carry the scene as seq, so the adapter highlights it. While the
                // brightness bar is still pressed, each reply sends the bar's current value again,
                // so holding the bar keeps sending updates until it is released.
                if (msg.arg1 >= 0 && "Camera.FishEye".equals(msgContent.str)) {
                    fishEyeAdapter.setSelected(msgContent.seq);
                    Log.e(TAG, "arg1:" + viewHolder.brightnessBar.isPressed());
                    if (viewHolder.brightnessBar.isPressed()) {
                        fishEyeBean.setDuty(viewHolder.brightnessBar.getProgress());
                        FunSDK.DevSetConfigByJson(registerSdkUser(), getCurrentDevId(), "Camera.FishEye",
                                fishEyeConfig.getSendData("Camera.FishEye", fishEyeBean), -1, 5000, fishEyeBean.getSecene());
                    }
                }
                break;
            case 5131:
                if (msgContent.pData != null) {
                    String errStr = ByteUtils.bytesToString(msgContent.pData);
                    LogStub.logError(TAG, "ret json:" + errStr);
                }
                break;
            case 5501:
                // -11301 closes the window and asks for a new password. Another failure resets a
                // known window's state and shows the error. arg3 3 turns on DSS mode, which
                // changes the record extension and skips the transmit-mode check; other successes
                // fetch Simplify.Encode if it is not cached yet.
                playIndex = getIndex(msgContent.sender);
                if (msg.arg1 == -11301) {
                    stopPlay(playIndex);
                    showChangePasswordDialog();
                } else if (msg.arg1 < 0 && playIndex >= 0) {
                    videoWndCtrl.setState(playIndex, 0);
                    ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
                } else if (msgContent.arg3 == 3) {
                    isDssMode = true;
                    Toast.makeText(this, FunSDK.TS("DSS_Video_Open_S"), Toast.LENGTH_SHORT).show();
                } else {
                    requestSimplifyEncode();
                    Toast.makeText(this, FunSDK.TS("Video_Open_S"), Toast.LENGTH_SHORT).show();
                }
                break;
            case 5505:
                // Only failures are reported; successful results need no action here.
                if (msg.arg1 < 0) {
                    ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
                }
                break;
            case 5506:
                // On success, seq 1 (the stop flag used when discarding) deletes the file at
                // msgContent.str; any other seq posts the path and shows where videos are saved.
                if (msg.arg1 < 0) {
                    ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
                } else {
                    Log.e("STOP_SAVE_MEDIA_FILE", "  " + msgContent.seq);
                    if (!TextUtils.isEmpty(msgContent.str)) {
                        if (msgContent.seq == 1) {
                            new File(msgContent.str).delete();
                        } else {
                            recordManager.postText(1, msgContent.str);
                            Toast toast = Toast.makeText(this, FunSDK.TS("Record_success") + ":" + myEyeApp.getVideoSavePath(), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }
                break;
            case 5507:
                // Results with seq -1 come from the automatic thumbnail in 5517 and are ignored;
                // others report failure or post the image path with code 0.
                if (msgContent.seq != -1) {
                    if (msg.arg1 < 0) {
                        ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
                    } else {
                        recordManager.postResult(0, msgContent.str);
                        Toast.makeText(this, FunSDK.TS("Catch_image_success") + ":" + myEyeApp.getImgSavePath(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 5508:
                // -11301 closes the matching window and opens the password dialog, the same
                // handling as in 5501.
                playIndex = getIndex(msgContent.sender);
                if (msg.arg1 == -11301) {
                    stopPlay(playIndex);
                    if (msg.arg1 == -11301) {
                        showChangePasswordDialog();
                    } else {
                        ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, true);
                    }
                } else if (msgContent.str.indexOf("bits=") != -1) {
                }
                break;
            case 5516:
                // Marks the window owning this handle as buffering; handles from no window give -1
                // and are ignored.
                playIndex = getIndex(msgContent.sender);
                if (playIndex != -1) {
                    videoWndCtrl.setState(playIndex, FunSDK.TS("Play_Buffering"));
                }
                break;
            case 5517:
                // When playback is under way the window gets state 0, and a thumbnail is saved as
                // devId_index.jpg in the temp directory with flag -1, so 5507 does not report it.
                playIndex = getIndex(msgContent.sender);
                if (playIndex != -1) {
                    videoWndCtrl.setState(playIndex, 0);
                    FunSDK.MediaSnapImage(msgContent.sender, MyEyeApplication.tempImageDir + "/" + getCurrentDevId() + "_" + playIndex + ".jpg", -1);
                }
                break;
            case 5526:
                SDK_FishEyeFrame frame = null;
                // Only payloads longer than 8 bytes are parsed; the first 8 bytes are skipped and
                // the rest becomes the struct picked by arg2 (3, 4 or 5). Example: a 40-byte
                // payload copies 32 bytes from offset 8.
                if (msgContent.pData != null && msgContent.pData.length > 8) {
                    if (msg.arg2 == 0x03) {
                        logFrameHeader(msgContent.pData);
                        frame = new SDK_FishEyeFrameHW();
                        byte[] data = new byte[msgContent.pData.length - 8];
                        System.arraycopy(msgContent.pData, 8, data, 0, data.length);
                        ByteUtils.bytesToStruct(frame, data);
                    } else if (msg.arg2 == 0x04) {
                        logFrameHeader(msgContent.pData);
                        frame = new SDK_FishEyeFrameSW();
                        byte[] data = new byte[msgContent.pData.length - 8];
                        System.arraycopy(msgContent.pData, 8, data, 0, data.length);
                        ByteUtils.bytesToStruct(frame, data);
                    } else if (msg.arg2 == 0x05) {
                        logFrameHeader(msgContent.pData);
                        frame = new SDK_FishEyeFrameCM();
                        byte[] data = new byte[msgContent.pData.length - 8];
                        System.arraycopy(msgContent.pData, 8, data, 0, data.length);
                        ByteUtils.bytesToStruct(frame, data);
                    }
                }
                // The parsed frame only sets hasFisheyeFrame; no other use is made of it here.
                if (frame != null) {
                    hasFisheyeFrame = true;
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Logs the whole buffer as two-digit hex bytes each followed by a space; & 0xff turns negative
     * bytes into 0..255, so bytes 10 and -1 print as "0a ff ".
     */
    private void logFrameHeader(byte[] pData) {
        String strHex = "";
        for (int i = 0; i < pData.length; ++i) {
            strHex += String.format("%02x ", pData[i] & 0xff);
        }
        Log.d("test", "--> Frame : " + strHex);
    }

    /**
     * Linear search of the windows by media handle, returning the window index or -1 when none
     * matches; a playId of 0 matches the first window with no open stream.
     */
    private int getIndex(int playId) {
        PlayItem wnd;
        for (int i = 0; i < windowCount; i++) {
            wnd = (PlayItem) videoWndCtrl.getData(i);
            if (wnd.mediaHandle == playId) {
                return wnd.windowIndex;
            }
        }
        return -1;
    }

    /**
     * Sets the selected window's audio flag, stops any microphone recording and calls toggleTalk;
     * the talk call runs even with no selected window, but only when a TalkManager exists.
     */
    private void startTalk() {
        PlayItem wnd = (PlayItem) videoWndCtrl.getSelectedItem();
        if (wnd != null) {
            wnd.audioEnabled = true;
        }
        if (talkManager != null) {
            talkManager.stopRecorder();
            talkManager.toggleTalk(true, 0);
            updatePlayControls();
        }
    }

    /**
     * Turning sound off shares the full release path in onTalkReleased, which also stops the
     * recorder and talk.
     */
    private void pauseTalk() {
        onTalkReleased();
    }

    /**
     * Starts push-to-talk: the window's audio flag goes false while speaking, so the sound icons
     * show disabled, and the recorder starts before talk. Nothing happens without a selected
     * window.
     */
    private void startSpeaking() {
        PlayItem wnd = (PlayItem) videoWndCtrl.getSelectedItem();
        if (wnd != null) {
            wnd.audioEnabled = false;
            if (talkManager != null) {
                talkManager.startRecorder();
                talkManager.startTalk();
                updatePlayControls();
            }
        }
    }

    /**
     * Down starts a PTZ move for the button's direction and up stops it; returning false leaves
     * the event to other handlers.
     */
    private View.OnTouchListener ptzTouchListener = new View.OnTouchListener() {
        @SuppressLint({"NewApi", "ClickableViewAccessibility"})
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onPtzTouch(v.getId(), false);
                    break;
                case MotionEvent.ACTION_UP:
                    onPtzTouch(v.getId(), true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // a finger dragged outside the button ends the PTZ move
                    if (Math.abs(event.getX()) > v.getWidth() || Math.abs(event.getY()) > v.getHeight()) {
                        onPtzTouch(v.getId(), true);
                    }
                    break;
            }
            return false;
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    lastTouchX = (int) event.getRawX();
                    lastTouchY = (int) event.getRawY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int currentX = (int) event.getRawX();
                    int currentY = (int) event.getRawY();
                    int dx = lastTouchX - currentX;
                    int dy = lastTouchY - currentY;
                    viewHolder.ptzLayout.scrollBy(dx, dy);
                    lastTouchX = currentX;
                    lastTouchY = currentY;
                    break;
                }
            }
            return true;
        }
    };

    private MyThreeCheckBtn.OnThreeClickListener streamClickListener = new MyThreeCheckBtn.OnThreeClickListener() {
        @Override
        public void onThreeClick(View checkBtn, int index) {
            // The label switches to the chosen stream before any check, so it shows HD even when
            // the HD request is refused below.
            setTextViewValue(R.id.media_contorl_other_text, streamNames[index]);
            PlayItem wnd = (PlayItem) videoWndCtrl.getSelectedItem();
            if (isDssMode) {
                streamSwitchBtn.setVisibility(View.INVISIBLE);
                // While recording, a switch first asks to end the recording through
                // confirmStreamSwitch; otherwise the stream changes at once.
                if (wnd.recording) {
                    confirmStreamSwitch(index);
                } else {
                    setStreamMode(wnd, index);
                }
            } else {
                // Outside DSS mode, the HD index (1) is refused when transmitMode is 1. The picker
                // then stays open.
                if (transmitMode == 1 && index == 1) {
                    Toast.makeText(MonitorActivity.this, FunSDK.TS("Transmit_Mode_status"), Toast.LENGTH_SHORT).show();
                } else {
                    streamSwitchBtn.setVisibility(View.INVISIBLE);
                    if (wnd.recording) {
                        confirmStreamSwitch(index);
                    } else {
                        setStreamMode(wnd, index);
                    }
                }
            }
        }
    };

    private View.OnTouchListener voiceTouchListener = new View.OnTouchListener() {
        // Per-listener flag that is true only after the permission callback granted the
        // microphone, so the release path stops only a talk that actually started.
        private boolean audioPermitted = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (rxPermissions == null) {
                        rxPermissions = new RxPermissions(MonitorActivity.this);
                    }
                    // The permission request is asynchronous: speaking starts and portrait is
                    // locked in the callback, not during this touch event.
                    rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            handlePermission((Boolean) o);
                        }

                        public void handlePermission(Boolean result) {
                            if (result) {
                                audioPermitted = true;
                                startSpeaking();
                                MonitorActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else {
                                NoticeDialogs.show(MonitorActivity.this, FunSDK.TS("permission_micro_phone"), false);
                            }
                        }
                    });
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Releasing ends the talk and hands orientation back to the sensor; any
                    // exception in either path is printed and ignored.
                    if (audioPermitted) {
                        audioPermitted = false;
                        stopSpeaking();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            return false;
        }
    };

    /**
     * Ends push-to-talk: the audio flag goes back to true and toggleTalk runs with a 500 argument;
     * updatePlayControls then redraws the icons.
     */
    private void stopSpeaking() {
        PlayItem wnd = (PlayItem) videoWndCtrl.getSelectedItem();
        if (wnd != null) {
            wnd.audioEnabled = true;
            if (talkManager != null) {
                talkManager.toggleTalk(true, 500);
            }
            updatePlayControls();
        }
    }

    /**
     * Clears the selected window's audio flag and stops the recorder and talk; onPause calls it,
     * so leaving the screen ends any talk session.
     */
    private void onTalkReleased() {
        PlayItem wnd = (PlayItem) videoWndCtrl.getSelectedItem();
        if (wnd != null) {
            wnd.audioEnabled = false;
        }
        if (talkManager != null) {
            talkManager.stopRecorder();
            talkManager.stopTalk();
        }
        updatePlayControls();
    }

    /**
     * Maps the four arrow buttons to directions 0 to 3 and ignores other ids; the selected
     * window's index is sent as the channel, with stop flag 1 on release and 0 on press.
     */
    private void onPtzTouch(int resId, boolean stop) {
        int direction = -1;
        switch (resId) {
            case R.id.fl_up:
                direction = 0;
                break;
            case R.id.fl_down:
                direction = 1;
                break;
            case R.id.fl_left:
                direction = 2;
                break;
            case R.id.fl_right:
                direction = 3;
                break;
        }
        if (direction >= 0) {
            PlayItem wnd = (PlayItem) videoWndCtrl.getSelectedItem();
            FunSDK.DevPTZControl(registerSdkUser(), getCurrentDevId(), wnd.windowIndex, direction, stop ? 1 : 0, 4, 0);
        }
    }

    /**
     * PTZ gestures are allowed only in scene 1. The scene is also passed as the request seq, which
     * the 5129 handler uses to highlight the menu item. Requires fishEyeBean, which both callers
     * have by then.
     */
    private void setFishEyeScene(final int scene) {
        if (scene == 1) {
            videoWndCtrl.setDisablePTZ(false);
        } else {
            videoWndCtrl.setDisablePTZ(true);
        }
        fishEyeBean.setSecene(scene);
        FunSDK.DevSetConfigByJson(registerSdkUser(), getCurrentDevId(), "Camera.FishEye",
                fishEyeConfig.getSendData("Camera.FishEye", fishEyeBean), -1, 5000, scene);
    }

    private GestureListener gestureListener = new GestureListener(screenWidth, screenHeight) {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Tapping a paused window resumes it through the play click path; otherwise the tap
            // toggles the overlay controls and closes the scene menu, the brightness panel and the
            // stream picker.
            if (((PlayItem) videoWndCtrl.getSelectedItem()).paused == 1) {
                onViewClicked(R.id.media_control_play);
            } else {
                if (viewHolder.fullscreenBackLayout.getVisibility() == View.VISIBLE) {
                    hideControls();
                } else {
                    showControls();
                }
                if (viewHolder.rightsideLayout.getVisibility() == View.VISIBLE) {
                    hideRightMenu();
                }
                viewHolder.leftLayout.setVisibility(View.GONE);
                streamSwitchBtn.setVisibility(View.INVISIBLE);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Without a fisheye config, double taps fall through to the base listener; with one,
            // the event is handled and false returned.
            if (fishEyeBean != null) {
                // toggle between scene 1 and the last other scene
                if (fishEyeBean.getSecene() != 1) {
                    lastScene = fishEyeBean.getSecene();
                    setFishEyeScene(1);
                } else {
                    // Example: in scene 5 a double tap saves 5 and switches to 1, and the next
                    // restores 5. lastScene starts at 0 and 0 is never restored, so starting in
                    // scene 1 or coming from scene 0 leaves it in 1.
                    if (lastScene > 0 && lastScene != 1) {
                        setFishEyeScene(lastScene);
                    }
                }
                return false;
            }
            return super.onDoubleTap(e);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        viewHolder.leftLayout.setVisibility(View.GONE);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLandscapeLayout();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyPortraitLayout();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Hides the title, controls and bottom bars, stretches the video to the whole screen, sets the
     * window fullscreen flag and shows the back button in the overlay.
     */
    private void applyLandscapeLayout() {
        viewHolder.titleLayout.setVisibility(View.GONE);
        viewHolder.mediaControlsLayout.setVisibility(View.GONE);
        viewHolder.bottomView.setVisibility(View.GONE);
        setViewVisibility(R.id.sports_wnd_top_rl, View.GONE);
        videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        findViewById(R.id.fullscreen_back_iv).setVisibility(View.VISIBLE);
        hideRightMenu();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoWndCtrl.setFullScreen(true, screenHeight, screenWidth);
        streamSwitchBtn.setVisibility(View.INVISIBLE);
        isFullScreen = true;
        screenChangeIv.setImageResource(R.drawable.icon_small_screen_sel);
    }

    /**
     * Restores the bars and the 16:9 height, hides the PTZ panel and overlay, and clears the
     * fullscreen and no-limits flags. The windows are resized before leaving fullscreen so the
     * control uses the portrait size.
     */
    private void applyPortraitLayout() {
        viewHolder.titleLayout.setVisibility(View.VISIBLE);
        viewHolder.mediaControlsLayout.setVisibility(View.VISIBLE);
        viewHolder.bottomView.setVisibility(View.VISIBLE);
        setViewVisibility(R.id.sports_wnd_top_rl, View.VISIBLE);
        viewHolder.ptzLayout.setVisibility(View.GONE);
        videoLayoutParams.height = (int) (screenWidth / 1.7777778F);
        videoLayoutParams.width = screenWidth;
        hideControls();
        findViewById(R.id.fullscreen_back_iv).setVisibility(View.GONE);
        hideRightMenu();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        videoWndCtrl.setWndSize(videoLayoutParams.width, videoLayoutParams.height);
        videoWndCtrl.setFullScreen(false, screenHeight, screenWidth);
        isFullScreen = false;
        screenChangeIv.setImageResource(R.drawable.icon_full_screen_sel);
    }

    /**
     * The floating control list shows only in fullscreen. The timer thread posts message 104
     * instead of hiding the views itself, since views must be changed on the main thread; an
     * already pending timer is kept, so the hide comes 5 seconds after the first show.
     */
    private void showControls() {
        viewHolder.fullscreenBackLayout.setVisibility(View.VISIBLE);
        if (isFullScreen) {
            viewHolder.floatScrollView.setVisibility(View.VISIBLE);
        }
        if (hideControlsTimer == null) {
            hideControlsTimer = new Timer();
            hideControlsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(104);
                }
            }, 5000);
        }
    }

    private void hideControls() {
        viewHolder.fullscreenBackLayout.setVisibility(View.GONE);
        viewHolder.floatScrollView.setVisibility(View.GONE);
        if (hideControlsTimer != null) {
            hideControlsTimer.cancel();
            hideControlsTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MonitorActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }, 3000);
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        for (int i = 0; i < windowCount; i++) {
            videoWndCtrl.setResume(i, true);
        }
        refreshWindows(-1);
        if (Define.isTypeNineOrTen(DeviceManager.getInstance().getDevIdNum())) {
            loadDeviceConfigs();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        onTalkReleased();
        for (int i = 0; i < windowCount; i++) {
            videoWndCtrl.setResume(i, false);
            PlayItem wnd = (PlayItem) videoWndCtrl.getData(i);
            if (wnd.mediaHandle != 0 && wnd.paused == 0) {
                Message msg = Message.obtain();
                msg.what = 101;
                msg.arg1 = wnd.windowIndex;
                msg.obj = wnd;
                uiHandler.sendMessage(msg);
            }
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // stopPlay ends any running recording before the stream, so each recording is closed
        // whenever the activity stops.
        for (int i = 0; i < windowCount; i++) {
            stopPlay(i);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releasing the windows and clearing the device configs happens before the talk manager
        // and the window control are destroyed; wndContainer is nulled so the static field no
        // longer holds the view.
        for (int i = 0; i < windowCount; i++) {
            videoWndCtrl.releaseWnd(i);
        }
        DeviceManager.getInstance().clearConfigs();
        if (talkManager != null) {
            talkManager.onDestory();
            talkManager = null;
        }
        wndContainer = null;
        if (videoWndCtrl != null) {
            videoWndCtrl.onDestory();
        }
        CustomToast.getInstance(null, null).onDestory();
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    private class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // stop the deselected window if its view is still hidden
                    PlayItem wnd = (PlayItem) msg.obj;
                    synchronized (uiHandler) {
                        if (videoWndCtrl.getWndSurface(wnd.windowIndex).getVisibility() != View.VISIBLE) {
                            // The stop only happens if the window is still the pending item;
                            // reselecting it in onSelectChanged clears pendingPlayItem, so the
                            // stop is skipped.
                            if (wnd.equals(pendingPlayItem)) {
                                FunSDK.MediaStop(wnd.mediaHandle);
                                wnd.mediaHandle = 0;
                                pendingPlayItem = null;
                            }
                        }
                    }
                    break;
                case 101:
                    final PlayItem pausePlayItem = (PlayItem) msg.obj;
                    // Pauses only a window that is still hidden and still playing when the message
                    // is handled.
                    if (!videoWndCtrl.isWindowVisible(pausePlayItem.windowIndex)) {
                        if (pausePlayItem.paused == 0) {
                            FunSDK.MediaPause(pausePlayItem.mediaHandle, 1, 0);
                            pausePlayItem.paused = 1;
                            videoWndCtrl.setState(pausePlayItem.windowIndex, 1);
                        }
                        updatePlayControls();
                    }
                    break;
                case 102:
                    PlayItem mediaWnd = (PlayItem) videoWndCtrl.getSelectedItem();
                    // 改变播放窗口大小
                    int width = ((RelativeLayout) findViewById(R.id.mywndviews)).getWidth();
                    int height = ((RelativeLayout) findViewById(R.id.mywndviews)).getHeight();
                    // Resizes the windows to the current container size.
                    videoWndCtrl.setWndSize(width, height);
                    break;
                case 103:
                    hideRightMenu();
                    break;
                case 104:
                    hideControls();
                    break;
            }
        }
    }

    /**
     * Rebuilds the scene list and adapter on each Camera.FishEye reply and highlights the current
     * scene. On a click the item view's id is taken as the scene number and sent to the device.
     */
    private void setupFishEyeMenu() {
        buildFishEyeItems(fishEyeBean.getSecene());
        fishEyeAdapter = new FishEyeAdapter(this, fishEyeItems);
        viewHolder.rightsideGrid.setAdapter(fishEyeAdapter);
        fishEyeAdapter.setSelected(fishEyeBean.getSecene());
        viewHolder.rightsideGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int clickedVal = v.getId();
                setFishEyeScene(clickedVal);
                hideRightMenu();
            }
        });
    }

    /**
     * The list is reused and cleared. Scenes 0, 1, 8, 9, 10 and 11 are always present; app type 2
     * adds 3 and 4 (8 items in all), any other type adds 5, 6 and 7 (9 items).
     */
    private void buildFishEyeItems(int scene) {
        if (fishEyeItems == null) {
            fishEyeItems = new ArrayList<>();
        } else {
            fishEyeItems.clear();
        }
        fishEyeItems.add(new FishEyeSelecterItem(R.drawable.it_fish_orig, 0, R.drawable.it_fish_orig_s));
        fishEyeItems.add(new FishEyeSelecterItem(R.drawable.it_fish_r, 1, R.drawable.it_fish_r_s));
        fishEyeItems.add(new FishEyeSelecterItem(R.drawable.it_fish_rop, 8, R.drawable.it_fish_rop_s));
        fishEyeItems.add(new FishEyeSelecterItem(R.drawable.it_fish_rorr, 9, R.drawable.it_fish_rorr_s));
        fishEyeItems.add(new FishEyeSelecterItem(R.drawable.it_fish_rrrr, 10, R.drawable.it_fish_rrrr_s));
        fishEyeItems.add(new FishEyeSelecterItem(R.drawable.it_fish_rrp, 11, R.drawable.it_fish_rrp_s));

        if (fishEyeBean.getAppType() == 2) {
            fishEyeItems.add(new FishEyeSelecterItem(R.drawable.it_fish_p180_one, 3, R.drawable.it_fish_p180_one_s));
            fishEyeItems.add(new FishEyeSelecterItem(R.drawable.it_fish_p180_two, 4, R.drawable.it_fish_p180_two_s));
        } else {
            fishEyeItems.add(new FishEyeSelecterItem(R.drawable.it_fish_p360_full, 5, R.drawable.it_fish_p360_full_s));
            fishEyeItems.add(new FishEyeSelecterItem(R.drawable.it_fish_p360_sep, 6, R.drawable.it_fish_p360_sep_s));
            fishEyeItems.add(new FishEyeSelecterItem(R.drawable.it_fish_p360_half, 7, R.drawable.it_fish_p360_half_s));
        }
    }

    /**
     * Cancels any pending auto-hide as well, so a later open schedules a new 5-second timer.
     */
    private void hideRightMenu() {
        viewHolder.rightsideLayout.setVisibility(View.GONE);
        if (hideHeaderTimer != null) {
            hideHeaderTimer.cancel();
            hideHeaderTimer = null;
        }
    }

    /**
     * -1 means the control's current show type. The loop covers start..start+showType-1, clipped
     * to the existing windows. Example: start 0 and show type 1 handle only window 0, opening it
     * if its handle is 0 or below, else resuming it.
     */
    private void refreshWindows(int showType) {
        if (showType == -1) {
            showType = videoWndCtrl.getShowType();
        }
        for (int i = videoWndCtrl.getStart(); i < videoWndCtrl.getStart() + showType; i++) {
            if (i >= 0 && i < windowCount) {
                PlayItem wnd = (PlayItem) videoWndCtrl.getData(i);
                if (wnd != null) {
                    if (wnd.mediaHandle <= 0) {
                        startStreamPlay(wnd.windowIndex);
                        updatePlayControls();
                    } else {
                        FunSDK.MediaPause(wnd.mediaHandle, 0, 0);
                        wnd.paused = 0;
                        videoWndCtrl.setState(wnd.windowIndex, 0);
                        updatePlayControls();
                    }
                }
            }
        }
    }

    /**
     * Picker index 1 (HD) maps to streamType 0, index 0 to streamType 1. The stream restarts only
     * when the type actually changes, always on window 0 and with wnd.streamType itself. Example:
     * type 1 with index 1 becomes 0 and reopens; the same choice again does nothing.
     */
    private void setStreamMode(PlayItem wnd, final int index) {
        boolean streamChanged = false;
        if (index == 1) {
            streamChanged = wnd.streamType == 1;
            wnd.streamType = 0;
        } else {
            streamChanged = wnd.streamType == 0;
            wnd.streamType = 1;
        }
        if (streamChanged) {
            if (wnd.mediaHandle != 0) {
                FunSDK.MediaStop(wnd.mediaHandle);
                wnd.mediaHandle = 0;
            }
            videoWndCtrl.setState(0, FunSDK.TS("Play_Opening"));
            wnd.mediaHandle = FunSDK.MediaRealPlay(registerSdkUser(), getCurrentDevId(), 0, wnd.streamType, videoWndCtrl.getWndSurface(0), 0);
        }
    }

    private void confirmStreamSwitch(final int index) {
        String text = FunSDK.TS("switch_stream_when_recording");
        boolean delete = true;
        // With fewer than 5 cut times, delete becomes false, so the stop flag below is 1 and the
        // 5506 handler deletes the file; otherwise flag 0 keeps and publishes it. The prompt text
        // differs the same way.
        if (recordProgress.getCutTimes() < 5) {
            delete = false;
            text = FunSDK.TS("switch_stream_when_recording_l5");
        }
        final boolean finalDelete = delete;
        AlertDialogHelper.showConfirmCancelDefault(MonitorActivity.this, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayItem wnd = (PlayItem) videoWndCtrl.getSelectedItem();
                // The window is recording to reach this path, so the toggle ends the recording
                // before the stream switch.
                wnd.recording = !wnd.recording;
                Log.e("STOP_SAVE_MEDIA_FILE", "  " + finalDelete);
                FunSDK.MediaStopRecord(wnd.mediaHandle, !finalDelete ? 1 : 0);
                recordProgress.onStop();
                recordProgressFl.onStop();
                setStreamMode(wnd, index);
            }
        }, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onPtzTouch(float scale, View view, MotionEvent event) {
        Log.e(TAG, "action:" + event.getAction() + "scale:" + scale);
        videoWndCtrl.setPTZShow();
        float x = event.getX(), y = event.getY();
        if (scale == 1.0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    videoWndCtrl.getPtz().onGestureStart(true, x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    videoWndCtrl.getPtz().onGestureEnd(true, x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    videoWndCtrl.getPtz().onGestureMove(true, x, y);
                    break;
                default:
                    break;
            }
        } else {
            videoWndCtrl.setPTZHidden();
        }

    }

    @Override
    public void onZoom(float dx, float dy) {

    }

    @Override
    public void onTouchStateChanged(boolean ptzLogin, boolean visible) {
    }

    /**
     * Looks up the layout views once. As a static nested class it reaches the activity only
     * through the passed Activity and through the static fishEyeBean, fishEyeConfig and
     * wndContainer fields.
     */
    private static class PlayerViews {
        /**
         * False until the first progress change, which comes from setProgress in the 5128 handler
         * and is swallowed.
         */
        public boolean seekInitialized;
        public RelativeLayout titleLayout;
        public LinearLayout bottomView;
        public LinearLayout mediaControlsLayout;
        public RelativeLayout ptzLayout;
        public Button centerButton;
        public ScrollView floatScrollView;
        public RelativeLayout fullscreenBackLayout;
        public RelativeLayout rightsideLayout;
        public GridView rightsideGrid;
        public RelativeLayout leftLayout;
        public VerticalSeekBar brightnessBar;

        PlayerViews(final Activity activity) {
            this.titleLayout = (RelativeLayout) activity.findViewById(R.id.title_layout);
            this.bottomView = (LinearLayout) activity.findViewById(R.id.bottom_view);
            this.mediaControlsLayout = (LinearLayout) activity.findViewById(R.id.media_controls_layout);
            this.ptzLayout = (RelativeLayout) activity.findViewById(R.id.ptz_rl);
            this.centerButton = (Button) activity.findViewById(R.id.fl_center);
            this.floatScrollView = (ScrollView) activity.findViewById(R.id.float_fucs);
            this.fullscreenBackLayout = (RelativeLayout) activity.findViewById(R.id.fullscreen_back_rl);
            this.rightsideLayout = (RelativeLayout) activity.findViewById(R.id.header_rightside_rl);
            this.rightsideGrid = (GridView) activity.findViewById(R.id.header_rightside_gv);
            this.leftLayout = (RelativeLayout) activity.findViewById(R.id.left_layout);
            this.brightnessBar = (VerticalSeekBar) activity.findViewById(R.id.left_view);
            // Press and release each send the bar's current value as the fisheye duty, with the
            // scene as seq; while it is held, the 5129 handler keeps sending. Requires a parsed
            // fishEyeBean. Returning false lets the seek bar still track the drag.
            brightnessBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        fishEyeBean.setDuty(brightnessBar.getProgress());
                        FunSDK.DevSetConfigByJson(((MonitorActivity) activity).registerSdkUser(), ((MonitorActivity) activity).getCurrentDevId(), "Camera.FishEye",
                                fishEyeConfig.getSendData("Camera.FishEye", fishEyeBean), -1, 5000, fishEyeBean.getSecene());
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        fishEyeBean.setDuty(brightnessBar.getProgress());
                        FunSDK.DevSetConfigByJson(((MonitorActivity) activity).registerSdkUser(), ((MonitorActivity) activity).getCurrentDevId(), "Camera.FishEye",
                                fishEyeConfig.getSendData("Camera.FishEye", fishEyeBean), -1, 5000, fishEyeBean.getSecene());
                        CustomToast.getInstance(activity, wndContainer).hide();
                    }
                    return false;
                }
            });
            brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // the first change comes from setting the initial value
                    if (!seekInitialized) seekInitialized = true;
                    else {
                        // Shows the brightness as a percent, for example 40 as "40%", anchored to
                        // the video container.
                        CustomToast.getInstance(activity, wndContainer).show(FunSDK.TS("Brightness"), progress + "%");
                    }
                }
            });
        }
    }

    /**
     * Per-window state shared by the play, record, talk and SDK-result paths: mediaHandle 0 means
     * no open stream, paused is 1 when paused and 0 otherwise, and streamType 0 marks HD and 1
     * Fluent. recordPath keeps the last recording's file after recording turns false.
     */
    public class PlayItem {
        public int mediaHandle = 0;
        public int windowIndex;
        public int streamType = 1;
        public boolean audioEnabled = false;
        public boolean recording = false;
        public String recordPath;
        public int paused = 0;
    }
}
