/*
 * Drives one video window through the native media SDK. It binds a VideoWndCtrl window, keeps the
 * media descriptor, and turns play, pause, stop, snapshot and record requests into FunSDK calls on
 * the window's play handle. Results arrive asynchronously in OnFunSDKResult, which maps SDK
 * message codes to window state codes through updateState; that both repaints the window and
 * forwards the state to a listener. Recording shares a lock, a one-thread scheduler and a seconds
 * counter among startRecord, the stop methods and a timer task, whose ticks reach the time
 * listener through a Handler. Fisheye frame descriptors from the SDK are parsed, cached per
 * device, saved as preference flags and applied to the surface, optionally hooking device motion
 * sensors.
 */
package com.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameCM;
import com.lib.sdk.struct.SDK_FishEyeFrameHW;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.PrefsHelper;
import com.mobile.myeye.utils.TimeFormatUtils;
import com.media.callback.IntTripleCallback;
import com.media.callback.LongCallback;
import com.media.playback.RealPlayView;
import com.media.playback2.AbstractFilePlayer;
import com.utils.ByteUtils;
import com.smarthome.entity.PostObjWrapper;
import com.ui.dialog.ProgressHelper;
import com.ui.media.FisheyeType;
import com.ui.media.FrameInfo;
import com.ui.media.OpenWndInfo;
import com.ui.media.PlaybackCallback;
import com.ui.media.PlayVideoWnd;
import com.ui.media.VideoWndCtrl;
import com.vatics.dewarp.GL2JNIView;
import com.xm.xmsmarthome.R;
import com.xmgl.vrsoft.VRSoftGLView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * T lets subclasses carry their own window info type; notifyState tells AbstractFilePlayer and
 * RealPlayView subclasses apart at runtime.
 */
public abstract class AbstractVideoPlayer<T extends OpenWndInfo> implements IFunSDKResult, PlaybackCallback, PlayVideoWnd.OnPlayerErrorListener {
    /**
     * Both constructors create it with a single window, so most methods address window 0 or the
     * index passed in.
     */
    protected VideoWndCtrl videoWndCtrl;
    protected T media;

    /**
     * Bounds the scan in getIndex; with the value 1 only window 0 is searched.
     */
    private int channelCount = 1;   // 通道数量

    private int pendingCount = 0;

    /**
     * Created fresh for each recording in startRecord, and shut down and nulled by every stop path
     * while recordLock is held.
     */
    private ScheduledExecutorService scheduler;
    private RecordTimerTask recordTimer;
    /**
     * Reset to 0 when a recording starts and incremented once per second by RecordTimerTask;
     * stopRecordAndGetPath reads it to enforce the five-second minimum.
     */
    private int recordSeconds = 0; // 视频录制时长秒
    /**
     * Used only as a monitor object, guarding recording state changes.
     */
    private byte[] recordLock = new byte[1];
    private String path = "";

    /**
     * Fetched lazily in registerSensor and nulled in unregisterSensor, so a non-null value means a
     * listener was registered.
     */
    private SensorManager sensorManager;
    private Sensor gyroSensor;
    private Context mContext;

    private LongCallback timeListener;
    /**
     * Receives (player kind, window index, state) from notifyState.
     */
    private IntTripleCallback stateListener;

    /**
     * Creates the window controller without attaching it anywhere; call attachTo before anything
     * can be shown.
     */
    public AbstractVideoPlayer(Context context, int channelCount) {
        this.mContext = context;
        videoWndCtrl = new VideoWndCtrl(context, 1, this, this);
    }

