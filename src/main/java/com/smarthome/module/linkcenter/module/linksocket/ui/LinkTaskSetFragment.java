/*
 * Edits one timing task for a linked socket or its USB port. The view is built from the fragment
 * arguments, and an existing task's values are decoded into the controls. Clicks and check changes
 * then update bitmasks and times kept in fields. Two modes exist. In weekly mode, the day image
 * buttons toggle bits 0 to 6 of dayStartBits and dayStopBits. In one-time mode, each checkbox row
 * holds at most one day in repeatWeekStartBits or repeatWeekStopBits, with bit 7 (0x80) set. Times
 * are kept as hour times 100 plus minute, so 8:30 is 830. The OK button joins the active mode's
 * fields into a '#' string, splits it into a LinkSocketTiming and passes it to the hosting
 * LinkSocketSlideActivity; onSaveResult then closes or keeps the page.
 */
package com.smarthome.module.linkcenter.module.linksocket.ui;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lib.FunSDK;
import com.smarthome.base.BaseFragment;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketStatus;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketTiming;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.Calendar;
import java.util.List;

public class LinkTaskSetFragment extends BaseFragment {
	private TextView titleView;
	private TextView okButton;
	private TextView repeatWeekStartText;
	private TextView dayStartSummary;
	private TextView repeatWeekStopText;
	private TextView dayStopSummary;
	private TimePickerDialog timePickerDialog;

	// 第8位对应重复一次
	private boolean[] dayStartChecked = new boolean[7 + 1];
	/**
	 * Same layout as dayStartChecked, but for stop days. Index 7 is only set when a loaded dayStop
	 * carries bit 7, and the summary loop never shows it.
	 */
	private boolean[] dayStopChecked = new boolean[7 + 1];

	/**
	 * These views show times as H:MM, while timeStartValue and timeStopValue hold the numeric form
	 * that is saved.
	 */
	private TextView openTimeView;
	private TextView closeTimeView;
	private CheckBox timeEnableCheckBox;
	// 定时计划的开始时间
	private long timeStartValue = 830;
	// 定时计划的结束时间
	private long timeStopValue = 1730;

	private ImageButton dayButton1;
	private ImageButton dayButton2;
	private ImageButton dayButton3;
	private ImageButton dayButton4;
	private ImageButton dayButton5;
	private ImageButton dayButton6;
	private ImageButton dayButton7;
	private ImageButton stopDayButton1;
	private ImageButton stopDayButton2;
	private ImageButton stopDayButton3;
	private ImageButton stopDayButton4;
	private ImageButton stopDayButton5;
	private ImageButton stopDayButton6;
	private ImageButton stopDayButton7;

	/**
	 * Index i of these arrays matches bit i of the weekly masks, the checked flags, dayIconRes,
	 * dayIconPressedRes and dayNames. initViews fills both arrays before fillViews or any click
	 * uses them.
	 */
	private ImageButton[] startDayButtons;
	private ImageButton[] stopDayButtons;

	// bit0~bit6对应星期一到七，某天选中该位为1
	private int dayStartBits = 0;
	// bit0~bit6对应星期一到七，某天选中该位为1
	private int dayStopBits = 0;

	/**
	 * Position of the edited task, passed to updateTiming. It is -1 when the arguments carry no
	 * "pos".
	 */
	private int mPosition = -1;
	private LinearLayout repeatOneLayout;
	private LinearLayout repeatWeekLayout;
	private RadioGroup repeatRadioGroup;
	private RadioButton repeatWeekRadio;
	private RadioButton repeatOneRadio;
	private CheckBox weekDayCheckBox1;
	private CheckBox weekDayCheckBox2;
	private CheckBox weekDayCheckBox3;
	private CheckBox weekDayCheckBox4;
	private CheckBox[] repeatWeekCheckBoxes;// 保存当前控件包含的对应checkbox，便于统一控制(取消所有选中或者全部选中等)
	private CheckBox weekDayCheckBox5;
	private CheckBox weekDayCheckBox6;
	private CheckBox weekDayCheckBox7;

	private CheckBox closeDayCheckBox1;
	private CheckBox closeDayCheckBox2;
	private CheckBox closeDayCheckBox3;
	private CheckBox closeDayCheckBox4;
	private CheckBox closeDayCheckBox5;
	private CheckBox closeDayCheckBox6;
	private CheckBox closeDayCheckBox7;
	/**
	 * Stop-day counterpart of repeatWeekCheckBoxes. dayCheckListener tells the two rows apart by
	 * which array holds the changed box.
	 */
	private CheckBox[] repeatCloseCheckBoxes;

