/*
 * Models a work record reported for a socket sub-device: its serial and model type, energy and
 * time totals overall, for the current month and for a recent span, and the connected device's
 * type and power. Each getter's @JSONField gives the capitalised JSON key, while the setters carry
 * no annotation of their own.
 */
package com.smarthome.module.linkcenter.module.linksocket.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class LinkSocketElectric {
	/**
	 * Same string as LinkSocketWorkRecord.NAME: this class holds the energy and time counters,
	 * while that one holds the device type, power and SetDefault fields.
	 */
	public static final String NAME = "PowerSocket.WorkRecord";
	private String SubSN;
	private int ModelType;
	/**
	 * Counters are Java ints, so a value above 2147483647 cannot be held in this field.
	 */
	private int TotalEnergy;
	private int TotalTime;
	private int EnergyOfThisMon;
	private int TimeOfThisMon;
	private int EnergyRecently;
	private int TimeRecently;
	private int DeviceType;
	private int DevicePower;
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

	@JSONField(name="TotalEnergy")
	public int getTotalEnergy() {
		return TotalEnergy;
	}

	public void setTotalEnergy(int totalEnergy) {
		TotalEnergy = totalEnergy;
	}

	@JSONField(name="TotalTime")
	public int getTotalTime() {
		return TotalTime;
	}

	public void setTotalTime(int totalTime) {
		TotalTime = totalTime;
	}

	@JSONField(name="EnergyOfThisMon")
	public int getEnergyOfThisMon() {
		return EnergyOfThisMon;
	}

	public void setEnergyOfThisMon(int energyOfThisMon) {
		EnergyOfThisMon = energyOfThisMon;
	}

	@JSONField(name="TimeOfThisMon")
	public int getTimeOfThisMon() {
		return TimeOfThisMon;
	}

	public void setTimeOfThisMon(int timeOfThisMon) {
		TimeOfThisMon = timeOfThisMon;
	}

	@JSONField(name="EnergyRecently")
	public int getEnergyRecently() {
		return EnergyRecently;
	}

	public void setEnergyRecently(int energyRecently) {
		EnergyRecently = energyRecently;
	}

	@JSONField(name="TimeRecently")
	public int getTimeRecently() {
		return TimeRecently;
	}

	public void setTimeRecently(int timeRecently) {
		TimeRecently = timeRecently;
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
	
}
