package com.mobile.myeye.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The answer of the cloud upgrade check for one device:
 * {"FileName": ..., "FileSize": ..., "Date": ..., "ChangeLog": ...}.
 * initByJson refuses text without a FileName (no upgrade).
 */
public class UpdateFirmwareInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fileName;
	private long fileSize;
	private String date;
	private String changeLog;

	public boolean initByJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String name = obj.optString("FileName", null);
			if (name == null || name.length() == 0) {
				return false;
			}
			fileName = name;
			fileSize = obj.optLong("FileSize");
			date = obj.optString("Date", null);
			changeLog = obj.optString("ChangeLog", null);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	public String getFileName() {
		return fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getDate() {
		return date;
	}

	public String getChangeLog() {
		return changeLog;
	}
}
