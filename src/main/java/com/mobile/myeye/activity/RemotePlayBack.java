package com.mobile.myeye.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.cloud.SDateType;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.media.callback.StringPairCallback;
import com.media.playback2.AbstractFilePlayer;
import com.media.playback2.ChannelBitParser;
import com.media.playback2.FileSearcher;
import com.media.playback2.PlayerContext;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.listener.IndexListener;
import com.mobile.myeye.player.CloudRecordPlayItem;
import com.mobile.myeye.player.PlaybackItem;
import com.mobile.myeye.player.RecordPlayItem;
import com.ui.dialog.ProgressHelper;
import com.ui.media.PlayVideoWnd;
import com.utils.ByteUtils;
import com.xm.library.horizontallistview.view.HorizontalListView;
import com.xm.library.horizontallistview.view.MyRecordView;
import com.xm.xmsmarthome.R;

import java.util.Calendar;

/**
 * Plays back the recordings of one device, kept on the device or in the cloud. The chosen day is
 * searched for its record times, which the timeline shows in views of ten minutes. Play starts at
 * the day's first record; dragging the timeline seeks to the time at its left edge.
 */
public class RemotePlayBack extends BaseActivity implements FileSearcher.SearchListener, StringPairCallback, IndexListener {
    /**
     * One timeline view covers five day-map bytes, each two one-minute slots.
     */
    private static final int VIEW_SECONDS = 600;
    private static final int VIEW_BYTES = 5;

    private String sn;
    private Calendar day;
    private boolean cloud = false;
    private FilePlayer player;
    private PlaybackItem playItem;
    private HorizontalListView timeline;
    private TimelineAdapter timelineAdapter;
    /**
     * The searched day, VIEW_BYTES bytes per timeline view; null while the day has no record.
     */
    private char[][] records;

    public static void launch(Context context, String sn) {
        Intent intent = new Intent(context, RemotePlayBack.class);
        intent.putExtra("SN", sn);
        context.startActivity(intent);
    }

