/*
 * Request listener that holds its presenter through a WeakReference, so a pending request does not
 * keep a closed screen alive. Once the presenter is collected, every callback is dropped.
 */
package com.smarthome.base;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.smarthome.request.RequestController;

import java.lang.ref.WeakReference;

/**
 * 与BaseFragmentPresenter联合使用，以WeakReference弱引用持有BaseFragmentPresenter
 */
public abstract class WeakFragmentCallback<T> implements RequestController.ResultListener<T> {
	public boolean isGetRequest = true;
	public boolean showError = true;
    private WeakReference<BaseFragmentPresenter> fragmentRef;

	public WeakFragmentCallback(BaseFragmentPresenter fragment) {
		fragmentRef = new WeakReference<BaseFragmentPresenter>(fragment);
	}

	@Override
    public void onMessage(Message msg, MsgContent msgContent) {
        if (fragmentRef.get() != null) {
            // handleResultMessage closes the loading dialog before dispatching, with showError
            // deciding whether error codes appear.
            fragmentRef.get().handleResultMessage(msg, msgContent, showError);
        }
    }
	
    @Override
    public void onError(int rlt) {
        if (fragmentRef.get() != null) {
        	fragmentRef.get().dismissLoading();
        	// The result code rlt is not shown. isGetRequest only chooses between the read-failure
        	// and write-failure texts, after the dialog is closed.
        	if(isGetRequest) {
        		fragmentRef.get().showToast(FunSDK.TS("I'm sorry to get the data failed"));
        	} else {
        		fragmentRef.get().showToast(FunSDK.TS("sorry_set_fail"));
        	}
        }
    }

}
