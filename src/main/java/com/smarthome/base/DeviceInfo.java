/*
 * JSON bean for one sub-device, with serial, name, model type, activity and signal strength. Each
 * accessor pins the capitalised key name for fastjson.
 */
package com.smarthome.base;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceInfo {
	private String SubSN;
	private String DevName;
	private int ModelType;
	private int Activity;
	private int Rssi;

	@JSONField(name = "SubSN")
	public String getSubSN() {
		return SubSN;
	}

	@JSONField(name = "SubSN")
	public void setSubSN(String subSN) {
		SubSN = subSN;
	}

	@JSONField(name = "DevName")
	public String getDevName() {
		return DevName;
	}

	@JSONField(name = "DevName")
	public void setDevName(String devName) {
		DevName = devName;
	}

	@JSONField(name = "ModelType")
	public int getModelType() {
		return ModelType;
	}

	@JSONField(name = "ModelType")
	public void setModelType(int modelType) {
		ModelType = modelType;
	}

	@JSONField(name = "Activity")
	public int getActivity() {
		return Activity;
	}

	@JSONField(name = "Activity")
	public void setActivity(int activity) {
		Activity = activity;
	}

	@JSONField(name = "Rssi")
	public int getRssi() {
		return Rssi;
	}

	@JSONField(name = "Rssi")
	public void setRssi(int rssi) {
		Rssi = rssi;
	}

	@JSONField(serialize = false)
	public int getDevType() {
		// Takes the bits above the low 16 of ModelType. For example, 0x00030001 gives 3. The shift
		// keeps the sign, and serialize=false keeps this value out of the JSON.
		return ModelType>>16;
	}
}
