/*
 * Reads and writes the device hotspot's SSID, Enable flag and Keys in the "Frequent.Wifi" config,
 * kept in the object nested under CLASSNAME in jsonObj. onParse fills the fields from that object
 * once BaseJson's onParse succeeds, and getSendMsg writes fields back into it before returning
 * jsonObj as text.
 */
package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's own hotspot: its name (SSID), whether it is on, and its keys.
 */
public class WiFiAPConfigJP extends BaseJson{
	public static final String CLASSNAME = "Frequent.Wifi";

	String SSID;
	boolean Enable;
	String Keys;

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String ssid) {
		this.SSID = ssid;
	}

	public boolean isEnable() {
		return Enable;
	}

	public void setEnable(boolean enable) {
		this.Enable = enable;
	}

	public String getKeys() {
		return Keys;
	}

	@Override
	public boolean onParse(String src){
		if(!super.onParse(src))	return false;

		try {
			JSONObject mJSON = jsonObj.getJSONObject(CLASSNAME);
			SSID = mJSON.optString("SSID");
			Enable = mJSON.optBoolean("Enable");
			Keys = mJSON.optString("Keys");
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
			// Only SSID and Enable are written here; Keys goes out as this object already holds
			// it.
			JSONObject mJSON = jsonObj.getJSONObject(CLASSNAME);
			mJSON.put("SSID", SSID);
			mJSON.put("Enable", Enable);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	 	return jsonObj.toString();
	}
}
