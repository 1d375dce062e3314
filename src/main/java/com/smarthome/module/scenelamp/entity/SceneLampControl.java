/*
 * Reads and writes one device's bulb settings (on state, brightness, red, green, blue) through
 * FunSDK's JSON config calls under the name PowerSocket.Bulb. requestGet or requestSet stores a
 * single listener and issues the call. FunSDK later calls OnFunSDKResult, which parses or checks
 * the reply, reports to that listener and clears it. While a listener is stored, isSending is true
 * and further requests are dropped, so each instance has at most one request in flight. onDestory
 * unregisters the session and drops any listener.
 */
package com.smarthome.module.scenelamp.entity;

import android.os.Message;
import android.text.TextUtils;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.base.ModeBase;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.utils.StringUtils;
import com.smarthome.request.RequestController;
import com.smarthome.util.PercentConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneLampControl extends ModeBase implements IFunSDKResult , RequestController{
	
	public static final String CMD_NAME = "PowerSocket.Bulb";
	/**
	 * Handle from FunSDK.GetId; it is used both to send requests and to route their results back
	 * to this object.
	 */
	private int mSessionID;
	private RequestController.ResultListener mCallBack;
	private int Enable;//是否启动
	private int Luma;//亮度 0-100
	private int Red;
	private int Green;
	private int Blue;
	
	private String mDevMac;
	
	/**
	 * Leaves mDevMac null and mSessionID 0 and does not register with FunSDK.
	 */
	public SceneLampControl(){
		
	}
	public SceneLampControl(String devMac){
		mDevMac = devMac;
		mSessionID = FunSDK.GetId(mSessionID, this);
		// -1 marks the on state as not yet read; isEnable reports false for it, just as it does
		// for 0.
		Enable = -1;
	}
	public int getEnable() {
		return Enable;
	}
	
	public boolean isEnable(){
		return 0 < Enable;
	}
	
	public void setEnable(int enable) {
		Enable = enable;
	}
	public int getLuma() {
		return Luma;
	}
	public void setLuma(int luma) {
		// Only the upper bound is clamped: 150 becomes 100, while negative values pass through.
		Luma = luma;
		if(Luma>100){
			Luma = 100;
		}
	}
	public int getRed() {
		return Red;
	}
	public void setRed(int red) {
		Red = red;
	}
	public int getGreen() {
		return Green;
	}
	public void setGreen(int green) {
		Green = green;
	}
	public int getBlue() {
		return Blue;
	}
	public void setBlue(int blue) {
		Blue = blue;
	}
	
	public String getDevMac(){
		return mDevMac;
	}
	
	@Override
	public void initByJSONObject(JSONObject dataJson) {
		if(dataJson != null){
			String data = dataJson.toString();
			initByJSONObjectStr(data);
		}
	}
	
	@Override
	public void initByJSONObjectStr(String data) {
		cmdIsTrue = false;
		if(!StringUtils.isNullOrEmpty(data)){
			try {
				jsonObj = new JSONObject(data);
				if (jsonObj instanceof JSONObject){
					// isNull is also true for an absent key, so a reply without Enable keeps the
					// previous value, such as -1 from the constructor.
					if(!jsonObj.isNull("Enable"))
						Enable = jsonObj.optInt("Enable");
					Luma = jsonObj.optInt("Luma");
					if(Luma>100){
						Luma = 100;
					}
					// Colours come in through PercentConverter.get100To255 and go out through
					// get255To100 in getDataByJSONObject. The fields therefore hold the converted
					// values, not the raw numbers from the device.
					Red = PercentConverter.get100To255(jsonObj.optInt("Red"));
					Green = PercentConverter.get100To255(jsonObj.optInt("Green"));
					Blue = PercentConverter.get100To255(jsonObj.optInt("Blue"));
					cmdIsTrue = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public JSONObject getDataByJSONObject() {
		try {
			if (null == jsonObj)
				jsonObj = new JSONObject();
			jsonObj.put("Enable", Enable);
			jsonObj.put("Luma", Luma);
			jsonObj.put("Red", PercentConverter.get255To100(Red));
			jsonObj.put("Green", PercentConverter.get255To100(Green));
			jsonObj.put("Blue", PercentConverter.get255To100(Blue));
			return jsonObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public String toString() {
		return jsonObj.toString();
	}
	
	@Override
	public int OnFunSDKResult(Message msg, MsgContent ex) {
		switch (msg.what) {
		case 5128: {// get config result
			if(mCallBack != null){
			
				// A negative arg1 goes to onMessage with msg.obj set to this, so the listener can
				// tell which control failed.
				if( msg.arg1 < 0 ) {
					msg.obj = this;
					mCallBack.onMessage(msg,ex);
			    	mCallBack = null;
					break;
				}
				getNameJson(ByteUtils.bytesToString(ex.pData));
				// getNameJson sets cmdIsTrue through initByJSONObjectStr. It stays false when the
				// reply lacks a PowerSocket.Bulb object or fails to parse.
				if (cmdIsTrue) {
					mCallBack.onResult(this);
				} else {
					mCallBack.onError(0);
				}
				mCallBack = null;

			}
			break;
		}
		case 5129:// set config result
			if(mCallBack != null){
				
				if( msg.arg1 < 0 ) {
					msg.obj = this;
					mCallBack.onMessage(msg,ex);
			    	mCallBack = null;
					break;
				}
				
				// Replies for another config name are ignored, and the request stays pending. An
				// empty payload is reported as onError(0).
				if(ex.str.equals(CMD_NAME)){
					if (!TextUtils.isEmpty(ByteUtils.bytesToString(ex.pData))) {
						// HandleConfigData.getDataRet judges the reply text, and a false result is
						// reported as onError(0).
						if(HandleConfigData.getDataRet(ByteUtils.bytesToString(ex.pData)))
							mCallBack.onResult(SceneLampControl.this);
						else
							mCallBack.onError(0);
					} else {
						mCallBack.onError(0);
					}
					mCallBack = null;
				}
				
			}
			break;
		default:
			break;
		}
		return 0;
	}
	
	private void getNameJson(String data) {
		cmdIsTrue = false;
		try {
			JSONObject objJSON = (JSONObject) new JSONObject(data).opt(CMD_NAME);
			if(objJSON == null){
				cmdIsTrue = false;
				return;
			}
			initByJSONObjectStr(objJSON.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Wraps the current fields as {"Name":..., "SessionID":..., "PowerSocket.Bulb":{...}}. It
	 * returns null when the fields could not be serialized.
	 */
	private String setNameJson() {
		String json = null;
		try {
			JSONObject data = getDataByJSONObject();
			if(data != null){
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("Name", CMD_NAME);
				jsonObj.put("SessionID", "0x00000002");
				jsonObj.put(CMD_NAME, data);
				json = jsonObj.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void requestSet(ResultListener callBack) {
		// A second call while a request is pending is ignored, and its listener is never notified.
		if(!isSending()){
			mCallBack = callBack;
			FunSDK.DevSetConfigByJson(mSessionID, mDevMac, CMD_NAME, setNameJson(),
					0, 5000, 0);
		}
	}

	@Override
	public void requestGet(ResultListener callBack) {
		if(!isSending()){
			mCallBack = callBack;
			FunSDK.DevGetConfigByJson(mSessionID, mDevMac,CMD_NAME,
					1024,-1,5000, 0);
		}
	}

	public boolean isSending() {
		return null != mCallBack;
	}
	
	@Override
	public void onDestory() {
		FunSDK.UnRegUser(mSessionID);
		if(mCallBack != null)
			mCallBack = null;
	}
	
}