    public AbstractVideoPlayer(Context context, int channelCount, ViewGroup container) {
        this.mContext = context;
        videoWndCtrl = new VideoWndCtrl(context, 1, this, this);
        // Inserted at child position 0 and filling the container, so views added later stack above
        // the video.
        container.addView(videoWndCtrl, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addView(View view) {
        if (videoWndCtrl != null) {
            videoWndCtrl.addView(view);
        }
    }

    /**
     * Binds only when the container has no children; any existing child, including this window
     * itself, leaves the container unchanged and only logs an error.
     */
    public void attachTo(ViewGroup container) {
        if (container.getChildCount() == 0) {
            container.addView(videoWndCtrl, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            Log.e("XMMediaPlayer", "窗口已经绑定");
        }
    }

    /**
     * media must be non-null because playState is written directly. It is marked 1 before binding,
     * window 0 is selected in single-window layout, and state 4 is published, the same code stop
     * and getState use when no handle is active.
     */
    public void setMedia(T media) {
        this.media = media;
        this.media.playState = 1;
        videoWndCtrl.setData(0, this.media);
        videoWndCtrl.setSelect(0);

        videoWndCtrl.setShowType(1);
        updateState(0, 4);
    }

    public void showView() {
        videoWndCtrl.showWnd(0);
    }

    public void hideView() {
        videoWndCtrl.hideView(0);
    }

    /**
     * Opens no stream here; it only publishes state 7 to the window and the listener.
     */
    public void play(int wndIndex) {
        updateState(wndIndex, 7);
    }

    public void setFailed(int wndIndex) {
        updateState(wndIndex, 11);
    }

    /**
     * Toggles pause. playState 1 counts as paused, so a paused window is resumed with
     * MediaPause(handle, 0) and state 0, and a playing one is paused with argument 1 and state 1.
     * Either way it then tries stopRecordAndGetPath, which leaves a recording running if it is
     * shorter than five seconds.
     */
    public void pause(int index) {
        OpenWndInfo wi = (OpenWndInfo) videoWndCtrl.getData(index);
        if (wi != null && wi.playHandle != 0) {
            if (wi.playState != 1) {
                FunSDK.MediaPause(wi.playHandle, 1, 0);
                wi.playState = 1;
                updateState(index, 1);
            } else {
                FunSDK.MediaPause(wi.playHandle, 0, 0);
                wi.playState = 0;
                updateState(index, 0);
            }

            // 如果正在录像则终止录像;
            stopRecordAndGetPath(index);
        }
    }

    /**
     * Unlike pause, this always un-pauses, and only window 0.
     */
    public void resume() {
        OpenWndInfo wi = (OpenWndInfo) videoWndCtrl.getData(0);
        if (wi != null && wi.playHandle != 0) {
            FunSDK.MediaPause(wi.playHandle, 0, 0);
            wi.playState = 0;
            updateState(0, 0);
        }
    }

    /**
     * Releases the SDK handle and zeroes it, so getState reports 4 and later calls skip the SDK.
     * The record timer is cancelled and the recording flag cleared under recordLock. State 4 is
     * published whenever window data exists, even if no handle was open.
     */
    public void stop(int index) {
        OpenWndInfo wi = (OpenWndInfo) videoWndCtrl.getData(index);
        if (wi != null) {
            if (wi.playHandle != 0) {
                FunSDK.MediaStop(wi.playHandle);
                wi.playHandle = 0;
                synchronized (recordLock) {
                    if (recordTimer != null && scheduler != null) {
                        scheduler.shutdown();
                        scheduler = null;
                        recordTimer = null;
                    }
                    wi.recording = false;
                }
            }

            updateState(index, 4);
        }
    }

    public VideoWndCtrl getVideoWndCtrl() {
        return videoWndCtrl;
    }

    /**
     * Maps an SDK sender handle to the window index stored in its info by scanning the first
     * channelCount windows. It returns -1 when none match, and the state branches of
     * OnFunSDKResult check for that.
     */
    private int getIndex(int handle) {
        int index = -1;
        for (int i = 0; i < channelCount; ++i) {
            OpenWndInfo wi = (OpenWndInfo) videoWndCtrl.getData(i);
            if (wi.playHandle == handle) {
                index = wi.wndIndex;
                break;
            }
        }
        return index;
    }

    public void setStateListener(IntTripleCallback listener) {
        this.stateListener = listener;
    }

    /**
     * The first callback argument tags the player kind: 7 for file players, 6 for real-play views
     * and -1 for anything else.
     */
    private void notifyState(int index, int state) {
        if (stateListener != null) {
            if (this instanceof AbstractFilePlayer) {
                stateListener.onTriple(7, index, state);
            } else if (this instanceof RealPlayView) {
                stateListener.onTriple(6, index, state);
            } else {
                stateListener.onTriple(-1, index, state);
            }
        }
    }

    /**
     * Keeps the window's visuals and the listener in step; unmute is the one place that notifies
     * without updating the window.
     */
    private void updateState(int index, int btnFlag) {
        videoWndCtrl.setState(index, btnFlag);
        notifyState(index, btnFlag);
    }

    /**
     * Stops window 0 first, then sets its sound to 0, detaches any motion-sensor listener and
     * stops the window's surface playback.
     */
    public void destroy() {
        stop(0);

        OpenWndInfo wi = (OpenWndInfo) videoWndCtrl.getData(0);
        if (wi != null) {
            FunSDK.MediaSetSound(wi.playHandle, 0, 0);

            unregisterSensor();
            videoWndCtrl.stopWndPlay(0);

        }
    }

    /**
     * Returns 4 for a negative index, a missing controller, missing window data or a zero handle,
     * and otherwise the window's own state. For example, right after stop(0), getState(0) is 4
     * whatever the window shows.
     */
    public int getState(int index) {
        int state = 4;

        if (index >= 0 && videoWndCtrl != null) {
            OpenWndInfo wi = (OpenWndInfo) videoWndCtrl.getData(index);
            if (wi != null) {
                state = (wi.playHandle == 0) ? 4 : videoWndCtrl.getWndState(index);
            }
        }
        return state;
    }

    // 截屏保存某通道播放中的图片
    public String snapshot(int wndIndex) {
        // Only window state 0 takes a picture: states 1 and 4 show the pause-failure toast, any
        // other non-zero state shows the buffering toast, and those refusals return null.
        String path = null;

        OpenWndInfo wi = (OpenWndInfo) videoWndCtrl.getData(wndIndex);
        if (wi != null) {
            if (videoWndCtrl.getWndState(0) == 1
                    || videoWndCtrl.getWndState(0) == 4) {
                Toast.makeText(mContext, FunSDK.TS("capture_failure_pause"), Toast.LENGTH_SHORT).show();
            } else if (videoWndCtrl.getWndState(0) != 0) {
                Toast.makeText(mContext, FunSDK.TS("waiting_buffering"), Toast.LENGTH_SHORT).show();
            } else {
                // The file name is a 14-digit yyyyMMddHHmmss stamp followed by the current
                // millisecond clock, so two snapshots within one second still get different names.
                String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                String fileName = time + System.currentTimeMillis();

                SDK_FishEyeFrame frame = FishEyeCache.getInstance().getFrame(wi.devId);
                if (frame != null) {
                    FrameInfo frame1 = new FrameInfo(frame);
                    // 180° and 360° VR fisheye frames are saved as .fyuv; other cached frame
                    // types, and devices with no cached frame, are saved as .jpg.
                    if (frame1.fisheyeType != FisheyeType.FISHEYE_180VR
                            && frame1.fisheyeType != FisheyeType.FISHEYE_360VR) {
                        path = MyEyeApplication.getInstance().getImgSavePath() + File.separator + fileName + ".jpg";
                    } else {
                        path = MyEyeApplication.getInstance().getImgSavePath() + File.separator + fileName + ".fyuv";
                    }
                } else {
                    path = MyEyeApplication.getInstance().getImgSavePath() + "/" + fileName + ".jpg";
                }
                // The returned path is the one requested; the SDK reports the outcome later under
                // message 5507 in OnFunSDKResult.
                FunSDK.MediaSnapImage(wi.playHandle, path, 0);

            }
        }
        return path;
    }


    /**
     * 开始录制视频
     *
     * @param index 录像的窗口索引
     * @return 是否能正常录制
     */
    @SuppressLint("SimpleDateFormat")
    public boolean startRecord(int index) {
        // Returns false for missing window data, a zero handle, or a paused or non-playing window
        // that is not already recording. A call while already recording skips these checks and
        // restarts with a new file name and a zeroed counter.
        boolean started = false;

        OpenWndInfo wi = (OpenWndInfo) videoWndCtrl.getData(index);
        if (wi == null) {
            return started;
        }

        if (wi.playHandle == 0) {
            // 没有句柄,当前没播放,不能录像;
            Toast.makeText(mContext, FunSDK.TS("record_failure_pause"), Toast.LENGTH_SHORT).show();
            return started;
        }
        if (videoWndCtrl.getWndState(index) == 1 && !wi.recording) {
            // 暂停状态下不允许录像; 录像中可以暂停;
            Toast.makeText(mContext, FunSDK.TS("record_failure_pause"), Toast.LENGTH_SHORT).show();
            return started;
        }
        // Only state 0 allows a new recording; other states are treated as still buffering.
        if (videoWndCtrl.getWndState(0) != 0 && !wi.recording) {
            Toast.makeText(mContext, FunSDK.TS("waiting_buffering"), Toast.LENGTH_SHORT).show();
            return started;
        }

        synchronized (recordLock) {
            started = true;
            wi.recording = true;
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

            // 鱼眼录像使用.fvideo后缀
            SDK_FishEyeFrame frame = FishEyeCache.getInstance().getFrame(wi.devId);
            if (frame != null) {
                FrameInfo frame1 = new FrameInfo(frame);
                // GENERAL_VIDEO frames record to .mp4 and any other fisheye type to .fvideo; with
                // no cached frame the file is .mp4.
                String suffix = (frame1.fisheyeType == FisheyeType.GENERAL_VIDEO) ? ".mp4" : ".fvideo";
                wi.recordPath = MyEyeApplication.getInstance().getVideoSavePath() + File.separator + time + suffix;
            } else {
                wi.recordPath = MyEyeApplication.getInstance().getVideoSavePath() + File.separator + time + ".mp4";
            }

            FunSDK.MediaStartRecord(wi.playHandle, wi.recordPath, 0);

            // Any earlier timer is shut down before it is replaced, so only one tick source
            // advances recordSeconds.
            if (recordTimer != null && scheduler != null) {
                scheduler.shutdown();
                scheduler = null;
                recordTimer = null;
            }
            recordTimer = new RecordTimerTask();
            scheduler = Executors.newScheduledThreadPool(1);
            // The first tick comes after 1000 ms and then one every second; each tick adds one
            // second and posts message 0 to mHandler.
            scheduler.scheduleAtFixedRate(recordTimer, 1000, 1000, TimeUnit.MILLISECONDS);
            recordSeconds = 0;
        }

        return started;
    }

    /**
     * 录像计时器
     */
    final class RecordTimerTask implements Runnable {
        @Override
        public void run() {
            recordSeconds++;
            // Hands off to mHandler so timeListener runs on the Handler's looper thread rather
            // than the scheduler thread.
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 停止录像,录像文件在停止录像的回调中删除
     */
    public void stopRecord() {
        // Acts on window 0 only and has no minimum length. It passes 1 to MediaStopRecord where
        // stopRecordAndGetPath passes 0; the 5506 branch deletes the reported file when seq is 1
        // and shows a success toast otherwise.
        OpenWndInfo wi = (OpenWndInfo) videoWndCtrl.getData(0);
        if (wi != null && wi.recording) {
            synchronized (recordLock) {
                if (recordTimer != null && scheduler != null) {
                    scheduler.shutdown();
                    scheduler = null;
                    recordTimer = null;
                }

                FunSDK.MediaStopRecord(wi.playHandle, 1);
                wi.recording = false;
            }
        }
    }

    /**
     * 停止录像,并返回视频文件路径;
     *
     * @param index 视频窗口
     * @return 视频路径
     */
    public String stopRecordAndGetPath(int index) {
        // Returns null when the window is not recording. Below five seconds it only shows a prompt
        // and keeps recording: at recordSeconds 4 it returns null, and at 5 it stops and returns
        // wi.recordPath. The path is returned before the SDK confirms the stop.
        String path = null;

        OpenWndInfo wi = (OpenWndInfo) videoWndCtrl.getData(index);
        if (wi != null && wi.recording) {
            // 录像时间超过五秒的视频才是正常有效的
            if (recordSeconds < 5) {
                // 录像时间不足五秒,提示后继续录像;
                Toast.makeText(MyEyeApplication.getInstance(), FunSDK.TS("Record_Cut_Time_Prompt"),
                        Toast.LENGTH_SHORT).show();
                return path;
            }

            synchronized (recordLock) {
                if (recordTimer != null && scheduler != null) {
                    scheduler.shutdown();
                    scheduler = null;
                    recordTimer = null;
                }

                FunSDK.MediaStopRecord(wi.playHandle, 0);
                wi.recording = false;

                path = wi.recordPath;
            }
        }

        return path;
    }

    public boolean isRecording(int index) {
        OpenWndInfo wi = (OpenWndInfo) videoWndCtrl.getData(index);
        return wi == null ? false : wi.recording;
    }

    /**
     * Sets volume 100 on the handle and clears muted. It always reports state 9 for window 0 to
     * the listener, whatever index is passed, and leaves the window's own state unchanged.
     */
    public boolean unmute(int index) {
        OpenWndInfo wi = (OpenWndInfo) videoWndCtrl.getData(index);
        if (wi == null) {
            return false;
        }

        wi.muted = false;
        FunSDK.MediaSetSound(wi.playHandle, 100, 0);
        notifyState(0, 9);

        return true;
    }

    /**
     * Returns the stored stream type, or 0 when the window has no data; setMode only stores a
     * value and makes no SDK call.
     */
    public int getMode(int wndIndex) {
        OpenWndInfo wi = (OpenWndInfo) videoWndCtrl.getData(wndIndex);
        return wi == null ? 0 : wi.streamType;
    }

    public void setMode(int wndIndex, int mode) {
        OpenWndInfo wi = (OpenWndInfo) videoWndCtrl.getData(wndIndex);
        if (wi != null) {
            wi.streamType = mode;
        }
    }


    public void setOnViewSimpleGestureListener(VideoWndCtrl.ViewGestureListener listener) {
        videoWndCtrl.setOnViewSimpleGestureListener(listener);
    }

    @Override
    public void onEventStart(Object obj, boolean abool) {

    }

    @Override
    public void onEventEnd(Object obj, boolean abool) {

    }

    /**
     * Only window 0's play button is handled; every other click is ignored.
     */
    @Override
    public void onViewClick(View view, int wndIndex) {
        switch (view.getId()) {
            case R.id.btnPlay0:
                play(0);
                break;
            default:
                break;
        }
    }

    // 取消连接的错误码分析
    public boolean isErrorCode(int code) {
        switch (code) {
            case -201120:
            case -10005:
            case -99988:
            case -11603:
            case -99997:
            case -99993:
            case -99991:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        int iRet = 0;
        int index;
        switch (msg.what) {
            case 5501:
                index = getIndex(ex.sender);
                // A negative arg1 for a known window: -11301 is ignored entirely, connection codes
                // show an error and state 1, and any other code publishes state 11 and returns -1.
                // Every other case publishes state 0.
                if (msg.arg1 < 0 && index >= 0) {
                    if (msg.arg1 != -11301) {
                        if (isErrorCode(msg.arg1)) {
                            // 连接类错误,提示错误信息;
                            ProgressHelper.showError(msg.what, msg.arg1, ex.str, false);
                            updateState(index, 1);
                        } else {
                            updateState(index, 11);
                            iRet = -1;
                        }
                    }
                } else {
                    updateState(index, 0);
                }

                break;
            case 5505:
                if (msg.arg1 < 0) {
                    ProgressHelper.showError(msg.what, msg.arg1, ex.str, false);
                } else {
                    // A successful record start is broadcast as RECORD_START on the default
                    // EventBus; a failure only shows the error.
                    EventBus.getDefault().post(new PostObjWrapper<>("RECORD_START"));
                }
                break;
            case 5506:
                // RECORD_END is posted before the result is checked, so subscribers see the end
                // even when the stop failed.
                EventBus.getDefault().post(new PostObjWrapper<>("RECORD_END"));
                if (msg.arg1 < 0) {
                    ProgressHelper.showError(msg.what, msg.arg1, ex.str, false);
                } else {
                    String pic = ex.str;
                    if (ex.seq == 1) {
                        if (!TextUtils.isEmpty(ex.str)) {
                            new File(ex.str).delete();
                        }
                    } else {
                        // ":path" is appended only when the SDK supplied one; otherwise the toast
                        // shows the success text alone.
                        pic = TextUtils.isEmpty(pic) ? "" : ":" + pic;
                        Toast.makeText(MyEyeApplication.getInstance(), FunSDK
                                .TS("Record_success") + pic, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 5507:
                // seq -1 suppresses both the error and the success toast.
                if (ex.seq != -1) {
                    if (msg.arg1 < 0) {
                        ProgressHelper.showError(msg.what, msg.arg1, ex.str, false);
                    } else {
                        String picPath = ex.str;
                        picPath = TextUtils.isEmpty(picPath) ? "" : ":" + picPath;
                        Toast.makeText(MyEyeApplication.getInstance(), FunSDK
                                .TS("Catch_image_success") + picPath, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 5508:
                OpenWndInfo wi1 = (OpenWndInfo) videoWndCtrl.getData(0);

                // Results for a missing window or with arg1 -11301 return 0 at once. Only when a
                // fisheye frame is cached does it set the window time from the first segment of
                // ex.str and flag the device as fisheye in preferences.
                if (wi1 == null || msg.arg1 == -11301) {
                    return 0;
                }
                SDK_FishEyeFrame frame = FishEyeCache.getInstance().getFrame(wi1.devId);
                if (frame != null) {
                    FrameInfo frame1 = new FrameInfo(frame);
                    videoWndCtrl.setChnTime(0, TimeFormatUtils.firstSegment(ex.str));
                    PrefsHelper.getInstance(mContext).saveBoolean("is_fish" + wi1.devId, true);
                }
                break;
            case 5509:
                stop(0);
                break;
            // 5513, 5514, 5516 and 5517 resolve the sender to a window and publish states 8, 0, 2
            // and 0; senders with no window are ignored.
            case 5513:
                index = getIndex(ex.sender);
                if (index != -1) {
                    updateState(index, 8);
                }
                break;
            case 5514:
                index = getIndex(ex.sender);
                if (index != -1) {
                    updateState(index, 0);
                }
                break;
            case 5516:
                index = getIndex(ex.sender);
                if (index != -1) {
                    updateState(index, 2);
                }
                break;
            case 5517:
                index = getIndex(ex.sender);
                if (index != -1) {
                    updateState(index, 0);
                }
                break;
            case 5526:
                // The payload must be longer than its 8-byte header; 8 bytes or fewer carry no
                // struct, so nothing is done.
                if (ex.pData == null || ex.pData.length <= 8) {
                    break;
                }

                SDK_FishEyeFrame frame1 = null;
                // arg2 picks the struct: 3 for HW, 4 for SW and 5 for CM. The first 8 bytes are
                // skipped, so a 40-byte payload unpacks 32 bytes. Any other arg2 leaves frame1
                // null and nothing below runs.
                if (msg.arg2 == 3) {
                    dumpFrame(ex.pData);
                    frame1 = new SDK_FishEyeFrameHW();
                    byte[] bytes = new byte[ex.pData.length - 8];
                    System.arraycopy(ex.pData, 8, bytes, 0, bytes.length);
                    ByteUtils.bytesToStruct(frame1, bytes);
                } else if (msg.arg2 == 4) {
                    dumpFrame(ex.pData);
                    frame1 = new SDK_FishEyeFrameSW();
                    byte[] bytes = new byte[ex.pData.length - 8];
                    System.arraycopy(ex.pData, 8, bytes, 0, bytes.length);
                    ByteUtils.bytesToStruct(frame1, bytes);
                } else if (msg.arg2 == 5) {
                    dumpFrame(ex.pData);
                    frame1 = new SDK_FishEyeFrameCM();
                    byte[] bytes = new byte[ex.pData.length - 8];
                    System.arraycopy(ex.pData, 8, bytes, 0, bytes.length);
                    ByteUtils.bytesToStruct(frame1, bytes);
                }

                OpenWndInfo wi = (OpenWndInfo) videoWndCtrl.getData(0);
                if (wi != null && frame1 != null && videoWndCtrl != null) {
                    SDBDeviceInfo sdbDeviceInfo = DeviceManager.getInstance().findDevice(wi.devId);
                    // A device whose type is still 0 gets 17 when arg2 is 4 and 10 otherwise, and
                    // the updated record goes back to the SDK; devices with a non-zero type are
                    // left alone.
                    if (sdbDeviceInfo != null && sdbDeviceInfo.st_7_nType == 0) {
                        sdbDeviceInfo.st_7_nType = (msg.arg2 == 4) ? 17 : 10;
                        FunSDK.SysChangeDevInfo(0, ByteUtils.structToBytes(sdbDeviceInfo), "", "", 0);
                    }

                    if (frame1 instanceof SDK_FishEyeFrameSW) {
                        // SW lens types 1 and 2 mark the window as 360° and type 3 as 180°; both
                        // flags are saved per device id.
                        wi.fisheye360 = ((SDK_FishEyeFrameSW) frame1).st_1_lensType == 1
                                || ((SDK_FishEyeFrameSW) frame1).st_1_lensType == 2;
                        PrefsHelper.getInstance(mContext).saveBoolean("is_fish_sw_360" + wi.devId, wi.fisheye360);
                        wi.fisheye180 = ((SDK_FishEyeFrameSW) frame1).st_1_lensType == 3;
                        PrefsHelper.getInstance(mContext).saveBoolean("is_fish_sw_180" + wi.devId, wi.fisheye180);
                    } else if (frame1 instanceof SDK_FishEyeFrameHW) {
                        PrefsHelper.getInstance(mContext).saveBoolean("is_fish_hw" + wi.devId, true);
                    } else if (frame1 instanceof SDK_FishEyeFrameCM) {
                        PrefsHelper.getInstance(mContext).saveBoolean("is_distortion_cm" + wi.devId, true);
                    }

                    SDK_FishEyeFrame frame2 = FishEyeCache.getInstance().getFrame(wi.devId);
                    // The cache is written only when it has no frame or the new one is not equal;
                    // onFrameReceived still runs for every parsed frame.
                    if (frame2 == null || !frame2.equals(frame1)) {
                        FishEyeCache.getInstance().putFrame(wi.devId, frame1);
                    }
                    onFrameReceived(frame1);
                }
                break;

        }
        return iRet;
    }

    /**
     * Logs each byte as two lowercase hex digits followed by a space; for example, bytes 0x0A and
     * 0xFF become "0a ff ".
     */
    private void dumpFrame(byte[] frame) {
        String hex = "";

        for (int i = 0; i < frame.length; i++) {
            hex += String.format("%02x ", frame[i] & 0xff);
        }

        Log.d("test", "--> Frame : " + hex);
    }

    /**
     * Ignores the message content; every message reports the current recordSeconds to
     * timeListener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (timeListener != null) {
                timeListener.onTimeReceived(recordSeconds);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Applies the frame, then registers motion sensors when the gsensor_switch preference is 1.
     * Any exception is printed and swallowed, so it never reaches the SDK callback.
     */
    protected void onFrameReceived(SDK_FishEyeFrame frame) {
        try {
            applyFrame(new FrameInfo(frame));

            if (PrefsHelper.getInstance(mContext).getInt("gsensor_switch", 0) == 1) {
                registerSensor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when no media is set. If the current surface does not match the frame, it
     * turns attribute 10015 off on the handle, stops the window, reconfigures it for the frame,
     * rebinds the handle to the window's surface and turns the attribute back on. Otherwise it
     * only reconfigures.
     */
    protected boolean applyFrame(FrameInfo frame) {
        boolean result = true;
        if (media == null) {
            result = false;
        } else {

            SurfaceView surface = videoWndCtrl.getWndSurface(0);
            boolean changed = !frame.matchesSurface(surface);
            if (changed) {
                FunSDK.SetIntAttr(media.playHandle, 10015, 0);
                videoWndCtrl.stopWndPlay(0);
                videoWndCtrl.setViewParams(-1, frame);
                // The surface is read again after setViewParams, so the handle is bound to the
                // surface configured for the new frame.
                FunSDK.MediaSetPlayView(media.playHandle, videoWndCtrl.getWndSurface(0), 0);
                FunSDK.SetIntAttr(media.playHandle, 10015, 1);
            } else {
                videoWndCtrl.setViewParams(-1, frame);
            }

        }
        return result;
    }

    /**
     * A GL2JNIView gets the gyroscope with always-scroll turned off; a VRSoftGLView gets the
     * accelerometer for type 0 and the orientation sensor otherwise. The sensor is chosen only
     * while sensorManager is null, so later calls reuse the earlier choice, and other surface
     * types register nothing.
     */
    public void registerSensor() {
        SurfaceView surface = videoWndCtrl.getWndSurface(0);
        if (surface instanceof GL2JNIView) {
            if (sensorManager == null) {
                sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
                gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            }

            ((GL2JNIView) surface).setAlwaysScroll(false);
            sensorManager.registerListener((GL2JNIView) surface, gyroSensor, SensorManager.SENSOR_DELAY_UI);
        } else if (surface instanceof VRSoftGLView) {
            if (sensorManager == null) {
                sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
                if (((VRSoftGLView) surface).getType() == 0) {
                    gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                } else {
                    gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                }
            }

            sensorManager.registerListener((VRSoftGLView) surface, gyroSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Acts only when sensorManager is set. It restores always-scroll on GL2JNIView and nulls both
     * fields, so the next registerSensor picks its sensor again.
     */
    public void unregisterSensor() {
        SurfaceView surface = videoWndCtrl.getWndSurface(0);
        if (surface instanceof GL2JNIView) {
            if (sensorManager != null) {
                ((GL2JNIView) surface).setAlwaysScroll(true);
                sensorManager.unregisterListener((GL2JNIView) surface);
                sensorManager = null;
                gyroSensor = null;
            }
        } else if (surface instanceof VRSoftGLView) {
            if (sensorManager != null) {
                sensorManager.unregisterListener((VRSoftGLView) surface);
                sensorManager = null;
                gyroSensor = null;
            }
        }
    }

    // 判断是否为360°全景鱼眼
    public boolean isFisheye360(int wndIndex) {
        // Returns the flag set from the SW fisheye lens type under message 5526, or false when the
        // window has no data.
        OpenWndInfo wi = (OpenWndInfo) videoWndCtrl.getData(wndIndex);
        return wi == null ? false : wi.fisheye360;
    }

    // 判断是否为180°全景鱼眼
    public boolean isFisheye180(int wndIndex) {
        OpenWndInfo wi = (OpenWndInfo) videoWndCtrl.getData(wndIndex);
        return wi == null ? false : wi.fisheye180;
    }

    /**
     * Shape, mount and their getters all delegate to window 0 of the controller.
     */
    public void setShape(int shape) {
        videoWndCtrl.setShape(0, shape);
    }

    public void setMount(int mount) {
        videoWndCtrl.setCameraMount(0, mount);
    }

    public int getShape() {
        return videoWndCtrl.getShape(0);
    }

    public int getMount() {
        return videoWndCtrl.getWndCameraMount(0);
    }

    public void setOnZoomListener(int wndIndex, Object listener) {
        videoWndCtrl.setOnZoomListener(wndIndex, listener);
    }
}
