/*
 * Timing-schedule request for one light-belt sub-device under the "LinkCenter.Timing" command. It
 * sends the sub-device serial as a one-element array under "LinkCenter.SubSN" and holds the
 * returned entries under "LinkCenter.Timing".
 */
package com.smarthome.module.linkcenter.module.lightbelt.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingList;

import java.util.List;

public class LightBeltTimingList extends BaseTimingList {

	private List<LightBeltTimingItem> mLightBeltTimingItems;

	public LightBeltTimingList() {
		super();
	}

	public LightBeltTimingList(String sessionID) {
		super(sessionID);
	}

	@Override
	public void removeItem(int position) {
		// A null list, or a position at or past the end, leaves the list untouched.
		if (mLightBeltTimingItems != null) {
			if (mLightBeltTimingItems.size() > position) {
				mLightBeltTimingItems.remove(position);
			}
		}
	}

	@Override
	protected Object getExtraJsonObj() {
		// The serial is wrapped in a one-element array because the request names sub-devices as a
		// list.
		return new String[] { getSubSN() };
	}

	@JSONField(name = "LinkCenter.Timing")
	public List<LightBeltTimingItem> getLightBeltTimingItems() {
		return mLightBeltTimingItems;
	}

	@JSONField(name = "LinkCenter.Timing")
	public void setLightBeltTimingItems(
			List<LightBeltTimingItem> lightBeltTimingItems) {
		mLightBeltTimingItems = lightBeltTimingItems;
	}

	@Override
	public boolean isArray() {
		return true;
	}

	@Override
	protected String getDataName() {
		return "LinkCenter.SubSN";
	}

	@Override
	protected String getCmdName() {
		return "LinkCenter.Timing";
	}
}
