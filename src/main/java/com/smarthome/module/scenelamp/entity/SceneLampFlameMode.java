/*
 * Holds the flame dynamic-scene mode, which is Type, Enable and a Speed value, converted to and
 * from the JSON object under PowerSocket.Dynamic. getDataByJSONObject writes into the jsonObj kept
 * from the last parse, so keys not read here are sent back unchanged; with no earlier parse it
 * starts from a new object.
 */
package com.smarthome.module.scenelamp.entity;

import com.mobile.myeye.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

//火焰模式
public class SceneLampFlameMode extends SceneLampDynamicBase {
	public static final String CMD_NAME = "PowerSocket.Dynamic";
	private int Speed;//控制速度

	public SceneLampFlameMode() {
	}

	@Override
	public void initByJSONObjectStr(String data) {
		cmdIsTrue = false;
		if (!StringUtils.isNullOrEmpty(data)) {
			try {
				jsonObj = new JSONObject(data);
				if (jsonObj instanceof JSONObject) {
					Type = jsonObj.optString("Type");
					Enable = jsonObj.optInt("Enable");
					// An absent Speed reads as 0, not as the previous value.
					Speed = jsonObj.optInt("Speed");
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
			jsonObj.put("Speed", Speed);
			return jsonObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A null result means a put threw; the fields themselves are unchanged.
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

	public int getSpeed() {
		return Speed;
	}

	public void setSpeed(int speed) {
		Speed = speed;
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