	/**
	 * In one-time mode this holds 0x80 plus at most one day bit. It is written by onWeekDayChecked
	 * and by the repeat radio listener.
	 */
	private int repeatWeekStartBits = 0;// 默认从不
	private int repeatWeekStopBits = 0;// 默认从不
	/**
	 * Chooses which pair of masks saveTask validates and sends: the dayStart/dayStop pair when
	 * true, the repeatWeek pair when false.
	 */
	private boolean isRepeatWeek = true;

	/**
	 * Set while code unticks checkboxes itself, so dayCheckListener returns at once instead of
	 * rewriting the one-time masks for every programmatic change.
	 */
	private boolean suppressCheckListener = false;

	private int functionType = -1;// 请求的定时计划产品类型：0插座 1USB
	private LinkSocketTiming editingTiming = null; // 编辑的定时
	/**
	 * Only read to count existing tasks against the limit of 10.
	 */
	private List<LinkSocketTiming> timingList;

	/**
	 * Prefix of the saved config string. The trailing '#' makes split yield "y" or "n" as the
	 * first field.
	 */
	private String enableFlag = "y#";

    /**
     * Normal and pressed icons for each weekday, indexed 0 to 6 like the day buttons.
     */
    private int[] dayIconRes = new int[] { R.drawable.day1,
			R.drawable.day2, R.drawable.day3, R.drawable.day4,
			R.drawable.day5, R.drawable.day6,  R.drawable.day7 };
	private int[] dayIconPressedRes = new int[] {
            R.drawable.day1_pressed, R.drawable.day2_pressed,
			R.drawable.day3_pressed, R.drawable.day4_pressed,
			R.drawable.day5_pressed, R.drawable.day6_pressed,
			R.drawable.day7_pressed };

    /**
     * Translated day labels, with index 0 matching bit 0. They are resolved once, when the
     * fragment instance is created.
     */
    private String[] dayNames = new String[] { FunSDK.TS("one"),
            FunSDK.TS("two"), FunSDK.TS("three"),
            FunSDK.TS("four"), FunSDK.TS("five"), FunSDK.TS("six"),
            FunSDK.TS("seven") };

	@Override
	public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayout = inflater.inflate(R.layout.activity_timerset, container,false);

