/*
 * Timing-aware control record that holds every light-belt setting in one object: the plain colour
 * values plus the cycle, flicker and spooky parameters, with the function name saying which of
 * them applies. fastjson JSONField annotations tie the capitalised JSON keys to the private
 * fields, so the Java field names can differ from the wire names. LightBeltTimingItem embeds this
 * object under the "ColorLight.Control" key.
 */
package com.smarthome.module.linkcenter.module.lightbelt.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingSubDevice;

public class LightBeltControl extends TimingSubDevice {

	/**
	 * The m-prefixed fields get their JSON key only through the annotations on both their getter
	 * and setter, so renaming a field does not change the wire format.
	 */
	private int mRed;
	private int mBlue;
	private int mLuma;
	private int mGreen;
	private int mActive;
	private String mFunction;
	/**
	 * These mode fields have the key name pinned only on the getter; their setters carry no
	 * annotation. Keep the getter annotation if you rename anything, or the serialised key will
	 * change.
	 */
	private int Mode;
	private int Varation;
	private int Interval;
	private int Speed;
	private int Spacing;
	private int Spooky_Speed;

	@JSONField(name = "Red")
	public int getRed() {
		return mRed;
	}

	@JSONField(name = "Red")
	public void setRed(int red) {
		mRed = red;
	}

	@JSONField(name = "Blue")
	public int getBlue() {
		return mBlue;
	}

	@JSONField(name = "Blue")
	public void setBlue(int blue) {
		mBlue = blue;
	}

	@JSONField(name = "Luma")
	public int getLuma() {
		return mLuma;
	}

	@JSONField(name = "Luma")
	public void setLuma(int luma) {
		mLuma = luma;
	}

	@JSONField(name = "Green")
	public int getGreen() {
		return mGreen;
	}

	@JSONField(name = "Green")
	public void setGreen(int green) {
		mGreen = green;
	}

	@JSONField(name = "Active")
	public int getActive() {
		return mActive;
	}

	@JSONField(name = "Active")
	public void setActive(int active) {
		mActive = active;
	}

	@JSONField(name = "Function")
	public String getFunction() {
		return mFunction;
	}

	@JSONField(name = "Function")
	public void setFunction(String function) {
		mFunction = function;
	}

	@JSONField(name = "Mode")
	public int getMode() {
		return Mode;
	}

	public void setMode(int mode) {
		Mode = mode;
	}

	@JSONField(name = "Varation")
	public int getVaration() {
		return Varation;
	}

	public void setVaration(int varation) {
		Varation = varation;
	}

	@JSONField(name = "Speed")
	public int getSpeed() {
		return Speed;
	}

	public void setSpeed(int speed) {
		Speed = speed;
	}

	@JSONField(name = "Spacing")
	public int getSpacing() {
		return Spacing;
	}

	public void setSpacing(int spacing) {
		Spacing = spacing;
	}


	@JSONField(name = "Interval")
	public int getInterval() {
		return Interval;
	}

	public void setInterval(int interval) {
		Interval = interval;
	}

	/**
	 * The underscore in the key is part of the wire name used for the spooky speed setting.
	 */
	@JSONField(name = "Spooky_Speed")
	public int getSpooky_Speed() {
		return Spooky_Speed;
	}

	public void setSpooky_Speed(int spooky_Speed) {
		Spooky_Speed = spooky_Speed;
	}
}
