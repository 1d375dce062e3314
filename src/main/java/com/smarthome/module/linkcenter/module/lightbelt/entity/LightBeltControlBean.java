/*
 * Colour-light payload with public fields that fastjson can serialise directly. By default it is
 * switched on (Active 1) in the "NORMAL" function, with SubSN and ModelType copied from
 * LinkCenterState.
 */
package com.smarthome.module.linkcenter.module.lightbelt.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.state.LinkCenterState;

import java.io.Serializable;

public class LightBeltControlBean implements Serializable {

	public int Active = 1;
	public String Function = "NORMAL";
	public String SubSN;
	public int ModelType;
	public int Red;
	public int Blue;
	public int Luma;
	public int Green;

	/**
	 * serialize = false keeps this derived check from being written as an extra "open" property in
	 * the JSON.
	 */
	@JSONField(serialize = false)
	public boolean isOpen() {
		return Active == 1 || Active == 2 || Active == 3 || Active == 4;
	}

	public LightBeltControlBean() {
		// Reads the current sub-device at construction, so a bean keeps that serial even if the
		// state changes later.
		this.SubSN = LinkCenterState.getInstance().getSn();
		this.ModelType = LinkCenterState.getInstance().getModelType();
	}
}
