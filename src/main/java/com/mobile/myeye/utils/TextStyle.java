/*
 * Holds text drawing settings: alignment, size and visibility are set once through the
 * constructor, and unit and color keep their defaults because no setters exist.
 */
package com.mobile.myeye.utils;

import android.graphics.Paint;

public class TextStyle {
	private Paint.Align align;
	private float textSize;
	private boolean visible;
	private String unit ="%";
	private int textColor = 0xFF0000FF;

	/**
	 * Leaves align null, textSize 0 and visible false.
	 */
	public TextStyle() {
	}

	public TextStyle(Paint.Align align, float textSize, boolean visible) {
		super();
		this.align = align;
		this.textSize = textSize;
		this.visible = visible;
	}

	public Paint.Align getAlign() {
		return align;
	}

	public float getTextSize() {
		return textSize;
	}

	public boolean isVisible() {
		return visible;
	}

	public String getUnit() {
		return unit;
	}

	public int getTextColor() {
		return textColor;
	}

}
