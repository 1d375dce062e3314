/*
 * Lets the user choose open, close or neither for each of three wall switch channels, and writes
 * the choice into a WallSwitchControl. The control comes from the "Data" argument, or is built
 * from the other arguments in onActivityCreated. restoreCheckStates then maps its ignore and
 * control bitmasks onto the six CheckedTextViews and counts the active channels. Taps go through
 * onViewClicked to toggleOptionPair, which keeps open and close of a channel exclusive. Confirm
 * runs saveCheckStates and then save, which returns the control with result code 102. Views must
 * be bound in createFragmentView before onActivityCreated reads them.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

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
import com.smarthome.module.linkcenter.module.smartbutton.entity.WallSwitchControl;
import com.xm.xmsmarthome.R;

/** 墙壁开关配置界面 */
public class SmartButtonWallSwitchFragment extends LinkageSetDetailsBaseFragment {

    /** 已勾选的路数，至少保留一路 */
    private int checkedCount = 0;
    /**
     * Settings being edited. Bits 1, 2 and 4 of its masks stand for channels 1, 2 and 3: a set
     * ignore bit leaves both options unchecked, and a set control bit means open rather than
     * close.
     */
    private WallSwitchControl control;

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.checkedTxt_open1)
    CheckedTextView mCheckedTxtOpen1;
    @BindView(R.id.checkedTxt_close1)
    CheckedTextView mCheckedTxtClose1;
    @BindView(R.id.checkedTxt_open2)
    CheckedTextView mCheckedTxtOpen2;
    @BindView(R.id.checkedTxt_close2)
    CheckedTextView mCheckedTxtClose2;
    @BindView(R.id.checkedTxt_open3)
    CheckedTextView mCheckedTxtOpen3;
    @BindView(R.id.checkedTxt_close3)
    CheckedTextView mCheckedTxtClose3;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_linkage_wallswitch_set, container, false);
        // Binding must come before bindClickListeners, which dereferences the bound fields.
        ButterKnife.bind(this, mLayout);
        setTitleLeftButton(true, 0);
        bindClickListeners();
        return mLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A parcelable under "Data" means an existing entry is being edited; otherwise a new
        // control is filled from the separate arguments.
        control = getArguments().getParcelable("Data");
        if (null == control) {
            control = new WallSwitchControl();
            control.setSubSN(getArguments().getString("SubSN"));
            control.setModelType(getArguments().getInt("ModelType"));
            // A missing, empty or whitespace-only DevName falls back to the text FunSDK.TS gives
            // for "wall_switch".
            if (TextUtils.isEmpty(getArguments().getString("DevName"))
                    || TextUtils.isEmpty(getArguments().getString("DevName").trim())) {
                control.setDevName(FunSDK.TS("wall_switch"));
            } else {
                control.setDevName(getArguments().getString("DevName"));
            }
            control.setEnable(1);
            control.setOrdinal(0);
        }
        setTitle(mLayout, control.getDevName());
        // Runs only after the control is settled, since it reads the control's masks.
        restoreCheckStates();
    }

    @Override
    public void onFragmentReady() {

    }

    private void bindClickListeners() {
        mBtnConfirm.setOnClickListener(this);
        mCheckedTxtClose1.setOnClickListener(this);
        mCheckedTxtClose2.setOnClickListener(this);
        mCheckedTxtClose3.setOnClickListener(this);
        mCheckedTxtOpen1.setOnClickListener(this);
        mCheckedTxtOpen2.setOnClickListener(this);
        mCheckedTxtOpen3.setOnClickListener(this);
    }

    /** 恢复用户保存的状态 */
    private void restoreCheckStates() {
        // Each channel is either ignored, with both options unchecked, or counted once with
        // exactly one of open or close checked. For example, ignore 0b100 with control 0b001 gives
        // open1, close2, nothing on channel 3 and checkedCount 2.
        if ((control.getIgnoreMask() & 1) == 1) {
            mCheckedTxtOpen1.setChecked(false);
            mCheckedTxtClose1.setChecked(false);
        } else {
            if ((control.getControlMask() & 1) == 1) {
                mCheckedTxtOpen1.setChecked(true);
            } else {
                mCheckedTxtClose1.setChecked(true);
            }
            checkedCount++;
        }
        if ((control.getIgnoreMask() & 2) == 2) {
            mCheckedTxtOpen2.setChecked(false);
            mCheckedTxtClose2.setChecked(false);
        } else {
            if ((control.getControlMask() & 2) == 2) {
                mCheckedTxtOpen2.setChecked(true);
            } else {
                mCheckedTxtClose2.setChecked(true);
            }
            checkedCount++;
        }
        if ((control.getIgnoreMask() & 4) == 4) {
            mCheckedTxtOpen3.setChecked(false);
            mCheckedTxtClose3.setChecked(false);
        } else {
            if ((control.getControlMask() & 4) == 4) {
                mCheckedTxtOpen3.setChecked(true);
            } else {
                mCheckedTxtClose3.setChecked(true);
            }
            checkedCount++;
        }
    }

    /** 保存当前选中项 */
    public void saveCheckStates() {
        // This is the inverse of restoreCheckStates. No checked option sets the channel's ignore
        // bit; otherwise the ignore bit is cleared, and the control bit is set for open or cleared
        // for close. For example, ignore 0b011 and control 0, with open2 chosen and channel 3 left
        // on close, gives control 0b010 and ignore 0b001.
        if (!mCheckedTxtOpen1.isChecked() && !mCheckedTxtClose1.isChecked()) {
            control.setIgnoreMask(control.getIgnoreMask() | 1);
        } else {
            if (mCheckedTxtOpen1.isChecked()) {
                control.setControlMask(control.getControlMask() | 1);
                control.setIgnoreMask(control.getIgnoreMask() & 0xfe);
            } else {// 关
                control.setControlMask(control.getControlMask() & 0xfe);
                control.setIgnoreMask(control.getIgnoreMask() & 0xfe);
            }
        }
        if (!mCheckedTxtOpen2.isChecked() && !mCheckedTxtClose2.isChecked()) {
            control.setIgnoreMask(control.getIgnoreMask() | 2);
        } else {
            if (mCheckedTxtOpen2.isChecked()) {
                control.setControlMask(control.getControlMask() | 2);
                control.setIgnoreMask(control.getIgnoreMask() & 0xfd);
            } else {
                control.setControlMask(control.getControlMask() & 0xfd);
                control.setIgnoreMask(control.getIgnoreMask() & 0xfd);
            }
        }
        if (!mCheckedTxtOpen3.isChecked() && !mCheckedTxtClose3.isChecked()) {
            control.setIgnoreMask(control.getIgnoreMask() | 4);
        } else {
            if (mCheckedTxtOpen3.isChecked()) {
                control.setControlMask(control.getControlMask() | 4);
                control.setIgnoreMask(control.getIgnoreMask() & 0xfb);
            } else {
                control.setControlMask(control.getControlMask() & 0xfb);
                control.setIgnoreMask(control.getIgnoreMask() & 0xfb);
            }
        }
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
        case R.id.btn_confirm:
            // Masks are written before save(), because save sends the control as it stands.
            saveCheckStates();
            save();
            break;
        case R.id.checkedTxt_open1:
            toggleOptionPair(mCheckedTxtOpen1, mCheckedTxtClose1);
            break;
        case R.id.checkedTxt_close1:
            toggleOptionPair(mCheckedTxtClose1, mCheckedTxtOpen1);
            break;
        case R.id.checkedTxt_open2:
            toggleOptionPair(mCheckedTxtOpen2, mCheckedTxtClose2);
            break;
        case R.id.checkedTxt_close2:
            toggleOptionPair(mCheckedTxtClose2, mCheckedTxtOpen2);
            break;
        case R.id.checkedTxt_open3:
            toggleOptionPair(mCheckedTxtOpen3, mCheckedTxtClose3);
            break;
        case R.id.checkedTxt_close3:
            toggleOptionPair(mCheckedTxtClose3, mCheckedTxtOpen3);
            break;
        case R.id.title_btn1:
            // ActionType 1 removes just this fragment through the support fragment manager; any
            // other value calls finish().
            if (getArguments().getInt("ActionType") == 1) {
                getSupportFragmentManager().beginTransaction().remove(this).commit();
            } else {
                finish();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Tapping a checked option unchecks it only while checkedCount is above 1, so the last checked
     * option cannot be cleared. Tapping an unchecked option first clears its partner. For example,
     * with open1 alone checked (count 1), tapping close1 drops the count to 0 and back to 1, while
     * tapping open1 changes nothing.
     */
    private void toggleOptionPair(CheckedTextView selected, CheckedTextView companion) {
        if (selected.isChecked()) {
            if (checkedCount > 1) {
                selected.setChecked(false);
                checkedCount--;
            }
        } else {
            if (companion.isChecked()) {
                companion.setChecked(false);
                checkedCount--;
            }
            checkedCount++;
            selected.setChecked(true);
        }
    }

    private void save() {
        Intent intent = new Intent();
        intent.putExtra("Data", control);
        // Both branches send result code 102 with the control. Only a non-1 ActionType adds the
        // "Position" argument and passes 2 instead of 1 as the last argument.
        if (getArguments().getInt("ActionType") == 1) {
            forwardResultToActivity(102, intent, 1);
            finish();
        } else {
            intent.putExtra("Position", getArguments().getInt("Position"));
            forwardResultToActivity(102, intent, 2);
            finish();
        }
    }
}
