/*
 * Parses a device reply envelope of the form {"SessionID", "Ret", "Name", <value of Name>: {...}},
 * hands the object stored under the Name key to the wrapped ModeBase, and can serialize it back
 * the same way. initByJson has to run first, because it sets Name, cmdIsTrue and jsonObj, and
 * initObjByJson and getObjByJSONStr reuse all three.
 */
package com.smarthome.module.scenelamp.entity;

import com.mobile.myeye.base.ModeBase;
import com.mobile.myeye.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device Json command Model
 */
public class SceneLampCmd<T extends ModeBase>
{
	private String SessionID;//第一层
	private String Name;//第一层
	private int Ret;//第一层
	/**
	 * True only when the last parsed reply had Ret 100 or no Ret at all.
	 */
	private boolean cmdIsTrue;
	/**
	 * Keeps the last parsed reply, minus its Ret key, so getObjByJSONStr writes back every other
	 * key that reply held.
	 */
	protected JSONObject jsonObj;
	private T obj;
	
	public SceneLampCmd(){
	}
	public SceneLampCmd(T obj,String data){
		this.obj = obj;
		initByJson(data);
	}
	
	public String getSessionID() {
		return SessionID;
	}
	public void setSessionID(String sessionID) {
		SessionID = sessionID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public T getControlObj() {
		return obj;
	}
	public void setControlObj(T obj) {
		this.obj = obj;
	}
	public int getRet() {
		return Ret;
	}
	public void setRet(int ret) {
		Ret = ret;
	}
	public T getObj() {
		return obj;
	}
	
	public void setObj(T obj) {
		this.obj = obj;
	}
	public boolean isCmdIsTrue() {
		return cmdIsTrue;
	}
	public void setCmdIsTrue(boolean cmdIsTrue) {
		this.cmdIsTrue = cmdIsTrue;
	}
	
	/**
	 * Points the last successful reply at a new model object. get throws when the Name key is
	 * absent; the exception is caught and printed, and obj stays unfilled.
	 */
	public void initObjByJson(T obj){
		this.obj = obj;
		if(cmdIsTrue == true){
			try {
				JSONObject objJSON = (JSONObject) this.jsonObj.get(Name);
				if(objJSON != null && this.obj != null)
					this.obj.initByJSONObject(objJSON);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void initByJson(String data) {
		cmdIsTrue = false;
		if(!StringUtils.isNullOrEmpty(data)){
			try {
				jsonObj = new JSONObject(data);
				if (jsonObj instanceof JSONObject){
					SessionID = jsonObj.optString("SessionID");
					if (!jsonObj.isNull("Ret")) {
						Ret = jsonObj.getInt("Ret");
						jsonObj.remove("Ret");// remove System.Ret data
					} else {
						// A reply without Ret counts as success; for example
						// {"Name":"PowerSocket.Bulb","PowerSocket.Bulb":{...}} fills obj.
						Ret = 100;
					}
					// Any other code, for example Ret 103, leaves cmdIsTrue false and Name unread.
					if (Ret == 100 && Ret != -607) {
						// 取得当前命名成功后数据
						Name = jsonObj.optString("Name");
						cmdIsTrue = true;
						JSONObject objJSON = (JSONObject) jsonObj.opt(Name);
						if(objJSON != null && this.obj != null)
							this.obj.initByJSONObject(objJSON);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getObjByJSONStr(){
		try {
			if(null == jsonObj)
				jsonObj = new JSONObject();
			jsonObj.putOpt("SessionID", SessionID);
			jsonObj.putOpt("Name", Name);
			// putOpt skips the pair when Name is null.
			jsonObj.putOpt(Name,obj.getDataByJSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

}
