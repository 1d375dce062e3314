/*
 * Opens a local record file through FunSDK and shows it in window 0. The constructor registers
 * with FunSDK and stores the path in a RecordPlayerData, which becomes media. start opens the file
 * on the first call and calls pause(0) once a handle exists. seekTo seeks on an open handle and
 * otherwise opens the file. SDK replies reach OnFunSDKResult: 5501 records the begin and end
 * values behind getDuration, 5508 reports the current play time, and 5511 calls start again unless
 * the state is 4.
 */
package com.media.video;

import android.content.Context;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.media.AbstractVideoPlayer;
import com.media.callback.StringPairCallback;
import com.mobile.myeye.utils.TimeFormatUtils;
import com.ui.media.FisheyeType;
import com.ui.media.OpenWndInfo;
import com.ui.media.PlayVideoWnd;

/**
 * Plays one local record file in window 0 and reports the play time through playTimeListener.
 */
public class RecordPlayer extends AbstractVideoPlayer<OpenWndInfo> {
    private long startTime;
    private long endTime;
    private StringPairCallback playTimeListener;

    private int channelIndex = 1;
    private Context mContext;

    public RecordPlayer(Context context, int channelIndex, String filePath) {
        super(context, channelIndex);
        this.channelIndex = channelIndex;
        this.mContext = context;
        setMedia(new RecordPlayerData());
        // MediaLocRecordPlay takes this user id, so it must be registered before any open call;
        // destroy unregisters it.
        this.media.userId = FunSDK.RegUser(this);
        ((RecordPlayerData) this.media).filePath = filePath;
    }

    public void start() {
        // A null value from getData(0) makes start do nothing.
        RecordPlayerData recordPlayerData = (RecordPlayerData) this.videoWndCtrl.getData(0);
        if (recordPlayerData != null) {
            // An open handle means playback has already begun, so the call becomes pause(0) and
            // the file is not reopened.
            if (recordPlayerData.playHandle != 0) {
                pause(0);
                return;
            }
            if (recordPlayerData.filePath != null) {
                recordPlayerData.playHandle = FunSDK.MediaLocRecordPlay(this.media.userId, ((RecordPlayerData) this.media).filePath, this.videoWndCtrl.getWndSurfaceWith(0, FisheyeType.GENERAL_VIDEO), 0);
                FunSDK.SetIntAttr(recordPlayerData.playHandle, 10012, 100);
                recordPlayerData.playState = 0;
                super.play(0);
            }
        }
    }

    public void pause() {
        super.pause(0);
    }

    @Override
    public void destroy() {
        super.destroy();
        FunSDK.UnRegUser(this.media.userId);
    }

    /**
     * A seek works only on an open handle. Without one, the file is opened from the start and
     * seconds is not applied.
     */
    public void seekTo(int seconds) {
        if (this.media.playHandle != 0) {
            FunSDK.MediaSeekToTime(this.media.playHandle, seconds, 0, 0);
        } else {
            this.media.playHandle = FunSDK.MediaLocRecordPlay(this.media.userId, ((RecordPlayerData) this.media).filePath, this.videoWndCtrl.getWndSurfaceWith(0, FisheyeType.GENERAL_VIDEO), 0);
            FunSDK.SetIntAttr(this.media.playHandle, 10012, 100);
            this.media.playState = 0;
        }
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {

        switch (message.what) {
            case 5508:
                String[] split = msgContent.str.split(" ");
                // Replies are ignored when they have fewer than two space-separated parts or when
                // getState(0) is not 0.
                if (split != null && split.length >= 2 && getState(0) == 0) {
                    String[] datas = split[0].split("-");
                    String[] times = split[1].split(":");
                    if (this.playTimeListener != null) {
                        this.playTimeListener.onPair(datas, times);
                    }
                    // The window's channel time shows only TimeFormatUtils.firstSegment of the
                    // full reply string.
                    this.videoWndCtrl.setChnTime(0, TimeFormatUtils.firstSegment(msgContent.str));
                    break;
                }
                break;
            case 5501:
                // The begin value comes from arg2 and the end value from arg3; getDuration returns
                // their difference.
                this.startTime = message.arg2;
                this.endTime = msgContent.arg3;
                // A positive seq is treated as a seek target and applied at once to the open
                // handle.
                if (msgContent.seq > 0) {
                    FunSDK.MediaSeekToTime(this.media.playHandle, msgContent.seq, 0, 0);
                    break;
                }
                break;
            case 5511:
                // Unless getState(0) is 4, start runs again: with an open handle this calls
                // pause(0), and with none it reopens the file.
                if (getState(0) != 4) {
                    start();
                    break;
                }
                break;
            default:
                break;
        }
        return super.OnFunSDKResult(message, msgContent);
    }

    @Override
    public void onPlayerError(PlayVideoWnd playVideoWnd, int i) {

    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getDuration() {
        // The difference is cast to int; for example, begin 100 and end 400 give 300. Before any
        // 5501 reply both values are 0, so 0 is returned.
        return (int) (this.endTime - this.startTime);
    }

    public void setPlayTimeListener(StringPairCallback listener) {
        this.playTimeListener = listener;
    }


}
