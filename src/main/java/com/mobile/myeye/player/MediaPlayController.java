/*
 * Drives live playback in a single video window. It adds a VideoWndCtrl to a parent view, opens
 * and stops real-time streams through FunSDK, turns SDK callbacks into window states, and records
 * the stream to mp4 files. setup must run before startPlay, because setup registers the SDK user
 * and reads the device id. While recording, an executor thread counts seconds and posts to
 * mHandler, which reports the count to progressListener. destroy stops window 0, releases the
 * window and unregisters the user.
 */
package com.mobile.myeye.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.ItemListener;
import com.ui.media.VideoWndCtrl;
import com.mobile.myeye.data.DeviceManager;
import com.ui.dialog.ProgressHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MediaPlayController<T extends LivePlayItem> implements IFunSDKResult, ItemListener {
    private Context mContext;
    private VideoWndCtrl wndCtrl;
    private String devId;
    private int userId;
    private int windowCount = 1;
    private T playItem;
    private int recordSeconds = 0;
    private ScheduledExecutorService recordExecutor;
    private RecordTimerTask recordTimerTask;
    private int reserved = 0;
    /**
     * Guards the swap of recordExecutor and recordTimerTask in startRecord and stopRecord.
     */
    private byte[] recordLock = new byte[1];
    /**
     * startPlay and stop act only when this is 0.
     */
    private int playMode;

    private int streamType = 0;

    private PlayProgressListener progressListener;
    /**
     * Each message, sent once per second while recording, reports the current recordSeconds to the
     * listener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressListener != null) {
                progressListener.onProgress(recordSeconds);
            }
            super.handleMessage(msg);
        }
    };

    public MediaPlayController(Context context, int count, ViewGroup parent) {
        mContext = context;
        // The VideoWndCtrl is built with one window and fills the parent.
        wndCtrl = new VideoWndCtrl(mContext, 1, this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        parent.addView(wndCtrl, layoutParams);
        ProgressHelper.initViewTexts(parent, wndCtrl);
    }

    /**
     * Sets window 0's state to 4, the same value that stop sets and that getState returns once the
     * window is gone.
     */
    public void setup(int playMode, T playItem) {
        this.playMode = playMode;
        this.playItem = playItem;
        this.playItem.started = 1;
        wndCtrl.setData(0, this.playItem);
        wndCtrl.setSelect(0);
        wndCtrl.setShowType(1);
        wndCtrl.setState(0, 4);
        // Registers this controller for SDK results. The returned userId is used by MediaRealPlay
        // and UnRegUser.
        userId = FunSDK.RegUser(this);
        devId = DeviceManager.getInstance().currentDevId;
    }

    public void setStreamType(int streamType) {
        // Values outside 0..2 fall back to 0, so both 3 and -1 become 0. The value takes effect on
        // the next startPlay.
        if (streamType < 0) {
            streamType = 0;
        } else if (streamType > 2) {
            streamType = 0;
        }
        this.streamType = streamType;
    }

    public void startPlay(int nWnd) {
        LivePlayItem playItemInfo = (LivePlayItem) wndCtrl.getData(nWnd);
        if (null == playItemInfo) {
            return;
        }

        int nState = getState(nWnd);
        // Window state 0 is set by result 5517, so a window already in that state is not reopened.
        if (playMode == 0 && nState != 0) {
            wndCtrl.setState(nWnd, FunSDK.TS("Play_Opening"));
            playItemInfo.streamType = this.streamType;
            playItemInfo.playHandle = FunSDK.MediaRealPlay(userId, devId, nWnd, playItemInfo.streamType, wndCtrl.getWndSurface(nWnd), nWnd);
            FunSDK.SetIntAttr(playItemInfo.playHandle, 10012, 100);
        }
    }

    public void stop(int nWnd) {
        LivePlayItem playItemInfo = (LivePlayItem) wndCtrl.getData(nWnd);
        if (null == playItemInfo) {
            return;
        }

        // Recording is stopped before MediaStop, while the handle is still valid.
        if (playMode == 0 && playItemInfo.playHandle != 0) {
            stopRecord(nWnd);
            FunSDK.MediaStop(playItemInfo.playHandle);
            playItemInfo.playHandle = 0;
            playItemInfo.recording = false;
            // The channel is used as the window index, as in getIndex.
            wndCtrl.setState(playItemInfo.channel, 4);
        }
    }

    public void destroy() {
        // stop(0) reads wndCtrl, so it must run before wndCtrl is set to null.
        stop(0);
        if (wndCtrl != null) {
            wndCtrl.releaseWnd(0);
            wndCtrl = null;
        }
        FunSDK.UnRegUser(userId);

        if (null != mContext) {
            mContext = null;
        }

        if (null != mHandler) {
            // Drops pending progress posts so that no report arrives after destroy.
            mHandler.removeMessages(0);
            mHandler = null;
        }

        if (null != progressListener) {
            progressListener = null;
        }
    }

    @Override
    public void onCheckChanged(Object obj, boolean isChecked) {
    }

    @Override
    public void onSelectChanged(Object obj, boolean isSelected) {

    }

    @Override
    public void onItemClicked(View v, int nItem) {

    }

    public int getState(int nWnd) {
        if (wndCtrl == null) {
            // Once wndCtrl has been released, 4 is reported for every window.
            return 4;
        }
        return wndCtrl.getWndState(nWnd);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        int nWnd = 0;
        switch (msg.what) {
            case 5501: {
                nWnd = getIndex(msgContent.sender);
                // A negative arg1 for this result resets the window to 4 and shows the error.
                if (msg.arg1 < 0 && nWnd >= 0) {
                    wndCtrl.setState(nWnd, 4);
                    ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
                }
            }
            break;
            case 5516:
                nWnd = getIndex(msgContent.sender);
                if (nWnd != -1) {
                    wndCtrl.setState(nWnd, FunSDK.TS("Play_Buffering"));
                }
                break;
            case 5517:
                nWnd = getIndex(msgContent.sender);
                if (nWnd != -1) {
                    wndCtrl.setState(nWnd, 0);
                }
                break;
        }

        return 0;
    }

    /**
     * Maps a sender handle to its item's channel. It returns -1 when no item has that handle or
     * after destroy.
     */
    private int getIndex(int nHandle) {
        for (int i = 0; i < windowCount; i++) {
            if (null == wndCtrl) {
                return -1;
            }

            LivePlayItem playItemInfo = (LivePlayItem) wndCtrl.getData(i);
            if (playItemInfo != null && playItemInfo.playHandle == nHandle) {
                return playItemInfo.channel;
            }
        }
        return -1;
    }

    final class RecordTimerTask implements Runnable {
        @Override
        public void run() {
            // Runs on the executor thread. The Handler carries the count to the thread that
            // created mHandler.
            recordSeconds++;
            mHandler.sendEmptyMessage(0);
        }
    }

    public void setProgressListener(PlayProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public interface PlayProgressListener {
        void onProgress(long time);
    }

    public boolean startRecord(int nWnd, String path) {
        LivePlayItem playItemInfo = (LivePlayItem) wndCtrl.getData(nWnd);
        if (null == playItemInfo) {
            return false;
        }
        // Window state 1 is rejected with a pause message. Any other nonzero state of window 0
        // gets a buffering message, unless recording is already on.
        if (wndCtrl.getWndState(nWnd) == 1 && !playItemInfo.recording) {
            Toast.makeText(mContext, FunSDK.TS("record_failure_pause"), Toast.LENGTH_SHORT).show();
            return false;
        } else if (wndCtrl.getWndState(0) != 0 && !playItemInfo.recording) {
            Toast.makeText(mContext, FunSDK.TS("waiting_buffering"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (playItemInfo.playHandle == 0) {
            return false;
        }

        synchronized (recordLock) {
            playItemInfo.recording = true;
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            // The file name is the local time in yyyyMMddHHmmss form plus .mp4, placed under path.
            playItemInfo.recordFile = path + "/" + time + ".mp4";
            FunSDK.MediaStartRecord(playItemInfo.playHandle, playItemInfo.recordFile, reserved);
            // An earlier timer is shut down first, so only one executor counts seconds at a time.
            if (recordTimerTask != null && recordExecutor != null) {
                recordExecutor.shutdown();
                recordExecutor = null;
                recordTimerTask = null;
            }
            recordTimerTask = new RecordTimerTask();
            recordExecutor = Executors.newScheduledThreadPool(1);
            // The first tick comes after 1 s and then every second. recordSeconds is reset to 0
            // right after scheduling.
            recordExecutor.scheduleAtFixedRate(recordTimerTask, 1000, 1000,
                    TimeUnit.MILLISECONDS);
            recordSeconds = 0;
        }
        return true;
    }

    /**
     * Returns the recorded file path, or null if the item is missing or not recording.
     */
    public String stopRecord(int nWnd) {
        LivePlayItem playItemInfo = (LivePlayItem) wndCtrl.getData(nWnd);
        if (null == playItemInfo) {
            return null;
        }

        String file = null;
        if (playItemInfo != null && playItemInfo.recording) {
            synchronized (recordLock) {
                if (recordTimerTask != null && recordExecutor != null) {
                    recordExecutor.shutdown();
                    recordExecutor = null;
                    recordTimerTask = null;
                }
                FunSDK.MediaStopRecord(playItemInfo.playHandle, reserved);
                playItemInfo.recording = false;
            }
            file = playItemInfo.recordFile;
        }
        return file;
    }

    public boolean isRecording(int nWnd) {
        LivePlayItem playItemInfo = (LivePlayItem) wndCtrl.getData(nWnd);
        if (null == playItemInfo) {
            return false;
        }

        return playItemInfo.recording;
    }
}
