package com.smarthome.base;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.smarthome.request.RequestController;

public abstract class AbstractSdkRequest implements IFunSDKResult, RequestController {
	@O00000Oo_2(O000o00 = false)
	protected int mID = -1;
	@O00000Oo_2(O000o00 = false)
	protected String mSN;
	@O00000Oo_2(O000o00 = false)
	protected ResultListener mCallBack;

	/**
	 * The id is obtained during construction with this object passed in.
	 */
	public AbstractSdkRequest(String sn) {
		super();
		mSN = sn;
		mID = FunSDK.GetId(mID, this);
	}

	@Override
	public void onDestory() {
		// -1 means no id was obtained. mID is not reset afterwards.
		if(mID != -1) {
			FunSDK.UnRegUser(mID);
		}
		mCallBack = null;
	}

	/**
	 * Only drops the listener; the id stays registered until onDestory.
	 */
	public void cancel() {
		mCallBack = null;
	}
}
