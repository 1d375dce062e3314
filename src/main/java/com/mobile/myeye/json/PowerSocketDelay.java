package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A socket output's delay (countdown), read and written as the config named by type
 * ("PowerSocket.DelaySwitch", "PowerSocket.DelayUsbPower", "PowerSocket.DelayLight"). Mode 0
 * switches the output on after PeriodOn seconds, mode 1 off after PeriodOff seconds; Enable 0 is
 * no delay. A reply with Ret 101 means the device has no such delay.
 */
public class PowerSocketDelay extends BaseJson {
	private String type;
	int Ret;
	int Enable;
	int PeriodOn;
	int PeriodOff;
	int Mode;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getRet() {
		return Ret;
	}

	public int getEnable() {
		return Enable;
	}

	public void setEnable(int enable) {
		this.Enable = enable;
	}

	public int getPeriodOn() {
		return PeriodOn;
	}

	public void setPeriodOn(int periodOn) {
		this.PeriodOn = periodOn;
	}

	public int getPeriodOff() {
		return PeriodOff;
	}

	public void setPeriodOff(int periodOff) {
		this.PeriodOff = periodOff;
	}

	public int getMode() {
		return Mode;
	}

	public void setMode(int mode) {
		this.Mode = mode;
	}

	/**
	 * A whole reply: Ret, and the delay under the reply's Name (which becomes the type).
	 */
	@Override
	public boolean onParse(String src) {
		if (!super.onParse(src)) return false;

		Ret = jsonObj.optInt("Ret");
		String name = jsonObj.optString("Name", type);
		if (name != null && !name.isEmpty()) {
			type = name;
		}
		return onParse(jsonObj.optJSONObject(type));
	}

	/**
	 * One delay object, e.g. an item of the multi-socket's "PowerSocket.DelaySwitch" list.
	 */
	public boolean onParse(JSONObject obj) {
		if (obj == null) {
			return false;
		}
		Enable = obj.optInt("Enable");
		PeriodOn = obj.optInt("PeriodOn");
		PeriodOff = obj.optInt("PeriodOff");
		Mode = obj.optInt("Mode");
		return true;
	}

	@Override
	public String getSendMsg() {
		JSONObject send = new JSONObject();
		try {
			JSONObject delay = new JSONObject();
			delay.put("Enable", Enable);
			delay.put("PeriodOn", PeriodOn);
			delay.put("PeriodOff", PeriodOff);
			delay.put("Mode", Mode);
			send.put("Name", type);
			send.put("SessionID", "0x02");
			send.put(type, delay);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return send.toString();
	}
}
