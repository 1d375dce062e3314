/*
 * Holds the task being edited as two day masks and two HHMM times in fields. Weekly mode toggles
 * bits of dayStartBits and dayStopBits through image buttons. One-time mode keeps one day plus bit
 * 7 in onceStartBits and onceStopBits through checkboxes, and the radio group picks which pair
 * saveTask uses. initialize reads the extras and finds the views, then fillViews copies an
 * existing task into them. saveTask joins the fields into a "#" string, puts it in a copy of the
 * list and sends it, and OnFunSDKResult closes the screen when the matching reply reports success.
 */
package com.mobile.myeye.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.SocketTask;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adds or edits one timed task of a socket output (function_type 0 power, 1 USB, 2 night light).
 * The task pages pass their task strings ("dataStrList", see SocketTask) and, to edit, the task
 * ("init") and its index ("pos"). Saving sets the output's task config with the changed list and
 * returns RESULT_OK once the device accepts it; the page then reads the list again.
 */
public class TaskSetActivity_test extends BaseActivity {

	/**
	 * Indexed by functionType, so function_type must be 0, 1 or 2. The same name is used to match
	 * the device's reply.
	 */
	private static final String[] TASK_CONFIGS = {"PowerSocket.AutoSwitch", "PowerSocket.AutoUsb", "PowerSocket.AutoLight"};
	/**
	 * Keys for the day names used by summary; index i goes with mask bit i.
	 */
	private static final String[] DAY_NAMES = {"one", "two", "three", "four", "five", "six", "seven"};

	/**
	 * Plain and pressed day icons, indexed like the mask bits, so bit i set shows
	 * dayIconPressedRes[i].
	 */
	private int[] dayIconRes = new int[] { R.drawable.day1, R.drawable.day2, R.drawable.day3,
			R.drawable.day4, R.drawable.day5, R.drawable.day6, R.drawable.day7 };
	private int[] dayIconPressedRes = new int[] { R.drawable.day1_pressed, R.drawable.day2_pressed,
			R.drawable.day3_pressed, R.drawable.day4_pressed, R.drawable.day5_pressed,
			R.drawable.day6_pressed, R.drawable.day7_pressed };
	/**
	 * Both weekly button id arrays and both one-time checkbox id arrays list days in order, so
	 * array index i always means bit i.
	 */
	private int[] startDayIds = { R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7 };
	private int[] stopDayIds = { R.id.s_day1, R.id.s_day2, R.id.s_day3, R.id.s_day4, R.id.s_day5, R.id.s_day6, R.id.s_day7 };
	private int[] onceStartIds = { R.id.day1_rb, R.id.day2_rb, R.id.day3_rb, R.id.day4_rb, R.id.day5_rb, R.id.day6_rb, R.id.day7_rb };
	private int[] onceStopIds = { R.id.day1_rb_close, R.id.day2_rb_close, R.id.day3_rb_close, R.id.day4_rb_close,
			R.id.day5_rb_close, R.id.day6_rb_close, R.id.day7_rb_close };

	/**
	 * position -1 means the saved task is appended rather than replacing one.
	 */
	private int functionType;
	private int position;
	private ArrayList<String> dataStrList;

	private CheckBox enableCheckBox;
	private TextView openTimeView, closeTimeView;
	private TextView dayStartSummary, dayStopSummary, onceStartSummary, onceStopSummary;
	private CheckBox[] onceStartBoxes = new CheckBox[7];
	private CheckBox[] onceStopBoxes = new CheckBox[7];
	/**
	 * True only while uncheckOthers runs, so its own unchecks do not re-enter onceCheckListener.
	 */
	private boolean suppressCheckListener;

	// bit0~bit6对应星期一到七；一次性时另加 bit7
	private int dayStartBits, dayStopBits;
	/**
	 * 0x80 is bit 7 with no day bit, which saveTask refuses as "one-time, no day chosen".
	 */
	private int onceStartBits = 0x80, onceStopBits = 0x80;
	/**
	 * True selects the weekly masks in saveTask; repeatCheckListener keeps it in step with the
	 * radio group.
	 */
	private boolean isRepeatWeek = true;
	// 时间为 HHMM 数字，如 830 即 08:30
	private int timeStartValue = 830;
	/**
	 * Default close time 17:30.
	 */
	private int timeStopValue = 1730;

