/*
 * Shared state for power socket messages: Ret, SessionID and Name. Subclasses parse replies in
 * onParse and build requests in parseToJsonString(), passing their payload object to
 * parseToJsonString(JSONObject) for wrapping.
 */
package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PowerSocketBase {
	private int Ret;
	private String SessionID = "0x02";
	private String Name = "";
	
	public String getSessionID() {
		return SessionID;
	}

	public void setSessionID(String sessionID) {
		this.SessionID = sessionID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}
	
	/**
	 * Produces {"SessionID":…,"Name":n, n:payload}, placing the payload under the Name value; a
	 * null payload or JSONException yields "".
	 */
	public String parseToJsonString(JSONObject json){
		if(null == json || !(json instanceof JSONObject))
			return "";
		
		JSONObject jb=new JSONObject();
		
		try {
			jb.put("SessionID", SessionID);
			jb.put("Name", Name);		
			jb.put(Name, json);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
 	 	return jb.toString();
	}

	public int getRet() {
		return Ret;
	}

	public void setRet(int ret) {
		this.Ret = ret;
	}
	
	abstract boolean onParse(String src);
	abstract String parseToJsonString();
 
}
