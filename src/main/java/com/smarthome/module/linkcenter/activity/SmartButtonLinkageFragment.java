/*
 * Lets the user choose which press of a smart button (single, double or long) triggers a linkage,
 * and returns the configured SmartButton. onActivityCreated takes the button from the "Data"
 * argument, or builds a new one from SubSN, ModelType and DevName with enable 1 and type 1, then
 * checks the matching radio button. Radio changes write type 1, 2 or 3 back into the button.
 * Confirm forwards it with result code 105, using request 1 when ActionType is 1, or request 2
 * together with Position otherwise. The fragment requires arguments to be set.
 */
package com.smarthome.module.linkcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.smarthome.module.linkcenter.entity.SmartButton;
import com.smarthome.module.linkcenter.module.smartbutton.ui.LinkageSetDetailsBaseFragment;
import com.xm.xmsmarthome.R;

public class SmartButtonLinkageFragment extends LinkageSetDetailsBaseFragment implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.radiogroup_1)
    RadioGroup mRadioGroupSmartButton;

    @BindView(R.id.rb_open)
    RadioButton mRadioButtonSingle;

    @BindView(R.id.rb_close)
    RadioButton mRadioButtonDouble;

    @BindView(R.id.rb_pause)
    RadioButton mRadioButtonLong;

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    /**
     * The button being edited. It is assigned in onActivityCreated, after the views are bound.
     */
    private SmartButton smartButton;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_linkage_curtain_set, container, false);
        ButterKnife.bind(this, mLayout);
        initView();
        return mLayout;
    }

    private void initView() {
        setTitleLeftButton(true, 0);
        setTitle(mLayout, FunSDK.TS("Smart_Button"));

        mRadioButtonSingle.setText(FunSDK.TS("Single_click"));
        mRadioButtonDouble.setText(FunSDK.TS("Double_click"));
        mRadioButtonLong.setText(FunSDK.TS("Long_click"));

        // selectRadioByType runs after smartButton is assigned, and its setChecked call fires this
        // listener, which writes the same type back.
        mRadioGroupSmartButton.setOnCheckedChangeListener(this);

        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onFragmentReady() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        smartButton = getArguments().getParcelable("Data");
        if (smartButton == null) {
            smartButton = new SmartButton();
            smartButton.setSubSN(getArguments().getString("SubSN"));
            smartButton.setModelType(getArguments().getInt("ModelType"));
            // A missing, empty or whitespace-only name falls back to the localized "Smart_Button";
            // for example, "  " becomes the default name.
            if (TextUtils.isEmpty(getArguments().getString("DevName")) || TextUtils.isEmpty(getArguments().getString("DevName").trim())) {
                smartButton.setDevName(FunSDK.TS("Smart_Button"));
            } else {
                smartButton.setDevName(getArguments().getString("DevName"));
            }
            smartButton.setEnable(1);
            smartButton.setType(1);
        }

        selectRadioByType();
    }

    private void selectRadioByType() {
        // A type outside 1–3 leaves every radio button unchecked and the type unchanged.
        switch (smartButton.getType()) {
            case 1:
                mRadioButtonSingle.setChecked(true);
                break;
            case 2:
                mRadioButtonDouble.setChecked(true);
                break;
            case 3:
                mRadioButtonLong.setChecked(true);
                break;
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1:
                // When ActionType is 1, back removes only this fragment and stays in the host;
                // otherwise it finishes the activity.
                if (getArguments().getInt("ActionType") == 1) {
                    getSupportFragmentManager().
                            beginTransaction().
                            remove(this).
                            commit();
                } else {
                    finish();
                }
                break;
            case R.id.btn_confirm:
                Intent intent = new Intent();
                intent.putExtra("Data", smartButton);
                if (getArguments().getInt("ActionType") == 1) { //add link
                    // SensorListSelectFragment.onActivityResult accepts 105; there, request 1
                    // appends the device and request 2 replaces the item at Position.
                    forwardResultToActivity(105, intent, 1);
                    finish();
                } else { //modify link
                    intent.putExtra("Position", getArguments().getInt("Position"));
                    forwardResultToActivity(105, intent, 2);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each button to a type value, the reverse of selectRadioByType.
        switch (checkedId) {
            case R.id.rb_open:  //单击
                smartButton.setType(1);
                break;
            case R.id.rb_close:  //双击
                smartButton.setType(2);
                break;
            case R.id.rb_pause:  //长按
                smartButton.setType(3);
                break;
        }
    }
}
