/*
 * Edits one infrared remote timing task: the time of day, the weekdays, whether it repeats, and
 * the remote command to send. onCreate reads an optional InfraredRemoteTiming from the intent.
 * With none, a blank task is built; otherwise the task's fields fill the screen. The time comes
 * from a time picker on this screen, while the action and the weekday mask come back from two
 * child screens through onActivityResult. saveTask checks that every part is set, copies the state
 * into the task and its VirtualRemote, posts the task on the default EventBus and closes.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.utils.TimeFormatUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.smarthome.base.BaseActivity;
import com.smarthome.module.linkcenter.module.infrared.entity.InfraredRemoteTiming;
import com.smarthome.module.linkcenter.module.infrared.entity.VirtualRemote;
import com.smarthome.module.scenelamp.setting.TimingTaskDateSelectActivity;
import com.smarthome.widget.NumberPicker;
import com.xm.xmsmarthome.R;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class InfRemTimingSetActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.buttom_timepick)
    RelativeLayout mButtomLayout;
    @BindView(R.id.timepicker_rl)
    RelativeLayout mButtomTimePickerLayout;
    @BindView(R.id.tv_opentime)
    TextView mOpenTimeTV;
    @BindView(R.id.time_open_rl)
    RelativeLayout mOpenTimeRL;
    @BindView(R.id.action_tv)
    TextView mActionTV;
    @BindView(R.id.adjust_rl)
    RelativeLayout mAdjustRL;
    @BindView(R.id.repeat_rg)
    RadioGroup mRepeatRG;
    @BindView(R.id.set_action_tv)
    TextView mSetActionTV;
    @BindView(R.id.tv_opendate)
    TextView mOpenDateTV;
    @BindView(R.id.date_open_rl)
    RelativeLayout mOpenDateRL;
    @BindView(R.id.btn_sure_task)
    Button mSureBtn;

    /**
     * The command code and the ';'-separated command detail come from the edited task or from the
     * action screen. saveTask refuses to post while either one is empty.
     */
    private String commandCode;
    private String action;
    private String remName;
    private String remoteId;
    private String mSubSn;
    private int mModelType;
    private boolean isNewTask;
    private InfraredRemoteTiming timingTask;
    private VirtualRemote remote;

    private TimePickerHolder timePickerHolder;
    /**
     * Start time as an HHMM integer, e.g. 21:30 is 2130, as built by confirmTime.
     */
    private int timeStart = 0;
    /**
     * Weekday bitmask in which bit 7 (0x80) marks a one-shot task. initData and onCheckedChanged
     * read that bit as the repeat choice.
     */
    private int dayFlags = 0;
    /**
     * Written back unchanged on save: 1 for a new task, or the stored value when editing.
     */
    private int mEnable = 1;
    /**
     * 0 means repeat and 1 means one-shot; the value is passed to the date screen as mSelectType.
     */
    private int repeatType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infrared_timing_task;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The task must be read before initView, which decides between new and edit from it.
        // initData runs last because it branches on isNewTask and fills the views prepared by
        // binding and initView.
        timingTask = getIntent().getParcelableExtra("data");
        initTimePicker();
        initView();
        initData();
    }


    private void initView() {
        setTitleLeftButton(true, 0);
        // A missing extra means a new task. An empty InfraredRemoteTiming is built so that the
        // later setters in onActivityResult and saveTask have an object to work on.
        if (timingTask == null) {
            timingTask = new InfraredRemoteTiming();
            setTitle(FunSDK.TS("newTask"));
            isNewTask = true;
        } else {
            setTitle(FunSDK.TS("updateTask"));
            isNewTask = false;
        }
        ViewTranslator.translateViewGroup((ViewGroup) findViewById(R.id.layoutRoot));
        mButtomTimePickerLayout.setOnClickListener(this);
        mButtomLayout.setOnClickListener(this);
        mRepeatRG.setOnCheckedChangeListener(this);

        mOpenTimeRL.setOnClickListener(this);
        mOpenDateRL.setOnClickListener(this);
        mAdjustRL.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
    }

    private void initData() {
        remName = getIntent().getStringExtra("RemName");
        remoteId = getIntent().getStringExtra("mRemId");
        mSubSn = getIntent().getStringExtra("subSn");
        mModelType = getIntent().getIntExtra("modelType", -1);
        // remote is still null on this first call, so a new VirtualRemote is made even when
        // editing. saveTask later sets its name, serial, model, command and detail.
        if (remote == null) {
            remote = new VirtualRemote();
        }

        // New tasks show prompt texts. saveTask compares the time and action labels against these
        // same prompts to detect missing choices.
        if (isNewTask) {
            mOpenTimeTV.setText(FunSDK.TS("please_select_time"));
            mRepeatRG.check(R.id.rb_repeat);
            mActionTV.setText(FunSDK.TS("not_choose"));
            mSetActionTV.setText(FunSDK.TS("On"));

            mOpenDateTV.setText(DateTimeUtils.formatWeekRepeat(dayFlags));
        } else {
            commandCode = timingTask.getRemote().getCommand();
            action = timingTask.getRemote().getCmdDetail();
            mEnable = timingTask.getEnable();
            timeStart = timingTask.getTimeStart();
            dayFlags = timingTask.getDayStart();

            mOpenTimeTV.setText(TimeFormatUtils.formatHhmm(timeStart));
            mOpenDateTV.setText(DateTimeUtils.formatWeekRepeat(dayFlags));

            // Only a detail containing "On" is expanded by updateActionText; any other detail
            // shows as Off.
            if (action.contains("On")) {
                updateActionText();
                mSetActionTV.setText(FunSDK.TS("On"));
            } else {
                mActionTV.setText(FunSDK.TS("Off"));
                mSetActionTV.setText(FunSDK.TS("Off"));
            }

            // A clear bit 7 selects Repeat and a set bit selects One. The listener is already
            // registered, so check() may also run onCheckedChanged, which leaves dayFlags alone
            // when the bit already matches the button.
            if ((dayFlags & 0x80) == 0) {// 重复
                mRepeatRG.check(R.id.rb_repeat);
                repeatType = 0;
            } else {// 单次
                mRepeatRG.check(R.id.rb_one);
                repeatType = 1;
            }
        }
    }

    /**
     * Picker values are indices 0–23 and 0–59 with two-digit labels, so getValue() returns the
     * hour or minute itself. Both pickers start at the current local time.
     */
    private void initTimePicker() {
        timePickerHolder = new TimePickerHolder();
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        String[] hourValues = new String[24];
        for (int i = 0; i < hourValues.length; i++) {
            if (i < 10) {
                hourValues[i] = "0" + i;
            } else {
                hourValues[i] = i + "";
            }
        }
        String[] minuteValues = new String[60];
        for (int i = 0; i < minuteValues.length; i++) {
            if (i < 10) {
                minuteValues[i] = "0" + i;
            } else {
                minuteValues[i] = i + "";
            }
        }
        timePickerHolder.hourPicker = (NumberPicker) findViewById(R.id.numpicker_hour);
        timePickerHolder.minutePicker = (NumberPicker) findViewById(R.id.numpicker_min);
        // Blocks focus for the picker's child views.
        timePickerHolder.hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        timePickerHolder.hourPicker.setMaxValue(hourValues.length - 1);
        timePickerHolder.hourPicker.setMinValue(0);
        timePickerHolder.hourPicker.setDisplayedValues(hourValues);
        timePickerHolder.hourPicker.setValue(hours);
        timePickerHolder.minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        timePickerHolder.minutePicker.setMaxValue(minuteValues.length - 1);
        timePickerHolder.minutePicker.setMinValue(0);
        timePickerHolder.minutePicker.setDisplayedValues(minuteValues);
        timePickerHolder.minutePicker.setValue(minutes);

        timePickerHolder.sureTV = (TextView) findViewById(R.id.tv_sure);
        timePickerHolder.cancelTV = (TextView) findViewById(R.id.tv_cancel);
        timePickerHolder.sureTV.setOnClickListener(this);
        timePickerHolder.cancelTV.setOnClickListener(this);
    }

    /**
     * Zero-pads the hour and minute and parses the joined string, so 9:05 becomes "0905" and
     * timeStart becomes 905. The label then shows the time through formatHhmm, and the picker
     * closes.
     */
    private void confirmTime() {
        int hour = timePickerHolder.hourPicker.getValue();
        int minute = timePickerHolder.minutePicker.getValue();
        String timeStartStr = (String.valueOf(hour).length() < 2 ? "0" + String.valueOf(hour) : String.valueOf(hour))
                + (String.valueOf(minute).length() < 2 ? "0" + String.valueOf(minute) : String.valueOf(minute));
        timeStart = Integer.parseInt(timeStartStr);
        mOpenTimeTV.setText(TimeFormatUtils.formatHhmm(timeStart));
        hideTimePicker();
    }

    /**
     * Toggles the panel: when hidden it opens with the pop-in animation, and otherwise it hides at
     * once without the hide animation.
     */
    private void showTimePicker() {
        if (mButtomLayout.getVisibility() == View.INVISIBLE) {
            mButtomLayout.setVisibility(View.VISIBLE);
            Animation popshow_anim = AnimationUtils.loadAnimation(this, R.anim.popshow_anim);
            mButtomTimePickerLayout.setAnimation(popshow_anim);
        } else {
            mButtomLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Acts only when the panel is visible, so a repeated cancel or confirm does nothing more.
     */
    private void hideTimePicker() {
        if (mButtomLayout.getVisibility() == View.VISIBLE) {
            mButtomLayout.setVisibility(View.INVISIBLE);
            Animation pophidden_anim = AnimationUtils.loadAnimation(this, R.anim.pophidden_anim);
            mButtomTimePickerLayout.setAnimation(pophidden_anim);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // Switching to one-shot counts the set bits 0–7. If bit 7 is clear, a mask with more
            // than one day is reset to 0, and otherwise 0x80 is added. For example, 0x04 becomes
            // 0x84 and 0x06 becomes 0. If bit 7 is already set, nothing changes.
            case R.id.rb_one:
                repeatType = 1;
                int bit;
                int dayCount = 0;
                for (int i = 0; i < 8; i++) {
                    bit = (dayFlags >> i) & 1;
                    if (bit == 1) {
                        dayCount++;
                    }
                }
                if ((dayFlags >> 7) == 0) {
                    if (dayCount > 1) {
                        dayFlags = 0;
                    } else {
                        dayFlags += 0x80;
                    }
                }
                mOpenDateTV.setText(DateTimeUtils.formatWeekRepeat(dayFlags));
                break;
            case R.id.rb_repeat:
                repeatType = 0;
                // Switching back to repeat strips the one-shot bit, e.g. 0x84 becomes 0x04. A mask
                // of 0 stays 0, and saveTask then asks for a weekday.
                if ((dayFlags >> 7) == 1) {
                    dayFlags -= 0x80;
                }
                mOpenDateTV.setText(DateTimeUtils.formatWeekRepeat(dayFlags));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure_task:
                saveTask();
                break;

            case R.id.buttom_timepick:
                showTimePicker();
                break;
            case R.id.time_open_rl:
                showTimePicker();
                break;
            case R.id.adjust_rl:
                // Sends the current task and the remote id and name to the action screen. Its
                // answer arrives in onActivityResult with result code 1.
                Intent intent = new Intent(this, InfRemTimingSetActionActivity.class);
                intent.putExtra("data", timingTask);
                intent.putExtra("mRemoteID", remoteId);
                intent.putExtra("mRemoteName", remName);
                startActivityForResult(intent, 10);
                break;
            case R.id.date_open_rl:
                // Passes the repeat mode and the current mask; the chosen mask comes back with
                // result code 2.
                Intent dateIntent = new Intent(this, TimingTaskDateSelectActivity.class);
                dateIntent.putExtra("mSelectType", repeatType);
                dateIntent.putExtra("date", dayFlags);
                startActivityForResult(dateIntent, 10);
                break;
            case R.id.title_btn1:
                finish();
                break;
            case R.id.tv_sure:
                confirmTime();
                break;
            case R.id.tv_cancel:
                hideTimePicker();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both child screens use request code 10, so the result code picks the branch: 1 carries
        // the code and action, and 2 carries the weekday mask. Any other code, such as a cancel,
        // changes nothing.
        switch (resultCode) {
            case 1:
                commandCode = data.getStringExtra("code");
                action = data.getStringExtra("action");
                // An empty action leaves the labels as they were, but commandCode and action have
                // already been overwritten, so saveTask will then reject the task.
                if (!TextUtils.isEmpty(action)) {
                    remote.setCmdDetail(action);
                    timingTask.setRemote(remote);
                    if (action.contains("On")) {
                        updateActionText();
                        mSetActionTV.setText(FunSDK.TS("On"));
                    } else {
                        mActionTV.setText(FunSDK.TS("Off"));
                        mSetActionTV.setText(FunSDK.TS("Off"));
                    }
                }
                break;
            case 2:
                dayFlags = data.getIntExtra("Date", 0);
                mOpenDateTV.setText(DateTimeUtils.formatWeekRepeat(dayFlags));
                break;
        }
    }

    /**
     * Update command details
     */
    private void updateActionText() {
        // Reads four ';'-separated fields. Fields 0 and 1 go through FunSDK.TS, field 2 is shown
        // with a ℃ sign, and field 3 is translated only when it is "Auto". For example, "A;B;26;2"
        // gives TS(A) TS(B) 26℃ TS(Wind_speed)2.
        String[] remoteActions = action.split(";");
        String windSpeed;
        if (remoteActions[3].equals("Auto")) {
            windSpeed = FunSDK.TS(remoteActions[3]);
        } else {
            windSpeed = remoteActions[3];
        }
        String commandDetail = FunSDK.TS(remoteActions[0]) + " "
                + FunSDK.TS(remoteActions[1]) + " " + remoteActions[2]
                + "\u2103 "
                + FunSDK.TS("Wind_speed") + windSpeed;
        mActionTV.setText(commandDetail);
    }

    private void saveTask() {
        // The checks run in order: time still at its prompt, action missing, no command code, no
        // weekday. The first failure shows a toast and returns, leaving the screen open.
        if (mOpenTimeTV.getText().equals(FunSDK.TS("please_select_time"))) {
            showShortToast(FunSDK.TS("please_select_time"));
            return;
        }
        if (mActionTV.getText().equals(FunSDK.TS("not_choose")) || TextUtils.isEmpty(action)) {
            showShortToast(FunSDK.TS("Select the action you want to perform"));
            return;
        }
        if (TextUtils.isEmpty(commandCode)) {
            showShortToast(FunSDK.TS("get_code_f_timing"));
            return;
        }
        // A mask of 0, or 0x80 alone, means a one-shot or repeat task with no day selected.
        if (dayFlags == 0 || dayFlags == 0x80) {
            showShortToast(FunSDK.TS("please_select_week"));
            return;
        }
        // The name is stored as name:id, e.g. "Lamp:12".
        remote.setRemoteName(remName + ":" + remoteId);
        remote.setSubSN(mSubSn);
        remote.setModelType(mModelType);
        remote.setCommand(commandCode);
        remote.setCmdDetail(action);
        timingTask.setTimeStart(timeStart);
        // Only a start is used; the stop time and stop day are zeroed.
        timingTask.setTimeStop(0);
        timingTask.setDayStart(dayFlags);
        timingTask.setDayStop(0);
        timingTask.setEnable(mEnable);
        timingTask.setRemote(remote);

        // The task goes out on the default EventBus, and no setResult call is made before finish.
        EventBus.getDefault().post(timingTask);

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open time picker. Every other key goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mButtomLayout.getVisibility() == View.VISIBLE) {
                hideTimePicker();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Groups the picker widgets looked up in initTimePicker. onClick routes sureTV to confirmTime
     * and cancelTV to hideTimePicker.
     */
    class TimePickerHolder {
        NumberPicker hourPicker;
        NumberPicker minutePicker;
        TextView cancelTV;
        TextView sureTV;
    }
}
