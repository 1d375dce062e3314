/*
 * Holds one socket sub-device's state (serial, model type, power switch and USB power values) and
 * can travel both as JSON, through the keys on its getters, and between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the four fields in the same order,
 * SubSN, ModelType, Switch and then UsbPower, because a Parcel is read back by position.
 */
package com.smarthome.module.linkcenter.module.linksocket.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class LinkSocketStatus implements Parcelable{
	public static final String NAME = "LinkCenter.Status";
	
	/**
	 * Key under which lists of these objects appear in JSON; LinkSocketStatusList uses it as its
	 * data name and as the key of its list property.
	 */
	public static final String OBJ_KEY = "PowerSocket.Status";
	private String SubSN;
	private int ModelType;
	private int Switch;
	private int UsbPower;

	@JSONField(name = "SubSN")
	public String getSubSN() {
		return SubSN;
	}

	public void setSubSN(String subSN) {
		SubSN = subSN;
	}

	@JSONField(name = "ModelType")
	public int getModelType() {
		return ModelType;
	}

	public void setModelType(int modelType) {
		ModelType = modelType;
	}

	@JSONField(name="Switch")
	public int getSwitch() {
		return Switch;
	}

	public void setSwitch(int powerSwitch) {
		Switch = powerSwitch;
	}

	@JSONField(name="UsbPower")
	public int getUsbPower() {
		return UsbPower;
	}

	public void setUsbPower(int usbPower) {
		UsbPower = usbPower;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(SubSN);
		dest.writeInt(ModelType);
		dest.writeInt(Switch);
		dest.writeInt(UsbPower);
	}

	/**
	 * Needed for unparcelling, including the readParcelable calls in LinkSocketTiming.
	 */
	public static final Parcelable.Creator<LinkSocketStatus> CREATOR 
	= new Parcelable.Creator() {
		public LinkSocketStatus createFromParcel(Parcel in) {
			return new LinkSocketStatus(in);
		}
		@Override
		public Object[] newArray(int size) {
			return new LinkSocketStatus[size];
		}
	};
	protected LinkSocketStatus(Parcel in) {
		SubSN = in.readString();
		ModelType = in.readInt();
		Switch = in.readInt();
		UsbPower = in.readInt();
	}
	public LinkSocketStatus() {
	}
}
