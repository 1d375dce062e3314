/*
 * Public-field payload for the "FLICKER" function. It takes SubSN and ModelType from
 * LinkCenterState at construction, and Interval and Active start at zero.
 */
package com.smarthome.module.linkcenter.module.lightbelt.entity;

import com.smarthome.module.linkcenter.state.LinkCenterState;

public class FlickerModeBean {
	
	public String Function = "FLICKER";

	public String SubSN = LinkCenterState.getInstance().getSn();

	public int ModelType = LinkCenterState.getInstance().getModelType();

	public int Interval;

	public int Active;

}
