/*
 * Carries a power socket's BanLed Banstatus, reading it from a reply in onParse and writing it
 * into a request through the envelope PowerSocketBase builds.
 */
package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

public class PowerSocketBanLed extends PowerSocketBase{
	public static final String CLASSNAME = "PowerSocket.BanLed";
	private int Banstatus;	
	
	public int getBanstatus() {
		return Banstatus;
	}

	public void setBanstatus(int ledstatus) {
		this.Banstatus = ledstatus;
	}

	@Override
	public boolean onParse(String src) {
		JSONObject jb = null;		
		try {
			jb=new JSONObject(src);
			// optInt gives 0 when Ret is absent, so a reply without Ret is not treated as a 101
			// failure.
			this.setRet(jb.optInt("Ret"));
			// A Ret of 101 ends parsing at once, before SessionID, Name or Banstatus are read.
			if(getRet() == 101){
				return false;
			}
			
			this.setSessionID(jb.optString("SessionID"));
			this.setName(jb.optString("Name"));
			
			// The payload sits under a key equal to the reply's Name; without it parsing fails.
			jb = jb.optJSONObject(this.getName());
			if(jb == null){
				return false;
			}
			Banstatus = jb.optInt("Banstatus");
 			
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
	 		jb.put("Banstatus", Banstatus);		
	 	} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	 	
	 	// The base wraps this payload with the current SessionID and Name, so Name must be set
	 	// first.
	 	return parseToJsonString(jb);
	}

}
