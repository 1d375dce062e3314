/*
 * Edits one scheduled on/off task for a multi-socket device and publishes the result on the
 * EventBus. createFragmentView inflates and binds the layout, and initViews builds the three
 * socket rows X1–X3. onActivityCreated then calls initTiming with the arguments "type", "position"
 * and "data"; initTiming picks or creates the task object and fills the screen through
 * refreshViews. Edits collect in fields: times as HHMM integers, two day bitmasks whose bit 7
 * marks one-time mode, and a socket bitmask. saveTiming validates them, copies them into the task,
 * posts a ManySocketTimingWrapper and hides the fragment.
 */
package com.smarthome.module.ManySocket.ui;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.utils.TimeFormatUtils;
import com.smarthome.base.BaseFragment;
import com.smarthome.module.ManySocket.entity.ManySocketPowerTimingItem;
import com.smarthome.module.ManySocket.entity.ManySocketTimingWrapper;
import com.smarthome.module.ManySocket.entity.PowerSocketTiming;
import com.smarthome.module.scenelamp.adapter.CommonViewHolder;
import com.smarthome.module.scenelamp.adapter.SimpleListAdapter;
import com.smarthome.module.scenelamp.setting.TimingTaskDateSelectActivity;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registers itself as click listener with setOnClickListener(this), so BaseFragment must implement
 * View.OnClickListener.
 */
