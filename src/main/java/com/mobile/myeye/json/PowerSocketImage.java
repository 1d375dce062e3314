/*
 * Keeps the Flip value of the "PowerSocket.Image" config: onParse reads it from the object nested
 * under CLASSNAME in jsonObj, and getSendMsg puts it back there and returns jsonObj as text.
 */
package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The socket camera's image flip, read and written as the "PowerSocket.Image" config.
 */
public class PowerSocketImage extends BaseJson {
	public static final String CLASSNAME = "PowerSocket.Image";

	int Flip;

	public int getFlip() {
		return Flip;
	}

	public void setFlip(int flip) {
		this.Flip = flip;
	}

	@Override
	public boolean onParse(String src) {
		if (!super.onParse(src)) return false;

		try {
			JSONObject mJSON = jsonObj.getJSONObject(CLASSNAME);
			Flip = mJSON.optInt("Flip");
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
			// jsonObj must hold the CLASSNAME object at this point; otherwise getJSONObject throws
			// and null is returned.
			jsonObj.getJSONObject(CLASSNAME).put("Flip", Flip);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jsonObj.toString();
	}
}
