/*
 * Holds the cycle dynamic-scene settings (Type, Enable and four integer fields) and converts them
 * to and from the JSON object sent under the config name PowerSocket.Dynamic. Parsing keeps the
 * incoming object in the inherited jsonObj. getDataByJSONObject writes the fields back into that
 * same object, so keys this class does not read survive a read-modify-write round trip.
 */
package com.smarthome.module.scenelamp.entity;

import com.mobile.myeye.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

//循环模式
public class SceneLampColorfulCycleMode extends SceneLampDynamicBase {
	public static final String CMD_NAME = "PowerSocket.Dynamic";
	private int MODE;
	private int VARATION;
	private int SPEED;
	private int SPACING;

	public SceneLampColorfulCycleMode() {
	}

	@Override
	public void initByJSONObject(JSONObject dataJson) {
		if(dataJson != null){
			String data = dataJson.toString();
			initByJSONObjectStr(data);
		}
	}
	
	@Override
	public void initByJSONObjectStr(String data) {
		// optInt yields 0 for any absent or non-numeric key, so a partial object zeroes the
		// missing settings. cmdIsTrue becomes true whenever the text parses as an object.
		cmdIsTrue = false;
		if(!StringUtils.isNullOrEmpty(data)){
			try {
				jsonObj = new JSONObject(data);
				if (jsonObj instanceof JSONObject){
					Type = jsonObj.optString("Type");
					Enable = jsonObj.optInt("Enable");
					MODE = jsonObj.optInt("MODE");
					VARATION = jsonObj.optInt("VARATION");
					SPEED = jsonObj.optInt("SPEED");
					SPACING = jsonObj.optInt("SPACING");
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
			jsonObj.put("MODE", MODE);
			jsonObj.put("VARATION", VARATION);
			jsonObj.put("SPEED", SPEED);
			jsonObj.put("SPACING", SPACING);
			return jsonObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when a put throws; the caller then gets null instead of an object.
		return null;
	}
	
	@Override
	public int getEnable() {
		return Enable;
	}

	@Override
	public void setEnable(int enable) {
		Enable = enable;
	}

	public int getMODE() {
		return MODE;
	}

	public void setMODE(int mODE) {
		MODE = mODE;
	}

	public int getVARATION() {
		return VARATION;
	}

	public void setVARATION(int vARATION) {
		VARATION = vARATION;
	}

	public int getSPEED() {
		return SPEED;
	}

	public void setSPEED(int sPEED) {
		SPEED = sPEED;
	}

	public int getSPACING() {
		return SPACING;
	}

	public void setSPACING(int sPACING) {
		SPACING = sPACING;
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
