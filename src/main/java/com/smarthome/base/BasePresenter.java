/*
 * Base presenter bound to a BaseActivity view. Its UI helpers forward to the view only while it is
 * set, and after onDestroy clears it they silently do nothing. Results arrive through onResult,
 * handleFailure and the onSdkResult overloads. These null-check the result, dismiss the wait
 * dialog, and dispatch either to the overridable success, fail and failure hooks or to the view's
 * onSdkMessage. removeStickyFor clears a PostObjWrapper sticky event on the default EventBus when
 * it is addressed to a given class.
 */
package com.smarthome.base;

import android.os.Message;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.entity.ResultFail;
import com.smarthome.entity.ResultSuccess;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePresenter<T extends BaseActivity> {
    /**
     * Set by subclasses; null before that and after onDestroy.
     */
    protected T view;

    public abstract void onResume() ;

    public void onDestroy() {
        view = null;
    }

    /**
     * Removes the sticky wrapper addressed to the given presenter, if it is still on the bus.
     */
    protected void removeStickyFor(Class<?> target) {
        // EventBus keeps one sticky event per class, so only the latest PostObjWrapper is checked,
        // and one addressed to another class stays on the bus.
        PostObjWrapper<?> wrapper = EventBus.getDefault().getStickyEvent(PostObjWrapper.class);
        if (wrapper != null && target.getSimpleName().equals(wrapper.getTargetName())) {
            EventBus.getDefault().removeStickyEvent(wrapper);
        }
    }

    public void dispatchSdkMessage(Message msg, MsgContent ex, boolean ret) {
        if (view != null) {
            view.onSdkMessage(msg, ex, ret);
        }
    }

    public void finishView() {
        if (view != null) {
            // ActivityCompat plays the exit transition where the platform supports it and
            // otherwise just finishes.
            android.support.v4.app.ActivityCompat.finishAfterTransition(view);
        }
    }

    public void showWaitDialog() {
        if (view != null) {
            view.showWaitDialog();
        }
    }

    public void showShortToast(String message) {
        if (view != null) {
            view.showToast(message, Toast.LENGTH_SHORT);
        }
    }

    public void showToast(String message, int length) {
        if (view != null) {
            view.showToast(message, length);
        }
    }

    public void showProgress(String text) {
        if (view != null) {
            view.showProgress(text);
        }
    }

    public void hideWaitDialog() {
        if (view != null) {
            view.hideWaitDialog();
        }
    }

    /**
     * 请求已发出时调用hideProgress()，否则提示sending_wait
     * @param isSending
     */
    protected void updateSendingState(boolean isSending) {
        // With isSending false no dialog is shown; the user instead gets the translated
        // sending_wait text as a toast.
        if (isSending) {
            showWaitDialog();
        } else {
            showShortToast(FunSDK.TS("sending_wait"));
        }
    }

    /**
     * 请求已发出时调用hideProgress()，否则不做处理
     * @param isSending
     */
    protected void showWaitDialogIfSent(boolean isSending) {
        if (isSending) {
            showWaitDialog();
        }
    }

    /**
     * 检测空，非空通过，空则关闭等待框并提示数据异常
     * @param result
     * @return
     */
    protected boolean checkNotNull(Object result) {
        if (result == null) {
            hideWaitDialog();
            showShortToast(FunSDK.TS("sorry_data_exception"));
            return false;
        } else {
            return true;
        }
    }

    protected void onResultSuccess(ResultSuccess success, String msgId){

    }

    protected void onResultFail(ResultFail fail, String msgId){

    }

    protected void onFailure(ResultFail fail){

    }

    public void handleFailure(Object result) {
        // Null results are reported by checkNotNull; results of any type other than ResultFail are
        // ignored.
        if (checkNotNull(result) && result instanceof ResultFail) {
            onFailure((ResultFail) result);
        }
    }

    public void onResult(Object result, String msgId) {
        // Example: null hides the dialog and toasts the data error; ResultSuccess goes to
        // onResultSuccess with msgId; ResultFail goes to onResultFail; any other object is
        // dropped.
        if (checkNotNull(result)) {
            if (result instanceof ResultSuccess) {
                onResultSuccess((ResultSuccess) result, msgId);
            } else if (result instanceof ResultFail) {
                onResultFail((ResultFail) result, msgId);
            }
        }
    }

    public void onSdkResult(Message msg, MsgContent ex) {
        hideWaitDialog();
        dispatchSdkMessage(msg, ex, true);
    }

    /**
     * The int result is not used; this overload behaves like onSdkResult(msg, ex) and reports ret
     * as true.
     */
    public void onSdkResult(int result, Message msg, MsgContent ex) {
        hideWaitDialog();
        dispatchSdkMessage(msg, ex, true);
    }

    public void onSdkResult(Message msg, MsgContent ex, boolean ret) {
        hideWaitDialog();
        dispatchSdkMessage(msg, ex, ret);
    }
}
