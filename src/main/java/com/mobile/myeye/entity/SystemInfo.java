/*
 * Describes a device's system information as a JSON config object: getCmdName hands the
 * JsonConfigRequest base its command name, CLASSNAME, and fastjson reads and writes the fields
 * through the annotated accessors. The JSONField name on each getter and setter pins the JSON key
 * to the field's own name, so the underscore in the get_ and set_ method names never shows up as a
 * key.
 */
package com.mobile.myeye.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;

/**
 * The device's "SystemInfo" config (serial number, hardware, versions, run time). requestGet reads
 * it for the device sn given to the constructor; a hub answers "LinkCenter.DevInfo" with a list of
 * these, one per sub-device, carrying SubSN.
 */
public class SystemInfo extends JsonConfigRequest {
	public static final String CLASSNAME = "SystemInfo";

	private String SerialNo;
	private String SubSN;
	private String HardWare;
	private String HardWareVersion;
	private String SoftWareVersion;
	private String BuildTime;
	private String DeviceRunTime;
	/**
	 * The two int fields stay 0 when a reply leaves their key out, since that is Java's default
	 * for an int field.
	 */
	private int DevExpandType;
	private int ConnectType;

	/**
	 * Without arguments and without a serial number, so fastjson can create an instance while
	 * parsing, such as each sub-device entry of a hub's list.
	 */
	public SystemInfo() {
	}

	/**
	 * The sn is passed to the base request, which reads the config for that device.
	 */
	public SystemInfo(String sn) {
		super(sn);
	}

	@Override
	protected String getCmdName() {
		return CLASSNAME;
	}

	@JSONField(name = "SerialNo")
	public String get_SerialNo() {
		return SerialNo;
	}

	@JSONField(name = "SerialNo")
	public void set_SerialNo(String serialNo) {
		SerialNo = serialNo;
	}

	@JSONField(name = "SubSN")
	public String getSubSN() {
		return SubSN;
	}

	@JSONField(name = "SubSN")
	public void setSubSN(String subSN) {
		SubSN = subSN;
	}

	@JSONField(name = "HardWare")
	public String get_HardWare() {
		return HardWare;
	}

	@JSONField(name = "HardWare")
	public void set_HardWare(String hardWare) {
		HardWare = hardWare;
	}

	@JSONField(name = "HardWareVersion")
	public String get_HardWareVersion() {
		return HardWareVersion;
	}

	@JSONField(name = "HardWareVersion")
	public void set_HardWareVersion(String hardWareVersion) {
		HardWareVersion = hardWareVersion;
	}

	@JSONField(name = "SoftWareVersion")
	public String get_SoftWareVersion() {
		return SoftWareVersion;
	}

	@JSONField(name = "SoftWareVersion")
	public void set_SoftWareVersion(String softWareVersion) {
		SoftWareVersion = softWareVersion;
	}

	@JSONField(name = "BuildTime")
	public String get_BuildTime() {
		return BuildTime;
	}

	@JSONField(name = "BuildTime")
	public void set_BuildTime(String buildTime) {
		BuildTime = buildTime;
	}

	@JSONField(name = "DeviceRunTime")
	public String get_DeviceRunTime() {
		return DeviceRunTime;
	}

	@JSONField(name = "DeviceRunTime")
	public void set_DeviceRunTime(String deviceRunTime) {
		DeviceRunTime = deviceRunTime;
	}

	@JSONField(name = "DevExpandType")
	public int getDevExpandType() {
		return DevExpandType;
	}

	@JSONField(name = "DevExpandType")
	public void setDevExpandType(int devExpandType) {
		DevExpandType = devExpandType;
	}

	@JSONField(name = "ConnectType")
	public int getConnectType() {
		return ConnectType;
	}

	@JSONField(name = "ConnectType")
	public void setConnectType(int connectType) {
		ConnectType = connectType;
	}
}
