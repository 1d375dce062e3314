/*
 * Reads and writes the ShutDownMode value kept in the System.ManageShutDown object of the
 * inherited jsonObj, after the BaseJson parse or send step has run.
 */
package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

public class SportsDeviceAutoShutdown extends BaseJson{
	public static final String CLASSNAME = "System.ManageShutDown";

	int ShutDownMode;

	public int getShutDownMode() {
		return ShutDownMode;
	}

	public void setShutDownMode(int mShutDownMode) {
		this.ShutDownMode = mShutDownMode;
	}
	

	@Override
	public boolean onParse(String src){
		// The base parse must succeed before jsonObj is read here.
		if(!super.onParse(src))	return false;
		
		try {
			// getJSONObject throws when the key is missing, so that case ends in the catch and
			// returns false.
			if(jsonObj.getJSONObject(CLASSNAME)==null)	return false;
			
			JSONObject mJSON = jsonObj.getJSONObject(CLASSNAME);
			ShutDownMode = mJSON.optInt("ShutDownMode");
			
			// Ret is dropped from the stored object after parsing, so jsonObj no longer carries
			// it.
			jsonObj.remove("Ret");
 			
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	@Override
	public String getSendMsg(){
		// The base result is discarded; the message returned is jsonObj after ShutDownMode is
		// written into it.
		super.getSendMsg();
		
		try {
			// A missing System.ManageShutDown object throws here and the method returns null.
			if(jsonObj.getJSONObject(CLASSNAME) == null) return null;
			
			JSONObject mJSON = jsonObj.getJSONObject(CLASSNAME);
			mJSON.put("ShutDownMode", ShutDownMode);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	 	return jsonObj.toString();
	}
}
