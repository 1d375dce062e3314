/*
 * Lists the alarm push messages of one device serial for a chosen day and lets the user reach that
 * device's settings. initialize resolves the serial from the intent, builds views and the adapter,
 * then sends a search covering the whole day, and OnFunSDKResult parses the returned records into
 * alarmList, which the adapter shows. The settings button first requests the SystemInfo config; a
 * success opens a settings screen, while a password error goes through PwdErrorDialog and
 * changeDevicePassword. The configPending flag then triggers another SystemInfo request once the
 * device record has been changed. sn, searchDate, channel, alarmList and device are shared by all
 * of these paths.
 */
package com.message.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.Mps.XPMS_SEARCH_ALARMINFO_REQ;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.adapter.AlarmPushResultAdapter;
import com.mobile.myeye.activity.PushResultPictureActivity;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.AlarmInfo;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.entity.SystemInfo;
import com.mobile.myeye.setting.DevSettingActivity;
import com.mobile.myeye.utils.PrefsHelper;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.widget.SwipeRefreshLayout;
import com.smarthome.util.TimeUtils;
import com.smarthome.module.linkcenter.activity.LinkCenterSetActivity;
import com.smarthome.widget.dialog.PwdErrorDialog;
import com.ui.dialog.ProgressHelper;
import com.utils.ByteUtils;
import com.xm.xmsmarthome.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PushResultActivity extends BaseActivity {
	private ListView alarmListView;
	private BaseAdapter alarmAdapter;
	private Date searchDate;
	private int channel;
	private String sn;
	private int type;
	private Calendar calendar;
	private DatePickerDialog datePickerDialog;
	private RelativeLayout checkRowLayout;
	private TextView dateText;
	private TextView channelText;
	private List<AlarmInfo> alarmList;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private XPMS_SEARCH_ALARMINFO_REQ searchRequest;
	private SDBDeviceInfo device;
	/**
	 * Set by changeDevicePassword and cleared in onDeviceInfoResult after SystemInfo is requested
	 * again, so settings open only after a password change has gone through.
	 */
	private boolean configPending; // 切换到设备设置界面标记
	private ResultHandler handler = new ResultHandler(this);

	/**
	 * Holds the activity through a WeakReference, so a message that arrives after the activity is
	 * gone does nothing.
	 */
	public static class ResultHandler extends Handler {
		private WeakReference<PushResultActivity> activityRef;

		public ResultHandler(PushResultActivity activity) {
			this.activityRef = new WeakReference<PushResultActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if ((this.activityRef == null) || (this.activityRef.get() == null))
				return;

			switch (msg.what) {
			// Message 1793 only ends the pull-to-refresh spinner; onRefresh posts it right away,
			// so the spinner stops without waiting for the search reply.
			case 1793:
				((PushResultActivity) this.activityRef.get()).stopRefresh();
				return;
			}
		}
	}

	/**
	 * Gates pull-to-refresh searches using an interval of 5000 ms; when tryAcquire refuses,
	 * onRefresh only stops the spinner.
	 */
	private TimeUtils.Throttle refreshThrottle = new TimeUtils.Throttle(5000L);

	@Override
	public void initialize(Bundle savedInstance) {
		// Becomes true when the activity is opened from a push notice before the device list
		// exists; the settings button is then hidden, because openDeviceSettings walks that list.
		boolean who = false;
		// A push notice supplies the serial as sn_val; otherwise query_sn is used, falling back to
		// the current device id.
		if (getIntent().getBooleanExtra("push_notice", false)) {
			sn = getIntent().getStringExtra("sn_val");
			if (DeviceManager.getInstance().getDeviceList() == null)
				who = true;
		} else {
			if (getIntent().getStringExtra("query_sn") != null)
				sn = getIntent().getStringExtra("query_sn");
			else
				sn = DeviceManager.getInstance().currentDevId;
		}
		type = DeviceManager.getInstance().spareField;
		// Without a serial the activity finishes before setContentView, so no views, adapter or
		// search are created.
		if (StringUtils.isEmpty(sn) || StringUtils.isNullOrEmpty(sn)) {
			finish();
			return;
		}
		setContentView(R.layout.activity_push_result);

		setTitleLeftButton(true, 0);

		if (who) { // 设备列表未加载时不显示设置按钮
			setTitleRightButton(false, R.drawable.activity_message_setting);
		} else {
			setTitleRightButton(true, R.drawable.activity_message_setting);
		}
		setTitleText(FunSDK.TS("Push_msg_query"));

		// initViews must run first because initAdapter writes to the list and label views;
		// initAdapter in turn sets the searchDate and channel that the search reads.
		initViews();
		initAdapter(getIntent().getIntExtra("devType", 0));
		initListeners();
		searchAlarmInfo(searchDate, channel);
	}

	/**
	 * Resolves the serial the same way as initialize, but an empty serial only shows a toast and
	 * leaves the current list on screen instead of finishing.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (getIntent().getBooleanExtra("push_notice", false)) {
			sn = getIntent().getStringExtra("sn_val");
		} else {
			if (getIntent().getStringExtra("query_sn") != null)
				sn = getIntent().getStringExtra("query_sn");
			else
				sn = DeviceManager.getInstance().currentDevId;
		}
		if (StringUtils.isEmpty(sn) || StringUtils.isNullOrEmpty(sn)) {
			Toast.makeText(PushResultActivity.this, FunSDK.TS("sn_error2"), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		type = DeviceManager.getInstance().spareField;

		// initAdapter resets the date to today, sets the channel to -1 and replaces the list, so
		// every new intent starts from a fresh search of today.
		initAdapter(getIntent().getIntExtra("devType", 0));
		searchAlarmInfo(searchDate, channel);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws the rows when the user comes back from another screen.
		this.alarmAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows a cancelable progress dialog and sends the request; the request's day is taken from
	 * the searchDate field, and the records come back through the 6003 branch of OnFunSDKResult.
	 */
	private void searchAlarmInfo(Date date, int channel) { // 按日期和通道查询报警消息
		ProgressHelper.attach(this);
		ProgressHelper.setCancelable(true);
		ProgressHelper.setText(FunSDK.TS("Waiting2"));
		ProgressHelper.show();
		this.searchRequest = new XPMS_SEARCH_ALARMINFO_REQ();
		ByteUtils.copyStringToBytes(this.searchRequest.st_00_Uuid, this.sn);
		initSearchInfo(this.searchRequest, this.searchDate, channel);
		this.searchRequest.st_06_Number = 128;

		MpsClient.SearchAlarmInfo(registerSdkUser(), ByteUtils.structToBytes(searchRequest), 0);

	}

	/**
	 * Builds a one-day window from 00:00:00 to 23:59:59 on the date's day. Calendar.MONTH is
	 * zero-based, so March (2) is stored as 3.
	 */
	private void initSearchInfo(XPMS_SEARCH_ALARMINFO_REQ info, Date date,
			int channel) {
		Calendar cl = Calendar.getInstance();
		cl.setTime(date);
		info.st_02_StarTime.st_0_year = cl.get(Calendar.YEAR);
		info.st_02_StarTime.st_1_month = 1 + cl.get(Calendar.MONTH);
		info.st_02_StarTime.st_2_day = cl.get(Calendar.DAY_OF_MONTH);
		info.st_02_StarTime.st_4_hour = 0;
		info.st_02_StarTime.st_5_minute = 0;
		info.st_02_StarTime.st_6_second = 0;

		info.st_03_EndTime.st_0_year = cl.get(Calendar.YEAR);
		info.st_03_EndTime.st_1_month = 1 + cl.get(Calendar.MONTH);
		info.st_03_EndTime.st_2_day = cl.get(Calendar.DAY_OF_MONTH);
		info.st_03_EndTime.st_4_hour = 23;
		info.st_03_EndTime.st_5_minute = 59;
		info.st_03_EndTime.st_6_second = 59;
		info.st_04_Channel = channel;
	}

	private void initViews() {
		alarmListView = (ListView) findViewById(R.id.lv_push_result);
		checkRowLayout = (RelativeLayout) findViewById(R.id.rl_push_result_check_val);
		dateText = (TextView) findViewById(R.id.tv_push_result_check_date);
		channelText = (TextView) findViewById(R.id.tv_push_result_check_channel);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		this.calendar = Calendar.getInstance();
		// The picker opens on the day that initViews ran, because calendar is captured once there,
		// not on the current searchDate.
		this.datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int montyOfYears, int dayOfMonth) {
						// Date.setYear takes years since 1900, so 2000 is stored as 100; the
						// picker's zero-based month matches Date.setMonth and is passed unchanged.
						// The searchDate object itself is changed, because the search reads that
						// field.
						searchDate.setYear(year - 1900);
						searchDate.setMonth(montyOfYears);
						searchDate.setDate(dayOfMonth);
						searchAlarmInfo(searchDate, 0);
					}
				}, this.calendar.get(Calendar.YEAR),
				this.calendar.get(Calendar.MONTH),
				this.calendar.get(Calendar.DAY_OF_MONTH));
		
		// The checkbox shows the stored push preference of the current device id; getPush returns
		// false when there is no id.
		if (getPush(this, false)) {
			setImageViewResource(R.id.motion_st_0_bEnable, R.drawable.checked_yes);
		} else {
			setImageViewResource(R.id.motion_st_0_bEnable, R.drawable.checked_no);
		}

		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						if (!PushResultActivity.this.refreshThrottle
								.tryAcquire()) {
							PushResultActivity.this.stopRefresh();
						} else {
							// Removing any queued stop message first keeps only one in the queue.
							handler.removeMessages(1793);
							handler.sendEmptyMessage(1793);
							PushResultActivity.this.searchAlarmInfo(
									PushResultActivity.this.searchDate,
									PushResultActivity.this.channel);
						}
					}
				});
	}

	public void stopRefresh() {
		mSwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * A new list is created on every call and the adapter is built over that same instance, so
	 * records added in OnFunSDKResult reach the adapter. The label shows 1 + channel, so the
	 * initial -1 appears as 0.
	 */
	private void initAdapter(int devType) {
		this.searchDate = new Date();
		this.channel = -1;
		this.alarmList = new ArrayList<AlarmInfo>();
		this.alarmAdapter = new AlarmPushResultAdapter(this,this.alarmList,sn,devType);
		this.alarmListView.setAdapter(this.alarmAdapter);
		this.dateText.setText(DateTimeUtils.formatMillis(this.searchDate.getTime(), "yyyy/MM/dd"));
		this.channelText.setText(FunSDK.TS("Channel2") + (1 + this.channel));
	}

	private void initListeners() {
		this.checkRowLayout.setOnClickListener(this);
		findViewById(R.id.push_msg_switch_rl).setOnClickListener(this);
		this.alarmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes alarmList directly, because the adapter was built over this
				// list.
				AlarmInfo alarmInfo = alarmList.get(position);
				long picSize = alarmInfo.getPicSize();
				// A record whose picture size is zero or less shows a toast instead of opening the
				// picture screen.
				if (picSize <= 0L) {
					Toast.makeText(PushResultActivity.this,FunSDK.TS("No_Push_Pic"), Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(PushResultActivity.this,PushResultPictureActivity.class);
				intent.putExtra("current", alarmInfo.getId());
				intent.putExtra("current_sn", sn);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onViewClicked(int viewId) {
		switch (viewId) {
		case R.id.title_btn1://返回
			finish();
			break;
		case R.id.title_btn5://设置
			// Settings open only after the SystemInfo reply; see the 5128 branch.
			fetchSystemInfo();
			break;
		case R.id.rl_push_result_check_val:
			this.datePickerDialog.show();
			break;
		case R.id.push_msg_switch_rl:
			onPushSwitchClick();
			break;
		default:
			break;
		}
	}

	private void fetchSystemInfo() {
		ProgressHelper.setText(FunSDK.TS("Waiting2"));
		ProgressHelper.setCancelable(true);
		ProgressHelper.show();
		// The global current id is set to this serial before the request, so later device lookups
		// use it.
		DeviceManager.getInstance().currentDevId = sn;
		FunSDK.DevGetConfigByJson(registerSdkUser(), sn, "SystemInfo", 1024, -1, 5000, 0);
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {

		// The progress dialog is dismissed for every reply, including unrelated ones.
		ProgressHelper.dismiss();

		switch (msg.what) {
		case 5005: {
			ProgressHelper.dismiss();

			// A non-negative result is passed to onDeviceInfoResult, which finishes the
			// password-change path.
			if (msg.arg1 >= 0) {
				onDeviceInfoResult(msg, msgContent);
			} else {
				ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
			}

			break;
		}
		case 5128: {
			ProgressHelper.dismiss();

			if (msg.arg1 >= 0) {
				// Only a reply naming SystemInfo stores the config and opens settings.
				if ("SystemInfo".equals(msgContent.str)) {
					DeviceManager.getInstance().setSystemInfo(sn, HandleConfigData.getObj(new SystemInfo(),
							ByteUtils.bytesToString(msgContent.pData), "SystemInfo"), 0);
					openDeviceSettings();
				}
			} else {
				ProgressHelper.dismiss();

				// Error -11301 asks for a new password; other errors use the general error
				// display.
				if (msg.arg1 == -11301) {
					showPwdErrorDialog();
				} else {
					ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
				}
			}

			break;
		}
		case 6003: {
			if (msg.arg1 < 0) {
				// These two codes are shown as "no alarm info" instead of as an error.
				if ((msg.arg1 == -201999) || (msg.arg1 == -222400)) {
					Toast.makeText(this, FunSDK.TS("EE_NOT_FOUND_ALARM_INFO"), Toast.LENGTH_SHORT).show();
				} else {
					ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
				}
			} else {
				Log.e(TAG, "ex-->" + msgContent);
				this.dateText.setText(DateTimeUtils.formatMillis(
						this.searchDate.getTime(), "yyyy/MM/dd"));
				this.channelText.setText(FunSDK.TS("Channel2") + (1 + this.channel));
				// The old records are cleared before the reply is parsed.
				if ((this.alarmList != null) && (this.alarmList.size() > 0)) {
					this.alarmList.clear();
				}
				int i = 0;
				// Used as an out-parameter: after each readString, its first slot is copied into i
				// as the start of the next record.
				int[] offsetHolder = { 0 };
				if (msgContent.pData == null) {
					Toast.makeText(this, FunSDK.TS("get_data_fail"), Toast.LENGTH_SHORT).show();
					break ;
				}
				// arg3 gives the number of records packed in pData.
				for (int j = 0; j < msgContent.arg3; ++j) {

					String record = ByteUtils.readString(msgContent.pData, i,offsetHolder);
					i = offsetHolder[0];
					AlarmInfo alarmInfo = new AlarmInfo();
					// If a record fails to parse, it is parsed again with "{" in front; a record
					// that fails both ways is dropped.
					if (alarmInfo.onParse(record)) {
						alarmList.add(alarmInfo);
					} else if (alarmInfo.onParse("{" + record)) {
						alarmList.add(alarmInfo);
					}
				}
				// Replies whose records all failed to parse also show "no alarm info".
				if (this.alarmList.size() <= 0) {
					Toast.makeText(this, FunSDK.TS("EE_NOT_FOUND_ALARM_INFO"), 
							Toast.LENGTH_SHORT).show();
				}
				this.alarmAdapter.notifyDataSetChanged();
				break;
			}
			break;
		}
		}

		return 0;
	}

	/**
	 * Picks the screen by device type: types 14 and 19 open LinkCenterSetActivity and all others
	 * open DevSettingActivity, after the device is published to DeviceManager.
	 */
	private void openDeviceSettings() {
		// The matched device is cached, so the list is searched only once per serial.
		if (this.device == null || !ByteUtils.bytesToString(this.device.st_0_Devmac).trim().equals(this.sn)) {
			// Cleared before the search, so an earlier device is not used when no entry matches.
			this.device = null;
			Iterator<SDBDeviceInfo> it = DeviceManager.getInstance()
					.getDeviceList().iterator();
			while (it.hasNext()) {
				SDBDeviceInfo info = it.next();
				String devMac = ByteUtils.bytesToString(info.st_0_Devmac);
				devMac = devMac.trim();
				if (devMac.equals(this.sn)) {
					this.device = info;
					break;
				}
			}
		}
		// No entry whose trimmed st_0_Devmac equals the serial was found.
		if (this.device == null) {
			Toast.makeText(this, FunSDK.TS("EE_DVR_CONNECT_DEVICE_ERROR"), Toast.LENGTH_SHORT).show();
			return;
		}
		// spareField is reset to 0; initialize and onNewIntent copy it into type.
		DeviceManager.getInstance().spareField = 0;
		DeviceManager.getInstance().devIdNum = this.device.st_7_nType;
		DeviceManager.getInstance().currentDevId = sn;

		DeviceManager.getInstance().setDevInfo(device);
		Intent intent;
		if ((this.device.st_7_nType == 14)
				|| (this.device.st_7_nType == 19)) {
			intent = new Intent(this, LinkCenterSetActivity.class);
		} else {
			intent = new Intent(this, DevSettingActivity.class);
		}
		startActivity(intent);
	}

	private void onPushSwitchClick() {
	}

	/**
	 * Reads the key "device_push_" plus the current id; without an id it returns false whatever
	 * defaultValue is.
	 */
	public boolean getPush(Context context, boolean defaultValue) {
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		if (StringUtils.isEmpty(getCurrentDevId())) {
			return false;
		} else {
			return prefs.getBoolean("device_push_" + getCurrentDevId(), defaultValue);
		}
	}

	/**
	 * A negative seq is ignored. Otherwise seq is the index that changeDevicePassword passed to
	 * SysChangeDevInfo, so list.set puts the changed record back into that slot.
	 */
	private void onDeviceInfoResult(Message msg, MsgContent msgContent) {
		if (msgContent.seq < 0) {
			return;
		}

		if (device != null) {
			List<SDBDeviceInfo> list = DeviceManager.getInstance()
					.getDeviceList();
			list.set(msgContent.seq, device);
			// Requests SystemInfo again with the new password, then clears the flag so the request
			// is sent once.
			if (configPending) {
				fetchSystemInfo();
				configPending = false;
			}
		}
	}

	/**
	 * Counts the index i of the first entry whose trimmed mac equals the serial and passes it as
	 * the seq that onDeviceInfoResult later uses. If nothing matches, a toast is shown and
	 * configPending is left unchanged.
	 */
	public void changeDevicePassword(String newPassword) {
		device = null;
		int i = 0;
		for (SDBDeviceInfo info : DeviceManager.getInstance().getDeviceList()) {
			String devMac = ByteUtils.bytesToString(info.st_0_Devmac);
			devMac = devMac.trim();
			if (devMac.equals(sn)) {
				device = info;
				break;
			}
			i++;
		}
		if (device == null) {
			Toast.makeText(this, FunSDK.TS("EE_DVR_CONNECT_DEVICE_ERROR"),
					Toast.LENGTH_SHORT).show();
		} else {
			// The new password is written into the matched device record itself, which is then
			// serialized for SysChangeDevInfo.
			ByteUtils.copyStringToBytes(device.st_5_loginPsw, newPassword);
			configPending = true;
			FunSDK.SysChangeDevInfo(registerSdkUser(),
					ByteUtils.structToBytes(device), "", "", i);
		}
	}

	/**
	 * The callback shows progress, turns a null password into an empty string and trims it before
	 * changeDevicePassword.
	 */
	public void showPwdErrorDialog() {
		PwdErrorDialog dialog = new PwdErrorDialog();
		dialog
				.setPasswordCallback(new PwdErrorDialog.PasswordCallback() {

					@Override
					public void onPassword(String newPassword) {
						ProgressHelper.show();
						if (newPassword == null) {
							newPassword = "";
						}
						changeDevicePassword(newPassword.trim());
					}
				});
		
		dialog.show(getSupportFragmentManager(), "PwdErrorDialog");
	}
}
