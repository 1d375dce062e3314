/*
 * Shows live video from one device, identified by the "SN" intent extra, with controls for stream
 * quality, play and pause, snapshot, recording, sound, push-to-talk and full screen. onCreate
 * binds the views, then initViews wires the stream selector and talk button. initPlayer then
 * builds the IdrPresenter and a RealPlayView inside mFrameLayoutPlayer, sends a wake-up and
 * registers a home-key receiver. Player state comes back through onTriple, and record start and
 * end arrive as EventBus posts handled by recordStateChange. The resumed flag, set in onResume and
 * cleared in onStop, gates the home-key sleep request, and onRestart sends a wake-up again.
 */
package com.module.mainpage.maindevlist.module.idr.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.media.callback.IntTripleCallback;
import com.media.playback.RealPlayView;
import com.mobile.myeye.activity.MyEyeMainActivity;
import com.mobile.myeye.activity.RemotePlayBack;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.setting.DevPictureDownloadActivity;
import com.mobile.myeye.widget.MyThreeCheckBtn;
import com.mobile.myeye.widget.RingProgressView;
import com.mobile.myeye.widget.RotateLoadingProgress;
import com.module.fishpreview.view.Fish360Layout;
import com.module.fishpreview.view.FishModeLayout;
import com.module.mainpage.maindevlist.module.idr.listener.TouchListener;
import com.module.mainpage.maindevlist.module.idr.presenter.IdrPresenter;
import com.module.mainpage.maindevlist.module.idr.service.IDRSleepService;
import com.smarthome.base.BaseActivity;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.util.ViewUtils;
import com.smarthome.widget.dialog.NoticeDialogs;
import com.smarthome.widget.dialog.PwdErrorDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ui.dialog.ProgressHelper;
import com.utils.ByteUtils;
import com.video.opengl.GLSurfaceView20;
import com.xm.xmsmarthome.R;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives player state through onTriple and zoom and PTZ touches through onZoom, onPtzTouch and
 * onTouchStateChanged; initPlayer passes this activity to setStateListener and setOnZoomListener.
 */
