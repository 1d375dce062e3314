package com.mobile.myeye.entity;

import java.io.Serializable;

/**
 * A device known from the app's firmware records (its AP name, type, version and build time),
 * with the upgrade found for it by the cloud check, or null when there is none. It travels to
 * FirmwareUpdateActivity as the Serializable extra "historyDevFirmware".
 */
public class DevFirmwareInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sn;
	private String name;
	private String buildTime;
	private String version;
	private int type;
	private int isAPModel;
	private UpdateFirmwareInfo updateFirmwareInfo;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBuildTime() {
		return buildTime;
	}

	public void setBuildTime(String buildTime) {
		this.buildTime = buildTime;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsAPModel() {
		return isAPModel;
	}

	public void setIsAPModel(int isAPModel) {
		this.isAPModel = isAPModel;
	}

	public UpdateFirmwareInfo getUpdateFirmwareInfo() {
		return updateFirmwareInfo;
	}

	public void setUpdateFirmwareInfo(UpdateFirmwareInfo updateFirmwareInfo) {
		this.updateFirmwareInfo = updateFirmwareInfo;
	}
}
