package com.mobile.myeye.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command to the device's accessory (consumer) manager, sent with DevCmdGeneral 2012:
 * StartAddDev, StopAddDev, DeleteDev (Arg1 the accessory id) and ChangeDevName (Arg1 the id, Arg2
 * the new name).
 */
public class OPConsumerProCmd extends DevCmdGeneral
{
	public static final String CALSSNAME = "OPConsumerProCmd";

	public OPConsumerProCmd(){
		setName(CALSSNAME);
	}

	/**
	 * Reads Ret, and the Cmd the reply names under CALSSNAME; without one the command set last is
	 * kept. Returns false if src is not a JSON object or lacks an integer "Ret".
	 */
	@Override
	public boolean onParse(String src){
		try {
			JSONObject jb = new JSONObject(src);
			this.setRet(jb.getInt("Ret"));
			JSONObject cmd = jb.optJSONObject(CALSSNAME);
			if (cmd != null && cmd.has("Cmd")) {
				this.setCmdName(cmd.getString("Cmd"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
