package com.mobile.myeye.entity;

/**
 * One fisheye scene of the live view menu: the scene value sent in Camera.FishEye and its icon,
 * plain and selected.
 */
public class FishEyeSelecterItem {
	private int normalRes;
	private int value;
	private int selectedRes;

	public FishEyeSelecterItem(int normalRes, int value, int selectedRes) {
		this.normalRes = normalRes;
		this.value = value;
		this.selectedRes = selectedRes;
	}

	public int getNormalRes() {
		return normalRes;
	}

	public int getValue() {
		return value;
	}

	public int getSelectedRes() {
		return selectedRes;
	}
}
