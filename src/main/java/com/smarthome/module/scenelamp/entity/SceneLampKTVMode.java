/*
 * Holds the KTV dynamic-scene mode, which carries only Type and Enable. Unlike the base class, its
 * getDataByJSONObject returns them, so this mode can be sent as it is.
 */
package com.smarthome.module.scenelamp.entity;

import com.mobile.myeye.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneLampKTVMode extends SceneLampDynamicBase {
	
	public static final String CMD_NAME = "PowerSocket.Dynamic";
	//ktv模式 只要激活就可以了
	
	public SceneLampKTVMode(){
		
	}

	@Override
	public void initByJSONObjectStr(String data) {
		cmdIsTrue = false;
		if(!StringUtils.isNullOrEmpty(data)){
			try {
				jsonObj = new JSONObject(data);
				if (jsonObj instanceof JSONObject){
					Type = jsonObj.optString("Type");
					Enable = jsonObj.optInt("Enable");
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
			// Writes into the object kept from the last parse, or into a fresh one, so any other
			// keys that object held are sent back too.
			jsonObj.put("Enable", Enable);
			jsonObj.put("Type", Type);
			return jsonObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	public void initByJSONObject(JSONObject dataJson) {
		if(dataJson != null){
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
	@Override
	public String getType() {
		return Type;
	}
	@Override
	public void setType(String type) {
		Type = type;
	}
	
	
}
