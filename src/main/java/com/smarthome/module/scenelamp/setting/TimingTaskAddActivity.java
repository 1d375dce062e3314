/*
 * Edits one timer task (on and off times, on and off day masks, repeat or one-off mode, an enabled
 * flag and bulb settings) and hands it back to the list screen. The incoming task is copied into
 * the timeStart, timeStop, dayStart and dayStop fields. Each picker confirm, radio change or
 * sub-screen result then updates those fields and the TimingTaskItem together. Times are stored as
 * hour*100+minute, and day masks use bits 0..6 for days with bit 7 as the one-off flag. Day
 * selection and bulb adjustment run in separate activities whose results come back through
 * onActivityResult.
 */
package com.smarthome.module.scenelamp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.json.PowerSocketBulb;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.utils.TimeFormatUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.smarthome.util.TimeUtils;
import com.smarthome.module.scenelamp.entity.TimingTaskItem;
import com.smarthome.widget.NumberPicker;
import com.xm.xmsmarthome.R;

public class TimingTaskAddActivity extends BaseActivity {

	private CheckBox enableCheckBox;
	private TextView stateTV;
	private TextView mOpenTimeTV;
	private TextView closeTimeTV;
	private TextView mOpenDateTV;
	private TextView closeDateTV;
	private RelativeLayout mOpenTimeRL;
	private RelativeLayout timeCloseRL;
	private RelativeLayout mOpenDateRL;
	private RelativeLayout dateCloseRL;
	private RelativeLayout mAdjustRL;
	private RadioGroup mRepeatRG;
	private Button mSureBtn;
	private RelativeLayout mButtomLayout;
	private RelativeLayout mButtomTimePickerLayout;
	/**
	 * Says which time the shared picker is editing: the row click sets it before showTimePicker,
	 * and onTimePickerConfirm reads it.
	 */
	private int timeSelectType;// 1显示开灯时间，2显示关灯时间

	private TimePickerHolder pickerHolder;// 时间选择器

	/**
	 * Defaults to false here, but initialize reads the extra with a default of true.
	 */
	private boolean isAdd = false;// 当前添加定时任务：true添加，false修改
	private TimingTaskItem timingTaskItem;

	/**
	 * Times in hour*100+minute form, e.g. 18:30 is 1830; showTimePicker treats 0 as not yet set,
	 * so a stored 00:00 opens at the current time.
	 */
	private int timeStart = 0;
	private int timeStop = 0;
	/**
	 * Day masks: bit i set for day i, bit 7 set for a one-off task; they are -1 only until
	 * loadTaskData copies the task's values.
	 */
	private int dayStart = -1; 
	private int dayStop = -1;
	private int repeatType = 0;//1：一次性，0：重复
	/**
	 * Chooses which mask a returned Date result replaces; it is set just before the day screen is
	 * launched.
	 */
	private int dateTarget = 0;// 0：选择开灯日期（默认），1：选择关灯日期
	
	@Override
	public void initialize(Bundle bundle) {
		bindClicks = false;
		setContentView(R.layout.activity_smartlight_addtask);
		setTitleLeftButton(true, 0);

		// For an edit the task arrives as this serialized extra; when adding, it is replaced by a
		// new TimingTaskItem so the listeners have an object to write into.
		timingTaskItem = (TimingTaskItem) getIntent().getSerializableExtra("timeinfo");
		isAdd = getIntent().getBooleanExtra("isAdd", true);
		if (isAdd) {
			setTitleText(FunSDK.TS("Add task"));
			timingTaskItem = new TimingTaskItem();
		}else{
			setTitleText(FunSDK.TS("Timer setting"));
		}

		// Views must be bound before loadTaskData fills them. The listeners are already attached
		// by then, so setting the checkbox and radio group there also runs enableListener and
		// repeatListener.
		initViews();
		loadTaskData();
		initPickers();
	}

