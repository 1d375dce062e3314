/*
 * No-op RequestController base: both requests do nothing, isSending is always false, and onDestory
 * is empty. Subclasses override what they need.
 */
package com.smarthome.base;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.request.RequestController;

public abstract class EmptyJsonRequest implements RequestController {
	@Override
	public void requestSet(ResultListener callback) {}

	@Override
	public void requestGet(ResultListener callback) {}

	@JSONField(serialize = false)
	public boolean isSending() {
		return false;
	}

	@Override
	public void onDestory() {
	}
}
