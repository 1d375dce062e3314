package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether the device can be found by a search.
 */
public class FindDeviceJP extends BaseJson{
	public static final String CLASSNAME = "System.FindDevice";

	boolean Enable;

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
			JSONObject mJSON = jsonObj.getJSONObject(CLASSNAME);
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
			JSONObject mJSON = jsonObj.getJSONObject(CLASSNAME);
			mJSON.put("Enable", Enable);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	 	return jsonObj.toString();
	}
}
