// Stands in for the vendor's native device SDK: what a caller registered with FunSDK.GetId/RegUser
// implements to get the SDK's answers (on the main looper).
package com.lib;

import android.os.Message;

public interface IFunSDKResult {
    /** msg.what = message id, msg.arg1 = result (negative = error code), msg.arg2 = extra value. */
    int OnFunSDKResult(Message msg, MsgContent content);
}
