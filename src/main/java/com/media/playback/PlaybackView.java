/*
 * Plays one recorded video, identified by a video id, in window 0 through FunSDK. The view
 * registers itself as a FunSDK user in the constructor and unregisters in destroy. start opens the
 * stream and then hands the window to the base player. When the window reports error -5, a
 * two-step handler sequence runs: after 500 ms it warns the user and stops and rebuilds that
 * window, then after another 500 ms it reopens the same video on window 0 and passes window 0 to
 * setFailed.
 */
package com.media.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lib.FunSDK;
import com.media.AbstractVideoPlayer;
import com.ui.media.OpenWndInfo;
import com.ui.media.PlayVideoWnd;

/**
 * 设备文件回放
 *
 */
public class PlaybackView extends AbstractVideoPlayer<OpenWndInfo> {

    private Context mContext;
    public PlaybackView(Context context, int wndId, String videoId, ViewGroup parent) {
        super(context, wndId, parent);
        mContext = context;

        this.setMedia(new VideoIdPlayInfo());
        // The user id returned here is passed to every MediaByVideoId call and released in
        // destroy.
        this.media.userId = FunSDK.RegUser(this);
        ((VideoIdPlayInfo) this.media).videoId = videoId;
    }

    public void start() {
        // Any state other than 4 stops window 0 before the new handle is opened.
        if(getState(0) != 4) {
            stop(0);
        }
        {
            media.streamType = 0;
            media.playState = 0;
            media.playHandle = FunSDK.MediaByVideoId(media.userId, ((VideoIdPlayInfo)media).videoId, videoWndCtrl.getWndSurface(0), 0);
            media.playState = 0;
            super.play(0);
        }
    }

    @Override
    public void onPlayerError(PlayVideoWnd wnd, int error) {
        if(error == -5) {
            int windowId = (Integer)wnd.getTag();
            Message msg = Message.obtain();
            msg.what = 10;
            msg.arg1 = windowId;
            mHandler.sendMessageDelayed(msg,500);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        FunSDK.UnRegUser(media.userId);
        // Drops pending 10 and 20 messages so the handler cannot reopen the video after the user
        // is unregistered.
        if(mHandler != null) {
            mHandler.removeMessages(10);
            mHandler.removeMessages(20);
        }
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 10:
                    Toast.makeText(mContext, "很抱歉，您的手机不支持硬解码该分辨率视频，为您切换到软解码", Toast.LENGTH_SHORT).show();
                    stop(msg.arg1);
                    videoWndCtrl.releaseWnd(msg.arg1);
                    videoWndCtrl.initWnd(msg.arg1, PlaybackView.this, 0);
                    //restart
                    mHandler.sendEmptyMessageDelayed(20, 500);
                    break;
                case 20:
                    media.streamType = 0;
                    media.playState = 0;
                    media.playHandle = FunSDK.MediaByVideoId(media.userId, ((VideoIdPlayInfo)media).videoId, videoWndCtrl.getWndSurface(0), 0);
                    media.playState = 0;
                    setFailed(0);
                    break;
            }
        }
    };
}
