/*
 * Edits a light's ColorLightControl action in one fragment that switches between a main panel and
 * per-mode sub-panels. The arguments, or an EventBus post aimed at this class, supply the control
 * object. Radio buttons and seek bars write into it, and the done button hands it back through an
 * activity result or an EventBus post, depending on the ActionType argument. modelType is the
 * shared switch: 0 means the main panel is shown, and 1 to 4 mean the flicker, cycle, spooky or
 * normal sub-panel is open, which changes what back and cancel do. resetViews and syncRadioChecks
 * are called as a pair to return to the main panel and redraw its checks from the control.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.smartbutton.entity.ColorLightControl;
import com.smarthome.util.PercentConverter;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SmartButtonBeltLightFragment extends LinkageSetDetailsBaseFragment
        implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.btn_confirm1)
    Button mBtnConfirm1;
    @BindView(R.id.btn_confirm2)
    Button mBtnConfirm2;
    @BindView(R.id.radiogroup_1)
    RadioGroup mRadioGroup;
    @BindView(R.id.rb_open)
    RadioButton mRadioButtonOpen;
    @BindView(R.id.rb_close)
    RadioButton mRadioButtonClose;
    @BindView(R.id.rb_stable)
    RadioButton mRadioButtonNormal;
    @BindView(R.id.rb_circulate)
    RadioButton mRadioButtonCycle;
    @BindView(R.id.rb_scintillation)
    RadioButton mRadioButtonFlicker;
    @BindView(R.id.rb_flame)
    RadioButton mRadioButtonSpooky;
    @BindView(R.id.rb_stage)
    RadioButton mRadioButtonStage;
    @BindView(R.id.radiogroup_2)
    RadioGroup mRadioGroupModel;
    @BindView(R.id.rl_color)
    RelativeLayout mRelaLayoutColor;
    @BindView(R.id.rl_speed)
    RelativeLayout mRelaLayoutSpeed;
    @BindView(R.id.rl_span)
    RelativeLayout mRelaLayoutSpan;
    @BindView(R.id.seekbar_cycle_color)
    SeekBar mSeekBarCycleColor;
    @BindView(R.id.seekbar_cycle_span)
    SeekBar mSeekBarCycleSpan;
    @BindView(R.id.seekbar_cycle_speed)
    SeekBar mSeekBarCycleSpeed;
    @BindView(R.id.tv_cycle_color_value)
    TextView mTxtCycleColorValue;
    @BindView(R.id.tv_cycle_span)
    TextView mTxtCycleSpan;
    @BindView(R.id.tv_cycle_span_value)
    TextView mTxtCycleSpanValue;
    @BindView(R.id.tv_cycle_speed_value)
    TextView mTxtCycleSpeedValue;
    @BindView(R.id.txtTitleRight)
    TextView mTxtTitleRight;
    @BindView(R.id.seekbar_colour)
    SeekBar mSeekBarColour;
    @BindView(R.id.seekbar_color_temp)
    SeekBar mSeekBarColorTemp;
    @BindView(R.id.seekbar_light)
    SeekBar mSeekBarLight;
    @BindView(R.id.checktv_color_temp)
    CheckedTextView mCheckTxtColorTemp;
    @BindView(R.id.checktv_colour)
    CheckedTextView mCheckTxtColour;
    @BindView(R.id.colorlight_setting)
    LinearLayout mLinearLayoutColorLightSetting;
    @BindView(R.id.colorlight_setting_cycle)
    RelativeLayout mRelativeLayoutCycle;
    @BindView(R.id.colorlight_setting_normal)
    RelativeLayout mRelativeLayoutNormal;

    /**
     * The action being edited. It comes from the "Data" argument or is built with defaults, and is
     * replaced by objects posted over EventBus.
     */
    private ColorLightControl lightControl;

    /**
     * Fallback title name, also copied into every posted control object so the title survives
     * replacement.
     */
    private String mDevName;

    /**
     * 0 is the main panel, 1 flicker, 2 cycle, 3 spooky, 4 normal. It is set in onViewClicked
     * before showModeTitle reads it, and reset to 0 by resetViews.
     */
    private int modelType = 0;

    /**
     * Shared by the three cycle-panel seek bars so their value labels follow the thumb while
     * dragging.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            updateSeekValue(seekBar, progress);
        }
    };

    /**
     * Binding must come before any view access. resetViews runs here before lightControl is
     * loaded, which is why it tolerates a null control and falls back to mDevName. The EventBus
     * registration here is undone in onDestroy.
     */
    @Override
    public View createFragmentView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_beltlight_set_main, container, false);
        ButterKnife.bind(this, mLayout);

        EventBus.getDefault().register(this);
        setTitleLeftButton(true, 0);
        resetViews();
        setListeners();
        return mLayout;
    }

    /**
     * loadArguments must run first, since the title and the radio checks both read lightControl.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadArguments();
        setTitle(mLayout, lightControl.getDevName());
        syncRadioChecks();
    }

    /**
     * Without a "Data" parcel, a new control takes SubSN and ModelType from the arguments and
     * starts enabled and active, with function STAGE and ordinal 0.
     */
    private void loadArguments() {
        lightControl = getArguments()
                .getParcelable("Data");
        mDevName = getArguments().getString("DevName");
        if (lightControl == null) {
            lightControl = new ColorLightControl();
            lightControl.setSubSN(getArguments().getString("SubSN"));
            lightControl.setModelType(getArguments().getInt("ModelType"));
            // A blank or all-space DevName gets a default: the shift keeps the high 16 bits of
            // ModelType, where 104 picks the belt-light name and any other value picks the generic
            // light name.
            if (TextUtils.isEmpty(mDevName) || TextUtils.isEmpty(mDevName.trim())) {
                // 高16位为设备类型
                if (getArguments().getInt("ModelType") >> 16 == 104) {
                    mDevName = FunSDK.TS("light_belt");
                } else {
                    mDevName = FunSDK.TS("linkcenter_light");
                }

            }
            lightControl.setDevName(mDevName);
            lightControl.setEnable(1);
            lightControl.setActive(1);
            lightControl.setFunction("STAGE");
            lightControl.setOrdinal(0);
        }
    }

    /**
     * Handles only posts whose target name equals this class's simple name. A negative position
     * rebuilds the control from the arguments, dropping edits; otherwise the posted object
     * replaces the control and takes mDevName as its name. Either way the main panel is redrawn.
     */
    @Subscribe
    public void receiverControlData(PostObjWrapper<ColorLightControl> data) {
        if (getClass().getSimpleName().equals(data.getTargetName())) {
            if (data.getPos() < 0) {
                loadArguments();
                syncRadioChecks();
                resetViews();
            } else {
                if (lightControl == null) {
                    lightControl = new ColorLightControl();
                }
                lightControl = data.getPostObj();
                lightControl.setDevName(mDevName);
                syncRadioChecks();
                resetViews();
            }
        }
    }

    /**
     * Checking rb_open fires onCheckedChanged, which forces active to 1, so active is saved and
     * restored to keep a colour-temperature value of 2. Active values other than 0, 1 and 2, and
     * unknown or null functions, leave the buttons as they were.
     */
    private void syncRadioChecks() {
        if (lightControl.getActive() == 1 || lightControl.getActive() == 2) {
            int active = lightControl.getActive();
            mRadioButtonOpen.setChecked(true);
            lightControl.setActive(active);
        } else if (lightControl.getActive() == 0) {
            mRadioButtonClose.setChecked(true);
        }

        if (lightControl.getFunction() != null) {
            if (lightControl.getFunction().equals("STAGE")) {
                mRadioButtonStage.setChecked(true);
            } else if (lightControl.getFunction().equals("FLICKER")) {
                mRadioButtonFlicker.setChecked(true);
            } else if (lightControl.getFunction().equals("CYCLE")) {
                mRadioButtonCycle.setChecked(true);
            } else if (lightControl.getFunction().equals("SPOOKY")) {
                mRadioButtonSpooky.setChecked(true);
            } else if (lightControl.getFunction().equals("NORMAL")) {
                mRadioButtonNormal.setChecked(true);
            }
        }
    }

    /**
     * Returns to the main panel: hides the cancel text and both mode sub-panels, shows the main
     * settings and the done button, and sets modelType to 0. The title prefers a non-blank name on
     * the control, else mDevName.
     */
    private void resetViews() {
        modelType = 0;
        if (lightControl != null && !TextUtils.isEmpty(lightControl.getDevName()) && !TextUtils.isEmpty(lightControl.getDevName().trim())) {
            setTitle(mLayout, lightControl.getDevName());
        } else {
            setTitle(mLayout, mDevName);
        }
        setViewVisibility(mTxtTitleRight, View.GONE);
        setViewVisibility(mLinearLayoutColorLightSetting, View.VISIBLE);
        setViewVisibility(mBtnConfirm2, View.VISIBLE);
        setViewVisibility(mRelativeLayoutCycle, View.GONE);
        setViewVisibility(mRelativeLayoutNormal, View.GONE);
    }

    /**
     * Clicks route to onViewClicked, and both radio groups report to onCheckedChanged.
     */
    private void setListeners() {
        mTxtTitleRight.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnConfirm1.setOnClickListener(this);
        mBtnConfirm2.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioGroupModel.setOnCheckedChangeListener(this);
        mRadioButtonStage.setOnClickListener(this);
        mRadioButtonSpooky.setOnClickListener(this);
        mRadioButtonNormal.setOnClickListener(this);
        mRadioButtonCycle.setOnClickListener(this);
        mRadioButtonFlicker.setOnClickListener(this);
        mCheckTxtColour.setOnClickListener(this);
        mCheckTxtColorTemp.setOnClickListener(this);
        mSeekBarCycleColor.setOnSeekBarChangeListener(seekBarListener);
        mSeekBarCycleSpan.setOnSeekBarChangeListener(seekBarListener);
        mSeekBarCycleSpeed.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * In cycle mode the span bar's progress of 0 to 40 is shown as 10 to 50 (progress 5 shows 15);
     * in flicker mode the same bar shows its raw value.
     */
    protected void updateSeekValue(SeekBar seekBar, int progress) {
        switch (seekBar.getId()) {

            case R.id.seekbar_cycle_color:
                mTxtCycleColorValue.setText(progress + "");
                break;
            case R.id.seekbar_cycle_span:
                if (modelType == 2) {
                    mTxtCycleSpanValue.setText((progress + 10) + "");
                } else {
                    mTxtCycleSpanValue.setText(progress + "");
                }
                break;
            case R.id.seekbar_cycle_speed:
                mTxtCycleSpeedValue.setText(progress + "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            // With a sub-panel open, back only returns to the main panel. Otherwise ActionType -1
            // hides the fragment, 1 removes it, and any other value finishes.
            case R.id.title_btn1:
                if (modelType != 0) {
                    resetViews();
                    syncRadioChecks();
                } else {
                    if (getArguments().getInt("ActionType") == -1) {
                        getSupportFragmentManager().beginTransaction()
                                .hide(this)
                                .commit();
                    } else if (getArguments().getInt("ActionType") == 1) {
                        getSupportFragmentManager().beginTransaction()
                                .remove(this)
                                .commit();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.txtTitleRight:
                resetViews();
                syncRadioChecks();
                break;
            // Copies the open sub-panel's bars into the control; cycle spacing is stored with the
            // +10 offset, so progress 20 saves 30. modelType 0 or 4 changes no fields here, and
            // the main panel is restored in every case.
            case R.id.btn_confirm:
                if (modelType == 1) {// 闪烁
                    lightControl.setInterval(mSeekBarCycleSpan.getProgress());
                    lightControl.setFunction("FLICKER");
                } else if (modelType == 2) {// 循环
                    lightControl.setVaration(mSeekBarCycleColor.getProgress());
                    lightControl.setSpeed(mSeekBarCycleSpeed.getProgress());
                    lightControl.setSpacing((mSeekBarCycleSpan.getProgress() + 10));
                    lightControl.setFunction("CYCLE");
                } else if (modelType == 3) {// 诡异
                    lightControl.setSpooky_Speed(mSeekBarCycleSpeed.getProgress());
                    lightControl.setFunction("SPOOKY");
                }
                resetViews();
                syncRadioChecks();
                break;
            case R.id.btn_confirm1:
                // Colour wins over colour temperature. If neither option is checked, active
                // becomes 0 with a fixed color. A color of -1 from the palette lookup ends the
                // screen without storing anything.
                int color = -1;
                if (mCheckTxtColour.isChecked()) {
                    color = getColorAtPosition(R.id.seekbar_colour,
                            mSeekBarColour.getProgress());
                    lightControl.setActive(1);
                } else if (mCheckTxtColorTemp.isChecked()) {
                    color = getColorAtPosition(R.id.seekbar_color_temp,
                            mSeekBarColorTemp.getProgress());
                    lightControl.setActive(2);
                } else {
                    color = 255;
                    lightControl.setActive(0);
                }
                if (color == -1) {
                    finish();
                    return;
                }
                // Luma is stored one above the bar's progress, so progress 0 gives 1. Each 0 to
                // 255 channel is converted to the 0 to 100 scale before storing.
                lightControl.setLuma(mSeekBarLight.getProgress() + 1);
                lightControl.setRed(PercentConverter.get255To100(Color.red(color)));
                lightControl.setGreen(PercentConverter.get255To100(Color.green(color)));
                lightControl.setBlue(PercentConverter.get255To100(Color.blue(color)));
                lightControl.setFunction("NORMAL");
                resetViews();
                syncRadioChecks();
                break;
            case R.id.btn_confirm2:// 点击完成，保存并退出
                save();
                break;
            // Clicking the unchecked option checks it and unchecks the other; clicking the checked
            // one leaves it as is, so one option stays selected.
            case R.id.checktv_colour:// 自定义选项互斥点击
                if (!mCheckTxtColour.isChecked()) {
                    mCheckTxtColorTemp.setChecked(false);
                    mCheckTxtColour.setChecked(true);
                }
                break;
            case R.id.checktv_color_temp:// 自定义选项互斥点击
                if (!mCheckTxtColorTemp.isChecked()) {
                    mCheckTxtColour.setChecked(false);
                    mCheckTxtColorTemp.setChecked(true);
                }
                break;
            // Stage has no sub-panel, so it only sets the function and modelType stays 0.
            case R.id.rb_stage:
                lightControl.setFunction("STAGE");
                break;
            case R.id.rb_scintillation:
                // modelType must be set before showModeTitle, which uses it to choose between the
                // normal and the cycle sub-panel.
                modelType = 1;
                showModeTitle(FunSDK.TS("Scintillation mode"));
                setupFlickerMode();
                break;
            case R.id.rb_circulate:
                modelType = 2;
                showModeTitle(FunSDK.TS("cycle_model"));
                setupCycleMode();
                break;
            case R.id.rb_flame:
                modelType = 3;
                showModeTitle(FunSDK.TS("Flame mode"));
                setupSpookyMode();
                break;
            case R.id.rb_stable:
                modelType = 4;
                showModeTitle(FunSDK.TS("normal_model"));
                restoreColorSelection();
                setViewVisibility(mBtnConfirm2, View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * ActionType 1 and 2 return the control through forwardResultToActivity with code 104 and then
     * finish, and 2 also adds the Position argument. Any other value posts the control on EventBus
     * under the target name "SmartButtonBeltLightFragment.result" and hides this fragment.
     */
    private void save() {
        Intent intent = new Intent();
        intent.putExtra("Data", lightControl);
        if (getArguments().getInt("ActionType") == 1) {
            forwardResultToActivity(104, intent, 1);
            finish();
        } else if (getArguments().getInt("ActionType") == 2) {
            intent.putExtra("Position",getArguments().getInt("Position"));
            forwardResultToActivity(104, intent, 2);
            finish();
        } else {
            EventBus.getDefault().post(new PostObjWrapper<ColorLightControl>(
                    lightControl, "SmartButtonBeltLightFragment.result"));
            getSupportFragmentManager().beginTransaction()
                    .hide(this)
                    .commit();
        }
    }

    /**
     * Only the speed row is shown; the bar is limited to 0 to 20 and loaded from the control's
     * spooky speed.
     */
    private void setupSpookyMode() {
        setViewVisibility(mRelaLayoutColor, View.GONE);
        setViewVisibility(mRelaLayoutSpeed, View.VISIBLE);
        setViewVisibility(mRelaLayoutSpan, View.GONE);

        mSeekBarCycleSpeed.setMax(20);

        mSeekBarCycleSpeed.setProgress(lightControl.getSpooky_Speed());
        mTxtCycleSpeedValue.setText(lightControl.getSpooky_Speed() + "");
        setViewVisibility(mBtnConfirm2, View.GONE);
    }

    /**
     * The maximums are set before the progress, because setProgress clamps to the current maximum.
     * The span bar holds spacing minus 10 (spacing 30 gives progress 20), while its label shows
     * the spacing itself.
     */
    private void setupCycleMode() {
        setViewVisibility(mRelaLayoutColor, View.VISIBLE);
        setViewVisibility(mRelaLayoutSpeed, View.VISIBLE);
        setViewVisibility(mRelaLayoutSpan, View.VISIBLE);


        mTxtCycleSpan.setText(FunSDK.TS("interval") + "(ms)"
                + " " + "10");
        mSeekBarCycleSpeed.setMax(100);
        mSeekBarCycleSpan.setMax(40);

        mSeekBarCycleColor.setProgress(lightControl.getVaration());
        mSeekBarCycleSpeed.setProgress(lightControl.getSpeed());
        mSeekBarCycleSpan.setProgress(lightControl.getSpacing() - 10);
        mTxtCycleColorValue.setText(lightControl.getVaration() + "");
        mTxtCycleSpeedValue.setText(lightControl.getSpeed() + "");
        mTxtCycleSpanValue.setText(lightControl.getSpacing() + "");

        setViewVisibility(mBtnConfirm2, View.GONE);
    }

    /**
     * The span bar is shared with cycle mode, so its maximum is raised to 1000 here before loading
     * the interval, which is shown without an offset.
     */
    private void setupFlickerMode() {
        setViewVisibility(mRelaLayoutColor, View.GONE);
        setViewVisibility(mRelaLayoutSpeed, View.GONE);
        setViewVisibility(mRelaLayoutSpan, View.VISIBLE);

        mSeekBarCycleSpan.setMax(1000);
        mTxtCycleSpan.setText(FunSDK.TS("interval") + "(ms)"
                + " " + "0");
        mSeekBarCycleSpan.setProgress(lightControl.getInterval());
        mTxtCycleSpanValue.setText(lightControl.getInterval() + "");

        setViewVisibility(mBtnConfirm2, View.GONE);
    }

    /**
     * Hides the main settings and opens the normal sub-panel for modelType 4, or the cycle
     * sub-panel otherwise. It also shows a cancel text, which onViewClicked routes back through
     * resetViews.
     */
    private void showModeTitle(String title) {
        setViewVisibility(mLinearLayoutColorLightSetting, View.GONE);
        if (modelType == 4) {
            setViewVisibility(mRelativeLayoutNormal, View.VISIBLE);
        } else {
            setViewVisibility(mRelativeLayoutCycle, View.VISIBLE);
        }
        setTitle(mLayout, title);
        mTxtTitleRight.setText(FunSDK.TS("Cancel"));
        setViewVisibility(mTxtTitleRight, View.VISIBLE);
    }

    /**
     * Reverses what btn_confirm1 stores: channels go from the 0 to 100 scale back to 0 to 255, and
     * luma back to progress minus 1. The first palette entry for which matchesColor is positive
     * sets the bar; with no match the bar keeps its position. Active 0 leaves both options
     * unchecked.
     */
    private void restoreColorSelection() {
        mCheckTxtColour.setChecked(false);
        mCheckTxtColorTemp.setChecked(false);
        if (lightControl.getActive() != 0) {
            int r = PercentConverter.get100To255(lightControl.getRed());
            int g = PercentConverter.get100To255(lightControl.getGreen());
            int b = PercentConverter.get100To255(lightControl.getBlue());
            mSeekBarLight.setProgress(lightControl.getLuma() - 1);

            if (lightControl.getActive() == 1) {
                mCheckTxtColour.setChecked(true);
                int[] colours = loadColorPalette(R.id.seekbar_colour);
                for (int i = 0; i < colours.length; i++) {
                    if (matchesColor(colours[i], r, g, b) > 0) {
                        mSeekBarColour.setProgress(i);
                        break;
                    }
                }
            } else if (lightControl.getActive() == 2) {
                mCheckTxtColorTemp.setChecked(true);
                int[] colors = loadColorPalette(R.id.seekbar_color_temp);
                for (int i = 0; i < colors.length; i++) {
                    if (matchesColor(colors[i], r, g, b) > 0) {
                        mSeekBarColorTemp.setProgress(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onFragmentReady() {

    }

    /**
     * Only the on/off group changes active, and "on" sets 1, so switching on from off drops a
     * colour-temperature value of 2. Mode buttons in the second group fall to default here and are
     * handled as clicks instead.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_open:// 开
                lightControl.setActive(1);
                break;
            case R.id.rb_close:// 关
                lightControl.setActive(0);
                break;
            default:
                break;
        }
    }

    public int getModelType() {
        return modelType;
    }

    /**
     * Public form of the main-panel reset for callers outside the fragment.
     */
    public void refreshView() {
        resetViews();
        syncRadioChecks();
    }

    /**
     * When the fragment was opened with a negative ActionType, is visible and has a sub-panel
     * open, back closes only the sub-panel and reports the event as handled; otherwise the base
     * class decides.
     */
    @Override
    public boolean hideIfVisible() {
        boolean hide;
        if (getArguments().getInt("ActionType") < 0 && isVisible() && modelType != 0) {
            modelType = 0;
            refreshView();
            hide = true;
        } else {
            hide = super.hideIfVisible();
        }
        return hide;
    }

    /**
     * Pairs with the register call in createFragmentView, so posts stop reaching a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
