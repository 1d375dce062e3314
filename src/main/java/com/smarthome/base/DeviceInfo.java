package com.smarthome.base;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

public class DeviceInfo {
	private String SubSN;
	private String DevName;
	private int ModelType;
	private int Activity;
	private int Rssi;

	@O00000Oo_2(name = "SubSN")
	public String getSubSN() {
		return SubSN;
	}

	@O00000Oo_2(name = "SubSN")
	public void setSubSN(String subSN) {
		SubSN = subSN;
	}

	@O00000Oo_2(name = "DevName")
	public String getDevName() {
		return DevName;
	}

	@O00000Oo_2(name = "DevName")
	public void setDevName(String devName) {
		DevName = devName;
	}

	@O00000Oo_2(name = "ModelType")
	public int getModelType() {
		return ModelType;
	}

	@O00000Oo_2(name = "ModelType")
	public void setModelType(int modelType) {
		ModelType = modelType;
	}

	@O00000Oo_2(name = "Activity")
	public int getActivity() {
		return Activity;
	}

	@O00000Oo_2(name = "Activity")
	public void setActivity(int activity) {
		Activity = activity;
	}

	@O00000Oo_2(name = "Rssi")
	public int getRssi() {
		return Rssi;
	}

	@O00000Oo_2(name = "Rssi")
	public void setRssi(int rssi) {
		Rssi = rssi;
	}

	/**
	 * The device type is the upper 16 bits of ModelType, e.g. 0x00020005 >> 16 = 2. The shift
	 * keeps the sign, so a negative ModelType gives a negative type.
	 */
	@O00000Oo_2(O000o00 = false)
	public int getDevType() {
		return ModelType>>16;
	}
}
