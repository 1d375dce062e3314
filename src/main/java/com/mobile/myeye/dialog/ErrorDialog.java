/*
 * Shows an error popup with a short message, an error-code detail that is hidden until requested,
 * and an OK action. A static instance is created lazily by getInstance for the first activity
 * passed, or replaced by createInstance. setErrorInfo fills the texts and returns that shared
 * instance, so it can be chained with showDialog. Closing can also finish the owning activity once
 * when requested.
 */
package com.mobile.myeye.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.utils.ViewTranslator;
import com.xm.xmsmarthome.R;

public class ErrorDialog extends BaseDialog implements View.OnClickListener{
	
	Activity activity;
	boolean finishOnClose = false;
	
	static ErrorDialog instance = null;
	
	Dialog dialog;
	View mLayout;

	
	/**
	 * With a null activity no dialog is built, so showDialog and dismissDialog do nothing.
	 */
	public ErrorDialog(Activity activity) {
		super();
		if(activity != null){
			this.activity = activity;
			initDialog();
		}
	}
	/**
	 * After this the dialog reference is null, so show and dismiss calls become no-ops.
	 */
	public void onDestory(){
		activity = null;
		dialog = null;
		mLayout = null;
	}
	public static synchronized ErrorDialog getInstance(Activity activity){
		if (instance == null) {
			instance = new ErrorDialog(activity);
		}
		return instance;
	}

	public static synchronized void createInstance(Activity activity){
		instance = new ErrorDialog(activity);
	}
	

	 void initDialog(){
		dialog = new Dialog(activity,R.style.ErrorDialogStyle);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		mLayout = LayoutInflater.from(activity).inflate(R.layout.dlg_error_prompt, null);
		dialog.setContentView(mLayout);
		ViewTranslator.translateViewGroup((ViewGroup) mLayout);
		views = new ErrorViews();
		views.detailButton.setOnClickListener(this);
		views.okButton.setOnClickListener(this);
	}
	
	class ErrorViews{
		LinearLayout rootLayout;//可点击关闭击
		LinearLayout innerLayout;
		TextView infoText;//错误信息
		TextView detailText;//错误详情
		View detailTopLine;//错误详情上面一条细线
		
		TextView detailButton;//点击显示错误详情
		TextView okButton;//确定按钮
		
		public ErrorViews() {
			rootLayout = (LinearLayout) mLayout.findViewById(R.id.layoutRoot);
			// The inner layout also gets this listener but matches no case, so taps inside the
			// card are consumed there and only taps outside it reach rootLayout and close.
			rootLayout.setOnClickListener(ErrorDialog.this);
			innerLayout = (LinearLayout) mLayout.findViewById(R.id.error_inside_ll);
			innerLayout.setOnClickListener(ErrorDialog.this);
			
			infoText = (TextView) mLayout.findViewById(R.id.error_info_tv);
			detailText = (TextView) mLayout.findViewById(R.id.error_detail_info_text_tv);
			detailButton = (TextView) mLayout.findViewById(R.id.error_detail_info_tv);
			okButton = (TextView) mLayout.findViewById(R.id.ok_tv);
			detailTopLine = mLayout.findViewById(R.id.error_detail_top_line_v);
		}

	}
	ErrorViews views;
	public ErrorDialog setErrorInfo(String info,String detail,boolean finish){
			views.infoText.setText(info);
			// The detail text always carries the translated "Error_code" prefix.
			views.detailText.setText(FunSDK.TS("Error_code") + detail);
			finishOnClose = finish;
		// Returns the static shared instance rather than this object.
		return instance;
	}	
	public void dismissDialog(){
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	
	public void showDialog(){
		if(dialog != null){
			if(!dialog.isShowing())
				dialog.show();
			// Every show collapses the detail section again and offers the detail button.
			views.detailText.setVisibility(View.GONE);
			views.detailTopLine.setVisibility(View.GONE);
			views.detailButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_tv:
		case R.id.layoutRoot:
			// The flag is cleared before finishing, so a finish request applies to one close only.
			if(finishOnClose){
				finishOnClose = false;
				activity.finish();
			}
			dismissDialog();
			break;
		case R.id.error_detail_info_tv:
			views.detailButton.setVisibility(View.GONE);
			views.detailText.setVisibility(View.VISIBLE);
			views.detailTopLine.setVisibility(View.VISIBLE);
			break;
		}
	}
}
