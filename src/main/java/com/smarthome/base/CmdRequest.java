/*
 * Request type for device commands. requestGet stores a listener and sends getJSONStr's body for
 * getCmdName to the device through DeviceConfigHelper. OnFunSDKResult turns the matching reply
 * back into this object's fields before notifying the listener once. Subclasses supply
 * getExtraJsonObj and can change the data key by overriding getDataName.
 */
package com.smarthome.base;

import android.os.Message;

import com.utils.ByteUtils;
import com.lib.MsgContent;
import com.smarthome.request.RequestController;
import com.smarthome.util.DeviceConfigHelper;
import com.smarthome.util.JsonRequestBuilder;

public abstract class CmdRequest extends JsonConfigRequest {
    public CmdRequest() {
        super();
    }

    public CmdRequest(String serialNo) {
        super(serialNo);
    }

    @Override
    public void requestGet(RequestController.ResultListener result) {
        // While isSending() is true the call is ignored, so an earlier listener is never replaced.
        if (!isSending()) {
            mCallBack = result;
            DeviceConfigHelper.setConfig(mID, mSn, getCmdName(), getJSONStr());
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            // Reply id 5131: without a listener it is dropped; a negative arg1 hands the raw
            // message to onMessage and returns without calling super.
            case 5131: {
                if (mCallBack != null) {
                    if (msg.arg1 >= 0) {
                        Object obj;
                        // Array commands parse the whole reply as this class; others parse only
                        // the field named by getCmdName.
                        if (isArray()) {
                            String jsonText = ByteUtils.bytesToString(msgContent.pData);
                            obj = JsonRequestBuilder
                                    .parseObject(jsonText, this.getClass());
                        } else {
                            String jsonText = ByteUtils.bytesToString(msgContent.pData);
                            obj = JsonRequestBuilder
                                    .parseField(jsonText, getCmdName(), this.getClass());
                        }
                        if (obj != null) {
                            // Parsed values are copied into this instance, which is then the
                            // object given to onResult; a parse failure reports onError(0).
                            cloneValue(obj);
                            mCallBack.onResult(this);
                        } else {
                            mCallBack.onError(0);
                        }
                        // Clearing the listener makes each requestGet notify at most once; this
                        // branch still continues to super after the switch.
                        mCallBack = null;
                    } else {
                        mCallBack.onMessage(msg, msgContent);
                        mCallBack = null;
                        return 0;
                    }
                } else {
                    return 0;
                }
                break;
            }
        }
        return super.OnFunSDKResult(msg, msgContent);
    }

    /**
     * Excluded from fastjson serialization so these helper getters do not become JSON fields of
     * the request.
     */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false)
    protected String getDataName() {
        return getCmdName();
    }

    @com.alibaba.fastjson.annotation.JSONField(serialize = false)
    protected String getJSONStr() {
        return JsonRequestBuilder.buildJsonWithKey(getSessionID(), getCmdName(), getDataName(), getExtraJsonObj());
    }

    @com.alibaba.fastjson.annotation.JSONField(serialize = false)
    protected abstract Object getExtraJsonObj();
}
