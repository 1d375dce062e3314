/*
 * Reads RemoteEnable from the System.ManageRemote object of a parsed reply and puts the current
 * value back into it in getSendMsg, so a set sends the parsed reply with only that key changed; a
 * successful onParse has to come first.
 */
package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether the device accepts its remote controls.
 */
public class ManageRemoteJP extends BaseJson{
	public static final String CLASSNAME = "System.ManageRemote";

	boolean RemoteEnable;

	public boolean isRemoteEnable() {
		return RemoteEnable;
	}

	public void setRemoteEnable(boolean remoteEnable) {
		this.RemoteEnable = remoteEnable;
	}

	@Override
	public boolean onParse(String src){
		if(!super.onParse(src))	return false;

		try {
			JSONObject mJSON = jsonObj.getJSONObject(CLASSNAME);
			// A missing key reads as false, while a missing config object throws and fails the
			// parse.
			RemoteEnable = mJSON.optBoolean("RemoteEnable");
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
			JSONObject mJSON = jsonObj.getJSONObject(CLASSNAME);
			mJSON.put("RemoteEnable", RemoteEnable);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	 	return jsonObj.toString();
	}
}
