/*
 * Edits logging settings: a server, a port and three on/off switches for UI, file and network
 * output, all stored in PrefsHelper. initialize builds the views, fills them from the saved or
 * default values, and sets the click listeners. Saving writes the values back, starts
 * LoggingService, and closes the screen.
 */
package com.mobile.myeye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.service.LoggingService;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.PrefsHelper;
import com.xm.xmsmarthome.R;

public class LoggingSettingActivity extends BaseActivity {

	private ImageView netShowIcon;
    private ImageView fileShowIcon, uiShowIcon;

    private EditText serverEdit, portEdit;

	private void initViews() {
		setTitleLeftButton(true, 0);
		setTitleRightButton(true, R.drawable.save_btn_white);
		setTitleText(FunSDK.TS("log_setting"));

		ViewTranslator.translateViewGroup((ViewGroup) findViewById(R.id.layoutRoot));

		serverEdit = findViewById(R.id.et_logging_setting_server);
		portEdit = findViewById(R.id.et_logging_setting_port);

		uiShowIcon = findViewById(R.id.iv_ui_show);
		fileShowIcon = findViewById(R.id.iv_file_show);
		netShowIcon = findViewById(R.id.iv_net_show);
	}

    private void loadSettings() {
		// Gives each switch its unchecked and checked images with the values 0 and 1, 2 or 4;
		// setIntValue and getIntValue below read and write those values.
		setImageViewTag(R.id.iv_ui_show, R.drawable.checked_no, 0, R.drawable.checked_yes, 1);
		setImageViewTag(R.id.iv_file_show, R.drawable.checked_no, 0, R.drawable.checked_yes, 2);
		setImageViewTag(R.id.iv_net_show, R.drawable.checked_no, 0, R.drawable.checked_yes, 4);

		serverEdit.setText(PrefsHelper.getInstance(this).getString("logging_server", "203.0.113.10"));
		// The defaults apply only before anything is saved: port 9911, UI and file switches on (1
		// and 2), network switch off (0).
		portEdit.setText(String.valueOf(PrefsHelper.getInstance(this).getInt("logging_port", 9911)));

		setIntValue(R.id.iv_ui_show, PrefsHelper.getInstance(this).getInt("logging_ui", 1));
		setIntValue(R.id.iv_file_show, PrefsHelper.getInstance(this).getInt("logging_file", 2));
		setIntValue(R.id.iv_net_show, PrefsHelper.getInstance(this).getInt("logging_net", 0));
	}

	private void bindListeners() {
		uiShowIcon.setOnClickListener(this);
		fileShowIcon.setOnClickListener(this);
		netShowIcon.setOnClickListener(this);
	}

	@Override
	public void initialize(Bundle bundle) {
		setContentView(R.layout.activity_logging_setting);

		initViews();
	    loadSettings();
	    bindListeners();
	}

	@Override
	public void onViewClicked(int id) {
		switch (id) {
		case R.id.title_btn5:
			String server = getStringValue(R.id.et_logging_setting_server);
			String port = getStringValue(R.id.et_logging_setting_port);

			// Server and port are saved only when both are non-empty and the port is an int. The
			// three switches are saved either way.
			if (!StringUtils.isNullOrEmpty(server) && !StringUtils.isNullOrEmpty(port)) {
				try {
					int portNumber = Integer.parseInt(port);
					PrefsHelper.getInstance(this).saveString("logging_server", server);
					PrefsHelper.getInstance(this).saveInt("logging_port", portNumber);
				} catch (NumberFormatException e) {
					// The saved server and port stay.
				}
			}

			PrefsHelper.getInstance(this).saveInt("logging_ui", getIntValue(R.id.iv_ui_show));
			PrefsHelper.getInstance(this).saveInt("logging_file", getIntValue(R.id.iv_file_show));
			PrefsHelper.getInstance(this).saveInt("logging_net", getIntValue(R.id.iv_net_show));

			// LoggingService is started on every save, after all the values are written.
			startService(new Intent(this, LoggingService.class));

			Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
			finish();

			break;
		case R.id.title_btn1:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * This screen makes no FunSDK calls, so replies are ignored.
	 */
	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
	    return 0;
	}
}
