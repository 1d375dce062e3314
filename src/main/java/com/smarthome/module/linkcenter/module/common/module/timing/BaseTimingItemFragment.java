/*
 * Base screen for adding or editing one timing task: it shows the execution time, the week days
 * and a once/repeat choice, and passes each change to a TimingItemController presenter built by
 * the subclass. createFragmentView binds and sets up the views and then builds the presenter from
 * the devMac, subSn and modelType arguments, so those arguments must be set before the view is
 * created. View callbacks turn user input into presenter calls, and public methods such as
 * updateSchedule, setStatusText, setTimeText, setWeekMask and goBack let state be pushed back. The
 * two checked views act as a pair that setRepeatMode keeps consistent.
 */
package com.smarthome.module.linkcenter.module.common.module.timing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.mobile.myeye.utils.TimeFormatUtils;
import com.smarthome.base.BaseFragment;
import com.smarthome.module.linkcenter.widget.ChooseWeekTextView;
import com.smarthome.widget.TimeSelectLayout;
import com.smarthome.widget.WeekSelectPopup;
import com.xm.xmsmarthome.R;

public abstract class BaseTimingItemFragment<T extends TimingItemController> extends BaseFragment<T>
        implements WeekSelectPopup.OnWeekSelectListener, TimeSelectLayout.OnTimeSelectedListener {

    @BindView(R.id.txtExeTime)
    TextView mTxtExeTime;
    @BindView(R.id.txt_choose_status)
    TextView mTxtChooseStatus;
    @BindView(R.id.adjust_rl)
    RelativeLayout mAdjustRl;
    @BindView(R.id.week_open)
    ChooseWeekTextView mWeekOpen;
    @BindView(R.id.btnOk)
    Button mBtnOk;
    @BindView(R.id.timeSelectLayout)
    TimeSelectLayout mTimeSelectLayout;
    @BindView(R.id.checkedTxtRepeat)
    CheckedTextView mCheckedTxtRepeat;
    @BindView(R.id.checkedTxtOne)
    CheckedTextView mCheckedTxtOne;
    /**
     * Read through isTimeEnabled; nothing here changes it.
     */
    protected boolean timeEnabled = true;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.linkcenter_sub_timing_fragment, null);
        ButterKnife.bind(this, mLayout);
        // The views are set up before the presenter exists, so initViews must not use the
        // presenter.
        initViews();
        initPresenter();
        return mLayout;
    }

    protected abstract T createTimingPresenter(String devMac, String subSn, int subType);

    private void initPresenter() {
        // getArguments must be non-null or this throws; a missing key gives a null string, or 0
        // for modelType.
        Bundle args = getArguments();
        presenter = createTimingPresenter(args.getString("devMac"),
                args.getString("subSn"),
                args.getInt("modelType"));
    }

    public void updateTitle(boolean editMode) {
        if (editMode) {
            setTitle(FunSDK.TS("Timer setting"));
        } else {
            setTitle(FunSDK.TS("Add task"));
        }
    }

    private void initViews() {
        setTitleLeftButton(true, 0);
        mTxtExeTime.setTextColor(getResources().getColor(R.color.app_theme_color));
        mTxtExeTime.setOnClickListener(this);
        mAdjustRl.setOnClickListener(this);
        mWeekOpen.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        // The time picker reports its choice through onTimeSelected.
        mTimeSelectLayout.setOnTimeSelectedListener(this);
        mCheckedTxtRepeat.setOnClickListener(this);
        mCheckedTxtOne.setOnClickListener(this);
    }

    /**
     * time is the stored start value formatted by formatHhmm, and weekMask goes unchanged to the
     * week view.
     */
    public void updateSchedule(int time, int weekMask, boolean repeatMode) {
        mTxtExeTime.setText(TimeFormatUtils.formatHhmm(time));
        mWeekOpen.setWeek(weekMask);
        this.setRepeatMode(repeatMode);
    }

    public void setStatusText(String statusText) {
        mTxtChooseStatus.setText(statusText);
    }

    public void setTimeText(String timeText) {
        mTxtExeTime.setText(timeText);
    }

    public void goBack() {
        this.getActivity().onBackPressed();
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.btnOk:
                presenter.save();
                break;
            case R.id.checkedTxtOne:
                // Acts only if this option is not yet checked, so tapping the selected option does
                // nothing; showDays then gets the new mode.
                if (!mCheckedTxtOne.isChecked()) {
                    this.setRepeatMode(false);
                    presenter.showDays(false);
                }
                break;
            case R.id.checkedTxtRepeat:
                if (!mCheckedTxtRepeat.isChecked()) {
                    this.setRepeatMode(true);
                    presenter.showDays(true);
                }
                break;
            case R.id.title_btn1:
                goBack();
                break;
            case R.id.txtExeTime:
                // The picker opens at the presenter's current start time.
                mTimeSelectLayout.show(presenter.getTimeStart());
                break;
            case R.id.week_open:
                showWeekPicker();
                break;
        }
    }

    public boolean isRepeatChecked() {
        return mCheckedTxtRepeat.isChecked();
    }

    public boolean isTimeUnset() {
        CharSequence timeText = mTxtExeTime.getText();
        // The placeholder text and an empty view both count as no time chosen; the check compares
        // against the translated placeholder, so an unset time must be shown with that same key.
        return timeText.equals(FunSDK.TS("please_select_time"))
                || TextUtils.isEmpty(timeText);
    }

    private void setRepeatMode(boolean repeatMode) {
        // Keeps exactly one of the two options checked.
        mCheckedTxtOne.setChecked(!repeatMode);
        mCheckedTxtRepeat.setChecked(repeatMode);
    }

    public void showWeekPicker() {
        // The last argument is true in one-time mode.
        WeekSelectPopup weekSelectPopup = new WeekSelectPopup(this.getActivity(), presenter.getDayFlags(isRepeatChecked()), !this.isRepeatChecked());
        weekSelectPopup.showAtLocation(this.getView(), Gravity.BOTTOM, 0, 0);
        // The chosen days come back in onWeekSelected.
        weekSelectPopup.setSelectListener(this);
    }

    @Override
    public void onTimeSelected(int hour, int minute) {
        presenter.setTimeStart(hour, minute);
        // The presenter is updated before the text, so once isTimeUnset turns false a start time
        // is already stored.
        mTxtExeTime.setText(TimeFormatUtils.formatTime(hour, minute));
    }

    @Override
    public void onWeekSelected(boolean[] weeks) {
        // This does not update the week view; setWeekMask does that.
        presenter.setDaysFromArray(this.isRepeatChecked(), weeks);
    }

    @Override
    public void onFragmentReady() {

    }

    public void setWeekMask(int weekMask) {
        mWeekOpen.setWeek(weekMask);
    }

    public boolean isTimeEnabled() {
        return this.timeEnabled;
    }

    @Override
    public boolean hideIfVisible() {
        boolean consumed;
        // An open time picker is closed first and the back event counts as handled; only otherwise
        // does the base class decide.
        if (mTimeSelectLayout.isShowing()) {
            mTimeSelectLayout.hide();
            consumed = true;
        } else {
            consumed = super.hideIfVisible();
        }
        return consumed;
    }
}
