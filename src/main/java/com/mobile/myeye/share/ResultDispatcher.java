/*
 * Holds one shared dispatcher, created lazily under the class lock, that forwards a type code and
 * a string to a text or a result callback. postText drops null or empty text. postResult forwards
 * any string, null included.
 */
package com.mobile.myeye.share;

public class ResultDispatcher {

	private ResultCallback resultCallback;

	private TextCallback textCallback;

	private static ResultDispatcher instance = null;

	public interface TextCallback {
		void onText(int type, String text);
	}

	public void postText(int type, String text) {
		if (textCallback != null && text != null && !text.isEmpty()) {
			textCallback.onText(type, text);
		}
	}

	/**
	 * Unlike postText, no check is made on the string, so null or empty results still reach the
	 * callback.
	 */
	public void postResult(int type, String result) {
		if (resultCallback != null) {
			resultCallback.onResult(type, result);
		}
	}

	public static synchronized ResultDispatcher getInstance() {
		if (instance == null) {
			instance = new ResultDispatcher();
		}
		return instance;
	}

	public interface ResultCallback {
		void onResult(int type, String result);
	}
}
