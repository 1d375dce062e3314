/*
 * Parameter holder for one queued config request. Each constructor sets either sceneCmd or payload
 * and leaves the other at its default, with requestType 0. Size, channel and timeout have fixed
 * defaults.
 */
package com.smarthome.base;

import com.mobile.myeye.data.DeviceManager;
import com.smarthome.module.scenelamp.entity.SceneLampCmd;

public class RequestParams {
	public String cmdName = null;
	public SceneLampCmd sceneCmd = null;
	public String payload;

	public int cmdId = 0;
	public int requestType = 0;
	public int mSize = 1024;
	public int channel = -1;
	/**
	 * Read from the DeviceManager singleton when the object is created, so it follows whichever
	 * device was current at that moment.
	 */
	public String devId = DeviceManager.getInstance().currentDevId;
	public int timeoutMs = 5000;
	public boolean needGet = false;

	public RequestParams(String cmdName, SceneLampCmd sceneCmd) {
		this.cmdName = cmdName;
		this.sceneCmd = sceneCmd;
		this.requestType = 0;
	}
	
	public RequestParams(String cmdName, String payload) {
		this.cmdName = cmdName;
		this.payload = payload;
		this.requestType = 0;
	}
}
