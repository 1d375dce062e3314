/*
 * One scheduled entry: the timing fields come from TimingEntry, and the light settings to apply
 * are nested under "ColorLight.Control".
 */
package com.smarthome.module.linkcenter.module.lightbelt.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingEntry;

public class LightBeltTimingItem extends TimingEntry {

	private LightBeltControl mControl;

	@JSONField(name = "ColorLight.Control")
	public LightBeltControl getControl() {
		return mControl;
	}

	@JSONField(name = "ColorLight.Control")
	public void setControl(LightBeltControl control) {
		mControl = control;
	}
}
