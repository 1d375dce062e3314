package com.mobile.myeye.json;

import java.io.Serializable;

/**
 * The bulb's light of a timer task, kept in each "PowerSocket.Timing" item under
 * "PowerSocket.Bulb". Enable is 1 for colour, 2 for white (colour temperature), 0 for neither;
 * Luma runs from 1 to 100.
 */
public class PowerSocketBulb implements Serializable {
	public static final String CLASSNAME = "PowerSocket.Bulb";

	int Enable;
	int Luma;
	int Red;
	int Green;
	int Blue;

	public int getEnable() {
		return Enable;
	}

	public void setEnable(int enable) {
		this.Enable = enable;
	}

	public int getLuma() {
		return Luma;
	}

	public void setLuma(int luma) {
		this.Luma = luma;
	}

	public int getRed() {
		return Red;
	}

	public void setRed(int red) {
		this.Red = red;
	}

	public int getGreen() {
		return Green;
	}

	public void setGreen(int green) {
		this.Green = green;
	}

	public int getBlue() {
		return Blue;
	}

	public void setBlue(int blue) {
		this.Blue = blue;
	}

	@Override
	public String toString() {
		return "[Enable=" + Enable + ",Luma=" + Luma + ",Red=" + Red + ",Green=" + Green
				+ ",Blue=" + Blue + "]";
	}
}
