package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The talk command sent with DevCmdGeneral 1430: Action "PauseUpload" or "ResumeUpload".
 */
public class OPTalk
{
	public static final String CLASSNAME = "OPTalk";

	private String action = "";

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Builds {"Name": "OPTalk", "SessionID": "0x00000002", "OPTalk": {"Action"}}. Returns null if
	 * any put fails.
	 */
	public String getSendMsg(){
		JSONObject jb = new JSONObject();
		try {
			jb.put("Name", CLASSNAME);
			jb.put("SessionID", "0x00000002");
			JSONObject jb1 = new JSONObject();
			jb1.put("Action", action);
			jb.put(CLASSNAME, jb1);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jb.toString();
	}
}
