/*
 * Public-field payload for the "SPOOKY" function. SubSN and ModelType come from LinkCenterState,
 * and Spooky_Speed and Active start at zero.
 */
package com.smarthome.module.linkcenter.module.lightbelt.entity;

import com.smarthome.module.linkcenter.state.LinkCenterState;

public class SpookyModeBean {
	
	public String Function = "SPOOKY";

	public String SubSN = LinkCenterState.getInstance().getSn();

	public int ModelType = LinkCenterState.getInstance().getModelType();

	public int Spooky_Speed;

	public int Active;

}
