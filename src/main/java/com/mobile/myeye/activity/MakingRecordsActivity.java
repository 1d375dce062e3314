/*
 * Turns the video files listed in the "recordPaths" intent extra into a strip of images with a
 * preview, then merges them into one MP4 with the chosen music. initialize builds views and
 * listeners first, then starts a single-thread worker. The worker clears the temp capture
 * directory, lets VideoSegmenter split each source, builds RecordEditInfo ranges and image items,
 * and loads the first file into MakingRecordsLayout. The worker reports through mHandler messages,
 * so adapter setup, dismissing the loading view, failure and executor shutdown run on the
 * handler's thread. Tapping finish passes every source and the audio path to Mp4FileEdit, and
 * OnFunSDKResult drives the progress dialog until the merge succeeds or fails.
 */
package com.mobile.myeye.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.media.Mp4FileEdit;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.adapter.ClipImageAdapter;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.media.VideoSegmenter;
import com.mobile.myeye.listener.PositionListener;
import com.mobile.myeye.dialog.ProgressDlgFragment;
import com.mobile.myeye.entity.RecordEditInfo;
import com.mobile.myeye.fragment.MakingRecordsChoiceMusicFragment;
import com.mobile.myeye.layout.MakingRecordsLayout;
import com.mobile.myeye.utils.FileUtils;
import com.mobile.myeye.utils.StringUtils;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MakingRecordsActivity extends BaseActivity {

    private MakingRecordsLayout recordsLayout;
    private MakingRecordsChoiceMusicFragment musicFragment;
    private FrameLayout functionContainer;
    private TextView musicTabText;
    private View indicatorView;
    private TextView finishText;

    /**
     * Items for the strip: each map holds a "path" to a numbered .jpg in the temp capture
     * directory and an "isLastImg" flag marking a file's final image; buildItems also pads the
     * list with blank entries.
     */
    private List<Map<String, Object>> itemList;
    /**
     * One entry per source file, in recordPaths order, holding its duration, image count and
     * start/stop positions. It stays null until the worker's buildItems runs, and txt_finish
     * checks for that.
     */
    private List<RecordEditInfo> recordInfos;

    private ArrayList<String> recordPaths;
    private VideoSegmenter segmenter;
    private ClipImageAdapter adapter;
    private ExecutorService executor;
    private ProgressDlgFragment progressDialog;

    /**
     * Message codes for mHandler; the worker thread sends all but the two re-queued from
     * MSG_FAILED.
     */
    private final int MSG_CLEANUP = 0;
    private final int MSG_SET_ADAPTER = 1;
    private final int MSG_HIDE_LOADING = 2;
    private final int MSG_FAILED = 3;

    /**
     * Segment value and source index are set by tryStartSegment or fitSegmentsRecursive and read
     * by fillRemainingSegments; both stay 0 when no source fits.
     */
    int pendingSegment;
    /**
     * Mp4FileEdit handle for the merge job. 0 means none is open, and each path that destroys the
     * handle resets it to 0, so onDestroy does not cancel it a second time.
     */
    private int formatHandle = 0;
    int pos;

    @Override
    public void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.activity_making_records);
        bindClicks = false;
        recordPaths = getIntent().getStringArrayListExtra("recordPaths");
        // initViews must run before bindListeners and startRecordProcessing, because both use
        // recordsLayout and musicFragment, and buildItems appends to the itemList that initViews
        // creates.
        initViews();
        bindListeners();
        startRecordProcessing();
    }

    private void startRecordProcessing() {
        // At least one path is required; the segmenter starts on the first one.
        segmenter = new VideoSegmenter(recordPaths.get(0));
        executor = Executors.newFixedThreadPool(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Deleting and recreating the directory removes images from an earlier run, since
                // buildItems numbers new images from 1.jpg again.
                File cache = new File(MyEyeApplication.tempCaptureDir);
                if (!cache.exists()) {
                    cache.mkdirs();
                } else {
                    FileUtils.deleteRecursive(cache);
                    cache.mkdirs();
                }
                tryStartSegment(4);
                // buildItems returns null on abort, on a source it cannot add or on a zero
                // duration, and returns an empty list when no file produced images; either case
                // ends the run with MSG_FAILED.
                itemList = buildItems();
                if (itemList == null || itemList.size() <= 0) {
                    mHandler.sendEmptyMessage(MSG_FAILED);
                    return;
                }
                // The adapter message is queued before loadSource runs, so the strip may already
                // show when a load failure sends MSG_FAILED.
                mHandler.sendEmptyMessage(MSG_SET_ADAPTER);
                if (!recordsLayout.loadSource(recordPaths.get(0))) {
                    mHandler.sendEmptyMessage(MSG_FAILED);
                    return;
                }
                mHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                // The remaining segments are filled after the loading view is dismissed;
                // MSG_CLEANUP then shuts this executor down from the handler.
                fillRemainingSegments();
                mHandler.sendEmptyMessage(MSG_CLEANUP);
            }
        });
    }

    private void fillRemainingSegments() {
        if (pos >= recordPaths.size()) {
            return;
        }
        // Reloads the source where the fit search stopped (index 0 when the first file fit) and
        // ensures pendingSegment when that source has more segments than that value.
        segmenter.addSource(recordPaths.get(pos));
        if (segmenter.getSegmentCount() > pendingSegment) {
            segmenter.ensureSegment(pendingSegment);
        }
        // ++pos moves the shared index past the current source, so the loop covers only later
        // files, each appended with 6000. Example: 3 paths with pos 1 reload source 1, run the
        // loop for i = 2 only, and leave pos at 2.
        for (int i = ++pos; i < recordPaths.size(); i++) {
            segmenter.addSource(recordPaths.get(i));
            segmenter.appendSegment(6000);
        }
    }

    /**
     * Records index 0 and returns true when the first source can fit the value passed. Otherwise
     * it subtracts the first source's segment count from 4 and searches later sources. Example: a
     * first source with 1 segment hands remaining 3 to fitSegmentsRecursive at index 1.
     */
    private boolean tryStartSegment(int maxDurationSec) {
        if (segmenter.canFitSegment(maxDurationSec)) {
            pos = 0;
            pendingSegment = maxDurationSec;
            return true;
        }
        int remaining = 4 - segmenter.getSegmentCount();
        if (1 < recordPaths.size()) {
            fitSegmentsRecursive(remaining, 1);
        }
        return false;
    }

    /**
     * Loads the source at index and stops there when it can fit remaining. Otherwise it subtracts
     * that source's segment count and recurses while sources remain and the remainder stays
     * positive. Example: remaining 3 with a source of 2 segments checks the next source with 1.
     */
    private void fitSegmentsRecursive(int remaining, int index) {
        segmenter.addSource(recordPaths.get(index));
        if (segmenter.canFitSegment(remaining)) {
            pos = index;
            pendingSegment = remaining;
            return;
        }
        int newRemaining = remaining - segmenter.getSegmentCount();
        if (index + 1 < recordPaths.size() && newRemaining > 0) {
            fitSegmentsRecursive(newRemaining, index + 1);
        }
    }

    /**
     * Re-adds each source to read its duration and segment count, producing one RecordEditInfo per
     * file and one item per segment image. The first failing source aborts the whole list.
     */
    private List<Map<String, Object>> buildItems() {
        recordInfos = new ArrayList<>();
        long totalTime = 0;
        int imgCnt = 0;
        for (int i = 0; i < recordPaths.size(); i++) {
            if (segmenter.isAborted()) {
                return null;
            }
            if (!segmenter.addSource(recordPaths.get(i))) {
                return null;
            }

            RecordEditInfo info = new RecordEditInfo();
            info.setSrcPath(recordPaths.get(i));
            int duration = segmenter.getSourceDuration();
            if (duration == 0) {
                return null;
            }
            info.setTotalTime(duration);

            info.setItemNum(segmenter.getSegmentCount());
            if (info.getItemNum() != 0) {
                // itemTime is the total time divided by the image count; it is left unset when a
                // file has no segments, which avoids dividing by zero.
                info.setItemTime(info.getTotalTime() / info.getItemNum());
            }

            totalTime += info.getTotalTime();

            // Image numbers run across all files, so positions are 1-based and inclusive, while
            // locations are item width times the images before. Example: files with 3 and 2
            // segments get positions 1–3 and 4–5 and start locations 0 and 3×width.
            info.setStartPos(imgCnt + 1);
            info.setStartLoc(recordsLayout.getItemWidth() * imgCnt);
            for (int j = 0; j < info.getItemNum(); j++) {
                Map<String, Object> map = new HashMap<>();
                map.put("path", MyEyeApplication.tempCaptureDir + File.separator + (++imgCnt)
                        + ".jpg");
                if (j == info.getItemNum() - 1) {
                    map.put("isLastImg", true);
                } else {
                    map.put("isLastImg", false);
                }
                itemList.add(map);
            }
            info.setStopPos(imgCnt);
            info.setStopLoc(recordsLayout.getItemWidth() * imgCnt);
            recordInfos.add(info);
        }
        // One blank entry goes before the images and three after, all sharing one map object; with
        // the leading blank, image n sits at list index n.
        if (itemList.size() > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("path", "");
            map.put("isLastImg", false);
            itemList.add(0, map);
            itemList.add(map);
            itemList.add(map);
            itemList.add(map);
        }
        recordsLayout.totalTime = totalTime;
        recordsLayout.setRecordInfoList(recordInfos);
        // The layout's itemTime comes from the first file only.
        recordsLayout.itemTime = recordInfos.get(0).getItemTime();
        return itemList;
    }

    private void bindListeners() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        recordsLayout.setOnPlayStateChangeListener(playStateListener);
        musicFragment.setMusicChangeListener(musicChangeListener);
        recordsLayout.setOnSeekChangeListener(seekListener);
    }

    private void initViews() {
        recordsLayout = findViewById(R.id.makingRecordsLayout);
        itemList = new ArrayList<>();

        musicFragment = new MakingRecordsChoiceMusicFragment();
        functionContainer = findViewById(R.id.fl_function);
        getSupportFragmentManager().beginTransaction()
                .add(functionContainer.getId(), musicFragment).commitAllowingStateLoss();

        musicTabText = findViewById(R.id.txt_fun_music);
        indicatorView = findViewById(R.id.view_fun_indicator);

        finishText = findViewById(R.id.txt_finish);
        finishText.setOnClickListener(this);
        progressDialog = new ProgressDlgFragment();
        progressDialog.setCancelable(true);
        progressDialog.setOnClickListener(this);

        adjustTabWidth();
    }

    private void adjustTabWidth() {
        // UNSPECIFIED specs let the tab text report its natural width before any layout pass has
        // run.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        musicTabText.measure(w, h);
        // Example: text measured at 100 px, with dipToPx turning 40 into 80 px, gives an indicator
        // 180 px wide.
        int finalWidth = musicTabText.getMeasuredWidth() + StringUtils.dipToPx(this, 40);
        indicatorView.getLayoutParams().width = finalWidth;
    }

    private String buildOutputPath() {
        // Example: a first file in folder rec gives rec/<current millis>_complex.mp4 beside it.
        return new File(recordPaths.get(0)).getParent()
                + File.separator + System.currentTimeMillis() + "_complex.mp4";
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.txt_finish:
                // Finish does nothing until the worker has built recordInfos.
                if (recordInfos == null || recordInfos.isEmpty()) {
                    break;
                }
                progressDialog.show(getSupportFragmentManager(), "");
                int loginId = registerSdkUser();
                formatHandle = Mp4FileEdit.CreateFormatFile(loginId, buildOutputPath());
                RecordEditInfo recordInfo = null;
                // Sources are inserted at indexes 0..n-1 in recordPaths order. The fragment's
                // audio path is then set before StartFormate, and progress arrives in
                // OnFunSDKResult.
                for (int i = 0; i < recordInfos.size(); i++) {
                    recordInfo = recordInfos.get(i);
                    Mp4FileEdit.InsertSrcFile(formatHandle, recordInfo.getSrcPath(), i);
                }
                String audioPath = musicFragment.getAudioPath();
                Mp4FileEdit.SetAudioFile(formatHandle, audioPath);
                Mp4FileEdit.StartFormate(formatHandle);
                break;
            case R.id.btn_progress:
                // btn_progress cancels the merge through the current handle.
                Mp4FileEdit.CancelFormate(formatHandle);
                break;
            default:
                break;
        }
    }

    private PositionListener playStateListener = new PositionListener() {

        @Override
        public void onPosition(int position) {
            musicFragment.updatePosition(position);
        }

    };

    /**
     * Created while the activity is constructed, so it runs on that thread's looper; the worker
     * only sends codes here and never touches views itself.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CLEANUP:
                    if (executor != null) {
                        executor.shutdownNow();
                        executor = null;
                    }
                    break;
                case MSG_HIDE_LOADING:
                    ProgressHelper.dismiss();
                    break;
                case MSG_SET_ADAPTER:
                    adapter = new ClipImageAdapter(MakingRecordsActivity.this, itemList, recordInfos);
                    recordsLayout.setAdapter(adapter);
                    break;
                case MSG_FAILED:
                    Toast.makeText(MakingRecordsActivity.this, FunSDK.TS("Failed to make the film"),
                            Toast.LENGTH_SHORT).show();
                    // These queued messages are still handled after finish() returns.
                    mHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                    mHandler.sendEmptyMessage(MSG_CLEANUP);
                    finish();
                    break;
                default:
                    break;
            }
        };

    };

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            // arg1 below 0 means failure, 0–100 is a progress value, and 200 or 201 means success;
            // other values are ignored. Failure and success both destroy the handle and reset it
            // to 0.
            case 5901:
                if (msg.arg1 < 0) {
                    Toast.makeText(this, FunSDK.TS("Synthesis failed"), Toast.LENGTH_SHORT).show();
                    Mp4FileEdit.DestoryFormate(formatHandle);
                    formatHandle = 0;
                    progressDialog.dismiss();
                } else if (msg.arg1 <= 100) {
                    progressDialog.setProgress(FunSDK.TS("In_Synthesis"), msg.arg1);
                } else if (msg.arg1 == 200 || msg.arg1 == 201) {
                    progressDialog.dismiss();
                    Mp4FileEdit.DestoryFormate(formatHandle);
                    formatHandle = 0;
                    Toast.makeText(this, FunSDK.TS("Synthesis successful"), Toast.LENGTH_SHORT).show();
                    setResult(1);
                    finish();
                }
                break;
            default:
                break;
        }
        return 0;
    }

    public MakingRecordsChoiceMusicFragment.MusicChangeListener musicChangeListener =
            new MakingRecordsChoiceMusicFragment.MusicChangeListener() {

                @Override
                public void onMusicChanged() {
                    recordsLayout.reloadAudio();
                }

            };

    public MakingRecordsLayout.SeekChangeListener seekListener =
            new MakingRecordsLayout.SeekChangeListener() {

                @Override
                public void onSeekChanged(int progress, long totalTime) {
                    musicFragment.updateSeek(progress, totalTime);
                }
            };

    @Override
    protected void onPause() {
        // Playback is paused before super.onPause.
        recordsLayout.pausePlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Teardown order: format job, segmenter, worker, layout, then the temp thumbnails.
        if (formatHandle != 0) {
            // Cancel comes before destroy, so a running merge is stopped before its handle is
            // released.
            Mp4FileEdit.CancelFormate(formatHandle);
            Mp4FileEdit.DestoryFormate(formatHandle);
            formatHandle = 0;
        }
        if (segmenter != null) {
            segmenter.cancel(true);
            segmenter.release();
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        recordsLayout.releaseLayout();
        // The images are deleted after the layout that shows them has been released.
        File cache = new File(MyEyeApplication.tempCaptureDir);
        if (cache.exists()) {
            FileUtils.deleteRecursive(cache);
        }
        super.onDestroy();
    }
}
