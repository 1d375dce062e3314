package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The record search of the Japanese protocol, sent with DevCmdGeneral 1444 "OPFileQuery": the
 * files between BeginTime and EndTime ("yyyy-MM-dd HH:mm:ss").
 */
public class OPTimeQueryJP
{
	public static final String CLASSNAME = "OPFileQuery";

	private String beginTime = "";
	private String endTime = "";

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Builds {"Name": "OPFileQuery", "SessionID": "0x00000002", "OPFileQuery": {"BeginTime",
	 * "EndTime"}}. Returns null if any put fails.
	 */
	public String getSendMsg(){
		JSONObject jb = new JSONObject();
		try {
			jb.put("Name", CLASSNAME);
			jb.put("SessionID", "0x00000002");
			JSONObject jb1 = new JSONObject();
			jb1.put("BeginTime", beginTime);
			jb1.put("EndTime", endTime);
			jb.put(CLASSNAME, jb1);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jb.toString();
	}
}