public class ManySocketTimingFragment extends BaseFragment {
    @BindView(R.id.ll_choose_socket)
    LinearLayout mLinearChooseSocket;
    @BindView(R.id.adjust_rl)
    RelativeLayout mRelativeSocket;
    @BindView(R.id.tv_socket)
    TextView mTvSocket;
    @BindView(R.id.view_pager)
    View mViewPager;
    @BindView(R.id.tv_open_date)
    TextView mTvOpenDate;
    @BindView(R.id.tv_close_date)
    TextView mTvCloseDate;
    @BindView(R.id.tv_open_time)
    TextView mTvOpenTime;
    @BindView(R.id.tv_close_time)
    TextView mTvCloseTime;
    @BindView(R.id.lv_list)
    ListView mListView;
    @BindView(R.id.repeat_rg)
    RadioGroup mRadioGroupRepeat;
    @BindView(R.id.date_open_rl)
    RelativeLayout mRelativeOpenDate;
    @BindView(R.id.date_close_rl)
    RelativeLayout mRelativeCloseDate;
    @BindView(R.id.cb_on_off)
    CheckBox mCheckBoxSwitch;
    /**
     * Day bitmasks for the open and close actions. Bit 7 (0x80, value 128) set means one-time mode
     * (mRepeatMode 1). The lower bits hold the selected days, as passed to
     * DateTimeUtils.formatWeekRepeat and to TimingTaskDateSelectActivity.
     */
    private int mOpenDays = 0;
    private int mCloseDays = 0;
    /**
     * Times are HHMM integers: 830 is 08:30 and 1730 is 17:30, the same defaults a new task gets
     * in initTiming.
     */
    private int mTimeStart = 830;
    private int mTimeStop = 1730;
    /**
     * Count of socket rows marked selected. updateSocketSelection and the row click handler keep
     * it in step, and the handler uses it to keep at least one row selected.
     */
    private int mSelectedCount = 0;
    /**
     * 0 means weekly repeat and 1 means one-time. The value is sent as mSelectType to the date
     * picker and decides which check saveTiming applies.
     */
    private int mRepeatMode = 0;
    /**
     * One Bundle per socket row, with keys "name" and "selected"; the row index is the bit index
     * in mSwitchStatus.
     */
    private List<Bundle> mDataList = new ArrayList<>();
    private SimpleListAdapter<Bundle> mAdapter;
    /**
     * 0 edits a ManySocketPowerTimingItem that carries a socket selection; any other value edits a
     * plain PowerSocketTiming and hides the socket row.
     */
    private int mType;
    /**
     * -1 means a new task; any other value is the position being updated, passed back in the
     * posted wrapper.
     */
    private int mPosition = -1;
    private PowerSocketTiming mTiming;
    /**
     * Set only when mType is 0. For an existing task it is the same object as mTiming; for a new
     * task it is a separate object.
     */
    private ManySocketPowerTimingItem mTimingItem;
    /**
     * Bit i set means socket row i is selected, so 5 (binary 101) selects X1 and X3.
     */
    private int mSwitchStatus = 0;
    /**
     * Writes the checkbox state straight into mTiming, so mTiming must exist before the checkbox
     * changes. initTiming assigns it before refreshViews calls setChecked.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            mTiming.setEnable(isChecked);
        }
    };
    private RadioGroup.OnCheckedChangeListener mRepeatListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Runs when the user changes repeat mode, and once from the check call in initViews.
            // refreshViews detaches it so that loading a task does not rewrite the masks.
            switch (checkedId) {
                case R.id.repeat_one:
                    mRepeatMode = 1;
                    // Counts set bits 0–7 of each mask, bit 7 included, so 0x84 counts 2.
                    int openCount = 0;
                    int closeCount = 0;
                    for (int bit = 0; bit < 8; bit++) {
                        if (((mOpenDays >> bit) & 1) == 1) {
                            openCount++;
                        }
                        if (((mCloseDays >> bit) & 1) == 1) {
                            closeCount++;
                        }
                    }
                    // Adjusts both masks when either one lacks bit 7. A mask with more than one
                    // set bit is cleared; a mask with at most one set bit gets bit 7 added.
                    // Example: open 5 (0b101) becomes 0, and close 4 (0b100) becomes 0x84 (132). A
                    // mask already at 0x84 counts 2, so it is cleared too.
                    if (((mOpenDays >> 7) == 0 || (mCloseDays >> 7) == 0)) {
                        if (openCount > 1) {//如果已进入这里，说明由周重复转为一次性任务
                            mOpenDays = 0;//清空周天选择
                        } else {
                            mOpenDays = mOpenDays | 0x80;
                        }
                        if (closeCount > 1) {
                            mCloseDays = 0;
                        } else {
                            mCloseDays = mCloseDays | 0x80;
                        }
                        // The labels are redrawn only in this branch; when both masks already
                        // carry bit 7, nothing changes.
                        mTvOpenDate.setText(DateTimeUtils.formatWeekRepeat(ManySocketTimingFragment.this.mOpenDays));
                        mTvCloseDate.setText(DateTimeUtils.formatWeekRepeat(ManySocketTimingFragment.this.mCloseDays));
                        return;
                    }
                    return;
                case R.id.repeat_week:
                    // Switching to weekly removes bit 7 by subtraction. The >> 7 == 1 test holds
                    // only for values 128–255, so 0x84 becomes 4 and 4 stays 4.
                    mRepeatMode = 0;
                    if ((mOpenDays >> 7) == 1) {
                        mOpenDays -= 128;
                    }
                    if ((mCloseDays >> 7) == 1) {
                        mCloseDays -= 128;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public View createFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // mLayout is assigned before binding and initViews, both of which look views up in it.
        mLayout = layoutInflater.inflate(R.layout.fragment_manysocket_timing, viewGroup, false);
        setTitleLeftButton(true, 0);
        // Binding must come before initViews, which calls methods on the bound fields.
        ButterKnife.bind(this, mLayout);
        initViews();
        return mLayout;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // getInt returns 0 for a missing key, so a missing "position" reads as 0, not -1. A
        // missing "data" gives null, which makes initTiming create a new task.
        initTiming(getArguments().getInt("type"), getArguments().getInt("position"), (PowerSocketTiming) getArguments().getParcelable("data"));
    }

    @Override
    public void onFragmentReady() {
    }

    /**
     * Chooses the object to edit, sets the title and the socket row, then loads the values into
     * the views. initViews must have run first, because updateSocketSelection calls mAdapter.
     */
    public void initTiming(int type, int position, PowerSocketTiming timing) {
        mPosition = position;
        mType = type;
        if (timing == null) {
            mTiming = new PowerSocketTiming();
            mTiming.setEnable(true);
            mTiming.setTimeStart(830);
            mTiming.setTimeStop(1730);
            setTitle(mLayout, FunSDK.TS("newTask"));
        } else {
            setTitle(mLayout, FunSDK.TS("updateTask"));
            mTiming = timing;
        }
        if (mType == 0) {
            if (timing == null) {
                // A new type-0 item is separate from mTiming and starts with status 1, so only X1
                // (bit 0) is selected. saveTiming later copies mTiming's enable flag and the
                // edited values into it.
                mTimingItem = new ManySocketPowerTimingItem();
                mTimingItem.setSwitchStatus(1);
            } else {
                // For type 0, an existing task must be a ManySocketPowerTimingItem, or this cast
                // throws ClassCastException.
                mTimingItem = (ManySocketPowerTimingItem) mTiming;
            }
            mSwitchStatus = mTimingItem.getSwitchStatus();
            updateSocketSelection();
            mRelativeSocket.setVisibility(View.VISIBLE);
        } else {
            mRelativeSocket.setVisibility(View.GONE);
        }
        refreshViews();
    }

