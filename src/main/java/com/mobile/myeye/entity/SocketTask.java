package com.mobile.myeye.entity;

import com.lib.FunSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One timed task of a socket output, kept as the string the task pages pass around:
 * "y#DayStart#DayStop#TimeStart#TimeStop" ("n#..." when switched off), e.g. "y#31#31#830#1730".
 * Days are masks, bit 0 Monday .. bit 6 Sunday, bit 7 (0x80) once; times are HHMM numbers. On the
 * device the tasks are the list of the output's config ("PowerSocket.AutoSwitch",
 * "PowerSocket.AutoUsb" or "PowerSocket.AutoLight"), items {Enable, DayStart, DayStop, TimeStart,
 * TimeStop}.
 */
public class SocketTask {

	private static final String[] DAY_NAMES = {"one", "two", "three", "four", "five", "six", "seven"};

	private boolean switchState;
	private int dayStart;
	private int dayStop;
	private int timeStart;
	private int timeStop;

	public SocketTask(String data) {
		String[] values = data.split("#");
		switchState = "y".equals(values[0]);
		dayStart = Integer.parseInt(values[1]);
		dayStop = Integer.parseInt(values[2]);
		timeStart = Integer.parseInt(values[3]);
		timeStop = Integer.parseInt(values[4]);
	}

	public boolean getSwitchState() {
		return switchState;
	}

	/**
	 * "8:30" for 830, "5" for 5 (the list pads it).
	 */
	public String getOnTime() {
		return toTime(timeStart);
	}

	public String getOffTime() {
		return toTime(timeStop);
	}

	/**
	 * The day names of the mask, one space between them, e.g. "one three" for 5.
	 */
	public String getOnWeek() {
		return toWeek(dayStart);
	}

	public String getOffWeek() {
		return toWeek(dayStop);
	}

	private static String toTime(int time) {
		String text = String.valueOf(time);
		if (text.length() > 2) {
			return text.substring(0, text.length() - 2) + ":" + text.substring(text.length() - 2);
		}
		return text;
	}

	private static String toWeek(int days) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < DAY_NAMES.length; i++) {
			if ((days >> i & 1) == 1) {
				if (sb.length() > 0) {
					sb.append(" ");
				}
				sb.append(FunSDK.TS(DAY_NAMES[i]));
			}
		}
		return sb.toString();
	}

	/**
	 * The task strings of a config reply (the list under its Name); empty when it holds none.
	 */
	public static ArrayList<String> parseTasks(String json) {
		ArrayList<String> tasks = new ArrayList<String>();
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.optJSONArray(obj.optString("Name"));
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				tasks.add((item.optBoolean("Enable") ? "y#" : "n#") + item.optInt("DayStart") + "#"
						+ item.optInt("DayStop") + "#" + item.optInt("TimeStart") + "#" + item.optInt("TimeStop"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tasks;
	}

	/**
	 * The set request of config name holding these task strings.
	 */
	public static String getSendData(String name, List<String> tasks) {
		JSONObject send = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			for (String data : tasks) {
				SocketTask task = new SocketTask(data);
				JSONObject item = new JSONObject();
				item.put("Enable", task.switchState);
				item.put("DayStart", task.dayStart);
				item.put("DayStop", task.dayStop);
				item.put("TimeStart", task.timeStart);
				item.put("TimeStop", task.timeStop);
				array.put(item);
			}
			send.put("Name", name);
			send.put("SessionID", "0x02");
			send.put(name, array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return send.toString();
	}
}
