/*
 * Holds one timed task: start and stop time, start and stop weekday, an on flag, and the
 * PowerSocketBulb settings to apply. As a Serializable object its bulb field is serialized with
 * it, so writing an item needs PowerSocketBulb to be serializable unless that field is null.
 */
package com.smarthome.module.scenelamp.entity;

import com.mobile.myeye.json.PowerSocketBulb;

import java.io.Serializable;

public class TimingTaskItem implements Serializable{
	
	//开始时间
	private int TimeStart;
	//停止时间
	private int TimeStop;
	//开启的星期
	private int DayStart;
	//停止的星期
	private int DayStop;
	//是否启动
	private boolean Enable;
	
	private PowerSocketBulb mPSB;
	
	public TimingTaskItem(){
		
	}
	/**
	 * Arguments are matched to fields by name, not by order, so swapping timeStart and timeStop at
	 * a call site goes unnoticed because both are plain ints.
	 */
	public TimingTaskItem(int timeStart,int timeStop,int dayStart,int dayStop,boolean enable,PowerSocketBulb psb){
		DayStart = dayStart;
		DayStop = dayStop;
		Enable = enable;
		TimeStart = timeStart;
		TimeStop = timeStop;
		mPSB = psb;
	}
	public int getTimeStart() {
		return TimeStart;
	}
	public void setTimeStart(int timeStart) {
		this.TimeStart = timeStart;
	}
	public void setTimeStop(int TimeStop) {
		this.TimeStop = TimeStop;
	}
	public int getTimeStop() {
		return TimeStop;
	}
	public int getDayStart() {
		return DayStart;
	}
	public void setDayStart(int dayStart) {
		this.DayStart = dayStart;
	}
	public int getDayStop() {
		return DayStop;
	}
	public void setDayStop(int dayStop) {
		this.DayStop = dayStop;
	}
	public boolean isEnable() {
		return Enable;
	}
	public void setEnable(boolean enable) {
		this.Enable = enable;
	}
	
	
	/**
	 * Creates an empty PowerSocketBulb on first access, so this never returns null, and the item
	 * keeps that instance afterwards.
	 */
	public PowerSocketBulb getmPSB() {
		if(null == mPSB){
			mPSB = new PowerSocketBulb();
		}
		return mPSB;
	}
	public void setmPSB(PowerSocketBulb mPSB) {
		this.mPSB = mPSB;
	}
	@Override
	public String toString() {
		return "[TimingTaskItem = " + "TimeStart=" + TimeStart
				+ ",TimeStop=" + TimeStop + ",DayStart = " + DayStart
				+ ",DayStop=" + DayStop + ",Enable =" + Enable 
				+ "PowerSocketBulb="+mPSB+"]";
	}
	
	
}