    private void refreshViews() {
        // Values are read from mTiming, not mTimingItem; for a new type-0 task they are the
        // defaults set above.
        mTimeStart = mTiming.getTimeStart();
        mTimeStop = mTiming.getTimeStop();
        // setChecked fires mSwitchListener, which writes the same value back into mTiming.
        mCheckBoxSwitch.setChecked(mTiming.isEnable());
        mTvOpenTime.setText(TimeFormatUtils.formatHhmm(mTimeStart));
        mTvCloseTime.setText(TimeFormatUtils.formatHhmm(mTimeStop));
        mOpenDays = mTiming.getDayStart();
        mCloseDays = mTiming.getDayStop();
        // The repeat mode comes from bit 7 of the open mask only.
        if (((mOpenDays >> 7) & 1) == 1) {
            mRepeatMode = 1;
        } else {
            mRepeatMode = 0;
        }
        // The listener is removed around check, so selecting the button does not run
        // mRepeatListener and rewrite the masks just loaded.
        mRadioGroupRepeat.setOnCheckedChangeListener(null);
        mRadioGroupRepeat.check(mRepeatMode == 1 ? R.id.repeat_one : R.id.repeat_week);
        mRadioGroupRepeat.setOnCheckedChangeListener(mRepeatListener);
        mTvOpenDate.setText(DateTimeUtils.formatWeekRepeat(mOpenDays));
        mTvCloseDate.setText(DateTimeUtils.formatWeekRepeat(mCloseDays));
        if (mTiming.isEnable()) {
            mCheckBoxSwitch.setChecked(true);
        } else {
            mCheckBoxSwitch.setChecked(false);
        }
    }

    /**
     * 根据最新的对象更新开关选择
     */
    private void updateSocketSelection() {
        // Rebuilds each row's flag, the count and the label from mSwitchStatus, discarding row
        // toggles not yet collected. Example: status 3 marks X1 and X2, sets mSelectedCount to 2
        // and sets the label to "X1 X2 ".
        mSelectedCount = 0;
        String socketStr = "";
        for (int i = 0; i < mDataList.size(); i++) {
            Bundle bundle = mDataList.get(i);
            bundle.putBoolean("selected", ((mSwitchStatus >> i) & 0x1) == 0x1);
            mSelectedCount += ((mSwitchStatus >> i) & 0x1) == 0x1 ? 1 : 0;
            socketStr += bundle.getBoolean("selected") ? bundle.getString("name") + " " : "";
            mDataList.set(i, bundle);
        }
        mAdapter.notifyDataSetChanged();
        mTvSocket.setText(socketStr);
    }

