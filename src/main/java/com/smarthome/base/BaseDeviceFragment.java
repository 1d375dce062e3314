/*
 * Sits between a ConfigRequestQueue, which is created with this object as its callback, and a
 * device fragment. Queue operations are forwarded to the queue, and messages and progress changes
 * go to the fragment when one is attached. onDestroy tears down the queue and clears both
 * references. After that, the queue-forwarding methods must not be called.
 */
package com.smarthome.base;

import android.os.Message;

import com.lib.MsgContent;
import com.mobile.myeye.data.ConfigRequestQueue;

/**
 * 负责处理：
 * 1.请求队列
 * 2.收到回调通知，转给fragment
 */
public abstract class BaseDeviceFragment<T extends com.mobile.myeye.fragment.BaseFragment>
		implements ConfigRequestQueue.ConfigCallback {
	/**
	 * Not assigned in this class. While it is null, message and progress forwarding does nothing.
	 */
	protected T fragment;
	protected ConfigRequestQueue requestQueue = new ConfigRequestQueue(this);

	public void setRequest(int index, RequestParams params) {
		requestQueue.addRequest(index, params);
	}
	
	public RequestParams getRequest(int index) {
		return requestQueue.getRequest(index);
	}
	
	public boolean contains(int index) {
		return requestQueue.contains(index);
	}
	
	public void sendFirstRequest() {
		requestQueue.sendFirstRequest();
	}
	
	public boolean sendSetConfigBytes(int index) {
		return requestQueue.sendSetConfigBytes(index);
	}

	public boolean sendSetConfig(int index) {
		return requestQueue.sendSetConfig(index);
	}
	
	/**
	 * Called by the queue's callback path. It is dropped silently once the fragment is detached.
	 */
	public void handleMessage(Message msg, MsgContent msgContent, boolean showErrorCode) {
		if (fragment != null) {
			fragment.dispatchMessage(msg, msgContent, showErrorCode);
		}
	}

	public void showProgress() {
		if (fragment != null) {
			fragment.showProgress();
		}
	}

	public void dismissLoading() {
		if (fragment != null) {
			fragment.hideProgress();
		}

	}
	
	abstract public void onResume();
	
	public void onDestroy() {
		if(requestQueue != null) {
			// The queue is destroyed before the reference is cleared, so its pending work is
			// released rather than left to the collector.
			requestQueue.onDestroy();
		}
		requestQueue = null;
		fragment = null;
	}

}
