/*
 * Same weak-reference listener as WeakFragmentCallback, but for BasePresenter. Callbacks are
 * dropped once the presenter has been collected.
 */
package com.smarthome.base;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.smarthome.request.RequestController;

import java.lang.ref.WeakReference;

/**
 * 与BasePresenter联合使用，以WeakReference弱引用持有BasePresenter
 */
public abstract class WeakPresenterCallback<T> implements RequestController.ResultListener<T> {
	public boolean isGetRequest = true;
	public boolean showError = true;
    private WeakReference<BasePresenter> fragmentRef;

	public WeakPresenterCallback(BasePresenter fragment) {
		fragmentRef = new WeakReference<BasePresenter>(fragment);
	}

	@Override
    public void onMessage(Message msg, MsgContent msgContent) {
        if (fragmentRef.get() != null) {
            // Forwards straight to onSdkResult with showError. No loading dialog is closed here.
            fragmentRef.get().onSdkResult(msg, msgContent, showError);
        }
    }
	
    @Override
    public void onError(int rlt) {
        if (fragmentRef.get() != null) {
        	// Unlike the fragment variant, onError does not close the loading dialog. It only
        	// shows a short toast chosen by isGetRequest; rlt is ignored.
        	if (isGetRequest) {
        		fragmentRef.get().showShortToast(FunSDK.TS("I'm sorry to get the data failed"));
			} else {
        		fragmentRef.get().showShortToast(FunSDK.TS("sorry_set_fail"));
			}
        }
    }

}
