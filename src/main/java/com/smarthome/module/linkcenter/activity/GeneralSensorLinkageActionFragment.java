/*
 * Lets the user pick whether a general sensor linkage fires on its "on" or its "off" state, and
 * hands the edited sensor back to the host. createFragmentView inflates the layout, binds the
 * views and registers the click listeners. onActivityCreated then reads the arguments: a parcelled
 * GeneralSensor under "Data" is edited in place, and otherwise a new one is built from "SubSN",
 * "ModelType" and "DevName". The two CheckedTextViews act as a pair that setCheckedState keeps
 * mutually exclusive, and their labels depend on the model type. OK writes the trigger into the
 * sensor and forwards it, and the "ActionType" argument chooses which extras and route are used.
 */
package com.smarthome.module.linkcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.smarthome.module.linkcenter.entity.GeneralSensor;
import com.smarthome.module.linkcenter.module.smartbutton.ui.LinkageSetDetailsBaseFragment;
import com.xm.xmsmarthome.R;

public class GeneralSensorLinkageActionFragment extends LinkageSetDetailsBaseFragment {
    /**
     * Set in onActivityCreated, which runs after createFragmentView, so the labels, title and save
     * all depend on that call having happened.
     */
    GeneralSensor sensor;
    @BindView(R.id.checkedTxtOn)
    CheckedTextView mCheckedTxtOn;
    @BindView(R.id.checkedTxtOff)
    CheckedTextView mCheckedTxtOff;
    @BindView(R.id.btnOk)
    Button mBtnOk;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view, so layout params on the layout root are not resolved
        // against a container; mLayout is later reused by setTitle.
        mLayout = inflater.inflate(R.layout.fragment_generalsensor_linkage_action, null);
        // Binding must come before initListeners, because the listeners are attached to the bound
        // fields, which are null until then.
        ButterKnife.bind(this, mLayout);
        initListeners();
        return mLayout;
    }

    private void initListeners() {
        setTitleLeftButton(true, 0);
        // The fragment itself is registered as the click listener for both items and the OK
        // button.
        mCheckedTxtOn.setOnClickListener(this);
        mCheckedTxtOff.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }
    @Override
    public void onFragmentReady() {

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the arguments Bundle to be present, because every branch below reads from it.
        sensor = getArguments().getParcelable("Data");
        if(sensor==null) {
            // A freshly built sensor starts enabled, with ordinal 0, and with the "on" item
            // checked.
            sensor=new GeneralSensor();
            sensor.setSubSN(getArguments().getString("SubSN"));
            sensor.setModelType(getArguments().getInt("ModelType"));
            // A name that is null, empty or only whitespace, such as "  ", falls back to the
            // translated "sensor" string; any other name is stored untrimmed.
            if(TextUtils.isEmpty(getArguments().getString("DevName"))||TextUtils.isEmpty(getArguments().getString("DevName").trim())){
                sensor.setDevName(FunSDK.TS("sensor"));
            }else{
                sensor.setDevName(getArguments().getString("DevName"));
            }
            sensor.setEnable(1);
            sensor.setOrdinal(0);
            setCheckedState(true);
        }else{
            // The "on" item is checked only when the trigger is exactly 1; any other value, such
            // as 0, checks "off".
            setCheckedState(sensor.getTrigger()==1);
        }
        // Labels are set only after the sensor exists, because they are chosen from its model
        // type.
        setLabelsByModelType();
        setTitle(mLayout, sensor.getDevName());
    }

    /**
     * Leaves exactly one of the two items checked, and calls setChecked only on an item whose
     * state actually changes.
     */
    private void setCheckedState(boolean isOn) {
        if (isOn) {
            if (!mCheckedTxtOn.isChecked()) {
                mCheckedTxtOn.setChecked(true);
            }
            if (mCheckedTxtOff.isChecked()) {
                mCheckedTxtOff.setChecked(false);
            }
        } else {
            if (mCheckedTxtOn.isChecked()) {
                mCheckedTxtOn.setChecked(false);
            }
            if (!mCheckedTxtOff.isChecked()) {
                mCheckedTxtOff.setChecked(true);
            }
        }
    }

    /**
     * 根据modelType对设备开关展示的名称定义
     */
    private void setLabelsByModelType() {
        // Only the bits above the low 16 choose the label pair. For example, a modelType of (112
        // << 16) | 3 = 7340035 shifts down to 112 and gets the water labels. Values with no
        // matching case keep the texts from the layout.
        int modeltype = sensor.getModelType() >> 16;
        switch (modeltype) {
            case 110:
                setButtonTexts(FunSDK.TS("On"), FunSDK.TS("Off"));
                break;
            case 111:
                setButtonTexts(FunSDK.TS("someone_moving"), FunSDK.TS("nobody_moving"));
                break;
            case 112:
                setButtonTexts(FunSDK.TS("in_water"), FunSDK.TS("no_water"));
                break;
            case 114:
                setButtonTexts(FunSDK.TS("gas_leakage"), FunSDK.TS("no_gas_leakage"));
                break;
            case 115:
                setButtonTexts(FunSDK.TS("have_smoke"), FunSDK.TS("no_smoke"));
                break;
            default:
                break;
        }
    }

    /**
     * 设置设备开关名称
     *
     * @param first  开启项显示的文字
     * @param second 关闭项显示的文字
     */
    private void setButtonTexts(String first, String second) {
        // A null argument leaves that item's current text unchanged.
        if (first != null) {
            mCheckedTxtOn.setText(first);
        }
        if (second != null) {
            mCheckedTxtOff.setText(second);
        }
    }

    @Override
    public void onViewClicked(int resId) {
        switch (resId) {
            case R.id.title_btn1:
                // With ActionType 1, back removes only this fragment through the support fragment
                // manager; any other value calls finish().
                if (getArguments().getInt("ActionType") == 1) {
                    getSupportFragmentManager().beginTransaction().remove(this).commit();
                } else {
                    finish();
                }
                break;
            case R.id.checkedTxtOn:
                setCheckedState(true);
                break;
            case R.id.checkedTxtOff:
                setCheckedState(false);
                break;
            case R.id.btnOk:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        if(sensor==null){
            sensor=new GeneralSensor();
        }
        // The trigger is taken from the "on" item: 1 when it is checked, 0 otherwise.
        sensor.setTrigger(mCheckedTxtOn.isChecked() ? 1 : 0);
        Intent intent = new Intent();
        intent.putExtra("Data", sensor);
        // ActionType 1 forwards with 1 as the last argument. Other types also copy back the
        // "Position" argument they received and pass 2.
        if (getArguments().getInt("ActionType") == 1) {
            forwardResultToActivity(110, intent, 1);
        } else {
            intent.putExtra("Position", getArguments().getInt("Position"));
            forwardResultToActivity(110, intent, 2);
        }
        // finish() runs after forwarding, whichever branch was taken.
        finish();
    }
}
