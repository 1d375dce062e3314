/*
 * Holds one entry of a file download list, built either from recorded-file data or from search
 * info; each constructor leaves the other object null. Every new entry starts with downloading
 * false and pause true. Equality compares only the file data.
 */
package com.mobile.myeye.entity;

import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;

public class DownloadByFileListEntity {

	private int index;
	private H264_DVR_FILE_DATA data;
	private H264_DVR_FINDINFO info;
	private boolean isDownloading, isPause;

	public DownloadByFileListEntity(int index, H264_DVR_FILE_DATA data) {
		this.index = index;
		this.data = data;
		isDownloading = false;
		isPause = true;
	}
	
	public DownloadByFileListEntity(int index, H264_DVR_FINDINFO info) {
		this.index = index;
		this.info = info;
		isDownloading = false;
		isPause = true;
	}
	
	public H264_DVR_FINDINFO getInfo() {
		return info;
	}

	public void setInfo(H264_DVR_FINDINFO info) {
		this.info = info;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public H264_DVR_FILE_DATA getData() {
		return data;
	}

	public void setData(H264_DVR_FILE_DATA data) {
		this.data = data;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	@Override
	public boolean equals(Object o) {
		// An entry whose data is null, such as one built from search info, never equals anything,
		// itself included. Two data-backed entries are equal when their file data is equal,
		// whatever their index or flags.
		if (o != null && this != null && getData() != null && 
				o instanceof DownloadByFileListEntity &&
				((DownloadByFileListEntity)o).getData() != null)
			return getData().equals(((DownloadByFileListEntity) o).getData());
		else
			return false;
	}

	@Override
	public String toString() {
		// The index is printed under the label "exq".
		return "DownloadByFileListEntity [exq=" + index + ", data=" + data +  ", info=" + info + "]";
	}
}