	@Override
	public void initialize(Bundle bundle) {
		setContentView(R.layout.activity_timerset);
		setTitleLeftButton(true, R.drawable.back_white_sel);
		functionType = getIntent().getIntExtra("function_type", 0);
		position = getIntent().getIntExtra("pos", -1);
		dataStrList = getIntent().getStringArrayListExtra("dataStrList");
		// A missing list is treated as empty, so saving then adds the first task.
		if (dataStrList == null) {
			dataStrList = new ArrayList<String>();
		}
		// Views must be found before fillViews, which writes into them.
		initViews();
		String init = getIntent().getStringExtra("init");
		if (init != null) {
			setTitleText(FunSDK.TS("updateTask"));
			// The task string is split on "#" into the fields fillViews reads; SocketTask supplies
			// the on/off state.
			fillViews(new SocketTask(init), init.split("#"));
		} else {
			setTitleText(FunSDK.TS("newTask"));
			// A new task forces position -1 so a leftover "pos" extra cannot overwrite an existing
			// task.
			position = -1;
		}
	}

	private void initViews() {
		enableCheckBox = (CheckBox) findViewById(R.id.timeset_en);
		// New tasks start enabled.
		enableCheckBox.setChecked(true);
		openTimeView = (TextView) findViewById(R.id.open_time);
		closeTimeView = (TextView) findViewById(R.id.close_time);
		// With the defaults this shows "08:30" and "17:30".
		openTimeView.setText(formatTime(timeStartValue));
		closeTimeView.setText(formatTime(timeStopValue));
		dayStartSummary = (TextView) findViewById(R.id.week1);
		dayStopSummary = (TextView) findViewById(R.id.week2);
		onceStartSummary = (TextView) findViewById(R.id.week3);
		onceStopSummary = (TextView) findViewById(R.id.week4);
		for (int i = 0; i < 7; i++) {
			onceStartBoxes[i] = (CheckBox) findViewById(onceStartIds[i]);
			onceStopBoxes[i] = (CheckBox) findViewById(onceStopIds[i]);
			onceStartBoxes[i].setOnCheckedChangeListener(onceCheckListener);
			onceStopBoxes[i].setOnCheckedChangeListener(onceCheckListener);
		}
		((RadioGroup) findViewById(R.id.repeat_pick)).setOnCheckedChangeListener(repeatCheckListener);
		((RadioGroup) findViewById(R.id.repeat_pick)).check(R.id.repeat_week);
		// Fills the summaries and icons for the default, empty masks.
		updateSummaries();
	}

	/**
	 * times: "y", DayStart, DayStop, TimeStart, TimeStop. A start mask with bit 7 opens the
	 * one-time page with its day checked.
	 */
	private void fillViews(SocketTask task, String[] times) {
		enableCheckBox.setChecked(task.getSwitchState());
		// Integer.parseInt throws NumberFormatException if a field is not a number, and a string
		// with fewer than five fields fails on the array index.
		int dayStart = Integer.parseInt(times[1]);
		int dayStop = Integer.parseInt(times[2]);
		timeStartValue = Integer.parseInt(times[3]);
		timeStopValue = Integer.parseInt(times[4]);
		openTimeView.setText(formatTime(timeStartValue));
		closeTimeView.setText(formatTime(timeStopValue));
		// Bit 7 in either mask means a one-time task. For example, a start of 132 (0x84) has bit 7
		// set, so day three (bit 2) gets checked.
		if ((dayStart & 0x80) != 0 || (dayStop & 0x80) != 0) {
			((RadioGroup) findViewById(R.id.repeat_pick)).check(R.id.repeat_one);
			// The once masks are not assigned here: checking a box fires onceCheckListener, which
			// sets onceStartBits or onceStopBits from it.
			for (int i = 0; i < 7; i++) {
				onceStartBoxes[i].setChecked((dayStart >> i & 1) == 1);
				onceStopBoxes[i].setChecked((dayStop >> i & 1) == 1);
			}
		} else {
			// Weekly masks are copied unchanged. For example, 3 means days one and two.
			dayStartBits = dayStart;
			dayStopBits = dayStop;
		}
		updateSummaries();
	}

