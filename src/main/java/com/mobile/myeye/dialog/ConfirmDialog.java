/*
 * Two-button confirm dialog whose ok and cancel actions come from the caller; each press runs the
 * matching listener, if one was given, and then closes the dialog.
 */
package com.mobile.myeye.dialog;

import android.app.Activity;
import android.view.View;

import com.lib.FunSDK;
import com.xm.xmsmarthome.R;

public class ConfirmDialog extends CommonDialog {
	
	private Activity ownerActivity;
	private View.OnClickListener rightListener, leftListener;
	
	public ConfirmDialog(Activity context, View.OnClickListener rightListener, View.OnClickListener leftListener) {
		super(context);
		this.ownerActivity = context;
		this.rightListener = rightListener;
		this.leftListener = leftListener;
		
	}
	
	@Override
	public void initDialog(Activity context) {
		super.initDialog(context);
		
		// Left is cancel and right is ok; both are shown with the divider line between them.
		views.leftBtn.setText(FunSDK.TS("cancel"));
		views.rightBtn.setText(FunSDK.TS("ok"));

		views.promptCheck.setVisibility(View.GONE);
		views.promptBack.setVisibility(View.GONE);
		views.leftBtn.setVisibility(View.VISIBLE);
		views.rightBtn.setVisibility(View.VISIBLE);
		views.line.setVisibility(View.VISIBLE);
		views.contentScroll.setVisibility(View.GONE);
		views.contentFl.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onInitialize() {
		super.onInitialize();
		
		// Routes by the clicked view's id. A null listener still closes the dialog, and any other
		// id does nothing.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.left_btn:
					if(leftListener != null)
						leftListener.onClick(v);
					onDismiss();
					break;
				case R.id.right_btn:
					if(rightListener != null)
						rightListener.onClick(v);
					onDismiss();
					break;
				}
			}
		});
		
	}
	
}
