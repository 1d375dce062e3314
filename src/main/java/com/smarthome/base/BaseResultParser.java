/*
 * Helpers for subclasses that turn an SDK reply into its text payload. When the reply is a failure
 * or has no payload, they report through callback and return null. callback is used without a null
 * check, so a subclass must set it before parsing.
 */
package com.smarthome.base;

import android.os.Message;
import android.text.TextUtils;

import com.utils.ByteUtils;
import com.lib.MsgContent;

public abstract class BaseResultParser {
    protected ResultCallback callback;
    public interface ResultCallback {
        void onSdkResult(int errorId, Message msg, MsgContent msgContent);

        void handleFailure(Object result);

        void onResult(Object result, String cmdName);
    }

    /**
     * A negative arg1 goes to onSdkResult with errorId 1. An empty payload calls onResult(0,
     * msgContent.str). Only a non-empty payload is returned.
     */
    protected String parseResponseText(Message msg, MsgContent msgContent) {
        if (msg.arg1 < 0) {
            callback.onSdkResult(1, msg, msgContent);
        } else {
            String payload = ByteUtils.bytesToString(msgContent.pData);
            if (TextUtils.isEmpty(payload)) {
                callback.onResult(0, msgContent.str);
            } else {
                return payload;
            }
        }
        return null;
    }

    /**
     * Same as parseResponseText, but a failure uses errorId 0 and an empty payload calls
     * handleFailure(0).
     */
    protected String parseResponseData(Message msg, MsgContent msgContent) {
        if (msg.arg1 < 0) {
            callback.onSdkResult(0, msg, msgContent);
        } else {
            String payload = ByteUtils.bytesToString(msgContent.pData);
            if (TextUtils.isEmpty(payload)) {
                callback.handleFailure(0);
            } else {
                return payload;
            }
        }
        return null;
    }
}