    @Override
    public void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remote_playback);
        // The play windows keep their own listeners; the buttons below are bound by hand.
        bindClicks = false;
        setTitleLeftButton(true, 0);
        setTitleText(FunSDK.TS("Playback"));
        sn = getIntent().getStringExtra("SN");
        if (TextUtils.isEmpty(sn)) {
            sn = getCurrentDevId();
        }
        day = Calendar.getInstance();
        player = new FilePlayer((ViewGroup) findViewById(R.id.playback_wnd));
        timeline = (HorizontalListView) findViewById(R.id.playback_timeline);
        timelineAdapter = new TimelineAdapter();
        timeline.setAdapter(timelineAdapter);
        timeline.setOnCurrPosListener(this);
        findViewById(R.id.playback_prev_day).setOnClickListener(this);
        findViewById(R.id.playback_next_day).setOnClickListener(this);
        findViewById(R.id.playback_source).setOnClickListener(this);
        findViewById(R.id.playback_play).setOnClickListener(this);
        search();
    }

    private int[] getDate() {
        return new int[]{day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Stops what plays and asks the device, or the cloud, for the record times of the day.
     */
    private void search() {
        stopPlay();
        records = null;
        timelineAdapter.notifyDataSetChanged();
        int[] date = getDate();
        String dateText = String.format("%04d-%02d-%02d", date[0], date[1], date[2]);
        setTextViewValue(R.id.playback_date, dateText);
        setTextViewValue(R.id.playback_source, FunSDK.TS(cloud ? "Cloud" : "Device"));
        setTextViewValue(R.id.playback_time, "");
        if (cloud) {
            SDateType dateType = new SDateType();
            ByteUtils.copyStringToBytes(dateType.st_0_date, dateText);
            playItem = new CloudRecordPlayItem(player.getUserId(), dateType);
        } else {
            H264_DVR_FINDINFO findInfo = new H264_DVR_FINDINFO();
            playItem = new RecordPlayItem(player.getUserId(), findInfo, sn);
        }
        ProgressHelper.show();
        playItem.queryTimeSections(date);
    }

    private void stopPlay() {
        if (playItem != null && playItem.playHandle != 0) {
            player.stop(0);
            playItem.playHandle = 0;
        }
    }

    /**
     * Opens the day's recording at second (from midnight), or seeks the open one there.
     */
    private void playAt(int second) {
        int[] date = getDate();
        int time = FunSDK.ToTimeType(new int[]{date[0], date[1], date[2], second / 3600, second % 3600 / 60, second % 60});
        boolean opened = playItem.playHandle != 0;
        playItem.seekToTime(player.getSurface(), second, time);
        if (!opened) {
            player.opened(playItem.playHandle);
        }
        setTextViewValue(R.id.playback_time, String.format("%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60));
    }

    /**
     * The first recorded minute of the day, in seconds; -1 when none is.
     */
    private int firstRecordSecond() {
        for (int i = 0; records != null && i < records.length; i++) {
            for (int j = 0; records[i] != null && j < records[i].length; j++) {
                if ((records[i][j] & 0x0f) != 0) {
                    return (i * VIEW_BYTES + j) * 120;
                }
                if ((records[i][j] & 0xf0) != 0) {
                    return (i * VIEW_BYTES + j) * 120 + 60;
                }
            }
        }
        return -1;
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.playback_prev_day:
                day.add(Calendar.DAY_OF_MONTH, -1);
                search();
                break;
            case R.id.playback_next_day:
                day.add(Calendar.DAY_OF_MONTH, 1);
                search();
                break;
            case R.id.playback_source:
                cloud = !cloud;
                search();
                break;
            case R.id.playback_play:
                player.pause(0);
                break;
        }
    }

    @Override
    public void onResultReady(Object obj) {
        ProgressHelper.dismiss();
        records = (char[][]) obj;
        timelineAdapter.notifyDataSetChanged();
        int second = firstRecordSecond();
        if (second < 0) {
            Toast.makeText(this, FunSDK.TS("Video_Not_Found"), Toast.LENGTH_SHORT).show();
        } else {
            playAt(second);
            if (timeline.getWidth() > 0) {
                timeline.smoothScrollTo(second * timeline.getWidth() / VIEW_SECONDS);
            }
        }
    }

    @Override
    public void onResultError(Message message, MsgContent msgContent) {
        ProgressHelper.dismiss();
        ProgressHelper.showError(message.what, message.arg1, msgContent.str, false);
    }

    /**
     * The play time of the open recording, as date and time parts; the timeline follows it.
     */
    @Override
    public void onPair(String[] dates, String[] times) {
        if (times.length < 3) {
            return;
        }
        setTextViewValue(R.id.playback_time, times[0] + ":" + times[1] + ":" + times[2]);
        int second = Integer.parseInt(times[0].trim()) * 3600 + Integer.parseInt(times[1].trim()) * 60 + Integer.parseInt(times[2].trim());
        if (timeline.getWidth() > 0) {
            timeline.smoothScrollTo(second * timeline.getWidth() / VIEW_SECONDS);
        }
    }

    @Override
    public void onPageChange(int position) {
    }

    @Override
    public void onSelect(int position) {
    }

    /**
     * A drag of the timeline from startX to endX seeks to the time at its left edge.
     */
    @Override
    public void onScroll(int startX, int endX) {
        if (endX == startX || endX < 0 || records == null || playItem == null || timeline.getWidth() <= 0) {
            return;
        }
        int second = Math.min(endX * VIEW_SECONDS / timeline.getWidth(), 24 * 3600 - 1);
        playAt(second);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.destroy();
            FunSDK.UnRegUser(player.getUserId());
        }
        super.onDestroy();
    }

    /**
     * The window player: the search results and play messages come to it under its own user id,
     * and it turns the day's results into timeline data through the play item.
     */
    private class FilePlayer extends AbstractFilePlayer<PlayerContext<ChannelBitParser>> {

        FilePlayer(ViewGroup container) {
            super(RemotePlayBack.this, container);
            setMedia(new PlayerContext<ChannelBitParser>(new ChannelBitParser()));
            media.userId = FunSDK.RegUser(this);
            media.devId = sn;
            listener = RemotePlayBack.this;
            setPlayTimeListener(RemotePlayBack.this);
        }

        int getUserId() {
            return media.userId;
        }

        SurfaceView getSurface() {
            return videoWndCtrl.getWndSurface(0);
        }

        void opened(int playHandle) {
            media.playHandle = playHandle;
            media.playState = 0;
            play(0);
        }

        @Override
        public byte[] transformData(int count, byte[] bytes, int mode) {
            return playItem == null ? null : playItem.buildTimeMap(count, bytes, mode);
        }

        @Override
        public void onPlayerError(PlayVideoWnd view, int errCode) {
        }
    }

    /**
     * One view of ten minutes per timeline position, a whole day long.
     */
    private class TimelineAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 24 * 3600 / VIEW_SECONDS;
        }

        @Override
        public Object getItem(int position) {
            return records == null ? null : records[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyRecordView view = convertView instanceof MyRecordView ? (MyRecordView) convertView : new MyRecordView(RemotePlayBack.this);
            char[] row = records == null ? null : records[position];
            view.setData(new char[][]{row == null ? new char[VIEW_BYTES] : row});
            view.setTimeUnit(VIEW_SECONDS);
            view.setPosition(position);
            view.setShowTime(String.format("%02d:%02d", position * VIEW_SECONDS / 3600, position * VIEW_SECONDS % 3600 / 60));
            view.setWndWidth(parent.getWidth());
            view.setLastTime(position == getCount() - 1);
            view.setShow(true);
            view.invalidate();
            return view;
        }
    }
}
