package com.mobile.myeye.json;

/**
 * The wide dynamic range switch, read and written as the "WdrConfig" config.
 */
public class WdrConfigJP extends EnableDevRecordJP{
	public static final String CLASSNAME = "WdrConfig";

	@Override
	protected String configName() {
		return CLASSNAME;
	}
}
