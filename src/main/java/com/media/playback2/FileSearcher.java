/*
 * Runs a device file search through FunSDK and hands the sorted results to a SearchListener. The
 * constructor registers the object with FunSDK, and searchFile passes that user id. The reply
 * comes back through OnFunSDKResult as message 5101: arg1 is the file count and pData holds the
 * packed file records. The records are sorted by begin time, newest first unless ascending is
 * true, and the listener receives them as a List.
 */
package com.media.playback2;

import android.os.Message;
import android.util.Log;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class FileSearcher implements IFunSDKResult {


    protected SearchListener listener;

    /**
     * Read only by the comparator; false gives newest-first order.
     */
    private boolean ascending = false;
    private boolean searchInProgress = false;
    private int regUserId;
    /**
     * The same list object is cleared and refilled on each successful reply, so a listener that
     * keeps it sees its contents change on the next search.
     */
    private List<H264_DVR_FILE_DATA> searchResults = new ArrayList();

    public FileSearcher() {
        this.regUserId = FunSDK.RegUser(this);
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * Asks devId for at most maxCount files that info describes; the reply comes as 5101.
     */
    public void searchFile(String devId, H264_DVR_FINDINFO info, int maxCount) {
        FunSDK.DevFindFile(this.regUserId, devId, ByteUtils.structToBytes(info), maxCount, 10000, 0);
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        switch (message.what) {
            case 5101:
                if (message.arg1 >= 0) {
                    this.searchResults.clear();
                    // arg1 is the record count, so 0 yields an empty list, skips the sort and
                    // still reaches the listener. Each slot gets an empty struct before the array
                    // is given to bytesToStruct with pData.
                    H264_DVR_FILE_DATA[] data = new H264_DVR_FILE_DATA[message.arg1];
                    for (int i = 0; i < data.length; i++) {
                        data[i] = new H264_DVR_FILE_DATA();
                    }
                    ByteUtils.bytesToStruct(data, msgContent.pData);
                    for (int i = 0; i < data.length; i++) {
                        Log.e("SearchFile", data[i].toString());
                        this.searchResults.add(data[i]);
                    }
                    if (!this.searchResults.isEmpty()) {
                        Collections.sort(this.searchResults, new Comparator() {
                            @Override
                            public int compare(Object obj, Object obj2) {
                                return compareByTime((H264_DVR_FILE_DATA) obj, (H264_DVR_FILE_DATA) obj2);
                            }

                            public int compareByTime(H264_DVR_FILE_DATA h264_dvr_file_data, H264_DVR_FILE_DATA h264_dvr_file_data2) {
                                if (FileSearcher.this.ascending) {
                                    return h264_dvr_file_data.st_3_beginTime.getTime(0).compareTo(h264_dvr_file_data2.st_3_beginTime.getTime(0));
                                }
                                return h264_dvr_file_data2.st_3_beginTime.getTime(0).compareTo(h264_dvr_file_data.st_3_beginTime.getTime(0));
                            }
                        });
                    }
                    // With no listener, the results stay in searchResults and the method falls
                    // through to the common return 0.
                    if (this.listener != null) {
                        this.listener.onResultReady(this.searchResults);
                        return 0;
                    }
                } else if (this.listener != null) {
                    this.listener.onResultError(message, msgContent);
                    return 0;
                }
                break;
            default:
                break;
        }

        return 0;
    }

    public interface SearchListener {
        void onResultError(Message message, MsgContent msgContent);

        void onResultReady(Object obj);
    }

}
