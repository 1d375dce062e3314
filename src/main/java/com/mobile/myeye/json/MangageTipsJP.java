/*
 * Reads the tips volume and three tip switches from the System.MangageTips object of a parsed
 * reply; getSendMsg writes all four back into that object and returns the whole reply. The send
 * needs a successful onParse first, since on an empty jsonObj the lookup of the config object
 * throws and null is returned.
 */
package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's buzzer tips: the tips volume switch (0 or 1) and the photo, record and warning tips.
 */
public class MangageTipsJP extends BaseJson{
	public static final String CLASSNAME = "System.MangageTips";

	/**
	 * An int passed through unchanged: whatever value is set is written as is.
	 */
	int Tipsvolume;
	boolean PhotoTipsEnable;
	boolean RecordTipsEnable;
	boolean WarningTipsEnable;

	public int getTipsvolume() {
		return Tipsvolume;
	}

	public void setTipsvolume(int tipsvolume) {
		this.Tipsvolume = tipsvolume;
	}

	public boolean isPhotoTipsEnable() {
		return PhotoTipsEnable;
	}

	public void setPhotoTipsEnable(boolean photoTipsEnable) {
		this.PhotoTipsEnable = photoTipsEnable;
	}

	public boolean isRecordTipsEnable() {
		return RecordTipsEnable;
	}

	public void setRecordTipsEnable(boolean recordTipsEnable) {
		this.RecordTipsEnable = recordTipsEnable;
	}

	public boolean isWarningTipsEnable() {
		return WarningTipsEnable;
	}

	public void setWarningTipsEnable(boolean warningTipsEnable) {
		this.WarningTipsEnable = warningTipsEnable;
	}

	@Override
	public boolean onParse(String src){
		if(!super.onParse(src))	return false;

		try {
			JSONObject mJSON = jsonObj.getJSONObject(CLASSNAME);
			// Missing keys read as 0 or false rather than failing; only a missing config object
			// fails the parse.
			Tipsvolume = mJSON.optInt("Tipsvolume");
			PhotoTipsEnable = mJSON.optBoolean("PhotoTipsEnable");
			RecordTipsEnable = mJSON.optBoolean("RecordTipsEnable");
			WarningTipsEnable = mJSON.optBoolean("WarningTipsEnable");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public String getSendMsg(){
		super.getSendMsg();

		try {
			// Only these four keys are overwritten; any other keys the device sent stay as parsed.
			JSONObject mJSON = jsonObj.getJSONObject(CLASSNAME);
			mJSON.put("Tipsvolume", Tipsvolume);
			mJSON.put("PhotoTipsEnable", PhotoTipsEnable);
			mJSON.put("RecordTipsEnable", RecordTipsEnable);
			mJSON.put("WarningTipsEnable", WarningTipsEnable);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	 	return jsonObj.toString();
	}
}