	private void initViews() {
		enableCheckBox = (CheckBox) findViewById(R.id.cb_on_off);
		stateTV = (TextView) findViewById(R.id.tv_state);
		mOpenTimeRL = (RelativeLayout) findViewById(R.id.time_open_rl);
		timeCloseRL = (RelativeLayout) findViewById(R.id.time_close_rl);
		mOpenDateRL = (RelativeLayout) findViewById(R.id.date_open_rl);
		dateCloseRL = (RelativeLayout) findViewById(R.id.date_close_rl);
		mAdjustRL = (RelativeLayout) findViewById(R.id.adjust_rl);
		mRepeatRG = (RadioGroup) findViewById(R.id.repeat_rg);
		// Checked before repeatListener is attached, so this default choice does not run it.
		mRepeatRG.check(R.id.rb_repeat);
		mSureBtn = (Button) findViewById(R.id.btn_sure_task);
		mOpenTimeTV = (TextView) findViewById(R.id.tv_opentime);
		closeTimeTV = (TextView) findViewById(R.id.tv_closetime);
		mOpenDateTV = (TextView) findViewById(R.id.tv_opendate);
		closeDateTV = (TextView) findViewById(R.id.tv_closedate);

		mButtomLayout = (RelativeLayout) findViewById(R.id.buttom_timepick);
		ViewTranslator.translateViewGroup(mButtomLayout);
		mButtomTimePickerLayout = (RelativeLayout) findViewById(R.id.timepicker_rl);

		mButtomTimePickerLayout.setOnClickListener(this);
		mButtomLayout.setOnClickListener(this);
		enableCheckBox.setOnCheckedChangeListener(enableListener);
		mRepeatRG.setOnCheckedChangeListener(repeatListener);
		stateTV.setOnClickListener(this);
		mOpenTimeRL.setOnClickListener(this);
		timeCloseRL.setOnClickListener(this);
		mOpenDateRL.setOnClickListener(this);
		dateCloseRL.setOnClickListener(this);
		mAdjustRL.setOnClickListener(this);
		mSureBtn.setOnClickListener(this);
	}
	/**
	 * 初始化时间选择器
	 */
	private void initPickers() {
		pickerHolder = new TimePickerHolder();

		// Zero-padded labels so picker value i shows as two digits, e.g. 7 as 07, while getValue
		// still returns the plain number.
		String[] hourValues = new String[24];
		for (int i = 0; i < hourValues.length; i++) {
			if (i < 10) {
				hourValues[i] = "0" + i;
			} else {
				hourValues[i] = "" + i;
			}
		}

		String[] minValues = new String[60];
		for (int i = 0; i < minValues.length; i++) {
			if (i < 10) {
				minValues[i] = "0" + i;
			} else {
				minValues[i] = "" + i;
			}
		}

		pickerHolder.hourPicker = (NumberPicker) findViewById(R.id.numpicker_hour);
		pickerHolder.minutePicker = (NumberPicker) findViewById(R.id.numpicker_min);

		pickerHolder.hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		pickerHolder.hourPicker.setMaxValue(hourValues.length - 1);
		pickerHolder.hourPicker.setMinValue(0);
		pickerHolder.hourPicker.setDisplayedValues(hourValues);

		pickerHolder.minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		pickerHolder.minutePicker.setMaxValue(minValues.length - 1);
		pickerHolder.minutePicker.setMinValue(0);
		pickerHolder.minutePicker.setDisplayedValues(minValues);

		pickerHolder.sureText = (TextView) findViewById(R.id.tv_sure);
		pickerHolder.cancelText = (TextView) findViewById(R.id.tv_cancel);
		pickerHolder.sureText.setOnClickListener(this);
		pickerHolder.cancelText.setOnClickListener(this);
	}
	/**
	 * 时间选择器的控件
	 */
	class TimePickerHolder {
		TextView sureText;
		TextView cancelText;
		NumberPicker hourPicker;
		NumberPicker minutePicker;
	}

