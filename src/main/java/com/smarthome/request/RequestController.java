/*
 * Get and set requests report back through ResultListener as a raw message, a typed result or an
 * int error code; onDestory is the teardown hook.
 */
package com.smarthome.request;

import android.os.Message;

import com.lib.MsgContent;

public interface RequestController {

    interface ResultListener<T> {

        void onMessage(Message message, MsgContent msgContent);

        void onResult(T t);

        void onError(int i);
    }

    void onDestory();

    void requestGet(ResultListener resultListener);

    void requestSet(ResultListener resultListener);
}
