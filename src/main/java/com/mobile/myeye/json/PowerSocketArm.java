/*
 * Keeps the Guard value of the "PowerSocket.Arm" config: onParse reads it from the object nested
 * under CLASSNAME in jsonObj, and getSendMsg writes it back there and returns jsonObj as text.
 */
package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The socket's motion alarm (guard), read and written as the "PowerSocket.Arm" config.
 */
public class PowerSocketArm extends BaseJson {
	public static final String CLASSNAME = "PowerSocket.Arm";

	int Guard;

	public int getGuard() {
		return Guard;
	}

	public void setGuard(int guard) {
		this.Guard = guard;
	}

	@Override
	public boolean onParse(String src) {
		if (!super.onParse(src)) return false;

		try {
			// A reply without this object throws here and gives false; a missing Guard reads as 0.
			JSONObject mJSON = jsonObj.getJSONObject(CLASSNAME);
			Guard = mJSON.optInt("Guard");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public String getSendMsg() {
		super.getSendMsg();

		try {
			jsonObj.getJSONObject(CLASSNAME).put("Guard", Guard);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jsonObj.toString();
	}
}