    private void initViews() {
        mViewPager.setOnClickListener(this);
        ViewGroup layoutRoot = (ViewGroup) mLayout.findViewById(R.id.layoutRoot);
        // ProgressHelper sets texts and click listeners under layoutRoot only when the layout has
        // that id.
        if (layoutRoot != null) {
            ProgressHelper.initViewTexts(layoutRoot, this);
            ProgressHelper.bindClickListeners(layoutRoot, this);
        }
        mCheckBoxSwitch.setOnCheckedChangeListener(mSwitchListener);
        mRadioGroupRepeat.setOnCheckedChangeListener(mRepeatListener);
        // The listener is already set, so this runs the weekly branch. Both masks are 0 at this
        // point, so nothing changes. refreshViews later checks the radio button matching
        // mRepeatMode without running the listener.
        mRadioGroupRepeat.check(R.id.repeat_week);
        mRelativeOpenDate.setOnClickListener(this);
        mRelativeCloseDate.setOnClickListener(this);
        // Three socket rows, X1–X3, where row i matches bit i of mSwitchStatus. All start
        // selected, and for type 0 updateSocketSelection later replaces these flags.
        for (int i = 0; i < 3; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("name", "X" + (i + 1));
            bundle.putBoolean("selected", true); // 默认选中
            mDataList.add(bundle);
        }
        mAdapter = new SimpleListAdapter<Bundle>(getActivity(), mDataList, R.layout.adapter_taskdateselect_mult_item) {
            @Override
            public void convert(CommonViewHolder viewHolder, Bundle fileItem, int position) {
                boolean selected = fileItem.getBoolean("selected", false);
                viewHolder.setText(R.id.tv_week, fileItem.getString("name"));
                viewHolder.setImageResource(R.id.iv_switch, selected ? R.drawable.smartlight_timingtask_on : R.drawable.smartlight_timingtask_off);
                // The tag "selected:<position>" lets the row click handler find this row's icon
                // with findViewWithTag.
                viewHolder.setTag(R.id.iv_switch, "selected:" + position);
            }
        };
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Toggles one row in place by flipping its icon and its Bundle flag, without
                // notifying the adapter. The change stays in mDataList until tv_sure collects it.
                Bundle item = mDataList.get(position);
                boolean selected = item.getBoolean("selected", false);
                ImageView ivSwitch = (ImageView) mListView.findViewWithTag("selected:" + position);
                if (ivSwitch == null) {
                    return;
                }
                // 至少要选一个
                if (mSelectedCount == 1 && selected) {
                    // Tapping the last selected row again is ignored, so this handler never lowers
                    // mSelectedCount below 1.
                    return;
                }
                ivSwitch.setImageResource(selected ? R.drawable.smartlight_timingtask_off : R.drawable.smartlight_timingtask_on);
                mSelectedCount += selected ? -1 : 1;
                item.putBoolean("selected", !selected);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    @OnClick({R.id.view_pager, R.id.adjust_rl})
    public void showView() {
        // Resyncs the rows from mSwitchStatus before toggling the panel. Closing without tv_sure
        // therefore drops unsaved toggles, and opening shows the saved state.
        updateSocketSelection();
        if (mLinearChooseSocket.getVisibility() == View.INVISIBLE) {
            mViewPager.setVisibility(View.VISIBLE);
            mLinearChooseSocket.setVisibility(View.VISIBLE);
        } else {
            mViewPager.setVisibility(View.INVISIBLE);
            mLinearChooseSocket.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1:
                // Leaves without saving: the fragment is hidden and nothing is posted.
                getFragmentManager().beginTransaction().hide(this).commit();
                break;
            case R.id.btn_confirm:
                saveTiming();
                break;
            case R.id.date_open_rl:
            case R.id.tv_open_date:
                // Request code 0 is for the open mask and 1 for the close mask; onActivityResult
                // uses the same codes to pick which mask to update.
                Intent intent = new Intent(getActivity(), TimingTaskDateSelectActivity.class);
                intent.putExtra("mSelectType", mRepeatMode);
                intent.putExtra("date", mOpenDays);
                startActivityForResult(intent, 0);
                return;
            case R.id.date_close_rl:
            case R.id.tv_close_date:
                Intent intent1 = new Intent(getActivity(), TimingTaskDateSelectActivity.class);
                intent1.putExtra("mSelectType", mRepeatMode);
                intent1.putExtra("date", mCloseDays);
                startActivityForResult(intent1, 1);
                return;
            case R.id.tv_sure:
                // Collects the row flags into mSwitchStatus first, because the resync in showView
                // would otherwise undo them.
                collectSelection();
                showView();
                return;
            case R.id.view_pager:
            case R.id.tv_cancel:
            case R.id.tv_socket:
                showView();
                return;
            case R.id.tv_open_time:
                // Each picker receives the other time, so it can refuse an open time equal to the
                // close time and the reverse.
                showTimePicker(mTimeStop, true);
                return;
            case R.id.tv_close_time:
                showTimePicker(mTimeStart, false);
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 carries a new mask, read from the extra "Date". Any request code
        // other than 0 updates the close mask.
        if (resultCode == 2) {
            if (requestCode == 0) {
                mOpenDays = data.getIntExtra("Date", 0);
                mTvOpenDate.setText(DateTimeUtils.formatWeekRepeat(this.mOpenDays));
            } else {
                mCloseDays = data.getIntExtra("Date", 0);
                mTvCloseDate.setText(DateTimeUtils.formatWeekRepeat(this.mCloseDays));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 时间选择器
     */
    private void showTimePicker(final int otherTime, final boolean isStart) {
        // The dialog opens at the current clock time in 24-hour mode, not at the stored task time.
        final Calendar instance = Calendar.getInstance();
        TimePickerDialog.OnTimeSetListener o = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                // Builds the HHMM integer by zero-padding hour and minute: 7:05 gives "0705",
                // which parses to 705.
                int sTime = Integer.parseInt(String.format("%02d", new Object[]{Integer.valueOf(hour)}) + String.format("%02d", new Object[]{Integer.valueOf(min)}));
                // An equal time is rejected with a toast, and the field keeps its previous value.
                if (otherTime == sTime) {
                    Toast.makeText(getActivity(), FunSDK.TS("config_failure_opentime_same"), Toast.LENGTH_SHORT).show();
                    return;
                } else if (isStart) {
                    mTimeStart = sTime;
                    mTvOpenTime.setText(TimeFormatUtils.formatHhmm(ManySocketTimingFragment.this.mTimeStart));
                    return;
                } else {
                    mTimeStop = sTime;
                    mTvCloseTime.setText(TimeFormatUtils.formatHhmm(ManySocketTimingFragment.this.mTimeStop));
                    return;
                }
            }
        };
        new TimePickerDialog(getActivity(), o, instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE), true).show();
    }

    /**
     * 收集选中项数据
     */
    private void collectSelection() {
        // Inverse of updateSocketSelection: a selected row i adds 1 << i, so X1 and X3 selected
        // gives 1 + 4 = 5.
        mSwitchStatus = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            Bundle dataSet = mDataList.get(i);
            mSwitchStatus += (dataSet.getBoolean("selected") ? 1 : 0) << i;
        }
    }

    private void saveTiming() {
        // Weekly mode needs at least one non-zero mask. One-time mode needs a mask of at least
        // 129, which for byte-sized masks means bit 7 plus another bit: 132 (0x84) passes and 128
        // alone fails.
        if (mRepeatMode == 0) {
            if (mOpenDays < 1 && mCloseDays < 1) {
                Toast.makeText(getActivity(), FunSDK.TS("Select_Starday_Closeday"), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (mOpenDays < 129 && mCloseDays < 129) {
            Toast.makeText(getActivity(), FunSDK.TS("Select_Starday_Closeday"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mType == 0) {
            // The enable flag is copied from mTiming, because mSwitchListener writes only there
            // and a new task's mTimingItem is a different object.
            mTimingItem.setEnable(mTiming.isEnable());
            mTimingItem.setSwitchStatus(mSwitchStatus);
            mTimingItem.setTimeStart(mTimeStart);
            mTimingItem.setTimeStop(mTimeStop);
            mTimingItem.setDayStart(mOpenDays);
            mTimingItem.setDayStop(mCloseDays);
            // Wrapper arguments are 0 for a socket item or 1 for a plain timing, then 0 to add or
            // 1 to update, then the task and the position (-1 when adding).
            if (mPosition == -1) {
                EventBus.getDefault().post(new ManySocketTimingWrapper(0, 0, mTimingItem, -1));
            } else {
                EventBus.getDefault().post(new ManySocketTimingWrapper(0, 1, mTimingItem, mPosition));
            }
        } else {
            // The enable flag is already in mTiming through mSwitchListener, so only times and
            // days are copied.
            mTiming.setTimeStart(mTimeStart);
            mTiming.setTimeStop(mTimeStop);
            mTiming.setDayStart(mOpenDays);
            mTiming.setDayStop(mCloseDays);
            if (mPosition == -1) {
                EventBus.getDefault().post(new ManySocketTimingWrapper(1, 0, mTiming, -1));
            } else {
                EventBus.getDefault().post(new ManySocketTimingWrapper(1, 1, mTiming, mPosition));
            }
        }
        getFragmentManager().beginTransaction().hide(this).commit();
    }
}
