/*
 * Edits one condition of an environment-sensor linkage event: temperature, humidity, brightness,
 * or flooding. setEvent must run before the fragment is shown. It keeps the caller's event as
 * currentEvent and copies its fields into draftEvent, filling defaults for empty ones. applyType,
 * called with the "Type" argument, lays out the screen and loads the two seek bars or the two
 * check boxes from the draft. Seek bar moves refresh the sentence describing the range. Save
 * writes the result back into currentEvent only, posts a notice on EventBus and hides the
 * fragment.
 */
package com.smarthome.module.linkcenter.module.envirsensor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import com.lib.FunSDK;
import com.smarthome.base.BaseFragment;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.envirsensor.utils.EnvirConditionText;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirEvent;
import com.smarthome.module.linkcenter.widget.SeekBarAddText;
import com.xm.xmsmarthome.R;

/**
 * 通用环境检测事件设置界面
 */
public class LinkageEventSetFragment extends BaseFragment {
    @BindView(R.id.title_name)
    TextView mTitleName;
    @BindView(R.id.txtMin)
    TextView mTxtMin;
    @BindView(R.id.txtMax)
    TextView mTxtMax;
    @BindView(R.id.txtMinValue)
    TextView mTxtMinValue;
    @BindView(R.id.txtMaxValue)
    TextView mTxtMaxValue;
    @BindView(R.id.txtMinSeekBar)
    SeekBarAddText mTxtMinSeekBar;
    @BindView(R.id.txtMaxSeekBar)
    SeekBarAddText mTxtMaxSeekBar;
    @BindView(R.id.txtFirst)
    TextView mTxtFirst;
    @BindView(R.id.txtSecond)
    TextView mTxtSecond;
    @BindView(R.id.btnOk)
    Button mBtnOk;
    @BindView(R.id.ll_main)
    RelativeLayout mLlMain;
    @BindView(R.id.checkTxtWater)
    CheckedTextView mCheckTxtWater;
    @BindView(R.id.checkTxtNoWater)
    CheckedTextView mCheckTxtNoWater;
    @BindView(R.id.ll_water)
    LinearLayout mLlWater;

    /**
     * The caller's event; only save() writes to it, so hiding through the title button leaves it
     * untouched.
     */
    private EnvirEvent currentEvent;
    /**
     * Read-only source of initial values for the widgets; nothing in this fragment writes user
     * edits back into it.
     */
    private EnvirEvent draftEvent = new EnvirEvent();

    /**
     * Condition being edited: 0 temperature, 1 humidity, 2 brightness, 3 flooding; also chooses
     * which currentEvent field save() fills.
     */
    private int mType;