	private RadioGroup.OnCheckedChangeListener repeatCheckListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Every id except repeat_one counts as weekly.
			isRepeatWeek = checkedId != R.id.repeat_one;
			findViewById(R.id.repeat_week_ll).setVisibility(isRepeatWeek ? View.VISIBLE : View.GONE);
			findViewById(R.id.repeat_one_ll).setVisibility(isRepeatWeek ? View.GONE : View.VISIBLE);
		}
	};

	/**
	 * A one-time task has one day: checking a day clears the others of its side.
	 */
	private CompoundButton.OnCheckedChangeListener onceCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton checkView, boolean checked) {
			// Skips the programmatic unchecks made by uncheckOthers.
			if (suppressCheckListener) {
				return;
			}
			for (int i = 0; i < 7; i++) {
				if (checkView == onceStartBoxes[i]) {
					// Checking day three (i=2) gives 0x80|4 = 0x84, and unchecking it gives 0x80.
					// Only the changed box's side is touched.
					onceStartBits = 0x80 | (checked ? 1 << i : 0);
					uncheckOthers(onceStartBoxes, i);
				} else if (checkView == onceStopBoxes[i]) {
					onceStopBits = 0x80 | (checked ? 1 << i : 0);
					uncheckOthers(onceStopBoxes, i);
				}
			}
			updateSummaries();
		}
	};

	/**
	 * Without the flag, each uncheck here would re-enter the listener with checked=false and reset
	 * the mask to 0x80, wiping the day just chosen.
	 */
	private void uncheckOthers(CheckBox[] boxes, int day) {
		suppressCheckListener = true;
		for (int i = 0; i < boxes.length; i++) {
			if (i != day) {
				boxes[i].setChecked(false);
			}
		}
		suppressCheckListener = false;
	}

	@Override
	public void onViewClicked(int id) {
		// Weekly day buttons are matched first. XOR toggles one bit: mask 0b0101 with day two
		// (i=1) becomes 0b0111, and clicking it again restores 0b0101. The return skips the
		// switch.
		for (int i = 0; i < 7; i++) {
			if (id == startDayIds[i]) {
				dayStartBits ^= 1 << i;
				updateSummaries();
				return;
			} else if (id == stopDayIds[i]) {
				dayStopBits ^= 1 << i;
				updateSummaries();
				return;
			}
		}
		switch (id) {
			case R.id.open_time:
				showTimePicker(true);
				break;
			case R.id.close_time:
				showTimePicker(false);
				break;
			case R.id.timerset_ok:
				saveTask();
				break;
			case R.id.title_btn1:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * The picker opens at the current clock time. A start equal to the stop (or the reverse) is
	 * refused and the old value kept.
	 */
	private void showTimePicker(final boolean isStart) {
		// The picker opens at the current clock time, not at the stored value.
		Calendar c = Calendar.getInstance();
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// 8:05 becomes 805, the same HHMM form as the fields.
				int value = hourOfDay * 100 + minute;
				// Compared with the other end only. An equal value shows a toast and leaves both
				// fields as they were.
				if (value == (isStart ? timeStopValue : timeStartValue)) {
					Toast.makeText(TaskSetActivity_test.this, FunSDK.TS(isStart
							? "config_failure_opentime_same" : "config_failure_closetime_same"), Toast.LENGTH_SHORT).show();
					return;
				}
				if (isStart) {
					timeStartValue = value;
					openTimeView.setText(formatTime(value));
				} else {
					timeStopValue = value;
					closeTimeView.setText(formatTime(value));
				}
			}
		}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
	}

	private void updateSummaries() {
		dayStartSummary.setText(summary(dayStartBits));
		dayStopSummary.setText(summary(dayStopBits));
		// The 0x7f mask drops bit 7 so only days are listed. For example, 0x84 & 0x7f = 4 lists
		// day three.
		onceStartSummary.setText(summary(onceStartBits & 0x7f));
		onceStopSummary.setText(summary(onceStopBits & 0x7f));
		// Each set bit shows its pressed icon on the weekly buttons.
		for (int i = 0; i < 7; i++) {
			((ImageButton) findViewById(startDayIds[i])).setImageResource(
					(dayStartBits >> i & 1) == 1 ? dayIconPressedRes[i] : dayIconRes[i]);
			((ImageButton) findViewById(stopDayIds[i])).setImageResource(
					(dayStopBits >> i & 1) == 1 ? dayIconPressedRes[i] : dayIconRes[i]);
		}
	}

	private String summary(int days) {
		// The result starts with the FunSDK.TS text for "week2", then appends each set day in
		// order, each after two spaces. A mask of 0 yields the prefix alone.
		StringBuilder sb = new StringBuilder(FunSDK.TS("week2"));
		for (int i = 0; i < DAY_NAMES.length; i++) {
			if ((days >> i & 1) == 1) {
				sb.append("  ").append(FunSDK.TS(DAY_NAMES[i]));
			}
		}
		return sb.toString();
	}

	private static String formatTime(int hhmm) {
		// 1730 gives "17:30" and 5 gives "00:05".
		return String.format("%02d:%02d", hhmm / 100, hhmm % 100);
	}

	/**
	 * Weekly tasks need a day in either mask; a one-time task needs a day besides bit 7 (0x81 or
	 * more).
	 */
	private void saveTask() {
		int start = isRepeatWeek ? dayStartBits : onceStartBits;
		int stop = isRepeatWeek ? dayStopBits : onceStopBits;
		// Either mask with a day passes. In one-time mode, start 0x80 with stop 0x84 passes
		// because stop is 0x81 or more. Weekly 0 and 0 is refused.
		if (isRepeatWeek ? (start < 1 && stop < 1) : (start < 0x81 && stop < 0x81)) {
			Toast.makeText(this, FunSDK.TS("Select_Starday_Closeday"), Toast.LENGTH_SHORT).show();
			return;
		}
		// For example, an enabled weekly task for days one and two from 08:30 to 17:30 gives
		// "y#3#0#830#1730".
		String data = (enableCheckBox.isChecked() ? "y#" : "n#") + start + "#" + stop + "#"
				+ timeStartValue + "#" + timeStopValue;
		// Edits a copy, so dataStrList itself never changes here, even when the device refuses the
		// save.
		ArrayList<String> tasks = new ArrayList<String>(dataStrList);
		// A valid index replaces that task; -1 or any out-of-range index appends.
		if (position >= 0 && position < tasks.size()) {
			tasks.set(position, data);
		} else {
			tasks.add(data);
		}
		String name = TASK_CONFIGS[functionType];
		// The progress dialog stays until OnFunSDKResult dismisses it on the matching reply.
		ProgressHelper.show();
		// Sends the whole list, built by SocketTask.getSendData, under this output's config name
		// to DeviceManager's current device.
		FunSDK.DevSetConfigByJson(registerSdkUser(), DeviceManager.getInstance().currentDevId, name,
				SocketTask.getSendData(name, tasks), -1, 5000, 0);
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		// Only replies with code 5129 whose str equals this output's config name are handled; all
		// others fall through.
		if (msg.what == 5129 && TASK_CONFIGS[functionType].equals(msgContent.str)) {
			ProgressHelper.dismiss();
			// A non-negative arg1 counts as success: the screen returns RESULT_OK so the caller
			// reloads. On failure it stays open with its values for another try.
			if (msg.arg1 >= 0) {
				Toast.makeText(this, FunSDK.TS("save_s"), Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(this, FunSDK.TS("save_f"), Toast.LENGTH_SHORT).show();
			}
		}
		// Returns 0 for every message.
		return 0;
	}
}
