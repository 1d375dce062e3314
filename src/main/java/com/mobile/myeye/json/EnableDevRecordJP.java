/*
 * Reads and writes a single boolean Enable inside the object named by configName, keeping the rest
 * of the parsed reply in jsonObj so that getSendMsg returns it with only Enable replaced.
 * Subclasses override configName to reuse the same switch for another config.
 */
package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether the device records the original video.
 */
public class EnableDevRecordJP extends BaseJson{
	public static final String CLASSNAME = "NetWork.SetEnableVideo";

	boolean Enable;

	/** The config this switch is read from and written to. */
	protected String configName() {
		return CLASSNAME;
	}

	public boolean isEnable() {
		return Enable;
	}

	public void setEnable(boolean enable) {
		this.Enable = enable;
	}

	@Override
	public boolean onParse(String src){
		if(!super.onParse(src))	return false;

		try {
			// getJSONObject throws when the config object is missing, which fails the parse; a
			// missing Enable inside it reads as false.
			JSONObject mJSON = jsonObj.getJSONObject(configName());
			Enable = mJSON.optBoolean("Enable");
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
			// With no earlier parse, jsonObj is empty, this lookup throws and null is returned, so
			// onParse must succeed first.
			JSONObject mJSON = jsonObj.getJSONObject(configName());
			mJSON.put("Enable", Enable);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	 	return jsonObj.toString();
	}
}
