/*
 * Holds the flash dynamic-scene mode, which is Type, Enable and an Interval value, read from and
 * written to the JSON object under PowerSocket.Dynamic. Parsing keeps the incoming object in
 * jsonObj, and getDataByJSONObject fills that same object. Keys not read here therefore go back to
 * the device unchanged; with no earlier parse a new object is made.
 */
package com.smarthome.module.scenelamp.entity;

import com.mobile.myeye.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

//闪烁模式
public class SceneLampFlashMode extends SceneLampDynamicBase {
	public static final String CMD_NAME = "PowerSocket.Dynamic";
	private int Interval;//闪烁间隔

	public SceneLampFlashMode() {
	}

	@Override
	public void initByJSONObjectStr(String data) {
		// Reset first, so a null, empty or unparseable string leaves cmdIsTrue false and keeps the
		// old field values.
		cmdIsTrue = false;
		if (!StringUtils.isNullOrEmpty(data)) {
			try {
				jsonObj = new JSONObject(data);
				if (jsonObj instanceof JSONObject) {
					Type = jsonObj.optString("Type");
					Enable = jsonObj.optInt("Enable");
					// optInt gives 0 when Interval is absent or not a number.
					Interval = jsonObj.optInt("Interval");
					cmdIsTrue = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public JSONObject getDataByJSONObject() {
		try {
			if (null == jsonObj)
				jsonObj = new JSONObject();
			jsonObj.put("Type", Type);
			jsonObj.put("Enable", Enable);
			jsonObj.put("Interval", Interval);
			return jsonObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void initByJSONObject(JSONObject dataJson) {
		if (dataJson != null) {
			String data = dataJson.toString();
			initByJSONObjectStr(data);
		}
	}

	@Override
	public int getEnable() {
		return Enable;
	}

	@Override
	public void setEnable(int enable) {
		Enable = enable;
	}

	public int getInterval() {
		return Interval;
	}

	public void setInterval(int interval) {
		Interval = interval;
	}

	@Override
	public String getType() {
		return Type;
	}

	@Override
	public void setType(String type) {
		Type = type;
	}

}
