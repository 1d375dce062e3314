package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The thumbnail request sent with DevSearchPicture 1448: the picture PicName scaled to Width x
 * Height; IsGeo 1 keeps the proportions.
 */
public class OPCompressPic
{
	public static final String CLASSNAME = "OPCompressPic";

	private int width;
	private int height;
	private int isGeo;
	private String picName = "";

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setIsGeo(int isGeo) {
		this.isGeo = isGeo;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	/**
	 * Builds {"Name": "OPCompressPic", "SessionID": "0x00000002", "OPCompressPic": {"Width",
	 * "Height", "IsGeo", "PicName"}}. Returns null if any put fails.
	 */
	public String getSendMsg(){
		JSONObject jb = new JSONObject();
		try {
			jb.put("Name", CLASSNAME);
			jb.put("SessionID", "0x00000002");
			JSONObject jb1 = new JSONObject();
			jb1.put("Width", width);
			jb1.put("Height", height);
			jb1.put("IsGeo", isGeo);
			jb1.put("PicName", picName);
			jb.put(CLASSNAME, jb1);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jb.toString();
	}
}
