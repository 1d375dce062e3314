package com.mobile.myeye.data;

/**
 * One row of the file browser: type 0 folder, 1 file, 2 the placeholder of an empty folder; path
 * is the folder that holds it.
 */
public class FileEntry {
	private int type;
	private String fileName;
	private String folderName;
	private int level;
	private String path;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