    /**
     * Indexed by type 0..2 in updateRangeText; flooding (3) never reaches that method, so it has
     * no entry.
     */
    private String[] sensorNames = {FunSDK.TS("temp"), FunSDK.TS("humidity"), FunSDK.TS("brightness")};
    /**
     * Brightness has no unit, so its values are shown as bare numbers.
     */
    private String[] sensorUnits = {"℃", "%", ""};

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_sensor_humidity_set, container, false);
        ButterKnife.bind(this, mLayout);
        setupListeners();
        return mLayout;
    }

    /**
     * Empty fields get defaults so applyType always has a condition to parse: trigger "1" (water
     * checked), temperature "=-20" (the left end of the -20..60 scale), light and humidity "=0".
     */
    public void setEvent(EnvirEvent event) {
        currentEvent = event;
        draftEvent.setTrigger(TextUtils.isEmpty(currentEvent.getTrigger()) ? "1" : currentEvent.getTrigger());
        draftEvent.setTemperat(TextUtils.isEmpty(currentEvent.getTemperat()) ? "=-20" : currentEvent.getTemperat());
        draftEvent.setLight(TextUtils.isEmpty(currentEvent.getLight()) ? "=0" : currentEvent.getLight());
        draftEvent.setHumid(TextUtils.isEmpty(currentEvent.getHumid()) ? "=0" : currentEvent.getHumid());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyType(getArguments().getInt("Type", 0));
    }

    /**
     * Before the switch, a missing event only shows a toast and queues a hide; the switch still
     * runs against draftEvent. Each sensor case shows the slider panel, sets both bars to the same
     * maximum and labels the ends. Flooding swaps in the water panel instead.
     */
    public void applyType(int type) {
        if (currentEvent == null) {
            showShortToast(FunSDK.TS("data_error"));
            startTransaction().hide(this).commit();
        }
        mType = type;
        switch (mType) {
            case 0:
                setTitle(FunSDK.TS("environ_sensor") + " " + FunSDK.TS("temp"));
                mLlMain.setVisibility(View.VISIBLE);
                mLlWater.setVisibility(View.GONE);
                // Temperature bars run 0..80 and stand for -20..60 ℃, so progress = degrees + 20.
                mTxtMinSeekBar.setMax(80);
                mTxtMaxSeekBar.setMax(80);
                mTxtMin.setText("(-20℃)");
                mTxtMax.setText("(60℃)");
                setTempProgress(EnvirConditionText.parseCondition(draftEvent.getTemperat()));
                break;
            case 1:
                setTitle(FunSDK.TS("environ_sensor") + " " + FunSDK.TS("humidity"));
                mLlMain.setVisibility(View.VISIBLE);
                mLlWater.setVisibility(View.GONE);
                mTxtMinSeekBar.setMax(100);
                mTxtMaxSeekBar.setMax(100);
                mTxtMin.setText("(0%)");
                mTxtMax.setText("(100%)");
                setProgress(EnvirConditionText.parseCondition(draftEvent.getHumid()));
                break;
            case 2:
                setTitle(FunSDK.TS("environ_sensor") + " " + FunSDK.TS("brightness"));
                mLlMain.setVisibility(View.VISIBLE);
                mLlWater.setVisibility(View.GONE);
                mTxtMinSeekBar.setMax(500);
                mTxtMaxSeekBar.setMax(500);
                mTxtMin.setText("(0)");
                mTxtMax.setText("(500)");
                setProgress(EnvirConditionText.parseCondition(draftEvent.getLight()));
                break;
            case 3:
                setTitle(FunSDK.TS("flooding_condition"));
                mLlWater.setVisibility(View.VISIBLE);
                mLlMain.setVisibility(View.GONE);
                // A trigger other than "0" or "1" leaves both check boxes as they were.
                if ("0".equals(draftEvent.getTrigger())) {
                    mCheckTxtNoWater.setChecked(true);
                    mCheckTxtWater.setChecked(false);
                } else if ("1".equals(draftEvent.getTrigger())) {
                    mCheckTxtNoWater.setChecked(false);
                    mCheckTxtWater.setChecked(true);
                }
                break;
        }
    }

    /**
     * Element 0 of the parsed condition picks the shape. "3" is a single value in element 1, so
     * both bars take it. "1" or "2" carries two values in elements 1 and 2, one per bar. Each
     * value gets the +20 temperature offset: 25 ℃ becomes progress 45. Any other kind leaves the
     * bars unchanged, and a non-numeric value makes parseInt throw.
     */
    private void setTempProgress(String condition[]) {
        if ("3".equals(condition[0])) {
            mTxtMinSeekBar.setProgress(Integer.parseInt(condition[1]) + 20);
            mTxtMaxSeekBar.setProgress(Integer.parseInt(condition[1]) + 20);
        } else if ("2".equals(condition[0]) || "1".equals(condition[0])) {
            mTxtMinSeekBar.setProgress(Integer.parseInt(condition[1]) + 20);
            mTxtMaxSeekBar.setProgress(Integer.parseInt(condition[2]) + 20);
        }
    }

    /**
     * Same shapes as setTempProgress, but humidity and brightness bars map one to one, so values
     * are used as given.
     */
    private void setProgress(String condition[]) {
        if ("3".equals(condition[0])) {
            mTxtMinSeekBar.setProgress(Integer.parseInt(condition[1]));
            mTxtMaxSeekBar.setProgress(Integer.parseInt(condition[1]));
        } else if ("2".equals(condition[0]) || "1".equals(condition[0])) {
            mTxtMinSeekBar.setProgress(Integer.parseInt(condition[1]));
            mTxtMaxSeekBar.setProgress(Integer.parseInt(condition[2]));
        }
    }

    /**
     * Both bar listeners turn progress back into a reading, subtracting 20 for temperature. They
     * show it on the bar, then rebuild the sentence. Flooding falls to default and does nothing.
     */
    private void setupListeners() {
        setTitleLeftButton(true, 0);
        mBtnOk.setOnClickListener(this);

        mCheckTxtWater.setOnClickListener(this);
        mCheckTxtNoWater.setOnClickListener(this);
        mTxtMinSeekBar.setOnSeekBarChange(new SeekBarAddText.OnProgressChangeListener() {
            @Override
            public void onProgressChange(int progress) {
                switch (mType) {
                    case 0:
                        mTxtMinSeekBar.setText(EnvirConditionText.describeReading(progress - 20, mType));
                        updateRangeText(0);
                        break;
                    case 1:
                        mTxtMinSeekBar.setText(EnvirConditionText.describeReading(progress, mType));
                        updateRangeText(1);
                        break;
                    case 2:
                        mTxtMinSeekBar.setText(EnvirConditionText.describeReading(progress, mType));
                        updateRangeText(2);
                        break;
                    default:
                        break;
                }
            }
        });
        mTxtMaxSeekBar.setOnSeekBarChange(new SeekBarAddText.OnProgressChangeListener() {
            @Override
            public void onProgressChange(int progress) {
                switch (mType) {
                    case 0:
                        mTxtMaxSeekBar.setText(EnvirConditionText.describeReading(progress - 20, mType));
                        updateRangeText(0);
                        break;
                    case 1:
                        mTxtMaxSeekBar.setText(EnvirConditionText.describeReading(progress, mType));
                        updateRangeText(1);
                        break;
                    case 2:
                        mTxtMaxSeekBar.setText(EnvirConditionText.describeReading(progress, mType));
                        updateRangeText(2);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds the condition sentence from the relative bar positions. Equal bars give one "equal
     * to" value, and the second line is hidden. Min above max gives "more than min or less than
     * max", a reading outside the gap. Min below max gives "more than min and less than max". For
     * temperature, min 30 and max 70 show 10℃ and 50℃. Arrays use the argument, but the offset
     * test uses mType; callers always pass the current mType.
     */
    private void updateRangeText(int type) {
        if (mTxtMinSeekBar.getProgress() == mTxtMaxSeekBar.getProgress()) {
            mTxtFirst.setText(String.format(FunSDK.TS("when") + FunSDK.TS("equal_to"), sensorNames[type]));
            if (mType == 0) {
                mTxtMinValue.setText(mTxtMinSeekBar.getProgress() - 20 + sensorUnits[type]);
            } else {
                mTxtMinValue.setText(mTxtMinSeekBar.getProgress() + sensorUnits[type]);
            }
            mTxtSecond.setVisibility(View.GONE);
            mTxtMaxValue.setVisibility(View.GONE);
        } else if (mTxtMinSeekBar.getProgress() > mTxtMaxSeekBar.getProgress()) {
            mTxtFirst.setText(String.format(FunSDK.TS("when") + FunSDK.TS("more_than"), sensorNames[type]));
            mTxtSecond.setText(String.format(FunSDK.TS("or") + FunSDK.TS("less_than"), sensorNames[type]));
            if (mType == 0) {
                mTxtMinValue.setText(mTxtMinSeekBar.getProgress() - 20 + sensorUnits[type]);
                mTxtMaxValue.setText(mTxtMaxSeekBar.getProgress() - 20 + sensorUnits[type]);
            } else {
                mTxtMinValue.setText(mTxtMinSeekBar.getProgress() + sensorUnits[type]);
                mTxtMaxValue.setText(mTxtMaxSeekBar.getProgress() + sensorUnits[type]);
            }
            mTxtSecond.setVisibility(View.VISIBLE);
            mTxtMaxValue.setVisibility(View.VISIBLE);
        } else if (mTxtMinSeekBar.getProgress() < mTxtMaxSeekBar.getProgress()) {
            mTxtFirst.setText(String.format(FunSDK.TS("when") + FunSDK.TS("more_than"), sensorNames[type]));
            mTxtSecond.setText(String.format(FunSDK.TS("and") + FunSDK.TS("less_than"), sensorNames[type]));
            if (mType == 0) {
                mTxtMinValue.setText(mTxtMinSeekBar.getProgress() - 20 + sensorUnits[type]);
                mTxtMaxValue.setText(mTxtMaxSeekBar.getProgress() - 20 + sensorUnits[type]);
            } else {
                mTxtMinValue.setText(mTxtMinSeekBar.getProgress() + sensorUnits[type]);
                mTxtMaxValue.setText(mTxtMaxSeekBar.getProgress() + sensorUnits[type]);
            }
            mTxtSecond.setVisibility(View.VISIBLE);
            mTxtMaxValue.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.btnOk:
                save();
                break;
            case R.id.title_btn1:
                hide();
                break;
            case R.id.checkTxtWater:
                mCheckTxtWater.setChecked(true);
                mCheckTxtNoWater.setChecked(false);
                break;
            case R.id.checkTxtNoWater:
                mCheckTxtWater.setChecked(false);
                mCheckTxtNoWater.setChecked(true);
                break;
        }
    }

    /**
     * Flooding stores "1" when the water box is checked and "0" otherwise. The sensors hand raw
     * bar progress to encodeRange, flagged true only for temperature, where the -20 offset
     * applies. The posted wrapper is addressed by LinkageEventFragment's simple class name and
     * carries mType, so the receiver can tell which condition changed.
     */
    private void save() {
        if (mType == 3) {
            currentEvent.setTrigger(mCheckTxtWater.isChecked() ? "1" : "0");
        } else {
            String range = EnvirConditionText.encodeRange(mTxtMinSeekBar.getProgress(), mTxtMaxSeekBar.getProgress(), mType == 0);
            switch (mType) {
                case 0:
                    currentEvent.setTemperat(range);
                    break;
                case 1:
                    currentEvent.setHumid(range);
                    break;
                case 2:
                    currentEvent.setLight(range);
                    break;
            }
        }
        EventBus.getDefault().post(new PostObjWrapper<>(null, LinkageEventFragment.class.getSimpleName(), mType));
        hide();
    }

    @Override
    public void onFragmentReady() {

    }

    /**
     * Returns true when this fragment was visible and consumed the request by hiding itself;
     * otherwise the base class decides.
     */
    @Override
    public boolean hideIfVisible() {
        boolean intercepted;
        if (isVisible()) {
            hide();
            intercepted = true;
        } else {
            intercepted = super.hideIfVisible();
        }
        return intercepted;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
