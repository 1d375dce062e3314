package com.mobile.myeye.json;

import com.mobile.myeye.data.DeviceInfoHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the accessories paired with the device from the "Consumer.AddedAlarmDev" reply: a list of
 * {"DevID", "DevName"}.
 */
public class RemoteDeviceParse {
	public static final String CLASSNAME = "Consumer.AddedAlarmDev";

	/**
	 * Always a new list the caller may change; empty when the reply holds no list.
	 */
	public static List<DeviceInfoHolder> getRemoteDeviceInfo(String json) {
		List<DeviceInfoHolder> devices = new ArrayList<>();
		try {
			JSONArray array = new JSONObject(json).optJSONArray(CLASSNAME);
			if (array == null) {
				return devices;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				DeviceInfoHolder device = new DeviceInfoHolder();
				device.setDevId(item.optString("DevID"));
				device.setDevName(item.optString("DevName"));
				devices.add(device);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return devices;
	}
}
