/*
 * Lets the user mark time ranges of a recorded MP4 on a thumbnail strip and save each range as a
 * new file beside the recording. On start, a one-thread executor opens the file with MediaReader,
 * builds the thumbnail path list and has the strip extract its images. The worker posts to
 * mHandler, so adapter setup, progress dismissal and executor shutdown happen on the main thread.
 * Clip, delete and save clicks edit the selected areas held by VideoClipLayout. Save cuts the
 * first area with Mp4FileEdit.SubFile, and each completion reported to OnFunSDKResult starts the
 * next until all are cut.
 */
package com.mobile.myeye.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.media.Mp4FileEdit;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.adapter.VideoClipAdapter;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.dialog.ProgressDlgFragment;
import com.mobile.myeye.layout.VideoClipLayout;
import com.mobile.myeye.media.MediaReader;
import com.mobile.myeye.utils.FileUtils;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频剪辑页面
 */
public class VideoEditActivity extends BaseActivity {

    private VideoClipLayout videoClipLayout;
    private VideoClipAdapter clipAdapter;
    private String recordPath;
    private ImageView clipButton;
    private ImageView deleteButton;
    private TextView saveButton;
    /**
     * Written by the worker thread before it posts MSG_SHOW_THUMBNAILS, so the handler reads it
     * only after it has been set.
     */
    private List<String> thumbnailPaths;
    private ProgressDlgFragment progressDialog;
    /**
     * Snapshot of the selected areas taken on save; row i holds the start and end passed to
     * SubFile for clip i, and the row count divides the overall progress.
     */
    private int[][] clipAreas;
    private MediaReader mediaReader;
    private ExecutorService executor;
    private final int MSG_SHUTDOWN_EXECUTOR = 0;
    private final int MSG_SHOW_THUMBNAILS = 1;
    private final int MSG_DISMISS_PROGRESS = 2;
    /**
     * Number of clips finished in the current save run; set to 0 on each save and raised by one on
     * each completion result.
     */
    private int clipIndex = 0;

    /**
     * Runs on the thread that created the activity, so the worker thread posts here for view work.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shutting the executor down here keeps every write to the executor field on the
                // main thread, the same thread onDestroy uses.
                case MSG_SHUTDOWN_EXECUTOR:
                    if (executor != null) {
                        executor.shutdownNow();
                        executor = null;
                    }
                    break;
                // An empty path list leaves the strip with no items, so a failure toast is shown
                // and the clip button is hidden, which stops the user from adding areas.
                case MSG_SHOW_THUMBNAILS:
                    clipAdapter = new VideoClipAdapter(VideoEditActivity.this, thumbnailPaths);
                    videoClipLayout.setAdapter(clipAdapter);
                    if (clipAdapter == null || clipAdapter.getItemCount() <= 0) {
                        Toast.makeText(VideoEditActivity.this, FunSDK.TS("Sorry to read the video failed"), Toast.LENGTH_SHORT).show();
                        clipButton.setVisibility(View.GONE);
                    }
                    break;
                case MSG_DISMISS_PROGRESS:
                    ProgressHelper.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_edit);
        bindClicks = false;
        recordPath = getIntent().getStringExtra("recordPath");
        initViews();
        startThumbnailLoad();
    }

    private void startThumbnailLoad() {
        ProgressHelper.setCancelable(false);
        ProgressHelper.show();
        mediaReader = new MediaReader(recordPath);
        executor = Executors.newFixedThreadPool(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The reader is closed with the same argument only if this open succeeded, and
                // only after the strip has finished extracting.
                boolean is_opened = mediaReader.open(4);
                thumbnailPaths = buildThumbnailList();
                mHandler.sendEmptyMessage(MSG_SHOW_THUMBNAILS);
                // Extraction runs on the worker thread, and the progress dialog is dismissed only
                // after it returns.
                videoClipLayout.extractThumbnails(recordPath);
                mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
                if (is_opened) {
                    mediaReader.close(4);
                }
                // Posted last, so the pool is torn down only after every step of this task has
                // run.
                mHandler.sendEmptyMessage(MSG_SHUTDOWN_EXECUTOR);
            }
        });
    }

    private void initViews() {
        videoClipLayout = (VideoClipLayout) findViewById(R.id.videoclip);
        clipButton = (ImageView) findViewById(R.id.iv_clip);
        clipButton.setOnClickListener(this);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        deleteButton.setOnClickListener(this);
        saveButton = (TextView) findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);
        videoClipLayout.setOnChoiceSelectAreaListener(selectAreaListener);
        findViewById(R.id.back_iv).setOnClickListener(this);

        progressDialog = new ProgressDlgFragment();
    }

    /**
     * A true flag switches the clip button to its confirm image and shows delete; false restores
     * the clip image and hides delete.
     */
    private VideoClipLayout.SelectionListener selectAreaListener = new VideoClipLayout.SelectionListener() {
        @Override
        public void onSelectAreaChanged(boolean is_empty) {
            if (is_empty) {
                clipButton.setImageResource(R.drawable.video_edit_ok_sel);
                if (deleteButton.getVisibility() == View.GONE)
                    deleteButton.setVisibility(View.VISIBLE);
            } else {
                clipButton.setImageResource(R.drawable.video_edit_clip_sel);
                if (deleteButton.getVisibility() == View.VISIBLE)
                    deleteButton.setVisibility(View.GONE);
            }
        }
    };

