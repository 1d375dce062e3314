/*
 * Carries a socket delay setting as a fastjson bean: an enable flag and a period, plus target
 * states for the power switch and the USB output, each held as a nested LinkSocketStatus under the
 * dotted keys held in the two constants.
 */
package com.smarthome.module.linkcenter.module.linksocket.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class LinkSocketDelay {
	public static final String DELAY_SWITCH_OBJNAME = "PowerSocket.Switch";//LinkSocketStatus
	public static final String DELAY_USB_OBJNAME = "PowerSocket.Usb";//LinkSocketStatus
	public static final String NAME = "PowerSocket.Delay";
	private int Enable;
	private int Period;
	private LinkSocketStatus powerStatus;
	private LinkSocketStatus usbStatus;
	@JSONField(name="Period")
	public int getPeriod() {
		return Period;
	}
	public void setPeriod(int period) {
		Period = period;
	}
	@JSONField(name="Enable")
	public int getEnable() {
		return Enable;
	}
	public void setEnable(int enable) {
		Enable = enable;
	}
	@JSONField(name=DELAY_SWITCH_OBJNAME)
	public LinkSocketStatus getPowerStatus() {
		return powerStatus;
	}
	/**
	 * The setter repeats the getter's key so that parsing reads the same "PowerSocket.Switch" key
	 * that serialising writes; the USB pair below does the same for its key.
	 */
	@JSONField(name=DELAY_SWITCH_OBJNAME)
	public void setPowerStatus(LinkSocketStatus powerStatus) {
		this.powerStatus = powerStatus;
	}
	@JSONField(name=DELAY_USB_OBJNAME)
	public LinkSocketStatus getUsbStatus() {
		return usbStatus;
	}
	@JSONField(name=DELAY_USB_OBJNAME)
	public void setUsbStatus(LinkSocketStatus usbStatus) {
		this.usbStatus = usbStatus;
	}
	
}
