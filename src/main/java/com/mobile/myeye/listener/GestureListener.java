package com.mobile.myeye.listener;

import android.view.GestureDetector;

/**
 * Gesture listener of a video screen; keeps the screen size its subclasses measure gestures
 * against.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
	protected int screenWidth;
	protected int screenHeight;

	public GestureListener(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}
}
