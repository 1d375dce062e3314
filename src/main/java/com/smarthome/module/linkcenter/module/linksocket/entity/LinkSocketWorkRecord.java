/*
 * Carries the settings part of a socket work record: sub-device serial and model type, plus the
 * connected device's type and power and a SetDefault value, all mapped to capitalised JSON keys
 * through the getters' @JSONField names. It shares its NAME with LinkSocketElectric, which holds
 * the energy and time counters instead.
 */
package com.smarthome.module.linkcenter.module.linksocket.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class LinkSocketWorkRecord {
	public static final String NAME = "PowerSocket.WorkRecord";
	private String SubSN;
	private int ModelType;
	private int DeviceType;
	private int DevicePower;
	private int SetDefault;
	@JSONField(name="SubSN")
	public String getSubSN() {
		return SubSN;
	}
	public void setSubSN(String subSN) {
		SubSN = subSN;
	}
	@JSONField(name="ModelType")
	public int getModelType() {
		return ModelType;
	}
	public void setModelType(int modelType) {
		ModelType = modelType;
	}
	@JSONField(name="DeviceType")
	public int getDeviceType() {
		return DeviceType;
	}
	public void setDeviceType(int deviceType) {
		DeviceType = deviceType;
	}
	@JSONField(name="DevicePower")
	public int getDevicePower() {
		return DevicePower;
	}
	public void setDevicePower(int devicePower) {
		DevicePower = devicePower;
	}
	@JSONField(name="SetDefault")
	public int getSetDefault() {
		return SetDefault;
	}
	public void setSetDefault(int setDefault) {
		SetDefault = setDefault;
	}
}
