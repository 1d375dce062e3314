/*
 * Wraps a device serial number and its info, and stores a per-device push on/off flag in
 * preferences. For example, sn "ABC" uses the key "device_push_ABC".
 */
package com.mobile.myeye.entity;

import android.content.Context;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.utils.PrefsHelper;
import com.mobile.myeye.utils.StringUtils;

public class PushDeviceInfo {

	private String sn;
	private SDBDeviceInfo info;

	public PushDeviceInfo() {
		super();
	}

	public PushDeviceInfo(String sn, SDBDeviceInfo info) {
		super();
		this.sn = sn;
		this.info = info;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public SDBDeviceInfo getInfo() {
		return info;
	}

	public void setInfo(SDBDeviceInfo info) {
		this.info = info;
	}

	/**
	 * An empty serial number returns false, even when defaultValue is true.
	 */
	public boolean getPush(Context context, boolean defaultValue) {
		PrefsHelper helper = PrefsHelper.getInstance(context);
		if (this == null || StringUtils.isEmpty(this.getSn())) {
			return false;
		} else
			return helper.getBoolean("device_push_" + this.getSn(), defaultValue);
	}

	/**
	 * An empty serial number saves nothing.
	 */
	public void setPush(Context context, boolean on) {
		PrefsHelper helper = PrefsHelper.getInstance(context);
		if (StringUtils.isNotEmpty(this.getSn())) {
			helper.saveBoolean("device_push_" + this.getSn(), on);
		}
	}

	@Override
	public boolean equals(Object o) {
		// Equality depends only on the serial number; the info object is ignored.
		if (o instanceof PushDeviceInfo)
			return this.getSn().equals(((PushDeviceInfo) o).getSn());
		else
			return false;
	}

	@Override
	public String toString() {
		return "PushDeviceInfo [sn=" + sn + ", info=" + info + "]";
	}
}
