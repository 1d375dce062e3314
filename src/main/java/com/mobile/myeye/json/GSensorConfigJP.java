/*
 * Reads the three G-sensor integers from the System.GSensorConfig object of a parsed reply and
 * writes them back into that same object, so getSendMsg returns the reply with only these keys
 * changed. onParse has to succeed before getSendMsg, because the write looks the config object up
 * in jsonObj.
 */
package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The G-sensor: on/off status, the linked function (1 capture, 2 record) and the trigger threshold.
 */
public class GSensorConfigJP extends BaseJson{
	public static final String CLASSNAME = "System.GSensorConfig";

	int GSenStatus;
	int GSenFunction;
	int GSenThreshold;

	public int getGSenStatus() {
		return GSenStatus;
	}

	public void setGSenStatus(int gSenStatus) {
		this.GSenStatus = gSenStatus;
	}

	public int getGSenFunction() {
		return GSenFunction;
	}

	public void setGSenFunction(int gSenFunction) {
		this.GSenFunction = gSenFunction;
	}

	public int getGSenThreshold() {
		return GSenThreshold;
	}

	public void setGSenThreshold(int gSenThreshold) {
		this.GSenThreshold = gSenThreshold;
	}

	@Override
	public boolean onParse(String src){
		if(!super.onParse(src))	return false;

		try {
			// A missing config object throws and the parse returns false; a missing key inside it
			// reads as 0.
			JSONObject mJSON = jsonObj.getJSONObject(CLASSNAME);
			GSenStatus = mJSON.optInt("GSenStatus");
			GSenFunction = mJSON.optInt("GSenFunction");
			GSenThreshold = mJSON.optInt("GSenThreshold");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public String getSendMsg(){
		super.getSendMsg();

		try {
			// Without a parsed config object this lookup throws and null is returned.
			JSONObject mJSON = jsonObj.getJSONObject(CLASSNAME);
			mJSON.put("GSenStatus", GSenStatus);
			mJSON.put("GSenFunction", GSenFunction);
			mJSON.put("GSenThreshold", GSenThreshold);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	 	return jsonObj.toString();
	}
}
