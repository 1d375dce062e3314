/*
 * Turns push linking for one device on or off and remembers the chosen state in preferences under
 * "device_push_" plus the serial. The caller flips isOn with changeSwitch or setOn, then calls
 * requestSet, which links or unlinks the device. OnFunSDKResult then keeps the new state or
 * reverts it. requestGet answers from the cached flag without contacting the server.
 */
package com.message.entity;

import android.content.Context;
import android.os.Message;

import com.utils.ByteUtils;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.PrefsHelper;
import com.smarthome.base.JsonConfigRequest;
import com.smarthome.request.DeviceRequestController;
import com.smarthome.request.RequestController;

public class MsgPush extends JsonConfigRequest implements DeviceRequestController {

	private boolean isOn;
	private String loginName;
	private String pwd;
	/*
	 * 用于保存按钮的状态
	 */
	private PrefsHelper mSPUtil;

	public MsgPush() {

	}

	public MsgPush(String sn, Context context) {
		super(sn);
		mSPUtil = PrefsHelper.getInstance(context);
		isOn = mSPUtil.getBoolean("device_push_" + mSn, false);
		// Login name and password come from the device info that DeviceManager currently holds.
		loginName = ByteUtils.bytesToString(DeviceManager.getInstance().getDevInfo().st_4_loginName);
		pwd = ByteUtils.bytesToString(DeviceManager.getInstance().getDevInfo().st_5_loginPsw);
	}

	public MsgPush(String sn, Context context, String loginName, String pwd) {
		super(sn);
		mSPUtil = PrefsHelper.getInstance(context);
		isOn = mSPUtil.getBoolean("device_push_" + mSn, false);
		this.loginName = loginName;
		this.pwd = pwd;
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		switch (msg.what) {
			case 6000:
			case 6001:
				if (msg.arg1 < 0) {
					// On failure the flag is flipped back, undoing the change the caller made
					// before requestSet.
					isOn = !isOn();
					mCallBack.onError(0);
				} else {
					// On success the requested state is saved.
					mSPUtil.saveBoolean("device_push_" + mSn, isOn);
					mCallBack.onResult(isOn);

				}
				break;
		}
		// This runs for every msg.what, so any result clears the pending listener.
		mCallBack = null;
		return super.OnFunSDKResult(msg, msgContent);
	}

	@Override
	protected String getCmdName() {
		return null;
	}

	//提供获取当前状态的接口
	@Override
	public void requestGet(RequestController.ResultListener callBack) {
			// Answers at once with 1 or 0, sends no request and leaves mCallBack untouched.
			callBack.onResult(isOn ? 1 : 0);
	}

	@Override
	public void requestSet(RequestController.ResultListener callBack) {
		if (!isSending()) {
			mCallBack = callBack;
			// The current flag decides the call: true links the device with the stored
			// credentials, false unlinks it.
			if (isOn) {
				MpsClient.LinkDev(mID, mSn, loginName, pwd, 0);
			} else {
				MpsClient.UnlinkDev(mID, mSn, 0);
			}
		}
	}

	@Override
	public boolean isSending() {
		// A request counts as pending exactly while a listener is stored, which requestSet checks
		// before sending.
		return mCallBack != null;
	}

	public void changeSwitch() {
		isOn = !isOn;
	}

	public int getSwitch() {

		return isOn ? 1 : 0;
	}

	public boolean isOn() {
		return isOn;
	}

	public void setOn(boolean isOn) {
		this.isOn = isOn;
	}

}
