/*
 * Base for requests that register with FunSDK once, at construction, to receive SDK results, and
 * keep the device serial and a result listener. The SDK-side fields are excluded from JSON
 * serialization.
 */
package com.smarthome.base;

import com.alibaba.fastjson.annotation.JSONField;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.smarthome.request.RequestController;

public abstract class AbstractSdkRequest implements IFunSDKResult, RequestController {
	@JSONField(serialize = false)
	protected int mID = -1;
	@JSONField(serialize = false)
	protected String mSN;
	@JSONField(serialize = false)
	protected ResultListener mCallBack;

	public AbstractSdkRequest(String sn) {
		super();
		mSN = sn;
		// GetId is given the current mID of -1 and its result is kept, so the object is registered
		// under that id from here on.
		mID = FunSDK.GetId(mID, this);
	}

	@Override
	public void onDestory() {
		// Unregisters only when an id was obtained, then drops the listener. cancel below only
		// drops the listener and keeps the registration.
		if(mID != -1) {
			FunSDK.UnRegUser(mID);
		}
		mCallBack = null;
	}

	public void cancel() {
		mCallBack = null;
	}
}