	/**
	 * 载入任务数据
	 */
	private void loadTaskData() {
		if (timingTaskItem != null) {
			timeStart = timingTaskItem.getTimeStart();
			timeStop = timingTaskItem.getTimeStop();
			dayStart = timingTaskItem.getDayStart();
			dayStop = timingTaskItem.getDayStop();

			enableCheckBox.setChecked(timingTaskItem.isEnable());
			mOpenTimeTV.setText(TimeFormatUtils.formatHhmm(timingTaskItem.getTimeStart()));
			closeTimeTV.setText(TimeFormatUtils.formatHhmm(timingTaskItem.getTimeStop()));
			mOpenDateTV.setText(DateTimeUtils.formatWeekRepeat(timingTaskItem.getDayStart()));
			closeDateTV.setText(DateTimeUtils.formatWeekRepeat(timingTaskItem.getDayStop()));
			// Bit 7 (0x80) of the start mask picks the mode, e.g. 0x84 means one-off. Checking
			// rb_one runs repeatListener, which sets repeatType to 1. Checking rb_repeat while it
			// is already checked fires no callback, so repeatType stays 0.
			if ((timingTaskItem.getDayStart() & (0x80)) == 0) {
				mRepeatRG.check(R.id.rb_repeat);
			} else {
				mRepeatRG.check(R.id.rb_one);
			}
		}
	}
	/**
	 * 是否启用本任务
	 */
	private CompoundButton.OnCheckedChangeListener enableListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Writes straight into the task; this also runs when loadTaskData sets the initial
			// state.
			timingTaskItem.setEnable(isChecked);
		}
	};

	/**
	 * 重复类型的状态监听
	 */
	private RadioGroup.OnCheckedChangeListener repeatListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
				case R.id.rb_repeat:
					repeatType = 0;
					// Repeat mode removes the one-off flag by subtracting 128 when bit 7 is the
					// top set bit, e.g. 0x84 (132) becomes 4.
					if (dayStart>>7 == 1) {
						dayStart = dayStart - 128;
					}
					if (dayStop>>7 == 1) {
						dayStop = dayStop - 128;
					}
					timingTaskItem.setDayStart(dayStart);
					timingTaskItem.setDayStop(dayStop);
					break;
				case R.id.rb_one:
					repeatType = 1;
					int statDay = 0;
					int stopDay = 0;
					// Counts the set day bits (bits 0..6) of each mask; the one-off bit 7 is not counted.
					for (int i = 0; i < 7; i++) {
						if (((dayStart >> i) & 1) == 1) {
							++statDay;
						}
						if (((dayStop >> i) & 1) == 1) {
							++stopDay;
						}
					}
					// Runs only when at least one mask lacks the flag. A mask holding more than
					// one day is reset to 0, since a one-off task keeps a single day. A mask with
					// one day or none gets bit 7, e.g. 4 becomes 132 while 5 (two days) becomes 0.
					// Both labels are refreshed to show the result.
					if ((dayStart >> 7) == 0||(dayStop >>7 == 0)) {
						if (statDay > 1) {
							dayStart = 0;
						} else {
							dayStart = dayStart | (1<<7);
						}
						if (stopDay > 1) {
							dayStop = 0;
						}else{
							dayStop = dayStop | (1<<7);
						}
						closeDateTV.setText(DateTimeUtils.formatWeekRepeat(dayStop));
						mOpenDateTV.setText(DateTimeUtils.formatWeekRepeat(dayStart));
					} 
					timingTaskItem.setDayStart(dayStart);
					timingTaskItem.setDayStop(dayStop);
					break;
				default:
					break;
			}
		}
	};
	@Override
	public void onViewClicked(int id) {
		switch (id) {
		case R.id.title_btn1:
			// The title back button returns result code 11 with an intent naming the list screen,
			// and no task.
			setResult(11, new Intent(this, TimingTaskListActivity.class));
			finish();
			break;
		case R.id.btn_sure_task:
			saveTask();// 保存定时任务
			break;
		case R.id.time_open_rl:
			timeSelectType = 1;
			showTimePicker();
			break;
		case R.id.time_close_rl:
			timeSelectType = 2;
			showTimePicker();
			break;
		case R.id.date_open_rl://跳转到任务设置日期界面
			Intent intentOpenTime = new Intent(this, TimingTaskDateSelectActivity.class);
			// The day screen gets the current mode (0 multi, 1 single) and the mask to preselect.
			// Request code 10 is shared with the bulb screen, so onActivityResult tells them apart
			// by result code.
			intentOpenTime.putExtra("mSelectType", repeatType);
			intentOpenTime.putExtra("date", dayStart);
			dateTarget = 0;
			startActivityForResult(intentOpenTime, 10);
			break;
		case R.id.date_close_rl://跳转到任务设置日期界面
			Intent closeTimeIntent = new Intent(this, TimingTaskDateSelectActivity.class);
			closeTimeIntent.putExtra("mSelectType", repeatType);
			closeTimeIntent.putExtra("date", dayStop);
			dateTarget = 1;
			startActivityForResult(closeTimeIntent, 10);
			break;
		case R.id.adjust_rl://跳转到灯泡详情设置界面
			Intent adjustIntent = new Intent(this, AdjustSettingsDlgActivity.class);
			adjustIntent.putExtra("PowerSocketBulb", timingTaskItem.getmPSB());
			startActivityForResult(adjustIntent, 10);
			break;
		case R.id.buttom_timepick:// 点击其他地方隐藏时间选择器
			hideTimePicker();
			break;
		case R.id.tv_cancel:// 隐藏时间选择器
			hideTimePicker();
			break;
		case R.id.tv_sure:// 确认时间选择时间
			onTimePickerConfirm();
			break;

		default:
			break;
		}
	}
	/**
	 * 选择时间
	 */
	private void onTimePickerConfirm() {
		int hour = pickerHolder.hourPicker.getValue();
		int min = pickerHolder.minutePicker.getValue();
		String hourStr = null;
		String minStr = null;
		
		// Pads to two digits so the concatenation forms hour*100+minute, e.g. 7 and 5 give "0705",
		// parsed as 705.
		if (String.valueOf(hour).length() < 2) {
			hourStr = "0" + String.valueOf(hour);
		}else{
			hourStr = String.valueOf(hour);
		}
		
		if (String.valueOf(min).length() < 2) {
			minStr = "0" + String.valueOf(min);
		}else{
			minStr = String.valueOf(min);
		}
			
		// An on time equal to the current off time is refused with a toast and the picker stays
		// open; the off-time branch applies the same rule against the on time.
		if (timeSelectType == 1) {
			int open_time =Integer.parseInt(hourStr+minStr);
			if (open_time == timeStop) {
				Toast.makeText(TimingTaskAddActivity.this, FunSDK.TS("config_failure_opentime_same"), Toast.LENGTH_SHORT).show();
				return;
			}else {
				mOpenTimeTV.setText(hourStr + ":" + minStr);
				timeStart = open_time;
				timingTaskItem.setTimeStart(timeStart);
			}
			
		}
		
		if (timeSelectType == 2) {
			int  close_time= Integer.parseInt(hourStr+minStr);
			if (close_time == timeStart) {
				Toast.makeText(TimingTaskAddActivity.this, FunSDK.TS("config_failure_opentime_same"), Toast.LENGTH_SHORT).show();
				return;
			}else {
				closeTimeTV.setText(hourStr + ":" + minStr);
				timeStop = close_time;
				timingTaskItem.setTimeStop(timeStop);
			}
		}
		
		hideTimePicker();
	}
	/**
	 * 保存任务
	 */
	private void saveTask() {
		// On and off times that are equal are refused again here, covering values that never went
		// through the picker.
		if (timeStart == timeStop) {
			Toast.makeText(TimingTaskAddActivity.this, FunSDK.TS("config_failure_closetime_same"), Toast.LENGTH_SHORT).show();
			return;
		}
		// In one-off mode at least one mask must be 129 or more, which with bit 7 worth 128 means
		// the flag plus at least one day bit, e.g. 0x84. In repeat mode at least one mask must be
		// positive.
		if (repeatType == 1) {
			if (timingTaskItem.getDayStart() < 129 && timingTaskItem.getDayStop() < 129) {
				Toast.makeText(TimingTaskAddActivity.this, FunSDK.TS("Select_Starday_Closeday"), Toast.LENGTH_SHORT).show();
				return;
			}
		}else{
			if (timingTaskItem.getDayStart() < 1 && timingTaskItem.getDayStop() < 1) {
				Toast.makeText(TimingTaskAddActivity.this, FunSDK.TS("Select_Starday_Closeday"), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		// The task goes back in the taskItem extra with RESULT_OK.
		Intent intent = new Intent(TimingTaskAddActivity.this, TimingTaskListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("taskItem", timingTaskItem);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 显示或隐藏时间选择器
	 */
	private void showTimePicker() {
		// Toggles: any state other than INVISIBLE hides the picker. On opening it shows the stored
		// time, or TimeUtils.getCurrentHourMinute when that is 0, split with /100 and %100, e.g.
		// 1830 gives 18 and 30.
		if (mButtomLayout.getVisibility() == View.INVISIBLE) {
			mButtomLayout.setVisibility(View.VISIBLE);

			Animation animation = AnimationUtils.loadAnimation(this, R.anim.popshow_anim);
			int currentTime = (timeSelectType == 1 ?
								(timeStart == 0 ? TimeUtils.getCurrentHourMinute() : timeStart) : 
								(timeStop == 0 ? TimeUtils.getCurrentHourMinute() : timeStop));
			pickerHolder.hourPicker.setValue(currentTime/100);
			pickerHolder.minutePicker.setValue(currentTime%100);
			mButtomTimePickerLayout.setAnimation(animation);
		} else {
			mButtomLayout.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 隐藏Time选择器
	 */
	private void hideTimePicker() {
		// Does nothing when already hidden, so the hide animation only plays on a real change.
		if (mButtomLayout.getVisibility() == View.VISIBLE) {
			mButtomLayout.setVisibility(View.INVISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.pophidden_anim);
			mButtomTimePickerLayout.setAnimation(animation);
		}
	}

	/**
	 * 获取返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10:
			// Result code 1 carries bulb settings and 2 carries a day mask, which replaces the
			// start or stop mask chosen by dateTarget. Any other code, such as RESULT_OK from the
			// day screen's back key, changes nothing.
			if (resultCode == 1) {
				PowerSocketBulb psb = (PowerSocketBulb) data.getSerializableExtra("PowerSocketBulb");
				timingTaskItem.setmPSB(psb);
			}
			if (resultCode == 2) {
				int date = data.getIntExtra("Date", 0);
				if (dateTarget == 0) {
					timingTaskItem.setDayStart(date);
					dayStart = date;
					mOpenDateTV.setText(DateTimeUtils.formatWeekRepeat(date));
				}else if (dateTarget == 1) {
					timingTaskItem.setDayStop(date);
					dayStop = date;
					closeDateTV.setText(DateTimeUtils.formatWeekRepeat(date));
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	@Override
	public int OnFunSDKResult(Message message, MsgContent msgContent) {
		return 0;
	}
}
