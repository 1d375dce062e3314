/*
 * Device configuration request sent as JSON through FunSDK. The object itself is the payload and
 * is also filled from the reply. requestGet or requestSet stores the listener and sends a command
 * named by getCmdName. The SDK then calls OnFunSDKResult, which checks for an error, parses the
 * JSON into this object or reads its return code, notifies the listener and clears it. A non-null
 * mCallBack means a request is outstanding, and it is the only state shared between sending and
 * receiving. isArray selects whether the JSON is the whole object or one field keyed by the
 * command name.
 */
package com.smarthome.base;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.smarthome.request.RequestController;
import com.smarthome.util.JsonRequestBuilder;

import java.lang.reflect.InvocationTargetException;

public abstract class JsonConfigRequest extends EmptyJsonRequest implements IFunSDKResult {
	private final int DEFAULT_ID = -1;
	@JSONField(serialize = false)
	protected int mID = DEFAULT_ID;
	@JSONField(serialize = false)
	protected String mSn;
	/** 请求 */
	@JSONField(serialize = false)
	protected RequestController.ResultListener mCallBack;
	@JSONField(serialize = false)
	protected int mPos;
	
	/**
	 * Leaves mID at DEFAULT_ID with no SDK registration; setSN registers the object later.
	 */
	public JsonConfigRequest() {
	}
	
	public JsonConfigRequest(String sn) {
		mSn = sn;
		mID = FunSDK.GetId(mID, this);
	}

	@Override
	public void requestSet(RequestController.ResultListener callback) {
		// A call made while another request is outstanding is ignored, and the new listener is not
		// stored.
		if (!isSending()) {
			mCallBack = callback;
			FunSDK.DevSetConfigByJson(mID, mSn, getCmdName(), setJSONStr(), 0, 5000, 0);
		}
	}

	@Override
	public void requestGet(RequestController.ResultListener callback) {
		if (!isSending()) {
			mCallBack = callback;
			FunSDK.DevGetConfigByJson(mID, mSn, getCmdName(), 1024, -1, 5000, 0);
		}
	}

	@Override
	@JSONField(serialize = false)
	public boolean isSending() {
		// Because cancel clears mCallBack, a cancelled request's late reply fails the mCallBack
		// check in OnFunSDKResult and is dropped.
		return mCallBack != null;
	}

	@JSONField(serialize = false)
	public void cancel() {
		mCallBack = null;
	}

	@Override
	public void onDestory() {
		super.onDestory();
		mCallBack = null;
		FunSDK.UnRegUser(mID);
		mID = DEFAULT_ID;
	}

	@JSONField(serialize = false)
	protected void handleResponseSet(String json) {
		int rlt = JsonRequestBuilder.getRetCode(json);
		// A return code of 100 is treated as success and the listener receives this object; any
		// other code is passed to onError unchanged.
		if (rlt == 100) {
			if (mCallBack != null) {
				mCallBack.onResult(this);
			}
		} else if (mCallBack != null) {
			mCallBack.onError(rlt);
		}
	}

	@JSONField(serialize = false)
	protected void handleResponseGet(String json) {
        Object bean = null;
        // For an array config the reply is parsed as a whole into this class; otherwise only the
        // field named by getCmdName is parsed.
        if(isArray()) {
			bean = JsonRequestBuilder.parseObject(json, getClass());
        } else {
			bean = JsonRequestBuilder.parseField(json, getCmdName(), getClass());
        }

		if (bean != null) {
			// Parsed values are copied into this instance, so the listener receives the same
			// object that made the request.
			cloneValue(bean);
			if (mCallBack != null) {
				mCallBack.onResult(this);
			}
		} else if (mCallBack != null) {
			mCallBack.onError(0);
		}
	}
	
	@JSONField(serialize = false)
	protected boolean checkError(Message msg, MsgContent msgContent) {
		// A negative arg1 marks an SDK failure. The message carries this request in msg.obj, the
		// listener receives the raw message and is cleared, and false stops further processing.
		if (msg.arg1 < 0) {
			msg.obj = this;
			if (mCallBack != null) {
				mCallBack.onMessage(msg, msgContent);
				mCallBack = null;
			}
			return false;
		}
		return true;
	}

	/**
	 * 注册回调之后，SDK返回消息自动调到此方法
	 */
	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		String json = null;
		switch (msg.what) {

		case 5128: { // 获取配置的返回
			if (mCallBack != null && checkError(msg, msgContent)) {
				json = ByteUtils.bytesToString(msgContent.pData);
				// An empty payload notifies nobody, but the listener is still cleared below, so
				// the request is finished either way.
				if (!TextUtils.isEmpty(json)) {
					try {
						handleResponseGet(json);
					} catch (Exception e) {
						e.printStackTrace();
						if (mCallBack != null) {
							// A parse or copy failure is reported as error -1 instead of
							// propagating into the SDK callback.
							mCallBack.onError(-1);
						}
					}
				}
				mCallBack = null;
			}
			break;
		}
		case 5129: { // 设置配置的返回
			if (mCallBack != null && checkError(msg, msgContent)) {
				// A reply for a different command name leaves mCallBack set, so the request still
				// counts as sending until its own reply arrives.
				if (msgContent.str.equals(getCmdName())) {
					json = ByteUtils.bytesToString(msgContent.pData);
					if (!TextUtils.isEmpty(json)) {
						handleResponseSet(json);
					}
					mCallBack = null;
				}
			}
			break;
		}
		default:
			break;
		}
		return 0;
	}
	
	@JSONField(serialize = false)
	protected String getSessionID() {
		// Fixed session string passed to both JSON builders in setJSONStr.
		return "0x1234";
	}

	@JSONField(serialize = false)
	protected String setJSONStr() {
		String json = null;
		// Array configs are built from this object as the source; others are wrapped under the
		// command name.
		if(isArray()) {
			json = JsonRequestBuilder.buildJsonFromSource(getSessionID(), getCmdName(), this);
		} else {
			json = JsonRequestBuilder.buildJson(getSessionID(), getCmdName(), this);
		}
		return json;
	}

	@JSONField(serialize = false)
	abstract protected String getCmdName();

	@JSONField(serialize = false)
	public int getPos() {
		return mPos;
	}

	@JSONField(serialize = false)
	public void setPos(int position) {
		mPos = position;
	}

	@JSONField(serialize = false)
	public boolean isArray() {
		return false;
	}

	@JSONField(serialize = false)
	public String getSN() {
		return mSn;
	}

	@JSONField(serialize = false)
	public void setSN(String sn) {
		mSn = sn;
		// Registers only once; later calls change the serial but keep the existing id.
		if (mID == DEFAULT_ID) {
			mID = FunSDK.GetId(mID, this);
		}
	}

	/**
	 * 复制时，序列号，POS不复制
	 */
	protected void cloneValue(Object object) {
		// getPos/setPos and getSN/setSN are bean properties, so copyProperties overwrites them
		// from the parsed object. The saved values are restored in finally, even if the copy fails
		// partway. Copy errors are printed and swallowed.
		int pos = mPos;
		String sn = mSn;
		try {
			org.apache.commons.beanutils.PropertyUtils.copyProperties(this, object);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}finally {
			mPos = pos;
			mSn = sn;
		}
	}
}
