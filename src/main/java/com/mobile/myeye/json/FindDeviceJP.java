package com.mobile.myeye.json;

/**
 * Whether the device can be found by a search.
 */
public class FindDeviceJP extends EnableDevRecordJP{
	public static final String CLASSNAME = "System.FindDevice";

	@Override
	protected String configName() {
		return CLASSNAME;
	}
}
