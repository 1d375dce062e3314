// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class H264_DVR_FILE_DATA {
    public int st_0_ch;
    public int st_1_size;
    public byte[] st_2_fileName = new byte[108];
    public SDK_SYSTEM_TIME st_3_beginTime = new SDK_SYSTEM_TIME();
    public SDK_SYSTEM_TIME st_4_endTime = new SDK_SYSTEM_TIME();
    public int st_5_hWnd;
    public int st_6_StreamType;
    /** Not part of the layout: download progress in percent, kind of download and selection, kept by the app. */
    public int currentPos;
    public int downloadType;
    public boolean isChecked;

    /** 0 main stream, 1 extra stream. */
    public int getStreamType() {
        return st_6_StreamType;
    }

    @Override
    public String toString() {
        return SDBDeviceInfo.text(st_2_fileName) + " " + st_3_beginTime + " - " + st_4_endTime + " " + st_1_size + "KB";
    }
}
