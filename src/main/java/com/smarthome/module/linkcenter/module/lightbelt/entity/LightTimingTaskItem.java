/*
 * Serializable timing task: start and stop times, start and stop days, an enable flag, and the
 * colour-light settings to apply, which fastjson nests under "ColorLight.Control". The field is
 * created eagerly and is recreated by getmCLCB if it has been set to null, so callers reading
 * through the getter never get null.
 */
package com.smarthome.module.linkcenter.module.lightbelt.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LightTimingTaskItem implements Serializable {

	public int TimeStart;

	public int TimeStop;

	public int DayStart;

	public int DayStop;

	public int Enable;

	@JSONField(name = "ColorLight.Control")
	public LightBeltControlBean mCLCB = new LightBeltControlBean();

	public int getTimeStart() {
		return TimeStart;
	}

	public void setTimeStart(int timeStart) {
		TimeStart = timeStart;
	}

	public void setTimeStop(int timeStop) {
		TimeStop = timeStop;
	}

	public int getTimeStop() {
		return TimeStop;
	}

	public int getDayStart() {
		return DayStart;
	}

	public void setDayStart(int dayStart) {
		DayStart = dayStart;
	}

	public int getDayStop() {
		return DayStop;
	}

	public void setDayStop(int dayStop) {
		DayStop = dayStop;
	}

	public int getEnable() {
		return Enable;
	}

	public void setEnable(int enable) {
		Enable = enable;
	}

	public LightTimingTaskItem() {

	}

	public LightTimingTaskItem(int timeStart, int timeStop, int dayStart,
							   int dayStop, int enable, ColorLightControlBean mCLCB) {
		DayStart = dayStart;
		DayStop = dayStop;
		TimeStart = timeStart;
		TimeStop = timeStop;
		Enable = enable;
		// A null source leaves the default settings: Active 1, all channels and Luma 0.
		if (mCLCB != null) {
			this.mCLCB.Red = mCLCB.Red;
			this.mCLCB.Green = mCLCB.Green;
			this.mCLCB.Blue = mCLCB.Blue;
			this.mCLCB.Luma = mCLCB.Luma;
			this.mCLCB.Active = mCLCB.Active;
		}
	}

	public LightBeltControlBean getmCLCB() {
		if (mCLCB == null) {
			mCLCB = new LightBeltControlBean();
		}
		return mCLCB;
	}

	public void setmCLCB(LightBeltControlBean mCLCB) {
		this.mCLCB = mCLCB;
	}

	@Override
	public String toString() {
		return "[LightTimingTaskItem = TimeStart=" + TimeStart + ",TimeStop=" + TimeStop
				+ ",DayStart = " + DayStart + ",DayStop=" + DayStop + ",Enable =" + Enable
				+ ",ColorLightControlBean=" + mCLCB + "]";
	}

}
