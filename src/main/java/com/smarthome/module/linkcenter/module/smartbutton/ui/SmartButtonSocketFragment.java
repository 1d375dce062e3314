/*
 * Edits the switch and USB power that a linked power socket should take, stored directly on a
 * PowerSocketStatus with no camera flags. onActivityCreated takes that status from "Data" or
 * builds a new one from "SubSN", "ModelType" and "DevName", shows its name as the title and
 * selects the radio buttons. The radio group handler edits the status in place. Confirm returns
 * the status under result code 100, and the back button either removes the fragment or finishes,
 * depending on ActionType.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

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
import com.smarthome.module.linkcenter.module.smartbutton.entity.PowerSocketStatus;
import com.xm.xmsmarthome.R;

public class SmartButtonSocketFragment extends LinkageSetDetailsBaseFragment implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.radiogroup_1)
    RadioGroup mRadioGroupSwitch;
    @BindView(R.id.rb_open)
    RadioButton mRadioButtonSwitchOpen;
    @BindView(R.id.rb_close)
    RadioButton mRadioButtonSwitchClose;
    @BindView(R.id.radiogroup_2)
    RadioGroup mRadioGroupUSB;
    @BindView(R.id.rb_open2)
    RadioButton mRadioButtonUSBOpen;
    @BindView(R.id.rb_close2)
    RadioButton mRadioButtonUSBClose;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    /**
     * Status edited in place by the radio groups and returned as "Data"; set in onActivityCreated.
     */
    private PowerSocketStatus powerSocketStatus;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_linkage_socket_set, container, false);
        // Binding has to come before bindListeners, which uses the bound fields.
        ButterKnife.bind(this, mLayout);
        setTitleLeftButton(true, 0);
        bindListeners();
        return mLayout;
    }

    private void bindListeners() {
        mBtnConfirm.setOnClickListener(this);
        mRadioGroupSwitch.setOnCheckedChangeListener(this);
        mRadioGroupUSB.setOnCheckedChangeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null "Data" means a new socket, so a status is built with enable 1 and ordinal 0, and
        // a name that is null, empty or only spaces falls back to the text for "link_socket".
        powerSocketStatus = getArguments().getParcelable("Data");
        if (powerSocketStatus == null) {
            powerSocketStatus = new PowerSocketStatus();
            powerSocketStatus.setSubSN(getArguments().getString("SubSN"));
            powerSocketStatus.setModelType(getArguments().getInt("ModelType"));
            if (TextUtils.isEmpty(getArguments().getString("DevName")) || TextUtils.isEmpty(getArguments().getString("DevName").trim())) {
                powerSocketStatus.setDevName(FunSDK.TS("link_socket"));
            } else {
                powerSocketStatus.setDevName(getArguments().getString("DevName"));
            }
            powerSocketStatus.setEnable(1);
            powerSocketStatus.setOrdinal(0);
        }
        // The title always shows the stored name, which for a new status is either the given name
        // or the fallback.
        setTitle(mLayout, powerSocketStatus.getDevName());
        refreshSwitchState();
    }

    /**
     * A flag of 1 selects the open button and any other value selects the close button; these
     * calls also fire onCheckedChanged, which stores the same value again.
     */
    private void refreshSwitchState() {
        if (powerSocketStatus.getSwitch() == 1) {
            mRadioButtonSwitchOpen.setChecked(true);
        } else {
            mRadioButtonSwitchClose.setChecked(true);
        }

        if (powerSocketStatus.getUsbPower() == 1) {
            mRadioButtonUSBOpen.setChecked(true);
        } else {
            mRadioButtonUSBClose.setChecked(true);
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1: {
                if (getArguments().getInt("ActionType") == 1) {
                    getSupportFragmentManager().beginTransaction().remove(SmartButtonSocketFragment.this).commit();
                } else {
                    this.finish();
                }
                break;
            }
            case R.id.btn_confirm: {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("Data", powerSocketStatus);

                if (getArguments().getInt("ActionType") == 1) {
                    forwardResultToActivity(100, returnIntent, 1);
                    finish();
                } else {
                    returnIntent.putExtra("Position", getArguments().getInt("Position"));
                    forwardResultToActivity(100, returnIntent, 2);
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onFragmentReady() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_open: {
                powerSocketStatus.setSwitch(1);
                break;
            }
            case R.id.rb_close: {
                powerSocketStatus.setSwitch(0);
                break;
            }
            case R.id.rb_open2: {
                powerSocketStatus.setUsbPower(1);
                break;
            }
            case R.id.rb_close2: {
                powerSocketStatus.setUsbPower(0);
                break;
            }
        }
    }
}