		Bundle bundle = getArguments();
		// Bundle.getInt returns 0 when "function_type" is absent, and 0 selects the socket branch
		// in saveTask.
		functionType = bundle.getInt("function_type");
		mPosition = bundle.getInt("pos",-1);
		timingList = bundle.getParcelableArrayList("dataList");
		// A non-null dataItem means edit mode. It decides the title, whether the limit check below
		// applies, and whether saveTask calls updateTiming or addTiming.
		editingTiming = bundle.getParcelable("dataItem");
		// 新建时定时计划已达10条，提示并关闭当前页面
		if (timingList != null && timingList.size() >= 10
				&& editingTiming == null) {
			Toast.makeText(getActivity(),
					FunSDK.TS("Task_Too_Many"), Toast.LENGTH_SHORT)
					.show();
			getFragmentManager().beginTransaction().remove(this).commit();
		}
		// initViews must run first, because fillViews writes into the controls it looks up.
		initViews();
		fillViews();
		return mLayout;
	}
	
	private void initViews() {
		ImageButton topBack = (ImageButton) mLayout.findViewById(R.id.title_btn1);
		topBack.setImageResource(R.drawable.back_white_sel);

		titleView = (TextView) mLayout.findViewById(R.id.title_name);
		titleView.setTextColor(getResources().getColor(R.color.white));

		repeatOneLayout = (LinearLayout) mLayout.findViewById(R.id.repeat_one_ll);
		repeatWeekLayout = (LinearLayout) mLayout.findViewById(R.id.repeat_week_ll);
		repeatRadioGroup = (RadioGroup) mLayout.findViewById(R.id.repeat_pick);
		repeatWeekRadio = (RadioButton) mLayout.findViewById(R.id.repeat_week);
		repeatOneRadio = (RadioButton) mLayout.findViewById(R.id.repeat_one);
		// The listener is attached before the week radio is checked, so that check can run
		// repeatCheckListener and show the weekly layout if it changes the selection.
		repeatRadioGroup.setOnCheckedChangeListener(repeatCheckListener);
		repeatWeekRadio.setChecked(true);
		// 周重复控件
        weekDayCheckBox1 = (CheckBox) mLayout.findViewById(R.id.day1_rb);
        weekDayCheckBox2 = (CheckBox) mLayout.findViewById(R.id.day2_rb);
        weekDayCheckBox3 = (CheckBox) mLayout.findViewById(R.id.day3_rb);
        weekDayCheckBox4 = (CheckBox) mLayout.findViewById(R.id.day4_rb);
        weekDayCheckBox5 = (CheckBox) mLayout.findViewById(R.id.day5_rb);
        weekDayCheckBox6 = (CheckBox) mLayout.findViewById(R.id.day6_rb);
        weekDayCheckBox7 = (CheckBox) mLayout.findViewById(R.id.day7_rb);
		repeatWeekCheckBoxes = new CheckBox[] { weekDayCheckBox1,
                weekDayCheckBox2, weekDayCheckBox3,
				weekDayCheckBox4, weekDayCheckBox5, weekDayCheckBox6,
				weekDayCheckBox7 };
		// Both checkbox rows share dayCheckListener, which maps each box back to its row and day
		// index.
		for (CheckBox checkBox : repeatWeekCheckBoxes) {
			checkBox.setOnCheckedChangeListener(dayCheckListener);
		}
        closeDayCheckBox1 = (CheckBox) mLayout.findViewById(R.id.day1_rb_close);
        closeDayCheckBox2 = (CheckBox) mLayout.findViewById(R.id.day2_rb_close);
        closeDayCheckBox3 = (CheckBox) mLayout.findViewById(R.id.day3_rb_close);
        closeDayCheckBox4 = (CheckBox) mLayout.findViewById(R.id.day4_rb_close);
        closeDayCheckBox5 = (CheckBox) mLayout.findViewById(R.id.day5_rb_close);
        closeDayCheckBox6 = (CheckBox) mLayout.findViewById(R.id.day6_rb_close);
        closeDayCheckBox7 = (CheckBox) mLayout.findViewById(R.id.day7_rb_close);
		repeatCloseCheckBoxes = new CheckBox[] { closeDayCheckBox1,
										closeDayCheckBox2,
										closeDayCheckBox3, 
										closeDayCheckBox4,
										closeDayCheckBox5, 
										closeDayCheckBox6, 
										closeDayCheckBox7 };
		for (CheckBox checkBox : repeatCloseCheckBoxes) {
			checkBox.setOnCheckedChangeListener(dayCheckListener);
		}


		dayStartSummary = (TextView) mLayout
				.findViewById(R.id.week1);
		dayStopSummary = (TextView) mLayout
				.findViewById(R.id.week2);
		repeatWeekStartText = (TextView)mLayout
				.findViewById(R.id.week3);
		repeatWeekStopText = (TextView) mLayout
				.findViewById(R.id.week4);

		timeEnableCheckBox = (CheckBox) mLayout.findViewById(R.id.timeset_en);
		// Keeps enableFlag in step with the box for saveTask. fillViews also sets the flag
		// directly next to setting the box.
		timeEnableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					enableFlag = "y#"; // y
				} else {
					enableFlag = "n#"; // n
				}
			}
		});

		dayButton1 = (ImageButton) mLayout.findViewById(R.id.day1);
		dayButton2 = (ImageButton) mLayout.findViewById(R.id.day2);
		dayButton3 = (ImageButton) mLayout.findViewById(R.id.day3);
		dayButton4 = (ImageButton) mLayout.findViewById(R.id.day4);
		dayButton5 = (ImageButton) mLayout.findViewById(R.id.day5);
		dayButton6 = (ImageButton) mLayout.findViewById(R.id.day6);
		dayButton7 = (ImageButton) mLayout.findViewById(R.id.day7);
		stopDayButton1 = (ImageButton) mLayout.findViewById(R.id.s_day1);
		stopDayButton2 = (ImageButton) mLayout.findViewById(R.id.s_day2);
		stopDayButton3 = (ImageButton) mLayout.findViewById(R.id.s_day3);
		stopDayButton4 = (ImageButton) mLayout.findViewById(R.id.s_day4);
		stopDayButton5 = (ImageButton) mLayout.findViewById(R.id.s_day5);
		stopDayButton6 = (ImageButton) mLayout.findViewById(R.id.s_day6);
		stopDayButton7 = (ImageButton) mLayout.findViewById(R.id.s_day7);

		startDayButtons = new ImageButton[] { dayButton1, dayButton2,
											  dayButton3, dayButton4,
											  dayButton5, dayButton6,
											  dayButton7 };
		stopDayButtons = new ImageButton[] { stopDayButton1, stopDayButton2,
											 stopDayButton3, stopDayButton4,
											 stopDayButton5, stopDayButton6,
											 stopDayButton7 };


		okButton = (TextView) mLayout.findViewById(R.id.timerset_ok);
		openTimeView = (TextView) mLayout.findViewById(R.id.open_time);
		closeTimeView = (TextView) mLayout.findViewById(R.id.close_time);

		// 为根布局内的控件统一设置样式和点击事件
		ViewGroup layoutRoot = (ViewGroup)mLayout.findViewById(R.id.layoutRoot);
		if (layoutRoot != null) {
			ProgressHelper.initViewTexts(layoutRoot, this);
			ProgressHelper.bindClickListeners(layoutRoot, this);
		}
	}

	/**
	 * For a new task only the title is set, and the field defaults stand: 830, 1730 and no days.
	 * For an edit, enable, days and times are copied from editingTiming into both the controls and
	 * the fields that saveTask reads.
	 */
	private void fillViews() {
		if (editingTiming == null) {
			titleView.setText(FunSDK.TS("newTask"));
		} else {
			titleView.setText(FunSDK.TS("updateTask"));
			if (editingTiming.getEnable() == 1) {
				timeEnableCheckBox.setChecked(true);
				enableFlag = "y#"; // y
			} else {
				timeEnableCheckBox.setChecked(false);
				enableFlag = "n#"; // n
			}
			int day = 0;
			// The loaded mask is kept as it is, so an untouched weekly task is saved with its
			// original value.
			dayStartBits = editingTiming.getDayStart();
			int startBits = dayStartBits;
			day = 0;
			// Decodes the mask low bit first: bit i ticks checkbox i and presses day button i.
			// Example: 5 (binary 101) marks indexes 0 and 2. The do-while runs once even for 0,
			// which marks nothing.
			do {
				if ((startBits & 1) == 1) {
					dayStartChecked[day] = true;
					// Bit 7 is the one-time flag. It switches the page to one-time mode rather
					// than marking a day.
					if (day == 7) {
						repeatOneRadio.setChecked(true);
						isRepeatWeek = false;
						repeatOneLayout.setVisibility(View.VISIBLE);
						repeatWeekLayout.setVisibility(View.GONE);
					} else {
						// suppressCheckListener is still false here, so this tick runs
						// dayCheckListener when the box changes. onWeekDayChecked then sets
						// repeatWeekStartBits to 0x80 plus this day and unticks the other boxes.
						repeatWeekCheckBoxes[day].setChecked(true);
						startDayButtons[day]
								.setImageResource(dayIconPressedRes[day]);
						day++;
					}
				} else {
					day++;
				}
				startBits = startBits >> 1;
			} while (startBits > 0);
			// Rebuilds the start label from dayStartChecked.
			updateDayStartSummary();

			// Same decoding for stop days, filling dayStopChecked, the close checkboxes and the
			// stop buttons.
			dayStopBits = editingTiming.getDayStop();
			int stopBits = dayStopBits;
			day = 0;
			do {
				if ((stopBits & 1) == 1) {
					dayStopChecked[day] = true;
					// Checking the one-time radio runs repeatCheckListener if the selection
					// changes, which clears isRepeatWeek and swaps the layouts.
					if (day == 7) {
						repeatOneRadio.setChecked(true);
					} else {
						repeatCloseCheckBoxes[day].setChecked(true);
						stopDayButtons[day]
								.setImageResource(dayIconPressedRes[day]);
						day++;
					}
				} else {
					day++;
				}
				stopBits = stopBits >> 1;
			} while (stopBits > 0);
			updateDayStopSummary();

			suppressCheckListener = false;
			// In weekly mode the checkbox rows must not keep state from the decode above. Both
			// one-time masks and labels are reset, and every box is unticked with the listener
			// suppressed; the weekly masks keep their loaded values.
			if (isRepeatWeek) {
				suppressCheckListener = true;
				repeatWeekStartBits = 0;
				repeatWeekStopBits = 0;
				repeatWeekStartText.setText(FunSDK
						.TS("week2"));
				repeatWeekStopText.setText(FunSDK
						.TS("week2"));
				for (int i = 0; i < repeatWeekCheckBoxes.length; i++) {
					repeatWeekCheckBoxes[i].setChecked(false);
					repeatCloseCheckBoxes[i].setChecked(false);
				}
				suppressCheckListener = false;
			}
			// Times arrive as numbers such as 830 or 5. Their string form sets the numeric fields
			// and drives the H:MM display below.
			String tempStartTime = editingTiming.getTimeStart() + "";
			String tempStopTime = editingTiming.getTimeStop() + "";
			openTimeView.setText(tempStartTime);
			closeTimeView.setText(tempStopTime);
			timeStartValue = Long.parseLong(tempStartTime);
			timeStopValue = Long.parseLong(tempStopTime);
			// Pads by digit count: 5 shows 00:05, 30 shows 00:30, 830 shows 8:30 and 1730 shows
			// 17:30.
			if (tempStartTime.length() == 1)
				openTimeView.setText("00:" + "0" + tempStartTime);
			else if (tempStartTime.length() == 2)
				openTimeView.setText("00:" + tempStartTime);
			else
				openTimeView.setText((tempStartTime.substring(0, tempStartTime.length() - 2))
						+ ":"
						+ tempStartTime.substring(tempStartTime.length() - 2));

			// Same digit-count formatting for the stop time.
			if (tempStopTime.length() == 1)
				closeTimeView.setText("00:" + "0" + tempStopTime);
			else if (tempStopTime.length() == 2)
				closeTimeView.setText("00:" + tempStopTime);
			else
				closeTimeView.setText((tempStopTime.substring(0, tempStopTime.length() - 2))
						+ ":"
						+ tempStopTime.substring(tempStopTime.length() - 2));
		}
	}

	/**
	 * Switching modes only touches flag bits and visibility. Weekly clears bit 7 of the weekly
	 * masks, and one-time sets bit 7 on the one-time masks. Day choices made in the other mode
	 * stay in their fields, and saveTask reads only the pair for the current mode.
	 */
	RadioGroup.OnCheckedChangeListener repeatCheckListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.repeat_week) {
				dayStartBits = (dayStartBits & (~(0x80)));
				dayStopBits = (dayStopBits & (~(0x80)));
				isRepeatWeek = true;
				repeatOneLayout.setVisibility(View.GONE);
				repeatWeekLayout.setVisibility(View.VISIBLE);
			} else if (checkedId == R.id.repeat_one) {
				repeatWeekStartBits = repeatWeekStartBits | 0x80;
				repeatWeekStopBits = repeatWeekStopBits | 0x80;
				isRepeatWeek = false;
				repeatOneLayout.setVisibility(View.VISIBLE);
				repeatWeekLayout.setVisibility(View.GONE);
			}

		}
	};

	private CompoundButton.OnCheckedChangeListener dayCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton checkView, boolean checked) {
			if (suppressCheckListener) {
				return;
			}
			// The day index is the box's place in its array: a start box is a one-time start day,
			// any other box a one-time stop day.
			int dayIndex = java.util.Arrays.asList(repeatWeekCheckBoxes).indexOf(checkView);
			if (dayIndex >= 0) {
				onWeekDayChecked(0, dayIndex, checked);

			} else {
				// indexOf would give -1 for a box in neither row, but only boxes from the two rows
				// are registered with this listener.
				onWeekDayChecked(1, java.util.Arrays.asList(repeatCloseCheckBoxes).indexOf(checkView),
						checked);
			}
		}
	};

	/**
	 * start is 0 for the start row and 1 for the stop row; id is the day index, 0 to 6. The mask
	 * is rebuilt from 0x80 each time, so it holds at most one day: ticking index 2 gives 0x84
	 * (132), and unticking it leaves 0x80 (128). The other boxes in the row are then unticked with
	 * the listener suppressed, and the row label names the chosen day or falls back to the bare
	 * prefix.
	 */
	private void onWeekDayChecked(int start, int id, boolean checked) {
		if (start == 0) {
			repeatWeekStartBits = 0;// 选其中一天，则取消其他天
			repeatWeekStartBits |= 0x80;
			if (checked) {
				repeatWeekStartBits |= 1 << id;
			} else {
				// The mask was just reset to 0x80, so this clear leaves it at 0x80.
				repeatWeekStartBits &= (~(1 << id));
			}
			// 不能选择多个对应的星期
			suppressCheckListener = true;
			// Skipping id keeps the box the user just changed as it is.
			for (int i = 0; i < repeatWeekCheckBoxes.length; i++) {
				if (i == id ) {
					continue;
				}
				repeatWeekCheckBoxes[i].setChecked(false);
			}
			suppressCheckListener = false;
			if (checked) {
				repeatWeekStartText.setText(FunSDK
						.TS("week2") + "  " + dayNames[id]);
			} else {
				repeatWeekStartText.setText(FunSDK
						.TS("week2"));
			}
		} else if (start == 1) {
			// Same steps for the stop row, writing repeatWeekStopBits, the close checkboxes and
			// repeatWeekStopText.
			repeatWeekStopBits = 0;// 选其中一天，则取消其他天
			repeatWeekStopBits |= 0x80;
			if (checked) {
				repeatWeekStopBits |= 1 << id;
			} else {
				repeatWeekStopBits &= (~(1 << id));
			}
			// 不能选择多个对应的星期
			suppressCheckListener = true;
			for (int i = 0; i < repeatCloseCheckBoxes.length; i++) {
				if (i == id ) {
					continue;
				}
				repeatCloseCheckBoxes[i].setChecked(false);
			}
			suppressCheckListener = false;
			if (checked) {
				repeatWeekStopText.setText(FunSDK
						.TS("week2") + "  " + dayNames[id]);
			} else {
				repeatWeekStopText.setText(FunSDK
						.TS("week2"));
			}
		}
	}



	/**
	 * Handles the weekly day buttons (day1 to day7 for start, s_day1 to s_day7 for stop), the two
	 * time views, OK and back. Each day case flips bit i of its mask together with the matching
	 * checked flag and icon, then refreshes the summary. Example: pressing day3 while dayStartBits
	 * is 1 gives 5; pressing it again gives 1.
	 */
	@Override
	public void onViewClicked(int id) {
		Calendar c;
		TimePickerDialog.OnTimeSetListener onDateSet;
		// 按钮控件中完成切换颜色
		switch (id) {
			case R.id.day1:
				if (dayStartChecked[0] == false) {
					dayStartBits = (dayStartBits | (0x1));
					System.out.println("day1:" + dayStartBits);
					dayStartChecked[0] = true;
					startDayButtons[0].setImageResource(dayIconPressedRes[0]);
				} else {
					dayStartBits = (dayStartBits & (~(0x1)));
					System.out.println("day1:" + dayStartBits);
					dayStartChecked[0] = false;
					startDayButtons[0].setImageResource(dayIconRes[0]);
				}
				updateDayStartSummary();
				break;
			case R.id.day2:
				if (dayStartChecked[1] == false) {
					dayStartBits = (dayStartBits | (0x1 << 1));
					dayStartChecked[1] = true;
					startDayButtons[1].setImageResource(dayIconPressedRes[1]);
				} else {
					dayStartBits = (dayStartBits & (~(0x1 << 1)));
					dayStartChecked[1] = false;
					startDayButtons[1].setImageResource(dayIconRes[1]);
				}
				updateDayStartSummary();
				break;
			case R.id.day3:
				if (dayStartChecked[2] == false) {
					dayStartBits = (dayStartBits | (0x1 << 2));
					dayStartChecked[2] = true;
					startDayButtons[2].setImageResource(dayIconPressedRes[2]);
				} else {
					dayStartBits = (dayStartBits & (~(0x1 << 2)));
					dayStartChecked[2] = false;
					startDayButtons[2].setImageResource(dayIconRes[2]);
				}
				updateDayStartSummary();
				break;
			case R.id.day4:
				if (dayStartChecked[3] == false) {
					dayStartBits = (dayStartBits | (0x1 << 3));
					dayStartChecked[3] = true;
					startDayButtons[3].setImageResource(dayIconPressedRes[3]);
				} else {
					dayStartBits = (dayStartBits & (~(0x1 << 3)));
					dayStartChecked[3] = false;
					startDayButtons[3].setImageResource(dayIconRes[3]);
				}
				updateDayStartSummary();
				break;
			case R.id.day5:
				if (dayStartChecked[4] == false) {
					dayStartBits = (dayStartBits | (0x1 << 4));
					dayStartChecked[4] = true;
					startDayButtons[4].setImageResource(dayIconPressedRes[4]);
				} else {
					dayStartBits = (dayStartBits & (~(0x1 << 4)));
					dayStartChecked[4] = false;
					startDayButtons[4].setImageResource(dayIconRes[4]);
				}
				updateDayStartSummary();
				break;
			case R.id.day6:
				if (dayStartChecked[5] == false) {
					dayStartBits = (dayStartBits | (0x1 << 5));
					dayStartChecked[5] = true;
					startDayButtons[5].setImageResource(dayIconPressedRes[5]);
				} else {
					dayStartBits = (dayStartBits & (~(0x1 << 5)));
					dayStartChecked[5] = false;
					startDayButtons[5].setImageResource(dayIconRes[5]);
				}
				updateDayStartSummary();
				break;
			case R.id.day7:
				if (dayStartChecked[6] == false) {
					dayStartBits = (dayStartBits | (0x1 << 6));
					dayStartChecked[6] = true;
					startDayButtons[6].setImageResource(dayIconPressedRes[6]);
				} else {
					dayStartBits = (dayStartBits & (~(0x1 << 6)));
					dayStartChecked[6] = false;
					startDayButtons[6].setImageResource(dayIconRes[6]);
				}
				updateDayStartSummary();
				break;

			case R.id.open_time:
				// The picker opens at the current time in 24-hour form. The chosen time is written
				// as HHMM text and parsed to a number, so 08:30 becomes 830.
				c = Calendar.getInstance();
				onDateSet = new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
										  int minute) {
						long tempTimeStartValue = Long
								.parseLong(String.format("%02d", hourOfDay)
										+ String.format("%02d", minute));
						// A start equal to the current stop time is refused with a toast and
						// leaves the field unchanged. The close-time case makes the same check the
						// other way.
						if (tempTimeStartValue == timeStopValue) {
							Toast.makeText(getActivity(),
									FunSDK.TS("config_failure_opentime_same"),
									Toast.LENGTH_SHORT).show();
							return;
						}
						timeStartValue = tempTimeStartValue;
						openTimeView.setText(String.format("%02d", hourOfDay)
								+ ":" + String.format("%02d", minute));
					}
				};
				timePickerDialog = new TimePickerDialog(getActivity(),
						onDateSet, c.get(Calendar.HOUR_OF_DAY),
						c.get(Calendar.MINUTE), true);
				timePickerDialog.show();
				break;

			case R.id.close_time:
				c = Calendar.getInstance();
				onDateSet = new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
										  int minute) {
						long tempTimeStopValue = Long
								.parseLong(String.format("%02d", hourOfDay)
										+ String.format("%02d", minute));
						if (tempTimeStopValue == timeStartValue) {
							Toast.makeText(getActivity(),
									FunSDK.TS("config_failure_closetime_same"),
									Toast.LENGTH_SHORT).show();
							return;
						}
						timeStopValue = tempTimeStopValue;
						closeTimeView.setText(String.format("%02d", hourOfDay)
								+ ":" + String.format("%02d", minute));
					}
				};
				timePickerDialog = new TimePickerDialog(getActivity(),
						onDateSet, c.get(Calendar.HOUR_OF_DAY),
						c.get(Calendar.MINUTE), true);
				timePickerDialog.show();
				break;
			// Stop-day buttons mirror the start cases, using dayStopBits, dayStopChecked and
			// stopDayButtons.
			case R.id.s_day1:
				if (dayStopChecked[0] == false) {
					dayStopBits = (dayStopBits | (0x1));
					dayStopChecked[0] = true;
					stopDayButtons[0].setImageResource(dayIconPressedRes[0]);
				} else {
					dayStopBits = (dayStopBits & (~(0x1)));
					dayStopChecked[0] = false;
					stopDayButtons[0].setImageResource(dayIconRes[0]);
				}
				updateDayStopSummary();
				break;
			case R.id.s_day2:
				if (dayStopChecked[1] == false) {
					dayStopBits = (dayStopBits | (0x1 << 1));
					dayStopChecked[1] = true;
					stopDayButtons[1].setImageResource(dayIconPressedRes[1]);
				} else {
					dayStopBits = (dayStopBits & (~(0x1 << 1)));
					dayStopChecked[1] = false;
					stopDayButtons[1].setImageResource(dayIconRes[1]);
				}
				updateDayStopSummary();
				break;
			case R.id.s_day3:
				if (dayStopChecked[2] == false) {
					dayStopBits = (dayStopBits | (0x1 << 2));
					dayStopChecked[2] = true;
					stopDayButtons[2].setImageResource(dayIconPressedRes[2]);
				} else {
					dayStopBits = (dayStopBits & (~(0x1 << 2)));
					dayStopChecked[2] = false;
					stopDayButtons[2].setImageResource(dayIconRes[2]);
				}
				updateDayStopSummary();
				break;
			case R.id.s_day4:
				if (dayStopChecked[3] == false) {
					dayStopBits = (dayStopBits | (0x1 << 3));
					dayStopChecked[3] = true;
					stopDayButtons[3].setImageResource(dayIconPressedRes[3]);
				} else {
					dayStopBits = (dayStopBits & (~(0x1 << 3)));
					dayStopChecked[3] = false;
					stopDayButtons[3].setImageResource(dayIconRes[3]);
				}
				updateDayStopSummary();
				break;
			case R.id.s_day5:
				if (dayStopChecked[4] == false) {
					dayStopBits = (dayStopBits | (0x1 << 4));
					dayStopChecked[4] = true;
					stopDayButtons[4].setImageResource(dayIconPressedRes[4]);
				} else {
					dayStopBits = (dayStopBits & (~(0x1 << 4)));
					dayStopChecked[4] = false;
					stopDayButtons[4].setImageResource(dayIconRes[4]);
				}
				updateDayStopSummary();
				break;
			case R.id.s_day6:
				if (dayStopChecked[5] == false) {
					dayStopBits = (dayStopBits | (0x1 << 5));
					dayStopChecked[5] = true;
					stopDayButtons[5].setImageResource(dayIconPressedRes[5]);
				} else {
					dayStopBits = (dayStopBits & (~(0x1 << 5)));
					dayStopChecked[5] = false;
					stopDayButtons[5].setImageResource(dayIconRes[5]);
				}
				updateDayStopSummary();
				break;
			case R.id.s_day7:
				if (dayStopChecked[6] == false) {
					dayStopBits = (dayStopBits | (0x1 << 6));
					dayStopChecked[6] = true;
					stopDayButtons[6].setImageResource(dayIconPressedRes[6]);
				} else {
					dayStopBits = (dayStopBits & (~(0x1 << 6)));
					dayStopChecked[6] = false;
					stopDayButtons[6].setImageResource(dayIconRes[6]);
				}
				updateDayStopSummary();
				break;

			// OK only starts the save. The page stays open until onSaveResult reports success.
			case R.id.timerset_ok:
				saveTask();
				break;
			// Back removes the fragment without saving anything.
			case R.id.title_btn1:
				getFragmentManager().beginTransaction().remove(this).commit();
				break;
			default:
				break;
			}
	}

	/**
	 * Builds the prefix plus two-space-separated day names. The bound length - 1 leaves out index
	 * 7, the one-time flag, which has no name.
	 */
	private void updateDayStartSummary() {
		StringBuffer sb = new StringBuffer();
		sb.append(FunSDK.TS("week2"));
		for (int i = 0; i < dayStartChecked.length - 1; i++) {
			if (dayStartChecked[i]) {
				sb.append("  " + dayNames[i]);
			}
		}
		dayStartSummary.setText(sb.toString());
	}

	/**
	 * Stop-day twin of updateDayStartSummary, reading dayStopChecked.
	 */
	private void updateDayStopSummary() {
		StringBuffer sb = new StringBuffer();
		sb.append(FunSDK.TS("week2"));
		for (int i = 0; i < dayStopChecked.length - 1; i++) {
			if (dayStopChecked[i]) {
				sb.append("  " + dayNames[i]);
			}
		}
		dayStopSummary.setText(sb.toString());
	}

	/**
	 * Validates the current mode, encodes the fields into one string, decodes that string into a
	 * LinkSocketTiming, shows progress and hands the timing to the host.
	 */
	private void saveTask() {
		if (isRepeatWeek) {
			// Weekly mode needs at least one start or stop day. A mask of 0 on both sides is
			// refused.
			if (dayStartBits < 1 && dayStopBits < 1) {
				Toast.makeText(getActivity(),
						FunSDK.TS("Select_Starday_Closeday"),
						Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			// One-time masks start at 0x80 once a box is touched, so any value below 0x81 has no
			// day bit. Example: 0x80 and 0 on both sides are refused, while a start of 0x84
			// passes.
			if (repeatWeekStartBits < 0x81 && repeatWeekStopBits < 0x81) {
				Toast.makeText(getActivity(),
						FunSDK.TS("Select_Starday_Closeday"),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		String config;
		// Example: an enabled weekly task with start days 5, no stop days, running 8:30 to 17:30,
		// gives "y#5#0#830#1730". Split, that becomes y, 5, 0, 830, 1730.
		if (isRepeatWeek) {
			config = enableFlag + dayStartBits + "#" + dayStopBits							+ "#" + timeStartValue + "#" + timeStopValue;
		} else {
			config = enableFlag + repeatWeekStartBits + "#" + repeatWeekStopBits											+ "#" + timeStartValue + "#" + timeStopValue;
		}
		LinkSocketTiming timer = new LinkSocketTiming();
		LinkSocketStatus status = new LinkSocketStatus();
		String[] times = config.split("#");
		// The two branches differ only in which status setter receives the new LinkSocketStatus.
		// For any other functionType none of these setters run.
		if (functionType == 1) {// usb
			if (times[0].equals("y")) {
				timer.setEnable(1);
			} else {
				timer.setEnable(0);
			}
			timer.setDayStart(Integer.parseInt(times[1]));
			timer.setDayStop(Integer.parseInt(times[2]));
			timer.setTimeStart(Integer.parseInt(times[3]));
			timer.setTimeStop(Integer.parseInt(times[4]));
			timer.setUSBStatus(status);
		} else if (functionType == 0) {// 插座
			if (times[0].equals("y")) {
				timer.setEnable(1);
			} else {
				timer.setEnable(0);
			}
			timer.setDayStart(Integer.parseInt(times[1]));
			timer.setDayStop(Integer.parseInt(times[2]));
			timer.setTimeStart(Integer.parseInt(times[3]));
			timer.setTimeStop(Integer.parseInt(times[4]));
			timer.setPowerSocketStatus(status);
		}
		showProgress(FunSDK.TS("socket_loading"));
		// The host must be a LinkSocketSlideActivity. Editing passes mPosition from the arguments
		// to updateTiming, while a new task goes to addTiming without a position. The progress
		// dialog stays up until onSaveResult.
		if (editingTiming != null) {
			((LinkSocketSlideActivity) getActivity()).updateTiming(functionType, mPosition, timer);
		} else {
			((LinkSocketSlideActivity) getActivity()).addTiming(functionType, timer);
		}
	}

	/**
	 * Hides the progress shown by saveTask. Success shows a toast and removes the page; failure
	 * shows a toast and keeps the page open with its values, so the save can be tried again.
	 */
	public void onSaveResult(boolean result) {
		hideWaitDialog();
		if (result) {
			Toast.makeText(getActivity(),
					FunSDK.TS("save_s"), Toast.LENGTH_SHORT)
					.show();
			getFragmentManager().beginTransaction().remove(this).commit();

		} else {
			Toast.makeText(getActivity(),
					FunSDK.TS("save_f"), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Nothing is needed here, since all setup happens in createFragmentView.
	 */
	@Override
	public void onFragmentReady() {

	}
}
