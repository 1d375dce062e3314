/*
 * Edits a bulb's linkage action: whether the light is on, a steady colour or colour temperature
 * with brightness, and the dynamic modes flicker, cycle, flame and stage. The state arrives as a
 * WifiBulbStatus parcel under "Data", or is built from the SN, DeviceType and DevName arguments,
 * and its bulb and dynamic settings are then edited in place. Picking a mode swaps the main panel
 * for a cycle or normal panel filled from the saved settings. That panel's confirm button writes
 * the bars back, and refreshViews returns to the main panel. The final confirm stores both
 * settings into the status and hands it to the host activity, which ActionType selects.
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
import com.smarthome.module.linkcenter.activity.ConNorDevActivity;
import com.smarthome.module.linkcenter.module.smartbutton.entity.LinkCmdBulb;
import com.smarthome.module.linkcenter.module.smartbutton.entity.PowerSocketBulb;
import com.smarthome.module.linkcenter.module.smartbutton.entity.PowerSocketDynamic;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiBulbStatus;
import com.smarthome.util.PercentConverter;
import com.xm.xmsmarthome.R;

/**
 * Both radio groups report to onCheckedChanged. The ids handled in onViewClicked are the ones
 * bindListeners registers for clicks.
 */
public class SmartButtonWifiBulbFragment extends LinkageSetDetailsBaseFragment implements RadioGroup.OnCheckedChangeListener{

    /**
     * Steady-light part of the action. Its enable field holds 1 for colour, 2 for colour
     * temperature and 0 for neither, and the power radio group also overwrites it with 0 or 1.
     */
    private PowerSocketBulb bulbSettings;
    /**
     * Dynamic-mode part of the action: a type string plus per-mode parameters. Its enable flag
     * decides which power radio button syncRadioChecks checks.
     */
    private PowerSocketDynamic dynamicSettings;

    /**
     * Filled in onActivityCreated, directly or through onRestoreArguments, and modified in place
     * afterwards.
     */
    private WifiBulbStatus status;

    /**
     * 0 is the main-panel state that setupViews restores. The btn_confirm branches write nothing
     * for 0, and updateSeekText adds the span offset only for 2.
     */
    private int modelType = 0;  // 1－闪烁 2－循环 3－动态火焰 4－常亮

    /**
     * Shared by the three cycle-panel bars. It only refreshes labels; nothing reaches the settings
     * until btn_confirm.
     */
    private SeekBar.OnSeekBarChangeListener mseekbarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            updateSeekText(seekBar, progress);
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @BindView(R.id.title_layout)
    RelativeLayout mTitleLayout;

    @BindView(R.id.radiogroup_1)
    RadioGroup mRadioGroup;

    @BindView(R.id.rb_open)
    RadioButton mRadioButtonOpen;

    @BindView(R.id.rb_close)
    RadioButton mRadioButtonClose;

    @BindView(R.id.radiogroup_2)
    RadioGroup mRadioGroupModel;

    @BindView(R.id.rb_stage)
    RadioButton mRadioButtonStage;

    @BindView(R.id.rb_flame)
    RadioButton mRadioButtonSpooky;

    @BindView(R.id.rb_scintillation)
    RadioButton mRadioButtonFlicker;

    @BindView(R.id.rb_circulate)
    RadioButton mRadioButtonCycle;

    @BindView(R.id.rb_stable)
    RadioButton mRadioButtonNormal;

    @BindView(R.id.colorlight_setting)
    LinearLayout mLinearLayoutColorLightSetting;

    @BindView(R.id.colorlight_setting_cycle)
    RelativeLayout mRelativeLayoutCycle;

    @BindView(R.id.colorlight_setting_normal)
    RelativeLayout mRelativeLayoutNormal;

    @BindView(R.id.seekbar_cycle_color)
    SeekBar mSeekBarCycleColor;

    @BindView(R.id.seekbar_cycle_span)
    SeekBar mSeekBarCycleSpan;

    @BindView(R.id.seekbar_cycle_speed)
    SeekBar mSeekBarCycleSpeed;

