package com.media.playback2;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.media.AbstractVideoPlayer;
import com.media.callback.StringPairCallback;
import com.ui.dialog.ProgressHelper;

/**
 * Base for file-playback players. Subclasses supply transformData, which turns the raw result
 * bytes into the byte array that is split into records and parsed by channel below.
 */
public abstract class AbstractFilePlayer<T extends PlayerContext<ChannelBitParser>> extends AbstractVideoPlayer<PlayerContext<ChannelBitParser>> {

    protected FileSearcher.SearchListener listener;
    private StringPairCallback playTimeListener;
    private boolean hasChannelData;


    protected AbstractFilePlayer(Context context, ViewGroup container) {
        super(context, 1, container);
    }

    public void setPlayTimeListener(StringPairCallback listener) {
        this.playTimeListener = listener;
    }

    public abstract byte[] transformData(int count, byte[] bytes, int mode);

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5102:
            case 5131:
            case 6200: {
                // Reset on every result so the state from an earlier result is not carried into
                // this one.
                hasChannelData = false;
                if (msg.arg1 < 0) {
                    if (listener != null) {
                        listener.onResultError(msg, msgContent);
                    }
                    break;
                }
                // At most 6 * 24 = 144 records are kept, which covers the first 720 bytes.
                int calendarTotalCount = 6 * 24;
                byte[] calendarData = transformData(msg.arg2, msgContent.pData, 1);
                if (calendarData != null) {
                    // Slots past the last complete five-byte record stay null. For example, 12
                    // bytes give two records, and the trailing 2 bytes are dropped.
                    char[][] result = new char[calendarTotalCount][];
                    int idx = 0;
                    // every five bytes form one record
                    for (int hour = 0; hour + 4 < calendarData.length && idx < calendarTotalCount; hour += 5, idx++) {
                        result[idx] = new char[]{(char) calendarData[hour], (char) calendarData[hour + 1], (char) calendarData[hour + 2], (char) calendarData[hour + 3], (char) calendarData[hour + 4]};
                    }
                    // Every byte is parsed, including bytes past the 144 records, because
                    // parseChannel also stores alarm states. Once hasChannelData becomes true it stays
                    // true, so the records are passed on if any byte parses to a non-negative state.
                    for (int n = 0; n < calendarData.length; n++) {
                        int state = media.player.parseChannel(n, calendarData[n]);
                        if (!hasChannelData) {
                            if (state >= 0) {
                                hasChannelData = true;
                            } else {
                                hasChannelData = false;
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onResultReady(hasChannelData ? result : null);
                    }

                } else {
                    if (listener != null) {
                        listener.onResultReady(null);
                    }
                }
                break;
            }
            case 5501:
            case 5511: {
                System.out.println("EUIMSG.START_PLAY: id= " + msg.what + " result:" + msg.arg1 + "pause:" + media.playState);
                // The error is shown and playback stopped only when a play handle exists. A
                // failure without a handle goes on to the pause check.
                if (msg.arg1 < 0 && media.playHandle != 0) {
                    ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
                    stop(0);
                    break;
                }
                // A playState of 1 is cleared here after MediaPause is called on the handle.
                if (media.playState == 1) {
                    FunSDK.MediaPause(media.playHandle, 0, 0);
                    media.playState = 0;
                    videoWndCtrl.setState(0, 0);
                }
                break;
            }
            case 5508: {
                // The string is expected as a date and a time separated by a space, with '-' in
                // the date and ':' in the time. It is ignored when there are fewer than two parts
                // or when getState(0) is not 0.
                String[] timeStrs0 = msgContent.str.split(" ");
                if (timeStrs0 != null && timeStrs0.length >= 2 && getState(0) == 0) {
                    String[] datas = timeStrs0[0].split("-");
                    String[] times = timeStrs0[1].split(":");
                    if (playTimeListener != null) {
                        playTimeListener.onPair(datas, times);
                    }
                }
                break;
            }
            default:
                break;
        }
        // Every message is also passed to the base class, including the ones handled above.
        return super.OnFunSDKResult(msg, msgContent);
    }


}
