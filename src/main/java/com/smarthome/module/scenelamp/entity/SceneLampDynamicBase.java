/*
 * Base for the dynamic-scene modes, which share the config name PowerSocket.Dynamic and the Type
 * and Enable keys. Subclasses add their own keys by overriding both the parse method and
 * getDataByJSONObject.
 */
package com.smarthome.module.scenelamp.entity;

import com.mobile.myeye.base.ModeBase;
import com.mobile.myeye.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态控制模式
 */
public class SceneLampDynamicBase extends ModeBase {
	public static final String CMD_NAME = "PowerSocket.Dynamic";
	public static final String[] cmdNameArray = new String[]{"Cycle","Flicker","Stage","Spooky"};//循环模式,闪烁模式，舞台模式，恐怖模式
	protected String Type;//动态场景类型
	protected int Enable;//是否启动

	public SceneLampDynamicBase() {

	}

	public int getEnable() {
		return Enable;
	}

	public void setEnable(int enable) {
		Enable = enable;
	}

	@Override
	public void initByJSONObjectStr(String data) {
		// Reset first, so a null, empty or unparseable string leaves cmdIsTrue false while the old
		// field values stay.
		cmdIsTrue = false;
		if(!StringUtils.isNullOrEmpty(data)){
			try {
				jsonObj = new JSONObject(data);
				if (jsonObj instanceof JSONObject){
					Type = jsonObj.optString("Type");
					// Only Type and Enable are read; an absent Enable reads as 0.
					Enable = jsonObj.optInt("Enable");
					cmdIsTrue = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	@Override
	public void initByJSONObject(JSONObject dataJson) {
		if(dataJson != null){
			String data = dataJson.toString();
			initByJSONObjectStr(data);
		}
	}

	@Override
	public JSONObject getDataByJSONObject() {
		// Returns null, so a bare base instance has nothing to send; only subclasses that override
		// this produce data.
		return null;
	}

}