    private List<String> buildThumbnailList() {
        List<String> thumbnails = new ArrayList<>();
        float time = mediaReader.getDuration();

        // Example: a duration of 15000 gives 15000/6000 = 2.5, truncated to 2; the remainder 3000
        // is not zero, so the count becomes 3 and each thumbnail covers 5000.
        int thumbnail_count = (int) (time / 6000.0F);
        float residue = time % 6000.0F;
        if (residue != 0) {
            thumbnail_count++;
        }
        float average = time / thumbnail_count;
        // Tells the strip how much of the video each thumbnail stands for.
        videoClipLayout.itemTime = average;
        for (int i = 1; i <= thumbnail_count; i++) {
            // onDestroy sets the cancelled flag, which makes this return null instead of a partial
            // list.
            if (mediaReader.isCancelled()) {
                return null;
            }
            thumbnails.add(MyEyeApplication.tempCaptureDir + File.separator + i + ".jpg");
        }

        // A non-empty list gains one empty entry at the front and three at the end, so three
        // thumbnails make seven items.
        if (thumbnails.size() > 0) {
            thumbnails.add(0, "");
            thumbnails.add("");
            thumbnails.add("");
            thumbnails.add("");
        }

        return thumbnails;
    }

    /**
     * Clips go into the recording's own directory, named by the current time in milliseconds.
     */
    private String newClipPath() {
        String root_dir = new File(recordPath).getParent();
        return root_dir + File.separator + System.currentTimeMillis() + "_clip.mp4";
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.back_iv:
                finish();
                return;
            case R.id.iv_clip:
                // A non-negative position means an area is being edited, so this tap confirms it,
                // fixes its stretch state and clears the choice instead of adding a new area.
                if (videoClipLayout.getCurChoiceSelectViewPos() >= 0) {
                    videoClipLayout.setCanStretch(videoClipLayout.getCurChoiceSelectViewPos());
                    clipButton.setImageResource(R.drawable.video_edit_clip_sel);
                    videoClipLayout.setCurChoiceSelectViewPos(-1);
                    videoClipLayout.setNeedLoopChoice(false);

                    if (deleteButton.getVisibility() == View.VISIBLE)
                        deleteButton.setVisibility(View.GONE);
                    return;
                }
                // Each new area shows save, and the label carries the area count, for example
                // "save(2)".
                videoClipLayout.addSelectArea();
                if (saveButton.getVisibility() == View.INVISIBLE)
                    saveButton.setVisibility(View.VISIBLE);
                saveButton.setText(FunSDK.TS("save") + "(" + videoClipLayout.getSelecAreaCount() + ")");
                break;
            case R.id.iv_delete:
                // Removes the chosen area; once no areas are left, save is hidden again, so save
                // is shown only while at least one area exists.
                videoClipLayout.removeSelectArea();
                videoClipLayout.setCurChoiceSelectViewPos(-1);
                videoClipLayout.setNeedLoopChoice(false);
                if (videoClipLayout.getSelecAreaCount() > 0) {
                    saveButton.setText(FunSDK.TS("save") + "(" + videoClipLayout.getSelecAreaCount() + ")");
                    deleteButton.setVisibility(View.GONE);
                    clipButton.setImageResource(R.drawable.video_edit_clip_sel);
                } else {
                    clipButton.setImageResource(R.drawable.video_edit_clip_sel);
                    if (saveButton.getVisibility() == View.VISIBLE)
                        saveButton.setVisibility(View.INVISIBLE);
                    if (deleteButton.getVisibility() == View.VISIBLE)
                        deleteButton.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_save:
                progressDialog.show(getSupportFragmentManager(), FunSDK.TS("In the editor"));
                // Save is shown only after an area has been added, so row 0 is expected to exist;
                // only the first clip starts here and the rest are chained from OnFunSDKResult.
                clipAreas = videoClipLayout.getAleaPosition();

                Mp4FileEdit.SubFile(registerSdkUser(), recordPath, newClipPath(), clipAreas[0][0], clipAreas[0][1], 5000);
                clipIndex = 0;
                break;
            default:
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 6900:
                // arg1: negative means failure, 0..100 is progress, 200 means one clip is done
                if (msg.arg1 < 0) {
                    Toast.makeText(VideoEditActivity.this, FunSDK.TS("Clip_Failure"), Toast.LENGTH_SHORT).show();

                    // A failure ends the run, because no further SubFile call is made.
                    progressDialog.dismiss();
                } else if (msg.arg1 <= 100) {
                    // Maps one clip's 0..100 onto the whole run: with 2 areas, clipIndex 1 and
                    // arg1 50, (50 + 100) / 2 = 75.
                    int Progress = (msg.arg1 + (clipIndex * 100)) / clipAreas.length;
                    progressDialog.setProgress(FunSDK.TS("In the editor"), Progress);
                } else if (msg.arg1 == 200) {
                    // Each finished clip starts the next area's cut; once all are done, the
                    // activity returns result 1 and closes.
                    clipIndex++;
                    if (clipIndex >= clipAreas.length) {
                        progressDialog.dismiss();

                        Toast.makeText(VideoEditActivity.this, FunSDK.TS("Clip_Success"), Toast.LENGTH_SHORT).show();
                        setResult(1);
                        finish();
                    } else {
                        Mp4FileEdit.SubFile(registerSdkUser(), recordPath, newClipPath(), clipAreas[clipIndex][0], clipAreas[clipIndex][1], 5000);
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }

    @Override
    protected void onPause() {
        videoClipLayout.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        videoClipLayout.resume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancelling first lets a running thumbnail loop stop early, before the worker is
        // interrupted and the strip is released.
        if (mediaReader != null) {
            mediaReader.setCancelled(true);
            mediaReader.release();
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        videoClipLayout.release();
        // Deletes the temporary capture directory that the thumbnail paths point into.
        File tempCaptureDirectory = new File(MyEyeApplication.tempCaptureDir);
        if (tempCaptureDirectory.exists()) {
            FileUtils.deleteRecursive(tempCaptureDirectory);
        }
        if (mediaReader != null) {
            mediaReader.release();
        }
        super.onDestroy();
    }
}
