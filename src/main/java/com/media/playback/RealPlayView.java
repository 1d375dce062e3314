/*
 * Shows live video from the current device in window 0, with an optional PTZ overlay and a
 * talk/audio helper. start applies any cached fisheye frame for the device and opens the real-time
 * stream, and FunSDK results drive what follows. A SystemInfo reply may mark the device in
 * DontDewarpStore before starting. A negative open result stops playback and, unless it is one of
 * two fatal codes, reopens after 500 ms. Message 5526 is swallowed for marked devices. A
 * hardware-decode error -5 from the window leads to a warning, a rebuilt window and a reopen.
 * Audio state lives in each window's audioEnabled flag, and changes are reported to
 * playerCallback.
 */
package com.media.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.media.AbstractVideoPlayer;
import com.media.DontDewarpStore;
import com.media.FishEyeCache;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.entity.SystemInfo;
import com.mobile.myeye.talk.TalkManager;
import com.mobile.myeye.widget.MyDirection;
import com.ui.media.FrameInfo;
import com.ui.media.OpenWndInfo;
import com.ui.media.PlayVideoWnd;
import com.xm.xmsmarthome.R;

/**
 * 实时视频画面
 *
 */
public class RealPlayView extends AbstractVideoPlayer<OpenWndInfo> {
    private int channel = 1;

    private Context mContext;

    private MyDirection ptzControl;

    /**
     * One-shot flag set by result -210009 and cleared by restart, which then switches window 0 to
     * stream type 1.
     */
    private Boolean softDecodeFallback = false;
    private TalkManager player;
    private TalkManager.TalkListener playerCallback;


    /**
     * Registers with FunSDK and binds to whichever device DeviceManager holds as current at
     * construction time; the window id is also kept as channel.
     */
    public RealPlayView(final Context context, int wndId, ViewGroup parent) {
        super(context, wndId, parent);
        this.mContext = context;
        this.channel = wndId;
        this.setMedia(new DevicePlayInfo());
        this.media.userId = FunSDK.RegUser(this);
        this.media.devId = DeviceManager.getInstance().currentDevId;
    }

    /**
     * The direction overlay is created and added only on the first call; every call then updates
     * only its disabled flag.
     */
    public void setPtzEnabled(boolean enabled) {
        if(ptzControl == null) {
            ptzControl = new MyDirection(mContext);
            int bitmaps[] = {R.drawable.up_selected,R.drawable.down_selected,R.drawable.left_selected, R.drawable.right_selected, R.drawable.left_up_selected,
                    R.drawable.left_down_selected,R.drawable.right_up_selected, R.drawable.right_down_selected };
            ptzControl.setBitmaps(bitmaps);
            addView(ptzControl);
        }
        ptzControl.setDisablePTZ(!enabled);
    }

    public MyDirection getPtz() {return this.ptzControl;}

    @Override
    public void attachTo(ViewGroup parent) {
        super.attachTo(parent);
    }

    public void pause() {
        super.pause(0);
    }

    public void stop() {
        disableSound();
        super.stop(0);
    }

    @Override
    public void destroy() {
        disableSound();
        if(ptzControl != null) { ptzControl.onDestory();}
        // Clears pending fallback messages and restart runnables before the FunSDK user is
        // released, so none of them can reopen a stream afterwards.
        mHandler.removeCallbacksAndMessages(null);
        FunSDK.UnRegUser(media.userId);
        super.destroy();
    }

    /**
     * Only state 0 counts as playing.
     */
    public boolean isPlaying() {
        return getState(0) == 0;
    }

    public void start() {
        // Reads window 0's own data rather than the media field; without data nothing happens, and
        // without a devId no stream is opened.
        OpenWndInfo media = (OpenWndInfo) videoWndCtrl.getData(0);
        if(media != null) {
            if(media.playHandle != 0) {
                stop();
            }
            if(media.devId != null) {
                // Applies the cached fisheye layout before the stream opens; a device with no
                // cached frame skips this.
                SDK_FishEyeFrame frame = FishEyeCache.getInstance().getFrame(media.devId);
                if (frame != null) {
                    applyFrame(new FrameInfo(frame));
                }
                media.playHandle = FunSDK.MediaRealPlay(media.userId, media.devId, 0, media.streamType, videoWndCtrl.getWndSurface(0), 0);
                // Attribute 10012 is set to 100 on each newly opened handle, both here and in
                // restart.
                FunSDK.SetIntAttr(media.playHandle, 10012, 100);
                media.playState = 0;
                super.play(0);
            }
        }
    }