    @BindView(R.id.seekbar_colour)
    SeekBar mSeekBarColour;

    @BindView(R.id.seekbar_color_temp)
    SeekBar mSeekBarColorTemp;


    @BindView(R.id.seekbar_light)
    SeekBar mSeekBarLight;

    @BindView(R.id.tv_cycle_color_value)
    TextView mTxtCycleColorValue;

    @BindView(R.id.tv_cycle_span_value)
    TextView mTxtCycleSpanValue;

    @BindView(R.id.tv_cycle_speed_value)
    TextView mTxtCycleSpeedValue;

    // 不同模式下分别显示或隐藏
    @BindView(R.id.rl_color)
    RelativeLayout mRelaLayoutColor;
    @BindView(R.id.rl_speed)
    RelativeLayout mRelaLayoutSpeed;
    @BindView(R.id.rl_span)
    RelativeLayout mRelaLayoutSpan;

    @BindView(R.id.tv_cycle_span)
    TextView mTxtCycleSpan;


    @BindView(R.id.checktv_colour)
    CheckedTextView mCheckTxtColour;

    @BindView(R.id.checktv_color_temp)
    CheckedTextView mCheckTxtColorTemp;

    //确认
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    //确认1
    @BindView(R.id.btn_confirm1)
    Button mBtnConfirm1;

