/*
 * Runs a one-at-a-time download queue over the device's file list. A row counts as queued while
 * isChecked is set, and downloadNext starts the first queued row that is not finished
 * (downloadType 3). SDK replies are matched back to their row through seq; they advance the row's
 * state and, once a file completes or fails, start the next queued row. downloadType runs -1
 * (queued by its own button), 0 (idle), 1 (started), 2 (in progress, with currentPos as the
 * percent) and 3 (done). downloadingPos is the shared guard that keeps a second download from
 * starting while one runs.
 */
package com.mobile.myeye.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.adapter.FileListAdapter;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.listener.ItemClickListener;
import com.mobile.myeye.listener.SelectionListener;
import com.mobile.myeye.setting.PictureDownloadResultActivity;
import com.mobile.myeye.utils.FileUtils;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.widget.SwipeMenuRecyclerView;
import com.ui.dialog.ProgressHelper;
import com.utils.ByteUtils;
import com.xm.xmsmarthome.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists files found on the device and downloads them one at a time: a row's download button, or
 * all of them at once. A tap on a row opens the file.
 */
public class DownloadByFileListFragment extends BaseFragment implements SelectionListener, ItemClickListener {

    CoordinatorLayout mCoordinatorLayout;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    Toolbar mToolbar;
    ImageButton mImgButtonClose;
    TextView mTxtDownloadAll;
    View mViewLine;

    private SwipeMenuRecyclerView mRecyclerView;
    private FileListAdapter adapter;
    /**
     * The adapter holds this same list instance, so setFileList refills it in place and never
     * replaces it.
     */
    private List<H264_DVR_FILE_DATA> fileList = new ArrayList<>();
    /**
     * The row being downloaded; -1 while none is.
     */
    private int downloadingPos = -1;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_by_file_list, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.file_list_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new FileListAdapter(getActivity(), fileList, mRecyclerView, layoutManager, DeviceManager.getInstance().currentDevId);
        adapter.setOnItemClickListener(this);
        adapter.setXMOnViewClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mImgButtonClose.setOnClickListener(this);
        mTxtDownloadAll.setOnClickListener(this);
        return view;
    }

    @Override
    public void onFragmentReady() {
    }

    public void setFileList(List<H264_DVR_FILE_DATA> files) {
        fileList.clear();
        fileList.addAll(files);
        // Clears the guard so a download can start on the new list.
        downloadingPos = -1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.imgbtn_close:
                getActivity().finish();
                break;
            case R.id.txt_is_checked_all:
                // Every file is queued; downloadNext skips those already downloaded.
                adapter.setAllChecked(true);
                downloadNext();
                break;
        }
    }

    /**
     * Where a downloaded file is kept; the list marks a row downloaded when this file exists.
     */
    private String getSavePath(H264_DVR_FILE_DATA data) {
        return MyEyeApplication.videoRecordDir + File.separator + StringUtils.buildFileName(data, 0, false);
    }

    /**
     * Starts the first queued file unless one is already downloading. The row's position goes as
     * the seq, so the replies find their row.
     */
    private void downloadNext() {
        // Only one download runs at a time. A row queued meanwhile keeps isChecked and is picked
        // up when the current download ends or fails.
        if (downloadingPos >= 0) {
            return;
        }
        // Rows are scanned in list order and null rows are skipped. For example, with rows 0 and 2
        // queued, row 0 goes first and row 2 starts once row 0 completes.
        for (int i = 0; i < fileList.size(); i++) {
            H264_DVR_FILE_DATA data = fileList.get(i);
            if (data != null && data.isChecked && data.downloadType != 3) {
                downloadingPos = i;
                // The row shows as started with 0 percent at once, before the SDK answers.
                data.downloadType = 1;
                data.currentPos = 0;
                // Creates the save directory if it does not exist yet; the result of mkdirs is not
                // checked.
                new File(MyEyeApplication.videoRecordDir).mkdirs();
                // The file's struct goes to the SDK as bytes, and i is sent as the seq.
                FunSDK.DevDowonLoadByFile(getSdkId(), DeviceManager.getInstance().currentDevId, ByteUtils.structToBytes(data), getSavePath(data), i);
                adapter.refreshProgress(i);
                return;
            }
        }
    }

    /**
     * A row's download button or progress.
     */
    @Override
    public void onItemClick(View view, int position) {
        H264_DVR_FILE_DATA data = fileList.get(position);
        // Finished rows and the row already downloading are ignored. Any other row is queued and
        // starts at once if nothing else is running; otherwise it waits its turn.
        if (data != null && data.downloadType != 3 && position != downloadingPos) {
            data.isChecked = true;
            data.downloadType = -1;
            adapter.refreshProgress(position);
            downloadNext();
        }
    }

    @Override
    public void onSelectionChanged(int groupType, int position) {
    }

    /**
     * A tap on a row opens its file; the delete button of a row drops its downloaded copy.
     */
    @Override
    public void onViewClick(View view, int position) {
        H264_DVR_FILE_DATA data = fileList.get(position);
        if (data == null) {
            return;
        }
        // Deleting the saved copy sets the row back to idle and unchecks it, so downloadNext will
        // not pick it up.
        if (view.getId() == R.id.btDelete) {
            FileUtils.deleteFile(getSavePath(data));
            data.downloadType = 0;
            data.isChecked = false;
            adapter.notifyItemChanged(position);
        } else {
            // The file is handed to the next screen through DeviceManager's shared recordFile
            // field, which is set before the activity starts.
            DeviceManager.getInstance().recordFile = data;
            startActivity(new Intent(getActivity(), PictureDownloadResultActivity.class));
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // seq is the row index sent with the download. An index out of range, or one pointing at a
        // null row, is ignored.
        int pos = msgContent.seq;
        if (pos < 0 || pos >= fileList.size() || fileList.get(pos) == null) {
            return 0;
        }
        H264_DVR_FILE_DATA data = fileList.get(pos);
        // A negative arg1 means failure for any reply. The row goes back to idle and is unchecked
        // so it is not retried, the guard is cleared, the error is shown and the next queued row
        // starts.
        if (msg.arg1 < 0) {
            data.downloadType = 0;
            data.isChecked = false;
            downloadingPos = -1;
            adapter.refreshProgress(pos);
            ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
            downloadNext();
            return 0;
        }
        // 5116 sets the row to started, 5118 to in progress with arg1 as the percent (arg1 45
        // gives currentPos 45), and 5117 to done at 100 with the guard cleared. Any other code
        // returns before the row is refreshed.
        switch (msg.what) {
            case 5116:
                data.downloadType = 1;
                break;
            case 5118:
                // arg1 is the percent done.
                data.downloadType = 2;
                data.currentPos = msg.arg1;
                break;
            case 5117:
                data.downloadType = 3;
                data.currentPos = 100;
                downloadingPos = -1;
                break;
            default:
                return 0;
        }
        adapter.refreshProgress(pos);
        // Only completion moves the queue on; progress replies just redraw the row.
        if (msg.what == 5117) {
            downloadNext();
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.onDestory();
        }
        super.onDestroy();
    }
}
