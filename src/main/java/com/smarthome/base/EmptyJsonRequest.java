package com.smarthome.base;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
import com.smarthome.request.RequestController;

/**
 * All operations do nothing here, and isSending is always false, so subclasses that keep these are
 * never busy.
 */
public abstract class EmptyJsonRequest implements RequestController {
	@Override
	public void requestSet(ResultListener callback) {}

	@Override
	public void requestGet(ResultListener callback) {}

	@O00000Oo_2(O000o00 = false)
	public boolean isSending() {
		return false;
	}

	@Override
	public void onDestory() {
	}
}
