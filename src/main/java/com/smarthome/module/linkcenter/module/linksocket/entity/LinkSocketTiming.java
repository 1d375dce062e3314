/*
 * Describes one timer entry for a socket: start and stop times, start and stop days, an enable
 * flag, and target states for the power switch and the USB output as nested LinkSocketStatus
 * objects. It is read and written as JSON through fastjson keys and passed between Android
 * components as a Parcelable, and TimingResultWrapper carries lists of these entries.
 */
package com.smarthome.module.linkcenter.module.linksocket.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class LinkSocketTiming implements Parcelable {
	public static final String NAME = "LinkCenter.Timing";
	/**
	 * These two keys equal LinkSocketDelay's DELAY_SWITCH_OBJNAME and DELAY_USB_OBJNAME, so timer
	 * and delay entries nest their target states under the same JSON keys.
	 */
	public static final String POWER_NAME = "PowerSocket.Switch";
	public static final String USB_NAME = "PowerSocket.Usb";
	private int TimeStart;//定时的开启时间
	private int TimeStop;//定时的停止时间
	private int DayStart;	//定时的开启日期
	private int DayStop;//定时的停止日期
	private int Enable;
	private LinkSocketStatus PowerSocketStatus;
	private LinkSocketStatus USBStatus;
	@JSONField(name = "TimeStart")
	public int getTimeStart() {
		return TimeStart;
	}
	public void setTimeStart(int timeStart) {
		TimeStart = timeStart;
	}
	@JSONField(name = "TimeStop")
	public int getTimeStop() {
		return TimeStop;
	}
	public void setTimeStop(int timeStop) {
		TimeStop = timeStop;
	}
	@JSONField(name = "DayStart")
	public int getDayStart() {
		return DayStart;
	}
	public void setDayStart(int dayStart) {
		DayStart = dayStart;
	}
	@JSONField(name = "DayStop")
	public int getDayStop() {
		return DayStop;
	}
	public void setDayStop(int dayStop) {
		DayStop = dayStop;
	}
	@JSONField(name = "Enable")
	public int getEnable() {
		return Enable;
	}
	public void setEnable(int enable) {
		Enable = enable;
	}
	@JSONField(name = POWER_NAME)
	public LinkSocketStatus getPowerSocketStatus() {
		return PowerSocketStatus;
	}
	@JSONField(name = POWER_NAME)
	public void setPowerSocketStatus(LinkSocketStatus powerSocketStatus) {
		PowerSocketStatus = powerSocketStatus;
	}
	@JSONField(name = USB_NAME)
	public LinkSocketStatus getUSBStatus() {
		return USBStatus;
	}
	@JSONField(name = USB_NAME)
	public void setUSBStatus(LinkSocketStatus uSBStatus) {
		USBStatus = uSBStatus;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(TimeStart);
		dest.writeInt(TimeStop);
		dest.writeInt(DayStart);
		dest.writeInt(DayStop);
		dest.writeInt(Enable);
		// writeParcelable also records the object's class name, and a null status is written as
		// null and read back as null.
		dest.writeParcelable(PowerSocketStatus, flags);
		dest.writeParcelable(USBStatus, flags);
	}

	public static final Parcelable.Creator<LinkSocketTiming> CREATOR 
	= new Parcelable.Creator() {
		public LinkSocketTiming createFromParcel(Parcel in) {
			return new LinkSocketTiming(in);
		}
		@Override
		public Object[] newArray(int size) {
			return new LinkSocketTiming[size];
		}
	};
	protected LinkSocketTiming(Parcel in) {
		TimeStart = in.readInt();
		TimeStop = in.readInt();
		DayStart = in.readInt();
		DayStop = in.readInt();
		Enable = in.readInt();
		// Reads mirror writeToParcel: five ints, then the power status, then the USB status. The
		// class loader of LinkSocketStatus lets readParcelable find that class when unparcelling.
		PowerSocketStatus = in.readParcelable(LinkSocketStatus.class.getClassLoader());
		USBStatus = in.readParcelable(LinkSocketStatus.class.getClassLoader());
	}
	public LinkSocketTiming() {
	}
}
