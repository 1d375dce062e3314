/*
 * Lists the pictures stored on the current device for one day. initialize adds the list fragment
 * and searches today. The previous-day and next-day buttons move the shared Calendar by one day
 * and search again. Each search shows a progress dialog. The searcher's listener callbacks then
 * dismiss it and either hand the fragment a copy of the found files or empty the list and show the
 * error.
 */
package com.mobile.myeye.setting;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.SDKCONST;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.media.playback2.FileSearcher;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.fragment.DownloadByFileListFragment;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The pictures kept on the current device, one day at a time. The day's pictures are searched on
 * the device and listed by DownloadByFileListFragment, where they are downloaded and opened.
 */
public class DevPictureDownloadActivity extends BaseActivity implements FileSearcher.SearchListener {
    /**
     * The most pictures one search lists.
     */
    private static final int MAX_FILES = 512;

    private Calendar day;
    private FileSearcher searcher;
    private DownloadByFileListFragment fileListFragment;

    @Override
    public void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dev_picture_download);
        setTitleLeftButton(true, 0);
        setTitleText(FunSDK.TS("Device_Picture"));
        day = Calendar.getInstance();
        // An empty anonymous subclass of FileSearcher; its results come back through the listener
        // set below, not through OnFunSDKResult, which returns 0 without acting.
        searcher = new FileSearcher() {
        };
        searcher.setSearchListener(this);
        fileListFragment = new DownloadByFileListFragment();
        // commitNow attaches the fragment at once, so it is in place before the first search,
        // started just below, can deliver a file list to it.
        getSupportFragmentManager().beginTransaction().add(R.id.picture_list_container, fileListFragment).commitNow();
        search();
    }

    /**
     * Asks the device for the pictures of the whole day on the current channel.
     */
    private void search() {
        // Calendar months are 0-based, hence the +1: day 5 of month index 2 becomes 3 and the
        // label shows it as year-03-05.
        int[] date = {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)};
        setTextViewValue(R.id.picture_date, String.format("%04d-%02d-%02d", date[0], date[1], date[2]));
        H264_DVR_FINDINFO info = new H264_DVR_FINDINFO();
        // The channel searched is DeviceManager's spareField.
        info.st_0_nChannelN0 = DeviceManager.getInstance().spareField;
        info.st_1_nFileType = SDKCONST.FileType.PICTURE;
        // Start and end share the date. The start's hour, minute and second are left as the new
        // struct has them, and the end is set to 23:59:59 below.
        info.st_2_startTime.st_0_dwYear = info.st_3_endTime.st_0_dwYear = date[0];
        info.st_2_startTime.st_1_dwMonth = info.st_3_endTime.st_1_dwMonth = date[1];
        info.st_2_startTime.st_2_dwDay = info.st_3_endTime.st_2_dwDay = date[2];
        info.st_3_endTime.st_3_dwHour = 23;
        info.st_3_endTime.st_4_dwMinute = 59;
        info.st_3_endTime.st_5_dwSecond = 59;
        ProgressHelper.show();
        searcher.searchFile(getCurrentDevId(), info, MAX_FILES);
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.picture_prev_day:
                // Calendar.add rolls months and years over, so going back from the 1st lands on
                // the last day of the month before.
                day.add(Calendar.DAY_OF_MONTH, -1);
                search();
                break;
            case R.id.picture_next_day:
                day.add(Calendar.DAY_OF_MONTH, 1);
                search();
                break;
        }
    }

    @Override
    public void onResultReady(Object obj) {
        ProgressHelper.dismiss();
        // The searcher refills its list on the next reply, so the fragment gets a copy.
        List<H264_DVR_FILE_DATA> files = new ArrayList<>((List<H264_DVR_FILE_DATA>) obj);
        fileListFragment.setFileList(files);
        if (files.isEmpty()) {
            Toast.makeText(this, FunSDK.TS("No_Picture"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResultError(Message message, MsgContent msgContent) {
        ProgressHelper.dismiss();
        // On an error the list is emptied, so the pictures of the previously searched day do not
        // stay on screen.
        fileListFragment.setFileList(new ArrayList<H264_DVR_FILE_DATA>());
        ProgressHelper.showError(message.what, message.arg1, msgContent.str, false);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
