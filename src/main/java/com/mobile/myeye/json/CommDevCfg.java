package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Consumer.CommDevCfg" config: on/off items of the accessory manager, read and written by
 * name. result[i] is the value of itemName[i].
 */
public class CommDevCfg {
	public static final String CLASSNAME = "Consumer.CommDevCfg";

	private String[] itemName = new String[0];
	private boolean[] result = new boolean[0];
	private String sessionID = "0x00000002";

	public void setItemName(String[] itemName) {
		this.itemName = itemName;
	}

	public boolean[] getResult() {
		return result;
	}

	public void setResult(boolean[] result) {
		this.result = result;
	}

	/**
	 * 0 when every item was read; -607 when the device has no such config or lacks an item (no
	 * support); -2 when src is no JSON.
	 */
	public int onParse(String src) {
		try {
			JSONObject jb = new JSONObject(src);
			sessionID = jb.optString("SessionID", sessionID);
			JSONObject cfg = jb.optJSONObject(CLASSNAME);
			if (cfg == null) {
				return -607;
			}
			boolean[] values = new boolean[itemName.length];
			for (int i = 0; i < itemName.length; i++) {
				if (!cfg.has(itemName[i])) {
					return -607;
				}
				values[i] = cfg.getBoolean(itemName[i]);
			}
			result = values;
		} catch (JSONException e) {
			e.printStackTrace();
			return -2;
		}
		return 0;
	}

	/**
	 * {"Name": CLASSNAME, "SessionID": ..., CLASSNAME: {itemName[i]: result[i], ...}}.
	 */
	public String getSendMsg() {
		JSONObject jb = new JSONObject();
		try {
			JSONObject cfg = new JSONObject();
			for (int i = 0; i < itemName.length && i < result.length; i++) {
				cfg.put(itemName[i], result[i]);
			}
			jb.put("Name", CLASSNAME);
			jb.put("SessionID", sessionID);
			jb.put(CLASSNAME, cfg);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jb.toString();
	}
}
