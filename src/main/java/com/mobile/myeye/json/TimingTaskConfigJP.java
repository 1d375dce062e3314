package com.mobile.myeye.json;

import com.smarthome.module.scenelamp.entity.TimingTaskItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The bulb's timer tasks, read and written as the "PowerSocket.Timing" config: a list of
 * {TimeStart, TimeStop (HHMM), DayStart, DayStop (bit i = weekday i, 0x80 = once), Enable,
 * "PowerSocket.Bulb": the light to switch on with}. onParse refills the list it was built on, so
 * the screen's adapter shows the device's tasks; getSendMsg sends that list as it is now.
 */
public class TimingTaskConfigJP extends BaseJson {
	public static final String CLASSNAME = "PowerSocket.Timing";

	private List<TimingTaskItem> tasks;

	public TimingTaskConfigJP(List<TimingTaskItem> tasks) {
		this.tasks = tasks;
	}

	@Override
	public boolean onParse(String src) {
		if (!super.onParse(src)) return false;

		try {
			JSONArray array = jsonObj.optJSONArray(CLASSNAME);
			tasks.clear();
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				PowerSocketBulb bulb = new PowerSocketBulb();
				JSONObject light = obj.optJSONObject(PowerSocketBulb.CLASSNAME);
				if (light != null) {
					bulb.setEnable(light.optInt("Enable"));
					bulb.setLuma(light.optInt("Luma"));
					bulb.setRed(light.optInt("Red"));
					bulb.setGreen(light.optInt("Green"));
					bulb.setBlue(light.optInt("Blue"));
				}
				tasks.add(new TimingTaskItem(obj.optInt("TimeStart"), obj.optInt("TimeStop"),
						obj.optInt("DayStart"), obj.optInt("DayStop"), obj.optBoolean("Enable"), bulb));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public String getSendMsg() {
		JSONObject send = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			for (TimingTaskItem task : tasks) {
				PowerSocketBulb bulb = task.getmPSB();
				JSONObject light = new JSONObject();
				light.put("Enable", bulb.getEnable());
				light.put("Luma", bulb.getLuma());
				light.put("Red", bulb.getRed());
				light.put("Green", bulb.getGreen());
				light.put("Blue", bulb.getBlue());
				JSONObject obj = new JSONObject();
				obj.put("TimeStart", task.getTimeStart());
				obj.put("TimeStop", task.getTimeStop());
				obj.put("DayStart", task.getDayStart());
				obj.put("DayStop", task.getDayStop());
				obj.put("Enable", task.isEnable());
				obj.put(PowerSocketBulb.CLASSNAME, light);
				array.put(obj);
			}
			send.put("Name", CLASSNAME);
			send.put("SessionID", "0x02");
			send.put(CLASSNAME, array);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return send.toString();
	}
}
