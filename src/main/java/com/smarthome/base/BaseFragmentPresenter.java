/*
 * Presenter base that forwards SDK messages, toasts and loading-dialog changes to its fragment.
 * Every call checks that fragment is set, so calls before a subclass assigns it or after onDestroy
 * have no effect.
 */
package com.smarthome.base;

import android.os.Message;
import android.widget.Toast;

import com.lib.MsgContent;

public abstract class BaseFragmentPresenter<T extends BaseFragment> {
	protected T fragment;

	abstract public void onResume();

	public void handleMessage(Message msg, MsgContent msgContent, boolean showErrorCode) {
		if (fragment != null) {
			fragment.onSdkMessage(msg, msgContent, showErrorCode);
		}
	}

	public void finishFragment() {
		if (fragment != null) {
			fragment.finish();
		}
	}

	public void showWaitDialog() {
		if (fragment != null) {
			fragment.showWaitDialog();
		}
	}

	public void showToast(String msg) {
		// Short toast duration is the default. Use showToastWithDuration to choose another.
		showToastWithDuration(msg, Toast.LENGTH_SHORT);
	}

	public void showToastWithDuration(String msg, int duration) {
		if (fragment != null) {
			fragment.showToast(msg, duration);
		}
	}

	public void showLoadingMessage(String msg) {
		if (fragment != null) {
			fragment.showProgress(msg);
		}
	}

	public void showLoading(String msg, boolean isUnCancel) {
		if (fragment != null) {
			// The flag is inverted: isUnCancel=true passes false, which gives a dialog the user
			// cannot cancel.
			fragment.showProgress(msg, !isUnCancel);
		}
	}

	public void dismissLoading() {
		if (fragment != null) {
			fragment.hideWaitDialog();
		}
	}
	
	/**
	 * Lets callers pass a request's isSending() result directly, so the dialog appears only when a
	 * request actually went out.
	 */
	public void showWaitDialogIfSent(boolean isSending) {
		if (isSending) {
			showWaitDialog();
		}
	}
	
	/**
	 * 请求失败时提示错误信息
	 */
	public void handleErrorMessage(Message msg, MsgContent msgContent) {
		// The dialog is closed before the message is dispatched, and error codes are always shown.
		// handleResultMessage below lets the caller decide.
		dismissLoading();
		handleMessage(msg, msgContent, true);
	}
	
	/**
	 * 请求失败时关闭加载框并提示错误信息
	 */
	public void handleResultMessage(Message msg, MsgContent msgContent, boolean showErrorCode) {
		dismissLoading();
		handleMessage(msg, msgContent, showErrorCode);
	}

	public void onDestroy() {
		fragment = null;
	}
}
