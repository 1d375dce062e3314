/*
 * Public-field payload for the "CYCLE" function. SubSN and ModelType are read from the
 * LinkCenterState singleton when each instance is created, and the cycle settings start at zero.
 */
package com.smarthome.module.linkcenter.module.lightbelt.entity;

import com.smarthome.module.linkcenter.state.LinkCenterState;

public class CycleModeBean {
	
	public String Function = "CYCLE";

	public String SubSN = LinkCenterState.getInstance().getSn();

	public int ModelType = LinkCenterState.getInstance().getModelType();

	public int Mode;

	public int Varation;

	public int Speed;

	public int Spacing;

	public int Active;

}
