package com.mobile.myeye.listener;

/**
 * Told when a light's mode or colour state has been read or changed: eventType says what
 * happened, subType the message id, data the state object.
 */
public interface ModeListener {
	public void onUpdate(int eventType, int subType, Object data);
}
