package com.mobile.myeye.json;

import com.smarthome.base.EmptyJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A config kept as the JSON object it was read from. onParse keeps the whole reply in jsonObj;
 * subclasses read their fields out of it and write them back into it in getSendMsg, so a set
 * sends the reply's Name, SessionID and data with the changed values.
 */
public class BaseJson extends EmptyJsonRequest {
	protected JSONObject jsonObj;

	public boolean onParse(String src) {
		if (src == null) {
			return false;
		}
		try {
			jsonObj = new JSONObject(src);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public String getSendMsg() {
		if (jsonObj == null) {
			jsonObj = new JSONObject();
		}
		return jsonObj.toString();
	}

	/**
	 * The kept JSON text, so a parsed config can be parsed again from it.
	 */
	@Override
	public String toString() {
		return jsonObj == null ? "" : jsonObj.toString();
	}
}
