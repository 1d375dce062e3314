package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wide dynamic range switch, read and written as the "WdrConfig" config.
 */
public class WdrConfigJP extends BaseJson{
	public static final String CLASSNAME = "WdrConfig";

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
