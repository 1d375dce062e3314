/*
 * Reads and writes the socket's sensitivity level. onParse takes Ret, SessionID, Name and
 * Sensitive from a reply, and parseToJsonString hands the level to the inherited builder.
 */
package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The socket's sensitivity level (0 high, 1 middle, 2 low), kept under the config name set with
 * setName.
 */
public class PowerSocketSensitive extends PowerSocketBase{
	private int Sensitive;

	public int getSensitive() {
		return Sensitive;
	}

	public void setSensitive(int sensitive) {
		this.Sensitive = sensitive;
	}

	@Override
	public boolean onParse(String src) {
		JSONObject jb = null;
		try {
			jb=new JSONObject(src);
			this.setRet(jb.optInt("Ret"));
			// Ret 101 ends the parse before SessionID, Name or Sensitive change, so their earlier
			// values stay.
			if(getRet() == 101){
				return false;
			}

			this.setSessionID(jb.optString("SessionID"));
			this.setName(jb.optString("Name"));

			// The level is found under the reply's own Name. If that object is missing,
			// getJSONObject throws and onParse returns false.
			jb = jb.getJSONObject(this.getName());
			Sensitive = jb.optInt("Sensitive");

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public String parseToJsonString() {
		JSONObject jb=new JSONObject();

		try {
			jb.put("Sensitive", Sensitive);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}

		return parseToJsonString(jb);
	}

}
