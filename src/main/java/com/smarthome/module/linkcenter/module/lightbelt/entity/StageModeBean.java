/*
 * Public-field payload for the "STAGE" function. It carries only the on/off code, plus the model
 * type and serial read from LinkCenterState.
 */
package com.smarthome.module.linkcenter.module.lightbelt.entity;

import com.smarthome.module.linkcenter.state.LinkCenterState;

public class StageModeBean {


	public String Function = "STAGE";

	public int ModelType = LinkCenterState.getInstance().getModelType();

	public int Active;

	public String SubSN = LinkCenterState.getInstance().getSn();
}
