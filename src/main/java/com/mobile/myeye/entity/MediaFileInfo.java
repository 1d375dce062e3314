package com.mobile.myeye.entity;

/**
 * One local media file shown in a grid: fileType 1 is a video (play icon shown), 2 a picture.
 */
public class MediaFileInfo {

	public int fileType;
	private String filePath;

	public MediaFileInfo(int fileType, String filePath) {
		this.fileType = fileType;
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}
}
