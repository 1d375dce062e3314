package com.mobile.myeye.listener;

/**
 * Told when a loader has finished its work.
 */
public interface CompletionListener {
	public void onComplete();
}