public class IDRMainActivity extends BaseActivity<IdrPresenter>
        implements IntTripleCallback, GLSurfaceView20.OnPtzTouchListener {

    // 标题栏
    @BindView(R.id.title_layout)
    RelativeLayout mRelaLayoutTitle;

    @BindView(R.id.relaLayoutPlayPart)
    RelativeLayout mRelaLayoutPlayPart;
    // 播放区域容器
    @BindView(R.id.frameLayoutPlayer)
    FrameLayout mFrameLayoutPlayer;
    // 播放进度显示区域
    @BindView(R.id.frameLayoutProgress)
    FrameLayout mFrameLayoutProgress;
    @BindView(R.id.rotateProgress)
    RotateLoadingProgress mRotateProgress;

    // 顶部菜单控件
    @BindView(R.id.relaLayoutTopMenu)
    RelativeLayout mRelaLayoutTopMenu;
    @BindView(R.id.imgTopMenuBack)
    ImageView mImgTopMenuBack;
    @BindView(R.id.txtTopMenuTitle)
    TextView mTxtTopMenuTitle;
    // 底部菜单控件
    @BindView(R.id.media_contorl_other_text)
    TextView mTxtStream;
    @BindView(R.id.media_control_other)
    ImageButton mImgStreamBg;

    @BindView(R.id.wnds_change_stream_btn)
    MyThreeCheckBtn mSelStreamBtn;
    @BindView(R.id.imgChangeScreenMode)
    ImageView mImgChangeScreenMode;
    @BindView(R.id.media_control_play)
    ImageButton mImgPlay;
    @BindView(R.id.media_control_capture)
    ImageButton mImgCapture;
    @BindView(R.id.imgTalk)
    ImageView mImgTalk;
    @BindView(R.id.media_control_voice)
    ImageButton mImgVoice;
    @BindView(R.id.imgTurnRecord)
    ImageView mImgTurnRecord;
    @BindView(R.id.media_control_record)
    RingProgressView mRingProgressRecord;
    @BindView(R.id.imgTurnDevCapture)
    ImageView mImgTurnDevCapture;

    @BindView(R.id.txtProgress)
    TextView mTxtProgress;

    private RealPlayView player;
    private TouchListener gestureListener;
    private FishModeLayout fishLayout;
    /**
     * Carries delayed message 1, scheduled 5000 ms after showTopMenu and cancelled by hideTopMenu,
     * and message 2, rescheduled 3000 ms after each orientation switch; onDestroy clears both.
     */
    private IDRMainActivityHandler uiHandler = new IDRMainActivityHandler(this);
    /**
     * Indexed by selector position, not by player mode: position 0 holds the fluent label and 1
     * the HD label. refreshStreamButton maps mode to position as 1 - mode.
     */
    private String[] streamNames = {FunSDK.TS("Fluent"), FunSDK.TS("HD")};
    private RxPermissions rxPermissions;
    /**
     * State of channel 0 captured in onStop just before stopPlayback can change it.
     */
    private int lastPlayState;
    /**
     * True from onResume until onStop, so it stays true while the activity is paused but still
     * started; the home-key receiver and isActivityResumed read it.
     */
    private boolean resumed = false;
    // 是否已注册监听器，防止未注册就unregister
    private boolean receiverRegistered;

    /**
     * Reacts only to ACTION_CLOSE_SYSTEM_DIALOGS broadcasts whose "reason" extra is "homekey";
     * broadcasts with any other reason pass through untouched.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Activity打开状态才进行处理
            if (resumed && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Sleep is requested only when presenter.isWeak() is also true, so a Home press
                // while it returns false leaves the device alone.
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) && presenter.isWeak()) {
                    // 进入休眠模式
                    requestSleep();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idr_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initViews and initPlayer, which both read the bound views.
        ButterKnife.bind(this);
        initViews();
        initPlayer();
        // Paired with the unregister in onDestroy; recordStateChange receives posts only between
        // the two.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        setTitleLeftButton(true, 0);
        setTitle(FunSDK.TS("monitor"));
        setTitleRightButton(true, R.drawable.setting_white_sel);

        // Also sets the initial 16:9 portrait player size and starts the 3000 ms message-2 timer.
        switchToPortrait();
        mImgStreamBg.setImageResource(R.drawable.media_control_background_sel);
        mSelStreamBtn = (MyThreeCheckBtn) findViewById(R.id.wnds_change_stream_btn);
        mSelStreamBtn.setRes(new int[]{R.drawable.stream_fluency_sel, R.drawable.stream_high_def_sel,
                R.drawable.stream_fluency_selected, R.drawable.stream_high_def_selected});
        mSelStreamBtn.setThreeEnable(2);
        mSelStreamBtn.setOnThreeClickListener(new MyThreeCheckBtn.OnThreeClickListener() {
            @Override
            public void onThreeClick(View view, int type) {
                // The selector hides itself after any choice, and the label changes at once even
                // when no restart follows.
                ViewUtils.setVisibility(mSelStreamBtn, View.GONE);
                mTxtStream.setText(streamNames[type]);
                // Player mode is the inverse of the selector position, so mode equal to type means
                // the other stream is playing. Example: fluent playing gives mode 1; tapping HD
                // (type 1) matches, so the player stops, switches to mode 0 and restarts; tapping
                // fluent (type 0) matches nothing and changes only the label.
                if (player.getMode(0) == type) {
                    player.stop();
                    player.setMode(0, (type == 1) ? 0 : 1);
                    player.start();
                }
            }
        });

        // Push-to-talk: pressing asks for RECORD_AUDIO, and talking starts only if the permission
        // result arrives while the finger is still down. Releasing undoes talking only if it had
        // started, so a release after a denial or a late grant changes nothing.
        talkTouchListener = new View.OnTouchListener() {
            private boolean talking;
            private boolean pressed;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (player.isPlaying()) {
                    if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                        pressed = true;
                        if (rxPermissions == null) {
                            rxPermissions = new RxPermissions(IDRMainActivity.this);
                        }
                        rxPermissions
                                .request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) {
                                handlePermission((Boolean) o);
                            }

                            public void handlePermission(Boolean granted) {
                                // The grant can come back after ACTION_UP; checking pressed keeps
                                // a late grant from starting talk after release.
                                if (granted && pressed) {
                                    talking = true;
                                    // Player sound is closed and the orientation held in portrait
                                    // for the whole press; ACTION_UP restores sound with
                                    // playSoundDelayed and returns orientation to the sensor.
                                    player.closeSound();
                                    // 竖屏显示
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    updateVoiceIcon(false);
                                } else if (!granted) {
                                    NoticeDialogs.show(IDRMainActivity.this, FunSDK.TS("permission_micro_phone"), false);
                                }
                            }
                        });
                    } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                        pressed = false;
                        if (talking) {
                            talking = false;
                            player.playSoundDelayed();
                            // 恢复传感器控制方向
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            updateVoiceIcon(true);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        };
        mImgTalk.setOnTouchListener(talkTouchListener);
    }

    private void initPlayer() {
        // 创建Presenter
        presenter = new IdrPresenter(IDRMainActivity.this, getIntent().getStringExtra("SN"));

        SDBDeviceInfo devInfo = DeviceManager.getInstance().getDevInfo();
        // Without current device info the activity finishes and opens MyEyeMainActivity; player
        // stays null and the receiver is not registered, which the null and receiverRegistered
        // checks in onDestroy allow for.
        if (devInfo == null) {
            finish();
            startActivity(new Intent(IDRMainActivity.this, MyEyeMainActivity.class));
        } else {
            mTxtTopMenuTitle.setText(ByteUtils.bytesToString(devInfo.st_1_Devname));
            player = new RealPlayView(this, 1, mFrameLayoutPlayer);
            player.setMount(1);
            player.setStateListener(this);
            gestureListener = new TouchListener() {
                @Override
                public boolean singleTapConfirmed(View view, MotionEvent event) {
                    // While channel 0 is in state 4, a single tap acts like the play button; in
                    // any other state it toggles the top menu.
                    if (player.getState(0) == 4) {
                        clickPlay(mImgPlay);
                    } else {
                        if (isTopMenuVisible()) {
                            hideTopMenu();
                        } else {
                            showTopMenu();
                        }
                    }
                    return true;
                }
            };
            player.setOnViewSimpleGestureListener(gestureListener);
            player.setOnZoomListener(0, this);
            // Starts in mode 1, so refreshStreamButton below selects position 1 - 1 = 0 and shows
            // the fluent label.
            player.setMode(0, 1);
            player.setPlayerCallback(null);
            player.setPtzEnabled(false);
            refreshStreamButton();
            refreshVoiceState();
            // 唤醒
            presenter.sendWeakUp();

            // 注册广播监听器
            IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // Registered only on this branch; receiverRegistered records it for onDestroy.
            registerReceiver(homeKeyReceiver, homeFilter);
            receiverRegistered = true;
        }

    }

    // 请求进入休眠模式
    public void requestSleep() {
        // Hands the serial and operation code 500 to IDRSleepService; onRestart uses the same call
        // with code 501.
        IDRSleepService.startOperation(this, getIntent().getStringExtra("SN"), 500);
    }

    // 显示进度区域
    public void showProgress() {
        ViewUtils.setVisibility(mFrameLayoutProgress, View.VISIBLE);
        mRotateProgress.start();
    }

    // 隐藏进度区域
    public void hideProgressArea() {
        mRotateProgress.stop();
        ViewUtils.setVisibility(mFrameLayoutProgress, View.GONE);
    }

    @Override
    @OnClick({R.id.title_btn1, R.id.title_btn5, R.id.imgTopMenuBack, R.id.imgTurnDevCapture, R.id.imgTurnRecord})
    public void onClick(View v) {
        // title_btn1 closes the screen, and title_btn5 opens IDRSettingListActivity for the same
        // serial. imgTopMenuBack leaves full screen, imgTurnRecord opens RemotePlayBack for this
        // serial, and imgTurnDevCapture opens DevPictureDownloadActivity without passing the
        // serial.
        switch (v.getId()) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.title_btn5:
                Intent devSettingIntent = new Intent(this, IDRSettingListActivity.class);
                devSettingIntent.putExtra("SN", getIntent().getStringExtra("SN"));
                startActivity(devSettingIntent);
                break;
            case R.id.imgTopMenuBack:
                switchToPortrait();
                break;
            case R.id.imgTurnDevCapture:
                startActivity(new Intent(this, DevPictureDownloadActivity.class));
                break;
            case R.id.imgTurnRecord:
                RemotePlayBack.launch(this, getIntent().getStringExtra("SN"));
                break;
        }
    }

    @OnClick(R.id.media_control_other)
    protected void clickStream(View view) {
        // The stream selector opens only while player.isPlaying() is true; otherwise the tap is
        // ignored.
        if (player.isPlaying()) {
            // Each tap flips the selector between visible and gone.
            int visibility = mSelStreamBtn.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            ViewUtils.setVisibility(mSelStreamBtn, visibility);
        }
    }

    @OnClick(R.id.imgChangeScreenMode)
    protected void clickChangeScreenMode(View view) {
        // Any orientation other than landscape or portrait leaves the screen as it is.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 切换到竖屏
            switchToPortrait();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 切换到横屏
            switchToLandscape();
        }
    }

    @OnClick(R.id.media_control_play)
    protected void clickPlay(View view) {
        // When not playing, playOrResume decides by state. When playing and recording, the pause
        // waits for the user to confirm, and the confirm path stops the ring and the recording
        // first. When playing without recording, it pauses at once.
        if (!player.isPlaying()) {
            playOrResume();
        } else {
            if (player.isRecording(0)) {
                AlertDialogHelper.showConfirmCancelDefault(IDRMainActivity.this, FunSDK.TS("recording"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRingProgressRecord.onStop();
                        player.stopRecord();
                        player.pause();
                        mImgPlay.setImageResource(R.drawable.media_control_play_btn_nor);
                    }
                }, null);
            } else {
                player.pause();
                mImgPlay.setImageResource(R.drawable.media_control_play_btn_nor);
            }
        }
        // Runs right after the dialog is shown, before the user answers, so the icon reflects the
        // sound state at that moment.
        refreshVoiceState();
    }

    public void playOrResume(){
        // State 0 leaves the player untouched, state 1 resumes, and any other state calls start.
        // The play icon changes only when one of those calls was made.
        int state = player.getState(0);
        if (state != 0) {
            if (1 == state) {
                player.resume();
            } else {
                player.start();
            }
            mImgPlay.setImageResource(R.drawable.media_control_play_btn_pre);
        }
    }
    public void stopPlayback(){
        // Stops only in state 0, the same state onTriple answers by showing the pressed play icon;
        // in any other state nothing changes.
        if (player.getState(0) == 0) {
            player.stop();
            mImgPlay.setImageResource(R.drawable.media_control_play_btn_nor);
        }
    }
    @OnClick(R.id.media_control_capture)
    protected void clickCapture(View view) {
        // RxPermissions is created lazily once and shared by talk, capture and record.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(IDRMainActivity.this);
        }
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                handlePermission((Boolean) o);
            }

            public void handlePermission(Boolean granted) {
                if (granted) {
                    // The snapshot is taken only when both storage permissions are granted;
                    // otherwise a notice is shown instead.
                    player.snapshot(0);
                } else {
                    NoticeDialogs.show(IDRMainActivity.this, FunSDK.TS("permission_storage"), false);
                }
            }
        });
    }

    @OnClick(R.id.media_control_voice)
    protected void clickVoice(View view) {
        // Sound can be toggled only while player.isPlaying() is true; the icon is refreshed after
        // the toggle.
        if (player.isPlaying()) {
            if (player.isSoundEnabled()) {
                player.disableSound();
            } else {
                player.enableSound();
            }
            refreshVoiceState();
        }
    }

    private void updateVoiceIcon(boolean sound) {
        if (sound) {
            mImgVoice.setImageResource(R.drawable.audio_sel);
        } else {
            mImgVoice.setImageResource(R.drawable.audio_disable_sel);
        }
    }

    private void refreshVoiceState() {
        // The icon is derived from player.isSoundEnabled() at the moment of the call.
        updateVoiceIcon(player.isSoundEnabled());
    }

    private void refreshStreamButton() {
        // Maps mode to selector position as 1 - mode: mode 1 gives position 0 with the fluent
        // drawable and label, and mode 0 gives position 1 with the HD ones.
        int sel = 1 - player.getMode(0);
        mSelStreamBtn.setBtnSelected(sel, sel == 1 ? R.drawable.stream_high_def_selected : R.drawable.stream_fluency_selected);
        mTxtStream.setText(streamNames[sel]);
    }

    @OnClick(R.id.media_control_record)
    protected void clickRecord(View view) {
        // Stopping happens immediately, while starting waits for storage permission. The ring is
        // not touched here; recordStateChange starts and stops it from EventBus posts.
        if (player.isRecording(0)) {
            player.stopRecordAndGetPath(0);
        } else {
            if (rxPermissions == null) {
                rxPermissions = new RxPermissions(IDRMainActivity.this);
            }
            rxPermissions
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer() {
                @Override
                public void accept(Object o) {
                    handlePermission((Boolean) o);
                }

                public void handlePermission(Boolean granted) {
                    if (granted) {
                        player.startRecord(0);
                    } else {
                        NoticeDialogs.show(IDRMainActivity.this, FunSDK.TS("permission_storage"), false);
                    }
                }
            });

        }
    }

    @Subscribe
    public void recordStateChange(PostObjWrapper postObjWrapper) {
        // Matches posts by target name; any other name is ignored.
        if ("RECORD_START".equals(postObjWrapper.getTargetName())) {
            mRingProgressRecord.onStart();
        } else if ("RECORD_END".equals(postObjWrapper.getTargetName())) {
            mRingProgressRecord.onStop();
        }
    }

    @Override
    public void onTriple(int devID, int channelID, int state) {
        // Only state 0 is handled: it refreshes the sound icon, play icon and stream selector, and
        // for a 360 fisheye image adds Fish360Layout to the play area.
        if (state == 0) {
            refreshVoiceState();
            mImgPlay.setImageResource(R.drawable.media_control_play_btn_pre);
            refreshStreamButton();
            if (player.isFisheye360(0)) {
                player.setMount(1);
                // The null check keeps later state-0 callbacks from adding a second fisheye
                // layout.
                if (fishLayout == null) {
                    fishLayout = new Fish360Layout(this, player, 1);
                    mRelaLayoutPlayPart.addView(fishLayout);
                    setFishLayoutBottom();
                }
            }
        }
    }

    private void setFishLayoutBottom() {
        // The cast holds because addView on a RelativeLayout gives the child
        // RelativeLayout.LayoutParams, so this must run after the addView above; it pins the
        // layout to the bottom with a 16 dp margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fishLayout
                .getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = (int) ViewUtils.dpToPx(16.0F);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation, whether from the sensor or from setRequestedOrientation, resizes the player
        // through the same switch methods.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 切换到横屏
            switchToLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 切换到竖屏
            switchToPortrait();
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back returns to portrait instead of leaving.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchToPortrait();
        } else {
            super.onBackPressed();
        }
    }

    private boolean isTopMenuVisible() {
        return mRelaLayoutTopMenu.getVisibility() == View.VISIBLE;
    }

    protected void hideTopMenu() {
        ViewUtils.setVisibility(mRelaLayoutTopMenu, View.GONE);
        // Cancels the pending message 1 that showTopMenu scheduled.
        uiHandler.removeMessages(1);
    }

    protected void showTopMenu() {
        ViewUtils.setVisibility(mRelaLayoutTopMenu, View.VISIBLE);
        uiHandler.removeMessages(1);
        // Each show restarts the 5000 ms timer, so repeated taps push it back.
        uiHandler.sendEmptyMessageDelayed(1, 5000);
    }

    private void switchToLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        uiHandler.removeMessages(2);
        uiHandler.sendEmptyMessageDelayed(2, 3000);
        mImgChangeScreenMode.setImageResource(R.drawable.icon_small_screen_sel);
        ViewUtils.setVisibility(mRelaLayoutTitle, View.GONE);
        ViewUtils.setVisibility(mImgTopMenuBack, View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both the player frame and its parent take the whole screen; requestLayout applies the
        // new sizes.
        mFrameLayoutPlayer.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mFrameLayoutPlayer.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mRelaLayoutPlayPart.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mRelaLayoutPlayPart.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mFrameLayoutPlayer.requestLayout();
    }

    private void switchToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        uiHandler.removeMessages(2);
        uiHandler.sendEmptyMessageDelayed(2, 3000);
        mImgChangeScreenMode.setImageResource(R.drawable.icon_full_screen_sel);
        ViewUtils.setVisibility(mRelaLayoutTitle, View.VISIBLE);
        ViewUtils.setVisibility(mImgTopMenuBack, View.GONE);
        WindowManager.LayoutParams param = getWindow().getAttributes();
        // Clears only the full-screen bit and leaves the other window flags as they were.
        param.flags = param.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(param);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFrameLayoutPlayer.getLayoutParams();
        // Height is 9/16 of the display width with integer division; a width of 1080 pixels gives
        // 1080 * 9 / 16 = 607 pixels.
        int height = Resources.getSystem().getDisplayMetrics().widthPixels * 9 / 16;
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        lp.height = height;
        lp.width = width;
        // The parent play area gets the same width and height as the player frame.
        mRelaLayoutPlayPart.getLayoutParams().width = width;
        mRelaLayoutPlayPart.getLayoutParams().height = height;
        mFrameLayoutPlayer.requestLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sends code 501 to IDRSleepService each time the activity returns from stopped, followed
        // by a wake-up.
        IDRSleepService.startOperation(this, getIntent().getStringExtra("SN"), 501);
        // 唤醒
        presenter.sendWeakUp();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared in onStop, not onPause, so resumed is still true while the activity is paused
        // but started.
        resumed = false;

        lastPlayState = player.getState(0);
        // Stops the player only when getState(0) is 0; other states are left as they are.
        stopPlayback();
    }

    /**
     * Assigned in initViews and attached to mImgTalk; it keeps its own pressed and talking flags.
     */
    private View.OnTouchListener talkTouchListener;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Player is null when initPlayer took the no-device path.
        if (player != null) {
            player.destroy();
        }
        // Drops both pending handler messages so none is delivered after destroy.
        uiHandler.removeMessages(1);
        uiHandler.removeMessages(2);
        EventBus.getDefault().unregister(this);
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag guards the call.
        if (homeKeyReceiver != null && receiverRegistered) {
            unregisterReceiver(homeKeyReceiver);
        }
    }

    @Override
    public void onZoom(float startX, float startY) {

    }

    @Override
    public void onPtzTouch(float isMounted, View view, MotionEvent motionEvent) {
        // PTZ gestures are forwarded only when a PTZ object exists and isMounted equals 1.0f;
        // actions other than down, move and up are ignored.
        if (player.getPtz() == null) {
            return;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();

        if (1.0f == isMounted) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: // 按下
                    player.getPtz().onGestureStart(true, x, y);
                    break;
                case MotionEvent.ACTION_MOVE: // 移动
                    player.getPtz().onGestureMove(true, x, y);
                    break;
                case MotionEvent.ACTION_UP: // 松开
                    player.getPtz().onGestureEnd(true, x, y);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onTouchStateChanged(boolean b, boolean b1) {

    }

    public void showPwdErrorDialog() {
        PwdErrorDialog dialog = new PwdErrorDialog();

        dialog.setPasswordCallback(new PwdErrorDialog.PasswordCallback() {
            @Override
            public void onPassword(String pass) {
                ProgressHelper.show();
                // A progress indicator is shown, then null becomes an empty string and surrounding
                // spaces are trimmed before the presenter updates the device.
                pass = pass == null ? "" : pass.trim();
                ((IdrPresenter) presenter).modifyDevice(pass);
            }
        });

        dialog.setResultCallback(new PwdErrorDialog.ResultCallback() {
            @Override
            public void onResult(boolean succ) {
                // Success finishes the activity; failure leaves it open.
                if (succ) {
                    finish();
                }
            }
        });

        dialog.show(getSupportFragmentManager(), "PwdErrorDialog");
    }

    public boolean isActivityResumed(){
        return resumed;
    }

    /**
     * Stops playback only in state 0, then asks the presenter to send sleep.
     */
    public void tempSleep(View view) {

        stopPlayback();
        presenter.sendSleep();
    }

    /**
     * Sends the same wake-up used by initPlayer and onRestart.
     */
    public void tempGetUp(View view) {

        presenter.sendWeakUp();
    }
}
