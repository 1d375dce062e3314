/*
 * Edits one curtain action for a smart-button linkage: it shows open, close and pause choices,
 * keeps the choice in a CurtainsControl, and hands that object back to the host when confirmed.
 * createFragmentView inflates and binds the layout and wires the listeners. onActivityCreated then
 * loads or builds the control and checks the matching radio button. onCheckedChanged writes each
 * new choice into the control, and onViewClicked either leaves or returns the result.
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
import com.smarthome.module.linkcenter.module.smartbutton.entity.CurtainsControl;
import com.xm.xmsmarthome.R;

/**
 * 联动设置二级界面
 */
public class SmartButtonCurtainFragment extends LinkageSetDetailsBaseFragment implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.radiogroup_1)
    RadioGroup mRadioGroupCurtain;
    @BindView(R.id.rb_open)
    RadioButton mRadioButtonOpen;
    @BindView(R.id.rb_close)
    RadioButton mRadioButtonClose;
    @BindView(R.id.rb_pause)
    RadioButton mRadioButtonPause;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    /**
     * Assigned in onActivityCreated and read by every later callback; it is the object sent back
     * under the "Data" extra.
     */
    private CurtainsControl control;

    @Override
    public void onFragmentReady() {

    }

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout=inflater.inflate(R.layout.fragment_linkage_curtain_set,container,false);
        ButterKnife.bind(this,mLayout);
        setTitleLeftButton(true,0);
        initViews();
        return mLayout;
    }

    private void initViews() {
        setTitle(mLayout,FunSDK.TS("curtains"));
        mBtnConfirm.setOnClickListener(this);
        mRadioGroupCurtain.setOnCheckedChangeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An existing action arrives under "Data". Without it, a fresh one is filled from the
        // SubSN, ModelType and DevName arguments, enabled with 1, with command OPEN and ordinal 0.
        control = getArguments().getParcelable("Data");
        if (control == null) {
            control = new CurtainsControl();
            control.setSubSN(getArguments().getString("SubSN"));
            control.setModelType(getArguments().getInt("ModelType"));
            // Blank names fall back too: a DevName of three spaces is not empty but trims to
            // empty, so the name becomes the localized curtains text.
            if (!TextUtils.isEmpty(getArguments().getString("DevName")) && !TextUtils.isEmpty(getArguments().getString("DevName").trim())) {
                control.setDevName(getArguments().getString("DevName"));
            } else {
                control.setDevName(FunSDK.TS("curtains"));
            }
            control.setEnable(1);
            control.setCommand("OPEN");
            control.setOrdinal(0);
        }
        setTitle(mLayout,control.getDevName());
        // Must follow the assignment of control, because checking a button runs onCheckedChanged,
        // which writes into control.
        selectCommandRadio();
    }

    private void selectCommandRadio() {
        // A null or unrecognised command leaves no button checked and keeps the command as it was.
        if (control.getCommand() != null) {
            if (control.getCommand().equals("OPEN")) {
                mRadioButtonOpen.setChecked(true);
            } else if (control.getCommand().equals("CLOSE")) {
                mRadioButtonClose.setChecked(true);
            } else if (control.getCommand().equals("PAUSE")) {
                mRadioButtonPause.setChecked(true);
            }
        }
    }

    @Override
    public void onViewClicked(int id) {
        switch (id){
            case R.id.title_btn1:
                // With ActionType 1, only this fragment is removed from the fragment manager and
                // the host stays; otherwise finish closes the screen.
                if (getArguments().getInt("ActionType") == 1) {
                    getSupportFragmentManager().beginTransaction().remove(this).commit();
                } else {
                    finish();
                }
                break;
            case R.id.btn_confirm:
                Intent data = new Intent();
                data.putExtra("Data", control);
                // With ActionType 1, the result is forwarded with 103 and 1 and carries no
                // Position extra. Any other ActionType adds Position from the arguments and passes
                // 2 instead.
                if (getArguments().getInt("ActionType") == 1) {
                    forwardResultToActivity(103, data,1);
                    finish();
                    return;
                }
                data.putExtra("Position", getArguments().getInt("Position"));
                forwardResultToActivity(103, data,2);
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the three buttons are ignored, keeping the previous command.
        switch (checkedId) {
            case R.id.rb_open:
                control.setCommand("OPEN");
                break;
            case R.id.rb_close:
                control.setCommand("CLOSE");
                break;
            case R.id.rb_pause:
                control.setCommand("PAUSE");
                break;
        }
    }
}