    private void restart() {
        // Reopens window 0 after 500 ms, using mHandler. Unlike start, it does not stop an
        // existing handle first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OpenWndInfo media = (OpenWndInfo) videoWndCtrl.getData(0);
                if(media != null)
                {
                    // Consumes the flag, so only the reopen right after -210009 switches the
                    // stream type; the new type stays in the window data for later opens.
                    if(softDecodeFallback) {
                        media.streamType = 1;
                        softDecodeFallback = false;
                    }

                    media.playHandle = FunSDK.MediaRealPlay(media.userId, media.devId, 0, media.streamType, videoWndCtrl.getWndSurface(0), 0);
                    FunSDK.SetIntAttr(media.playHandle, 10012, 100);
                    media.playState = 0;
                    setFailed(0);
                }
            }
        }, 500);
    }

    /**
     * 只在第一次调用时创建播放器
     */
    public void setPlayerCallback(TalkManager.TalkListener playerCallback)
    {
        // If window 0 has no data the callback is still stored but no player is made, so a later
        // call can try again.
        if(player == null) {
            this.playerCallback = playerCallback;
            OpenWndInfo media = (OpenWndInfo) videoWndCtrl.getData(0);
            if(media != null) {
                player = new TalkManager(media.devId, playerCallback);
            }
        }
    }

    /**
     * Marks the selected window's audio on, then stops the recorder before toggling talk with no
     * delay; without a player only the flag changes and the listener is not notified.
     */
    public void enableSound() {
        {
            OpenWndInfo media = (OpenWndInfo) videoWndCtrl.getSelectedItem();
            if(media != null) {
                media.audioEnabled = true;
            }
        }
        if(player != null)
        {
            player.stopRecorder();
            player.toggleTalk(true, 0);
            notifyStateChanged();
        }
    }

    public void releaseSound() {
        disableSound();
    }

    /**
     * Starts the recorder and a talk session; audioEnabled is left unchanged, and a startTalk
     * failure is only printed, with the listener still notified.
     */
    public void closeSound() {
        if(player != null)
        {
            player.startRecorder();
            try {
                player.startTalk();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            notifyStateChanged();
        }
    }

    /**
     * Like enableSound, but uses window 0's data instead of the selected item, leaves the recorder
     * alone and toggles talk with a delay argument of 500.
     */
    public void playSoundDelayed() {
        {
            OpenWndInfo media = (OpenWndInfo) videoWndCtrl.getData(0);
            if(media != null) {
                media.audioEnabled = true;
            }
        }
        if(player != null)
        {
            player.toggleTalk(true, 500);
            notifyStateChanged();
        }
    }

    /**
     * Notifies the listener even when no player exists.
     */
    public void disableSound() {
        {
            OpenWndInfo media = (OpenWndInfo) videoWndCtrl.getSelectedItem();
            if(media != null) {
                media.audioEnabled = false;
            }
        }
        if(player != null)
        {
            player.stopRecorder();
            player.stopTalk();
        }
        notifyStateChanged();
    }

    public boolean isSoundEnabled(){
        OpenWndInfo media = (OpenWndInfo) videoWndCtrl.getSelectedItem();
        return media != null ? media.audioEnabled : false;
    }

    private void notifyStateChanged() {
        if(playerCallback != null) {
            playerCallback.onTalkAction();
        }
    }

    /**
     * The two listed codes end playback for good. Every other negative result is retried through
     * restart; after -210009 it reopens on stream 1.
     */
    public boolean isRecoverableError(int errCode) {
        switch (errCode) {
            case -400008:
            case -11300:
                return false;
            default:
                return true;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent)
    {
        switch (msg.what)
        {
            case 5128:
                // Other 5128 results return 0 without reaching the base handler.
                if ("SystemInfo".equals(msgContent.str)) {
                    String json = ByteUtils.bytesToString(msgContent.pData);
                    // An empty or unparsable reply returns without calling start, so this path
                    // then opens no stream.
                    if (TextUtils.isEmpty(json)) {
                        return 0;
                    }
                    SystemInfo info = HandleConfigData.getObj(new SystemInfo(), json, "SystemInfo");
                    if (info == null) {
                        return 0;
                    }
                    // Example: hardware "HI3518E_RA53H13_X" built "2017-01-03 10:00" matches a
                    // rule, so window 0's device is stored before start opens it, and later 5526
                    // results for it are swallowed.
                    if (DontDewarpStore.getInstance(mContext).matchesRule(info.get_HardWare(), info.get_BuildTime())) {
                        OpenWndInfo media = (OpenWndInfo) videoWndCtrl.getData(0);
                        DontDewarpStore.getInstance(mContext).add(media.devId);
                    }
                    start();
                }
                return 0;
            case 5501:
            {
                // The base handler sees the open result first; this case then returns 0 itself.
                super.OnFunSDKResult(msg, msgContent);
                // For non-negative results only the toast differs: arg3 of 3 shows the DSS text,
                // anything else the normal one.
                if (msg.arg1 < 0) {
                    stop();
                    // The stop just above closes the failed handle before restart assigns a new
                    // one.
                    if (isRecoverableError(msg.arg1)) {
                        if (msg.arg1 == -210009) {
                            softDecodeFallback = true;
                            Toast.makeText(mContext, FunSDK.TS("DSS_open_fail"), Toast.LENGTH_SHORT).show();
                        }
                        restart();
                    }
                } else if (msgContent.arg3 == 3) {
                    Toast.makeText(mContext, FunSDK.TS("DSS_Video_Open_S"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, FunSDK.TS("Video_Open_S"), Toast.LENGTH_LONG).show();
                }
                return 0;
            }
            case 5508:
            {
                // -11301 stops playback but still falls through to the base handler.
                if (msg.arg1 == -11301) {
                    stop();
                    break;
                }
                OpenWndInfo media = (OpenWndInfo) videoWndCtrl.getSelectedItem();
                if (media != null) {
                    SDK_FishEyeFrame frame = FishEyeCache.getInstance().getFrame(media.devId);
                    if (frame != null) {
                        applyFrame(new FrameInfo(frame));
                        // The channel name is set only when a cached frame exists, and the cast
                        // requires the selected item to be the DevicePlayInfo the constructor
                        // installs.
                        videoWndCtrl.setChnName(0, ((DevicePlayInfo) media).devName);
                    }
                }
                break;
            }
            case 5517:
            {
                OpenWndInfo media = (OpenWndInfo) videoWndCtrl.getSelectedItem();
                if (media != null) {
                    // Example: device "ABC" on channel 0 saves to tempImageDir + "/ABC_0.jpg".
                    FunSDK.MediaGetThumbnail(msgContent.sender,
                            MyEyeApplication.tempImageDir + "/" + media.devId + "_" + media.chnId + ".jpg", -1);
                }
                break;
            }
            case 5526:
            {
                OpenWndInfo media = (OpenWndInfo) videoWndCtrl.getData(0);
                // Returning 0 keeps this result from the base handler for stored devices; others
                // continue to it.
                if (DontDewarpStore.getInstance(mContext).contains(media.devId)) {
                    return 0;
                }
                break;
            }
            default:
                break;
        }
        return super.OnFunSDKResult(msg, msgContent);
    }

    @Override
    public void onEventStart(Object param1, boolean isStarted) {
    }

    @Override
    public void onEventEnd(Object param1, boolean isStarted) {
    }

    @Override
    public void onViewClick(View v, int event) {
        super.onViewClick(v, event);
    }

    @Override
    public void onPlayerError(PlayVideoWnd wnd, int error) {

        // Only error -5 is handled; the what value of 0 is never checked, because the handler
        // treats every message as this fallback.
        if(error == -5) {
            int windowId = (Integer) wnd.getTag();
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = windowId;
            mHandler.sendMessageDelayed(msg, 500);
        }
    }

    /**
     * Runs the fallback for the window id in arg1: warn, stop, release and reinit that window,
     * then restart, which reopens window 0 after another 500 ms.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(mContext, "很抱歉，您的手机不支持硬解码该分辨率视频，为您切换到软解码", Toast.LENGTH_SHORT).show();
            stop(msg.arg1);
            videoWndCtrl.releaseWnd(msg.arg1);
            videoWndCtrl.initWnd(msg.arg1, RealPlayView.this, 0);
            restart();
        }
    };
}