    //确认2
    @BindView(R.id.btn_confirm2)
    Button mBtnConfirm2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_beltlight_set_main, container, false);
        ButterKnife.bind(this, mLayout);

        // setupViews touches bound views and reads getArguments(), so it must run after binding,
        // and the arguments must be set before the view is created.
        setupViews();

        bindListeners();

        return mLayout;
    }

    /**
     * Returns to the main panel. It resets modelType to 0, reports that to the host activity,
     * shows the colour settings and the final confirm button, and hides both mode panels. It runs
     * at creation and again through refreshViews after each mode confirm.
     */
    private void setupViews() {
        modelType = 0;
        // ActionType 1 means the host is ConNorDevActivity; any other value casts the host to
        // SmartLinkageDetailSettingActivity.
        if(getArguments().getInt("ActionType") == 1) {
            ((ConNorDevActivity)(getActivity())).setBulbMode(modelType);
        } else {
            ((SmartLinkageDetailSettingActivity)getActivity()).setTitleForModel(modelType);
        }

        mTitleLayout.setVisibility(View.GONE);

        setViewVisibility(mLinearLayoutColorLightSetting, View.VISIBLE);

        setViewVisibility(mBtnConfirm2, View.VISIBLE);

        // 模式
        setViewVisibility(mRelativeLayoutCycle, View.GONE);
        setViewVisibility(mRelativeLayoutNormal, View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Present when editing an existing action. When it is absent, a new action is built from
        // the identity arguments.
        status = getArguments().getParcelable("Data");
        //当前参数
        if(status == null){
            onRestoreArguments(getArguments());
        } else {
            bulbSettings = status.getLinkCmd().getPowerSocketBulb();
            dynamicSettings = status.getLinkCmd().getPowerSocketDynamic();
            // A status without a bulb part gets a fresh PowerSocketBulb, so the colour handlers
            // have an object to write to.
            if (bulbSettings == null) {
                bulbSettings = new PowerSocketBulb();
            }
        }

        // Must come after status and both settings are assigned, because it reads all three.
        syncRadioChecks();
    }

    /**
     * Listeners are already bound here. The power group's listener is detached while rb_open or
     * rb_close is checked, so the enable flags keep their saved values. setChecked does not fire
     * the click listeners, so the mode panels do not switch.
     */
    private void syncRadioChecks() {
        mRadioGroup.setOnCheckedChangeListener(null);
        if(status.getLinkCmd().getPowerSocketDynamic().getEnable() == 1) {//灯开
            mRadioButtonOpen.setChecked(true);
        } else {
            mRadioButtonClose.setChecked(true);
        }
        mRadioGroup.setOnCheckedChangeListener(this);
        // A null type leaves every mode button as the layout set it. Any type other than the four
        // named ones, "Normal" included, checks the steady button.
        if(dynamicSettings.getType()!=null){
            //模式选择
            if(dynamicSettings.getType().equals("Cycle")){
                mRadioButtonCycle.setChecked(true);
            } else if(dynamicSettings.getType().equals("Flicker")){
                mRadioButtonFlicker.setChecked(true);
            } else if(dynamicSettings.getType().equals("Spooky")){
                mRadioButtonSpooky.setChecked(true);
            } else if(dynamicSettings.getType().equals("Stage")){
                mRadioButtonStage.setChecked(true);
            }else
                mRadioButtonNormal.setChecked(true);
        }
    }

    /**
     * The mode buttons get click listeners as well as the group listener, because mode switching
     * happens only in onViewClicked.
     */
    private void bindListeners() {
        //确认
        mBtnConfirm.setOnClickListener(this);
        mBtnConfirm1.setOnClickListener(this);
        mBtnConfirm2.setOnClickListener(this);
        //灯选择
        mRadioGroup.setOnCheckedChangeListener(this);
        //模式选择
        mRadioGroupModel.setOnCheckedChangeListener(this);
        mRadioButtonStage.setOnClickListener(this);
        mRadioButtonSpooky.setOnClickListener(this);    // 动态火焰
        mRadioButtonNormal.setOnClickListener(this);    // 常亮模式
        mRadioButtonCycle.setOnClickListener(this);     // 循环模式
        mRadioButtonFlicker.setOnClickListener(this);   // 闪烁模式
        //灯颜色
        mCheckTxtColour.setOnClickListener(this);
        mCheckTxtColorTemp.setOnClickListener(this);
        //进度改变
        mSeekBarCycleColor.setOnSeekBarChangeListener(mseekbarListener);
        mSeekBarCycleSpan.setOnSeekBarChangeListener(mseekbarListener);
        mSeekBarCycleSpeed.setOnSeekBarChangeListener(mseekbarListener);
    }

    protected void updateSeekText(SeekBar view, int progress){
        switch (view.getId()){
            case R.id.seekbar_cycle_color:
                mTxtCycleColorValue.setText(progress +"");
                break;
            case R.id.seekbar_cycle_span:
                // In cycle mode, spacing is stored as 10 to 50 while the bar runs 0 to 40, so the
                // label adds 10: progress 15 shows 25. Flicker shows the raw interval.
                if(modelType == 2) {
                    // 循环
                    mTxtCycleSpanValue.setText((progress + 10) + "");
                } else {
                    mTxtCycleSpanValue.setText(progress + "");
                }
                break;
            case R.id.seekbar_cycle_speed:
                mTxtCycleSpeedValue.setText(progress +"");
                break;
        }
    }

    /**
     * Mode buttons set modelType before calling updateModelViews, which reads it, then fill their
     * panel. The confirm buttons commit the panels into the settings.
     */
    @Override
    public void onViewClicked(int id){
        switch (id) {
            case R.id.rb_circulate:
                modelType = 2;
                updateModelViews();

                applyCycleLayout();
                break;
            case R.id.rb_scintillation:
                modelType = 1;
                updateModelViews();

                applyFlickerLayout();
                break;
            case R.id.rb_stable:
                modelType = 4;
                updateModelViews();

                restoreColorSettings();

                // Steady mode confirms with btn_confirm1. The final confirm stays hidden until
                // refreshViews brings the main panel back, as it does for the other modes.
                setViewVisibility(mBtnConfirm2, View.GONE);
                break;
            case R.id.rb_flame:
                modelType = 3;
                updateModelViews();

                applyFlameLayout();
                break;
            // Stage only records the type. modelType and the panels are unchanged, and it takes no
            // parameters.
            case R.id.rb_stage:
                dynamicSettings.setType("Stage");
                break;
            // The two checked texts act as a pair. Clicking the unchecked one swaps them; clicking
            // the checked one does nothing, so once one is on, one of them stays on.
            case R.id.checktv_colour:
                if(!mCheckTxtColour.isChecked()){
                    mCheckTxtColorTemp.setChecked(false);
                    mCheckTxtColour.setChecked(true);
                }
                break;
            case R.id.checktv_color_temp:
                if(!mCheckTxtColorTemp.isChecked()){
                    mCheckTxtColour.setChecked(false);
                    mCheckTxtColorTemp.setChecked(true);
                }
                break;
            // Copies the open panel's bars into dynamicSettings according to modelType. For 4 or 0
            // nothing is written, and refreshViews then resets modelType to 0.
            case R.id.btn_confirm:
                if (modelType == 1) {
                    // 闪烁参数
                    dynamicSettings.setInterval(mSeekBarCycleSpan.getProgress());
                    dynamicSettings.setType("Flicker");
                } else if(modelType == 2) {
                    // 循环灯参数
                    dynamicSettings.setVARATION(mSeekBarCycleColor.getProgress());
                    dynamicSettings.setSPEED(mSeekBarCycleSpeed.getProgress());
                    // Progress 20 stores spacing 30, which applyCycleLayout turns back into
                    // progress 20.
                    dynamicSettings.setSPACING(mSeekBarCycleSpan.getProgress() + 10);// 间隔10-50
                    dynamicSettings.setType("Cycle");
                } else if(modelType == 3) {
                    // 动态火焰参数
                    // The flame speed (bar max 20).
                    dynamicSettings.setSpeed(mSeekBarCycleSpeed.getProgress());
                    dynamicSettings.setType("Spooky");
                }
                refreshViews();
                break;
            // The checked text picks which palette bar supplies the colour and sets the bulb
            // enable to 1 for colour or 2 for temperature.
            case R.id.btn_confirm1:
                int color;
                if(mCheckTxtColour.isChecked()){
                    int colorIndex = mSeekBarColour.getProgress();
                    color = getColorAtPosition(R.id.seekbar_colour, colorIndex);
                    bulbSettings.setEnable(1);
                }else if(mCheckTxtColorTemp.isChecked()){
                    int colorIndex = mSeekBarColorTemp.getProgress();
                    color = getColorAtPosition(R.id.seekbar_color_temp, colorIndex);
                    bulbSettings.setEnable(2);
                } else {
                    color = 255;
                    bulbSettings.setEnable(0);
                }

                // A -1 from getColorAtPosition ends the fragment at once. The enable value has
                // already been set, but luma, RGB and the type are not.
                if(color == -1){
                    finish();
                    return;
                }

                // Bar 0 maps to luma 1, so luma is one above the bar; restoreColorSettings
                // subtracts 1 going back.
                bulbSettings.setLuma(mSeekBarLight.getProgress()+1);

                // 计算RGB 百分比
                bulbSettings.setRed(PercentConverter.get255To100(Color.red(color)));
                bulbSettings.setGreen(PercentConverter.get255To100(Color.green(color)));
                bulbSettings.setBlue(PercentConverter.get255To100(Color.blue(color)));

                // 常亮状态
                dynamicSettings.setType("Normal");
                refreshViews();
                break;
            // Writing both settings back into the link command also covers a bulbSettings that
            // onActivityCreated created fresh. Both paths use result code 2.
            case R.id.btn_confirm2:
                // 确定
                Intent intent = new Intent();
                status.getLinkCmd().setPowerSocketBulb(bulbSettings);
                status.getLinkCmd().setPowerSocketDynamic(dynamicSettings);
                intent.putExtra("Data", status);
                // ActionType 1 hands the intent to ConNorDevActivity. Otherwise the Position
                // argument is copied into the intent before forwarding.
                if(getArguments().getInt("ActionType") == 1) {
                    ((ConNorDevActivity)(getActivity())).finishWithResult(2, intent);
                    finish();
                } else {
                    //传值的变量: position
                    intent.putExtra("Position", getArguments().getInt("Position"));
                    forwardResultToActivity(2, intent, 2 );
                    finish();
                }
                break;
        }
    }

    /**
     * Enters a mode panel: it reports modelType to the host and swaps the main panel for the
     * normal panel (4) or the shared cycle panel (1 to 3). Callers must set modelType first.
     */
    private void updateModelViews() {
        if(getArguments().getInt("ActionType") == 1) {
            ((ConNorDevActivity)(getActivity())).setBulbMode(modelType);
        } else {
            ((SmartLinkageDetailSettingActivity)getActivity()).setTitleForModel(modelType);
        }

        setViewVisibility(mLinearLayoutColorLightSetting, View.GONE);
        if (modelType == 4) {
            setViewVisibility(mRelativeLayoutNormal, View.VISIBLE);
        } else {
            setViewVisibility(mRelativeLayoutCycle, View.VISIBLE);
        }
    }

    /**
     * Flame uses only the speed row.
     */
    private void applyFlameLayout() {
        setViewVisibility(mRelaLayoutColor, View.GONE);
        setViewVisibility(mRelaLayoutSpeed, View.VISIBLE);
        setViewVisibility(mRelaLayoutSpan, View.GONE);

        // setMax comes before setProgress so a saved value above the previous max is not clamped
        // to it.
        mSeekBarCycleSpeed.setMax(20);
        mSeekBarCycleSpeed.setProgress(dynamicSettings.getSpeed());
        // setProgress skips the listener when the value does not change, so the label is set
        // directly.
        mTxtCycleSpeedValue.setText(dynamicSettings.getSpeed() + "");
        setViewVisibility(mBtnConfirm2, View.GONE);
    }

    /**
     * Cycle shows the colour, speed and spacing rows, with speed 0 to 100 and spacing 0 to 40.
     */
    private void applyCycleLayout() {
        setViewVisibility(mRelaLayoutColor, View.VISIBLE);
        setViewVisibility(mRelaLayoutSpeed, View.VISIBLE);
        setViewVisibility(mRelaLayoutSpan, View.VISIBLE);

        mTxtCycleSpan.setText(FunSDK.TS("interval") + "(ms) 10");
        mSeekBarCycleSpeed.setMax(100);
        mSeekBarCycleSpan.setMax(40);
        mSeekBarCycleColor.setProgress(dynamicSettings.getVARATION());
        mSeekBarCycleSpeed.setProgress(dynamicSettings.getSPEED());
        // A stored spacing of 10 to 50 becomes bar 0 to 40: a saved 30 gives progress 20.
        mSeekBarCycleSpan.setProgress(dynamicSettings.getSPACING() - 10);

        mTxtCycleColorValue.setText(dynamicSettings.getVARATION() + "");
        mTxtCycleSpeedValue.setText(dynamicSettings.getSPEED() + "");
        // Showing the stored value here agrees with updateSeekText's +10 for modelType 2.
        mTxtCycleSpanValue.setText(dynamicSettings.getSPACING() + "");
        setViewVisibility(mBtnConfirm2, View.GONE);
    }

    /**
     * Flicker uses only the spacing row, and the bar holds the interval directly, with no offset.
     */
    private void applyFlickerLayout() {
        setViewVisibility(mRelaLayoutColor, View.GONE);
        setViewVisibility(mRelaLayoutSpeed, View.GONE);
        setViewVisibility(mRelaLayoutSpan, View.VISIBLE);

        // Resets the max from the cycle panel's 40 before restoring, so an interval above 40 is
        // not clamped.
        mSeekBarCycleSpan.setMax(1000);
        mTxtCycleSpan.setText(FunSDK.TS("interval") + "(ms) 0");
        mSeekBarCycleSpan.setProgress(dynamicSettings.getInterval());
        mTxtCycleSpanValue.setText(dynamicSettings.getInterval() + "");
        setViewVisibility(mBtnConfirm2, View.GONE);
    }

    /**
     * Loads the steady-colour state into the normal panel. Brightness comes from luma. For enable
     * 1 or 2, it checks the matching text and moves that bar to the first palette entry that
     * matchesColor accepts against the stored RGB scaled back to 0 to 255.
     */
    private void restoreColorSettings() {
        mCheckTxtColour.setChecked(false);
        mCheckTxtColorTemp.setChecked(false);
        // 常亮
        int red = PercentConverter.get100To255(bulbSettings.getRed());
        int green = PercentConverter.get100To255(bulbSettings.getGreen());
        int blue = PercentConverter.get100To255(bulbSettings.getBlue());
        mSeekBarLight.setProgress(bulbSettings.getLuma() - 1);
        if(bulbSettings.getEnable() == 1) {
            // 彩灯
            mCheckTxtColour.setChecked(true);
            // If no entry matches, the bar keeps its previous position. For enable 0 neither text
            // stays checked.
            int[] colors = loadColorPalette(R.id.seekbar_colour);
            for(int i = 0; i < colors.length; i ++) {
                if(matchesColor(colors[i], red, green, blue) > 0) {
                    mSeekBarColour.setProgress(i);
                    break;
                }
            }
        } else if(bulbSettings.getEnable() == 2) {
            // 白灯
            mCheckTxtColorTemp.setChecked(true);
            int[] colors = loadColorPalette(R.id.seekbar_color_temp);
            for(int i = 0; i < colors.length; i ++) {
                if(matchesColor(colors[i], red, green, blue) > 0) {
                    mSeekBarColorTemp.setProgress(i);
                    break;
                }
            }
        }
    }

    /**
     * Receives both radio groups. Mode-group ids fall through, so only the power buttons write
     * anything. Both enable flags get the same 0 or 1, replacing any colour or temperature value
     * that btn_confirm1 set.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_close:
                dynamicSettings.setEnable(0);
                bulbSettings.setEnable(0);
                break;
            case R.id.rb_open:
                dynamicSettings.setEnable(1);
                bulbSettings.setEnable(1);
                break;
        }
    }

    /**
     * With no status yet, builds one with bulb enable 1, dynamic type "Stage" with MODE 1 and
     * enable 1, and ordinal 0. An existing status only gets its SN, DeviceType and DevName
     * refreshed. A null bundle changes nothing.
     */
    @Override
    public void onRestoreArguments(Bundle data){
        if (data != null) {
            if (status == null) {
                status = new WifiBulbStatus();
                LinkCmdBulb linkCmd = new LinkCmdBulb();

                bulbSettings = new PowerSocketBulb();
                dynamicSettings = new PowerSocketDynamic();

                bulbSettings.setEnable(1);
                dynamicSettings.setType("Stage");

                dynamicSettings.setMODE(1);
                dynamicSettings.setEnable(1);

                linkCmd.setPowerSocketBulb(bulbSettings);
                linkCmd.setPowerSocketDynamic(dynamicSettings);
                status.setOrdinal(0);
                status.setSN(data.getString("SN"));
                status.setDeviceType(data.getInt("DeviceType"));
                // A name that is empty, or only whitespace after trim, falls back to the localized
                // "smart_bulb" text.
                if(TextUtils.isEmpty(data.getString("DevName")) || TextUtils.isEmpty(getArguments().getString("DevName").trim())) {
                    status.setDevName(FunSDK.TS("smart_bulb"));
                } else {
                    status.setDevName(data.getString("DevName"));
                }
                status.setEnable(1);
                status.setLinkCmd(linkCmd);
            } else {
                status.setSN(data.getString("SN"));
                status.setDeviceType(data.getInt("DeviceType"));
                if(TextUtils.isEmpty(data.getString("DevName")) || TextUtils.isEmpty(getArguments().getString("DevName").trim())) {
                    status.setDevName(FunSDK.TS("smart_bulb"));
                } else {
                    status.setDevName(data.getString("DevName"));
                }
            }
        }
    }

    /**
     * Returns 0 while the main panel is showing, otherwise the open mode from 1 to 4.
     */
    public int getModelType() {
        return modelType;
    }

    /**
     * Returns to the main panel with modelType 0 and re-checks the radio buttons from the edited
     * settings.
     */
    public void refreshViews() {
        setupViews();

        syncRadioChecks();
    }
    /**
     * Nothing to do here; setup happens in createFragmentView and onActivityCreated.
     */
    @Override
    public void onFragmentReady()
    {}
}
