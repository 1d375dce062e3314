/*
 * Holds one general device command and its reply. getSendMsg builds the request JSON: Name, a
 * fixed SessionID, and an object keyed by the name's value carrying Cmd, Arg1 and Arg2. onParse
 * reads a reply's Name into cmdName and its Ret into ret.
 */
package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

public class DevCmdGeneral
{
	public DevCmdGeneral(){
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
	public String getCmdName() {
		return cmdName;
	}

	public void setCmdName(String cmdName) {
		this.cmdName = cmdName;
	}
	public String getArg1() {
		return arg1;
	}

	public void setArg1(String arg1) {
		this.arg1 = arg1;
	}

	public String getArg2() {
		return arg2;
	}

	public void setArg2(String arg2) {
		this.arg2 = arg2;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getSendMsg(){
	 	JSONObject jb=new JSONObject();
	 	JSONObject jb1=null;
	 	try {
			jb.put("Name", this.getName());
			jb.put("SessionID", "0x00000002");
 
			jb1=new JSONObject();
			jb1.put("Cmd", this.getCmdName());		
			jb1.put("Arg1", this.getArg1());
			jb1.put("Arg2", this.getArg2());			
			// The inner object is keyed by the name's value, e.g. name "X" gives
			// {"Name":"X","SessionID":…,"X":{"Cmd":…,"Arg1":…,"Arg2":…}}.
			jb.put(this.getName(), jb1);
		} catch (JSONException e) {
			e.printStackTrace();
			// Callers get null rather than a partial message when building fails.
			return null;
		}
	 	return jb.toString();
	}
	 
	public boolean onParse(String src){
		JSONObject jb = null;		
		try {
			jb=new JSONObject(src);
			// getString and getInt throw when a key is absent, so onParse then returns false; a
			// cmdName set before the failing Ret read stays changed.
			this.setCmdName(jb.getString("Name"));			
			this.setRet(jb.getInt("Ret"));
 		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

 	private String name="";
 	private String action="";
	private String cmdName="";
	private String arg1="";
	private String arg2="";
	private int ret;

}
