/*
 * Password entry dialog built on AlertDialog and shown as soon as it is constructed. The layout is
 * set as the window's content after show; then the buttons and the input field are found, and the
 * input is watched for length. Callers chain setters to attach button and dismiss listeners and
 * read the text with getPassword. Those listeners decide when to dismiss.
 */
package com.mobile.myeye.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.lib.FunSDK;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.xm.xmsmarthome.R;

public class PassErrorDialog {
	Context context;
	AlertDialog dialog;

	private Button cancelButton;
	private Button okButton;
	private EditText passwordInput;

	public PassErrorDialog(Context context) {
		this.context = context;
		dialog = new AlertDialog.Builder(context).create();
		dialog.setView(LayoutInflater.from(context).inflate(R.layout.dialog_pass_err, null));
		// AlertDialog installs its own layout when first shown, so the custom layout is put on the
		// window only after show; if set earlier it would be replaced.
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_pass_err);
		window.setBackgroundDrawableResource(R.color.transparent);
		initViews();
	}

	private void initViews() {
		// Views are looked up after the window content is set, so these ids resolve to that
		// layout.
		ViewGroup viewGroup = (ViewGroup) dialog.findViewById(R.id.layoutRoot);
		ViewTranslator.translateViewGroup(viewGroup);

		cancelButton = (Button) dialog.findViewById(R.id.btnDigCancel);
		okButton = (Button) dialog.findViewById(R.id.btnDigOk);

		passwordInput = (EditText) dialog.findViewById(R.id.editInputPass);
		passwordInput.requestFocus();
		passwordInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Above 16, as measured by StringUtils.getTextLength, the field shows an error
				// mark; the text itself is kept and not cut.
				if (StringUtils.getTextLength(passwordInput.getText().toString()) > 16){
					passwordInput.setError(FunSDK.TS("PassWord_Too_Long_Prompt"));
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
	}

	public interface PassInputListener {
		public void onPassInput(String password);
	}

	public String getPassword() {
		return passwordInput.getText().toString();
	}

	public PassErrorDialog setCancelable(boolean cancelAble) {
		dialog.setCancelable(cancelAble);
		return this;
	}

	/**
	 * Each button listener replaces any earlier one. Nothing here dismisses the dialog on a click.
	 */
	public PassErrorDialog setOkListener(View.OnClickListener listener) {
		okButton.setOnClickListener(listener);
		return this;
	}

	public PassErrorDialog setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
		return this;
	}

	public PassErrorDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
		return this;
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
