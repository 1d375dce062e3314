/*
 * Dialog that edits one WallSwitchControl. A sticky EventBus event addressed to this class
 * supplies the control, and its masks set the checkboxes. OK writes the checkboxes back into the
 * masks and posts the control with the target name WALL_SWITCH_TIMING_ACTION_RESULT. For every
 * switch, the image view holds the on or off choice (its ControlMask bit) and the text view holds
 * whether the switch is used (its IgnoreMask bit cleared). Cancel, or a tap on the root layout,
 * closes without posting.
 */
package com.smarthome.module.linkcenter.module.wallswitch.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.smarthome.base.BaseActivity;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchControl;
import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChooseSwitchDlgActivity extends BaseActivity {
    @BindView(R.id.tv_cancel)
    protected TextView mCancel;
    @BindView(R.id.tv_ok)
    protected TextView mOK;
    @BindView(R.id.layoutRoot)
    protected LinearLayout mLayout;
    @BindView(R.id.checkedImgLeft)
    CheckedImageView mCheckedImgLeft;
    @BindView(R.id.checkedTxtLeft)
    CheckedTextView mCheckedTxtLeft;
    @BindView(R.id.checkedImgMiddle)
    CheckedImageView mCheckedImgMiddle;
    @BindView(R.id.checkedTxtMiddle)
    CheckedTextView mCheckedTxtMiddle;
    @BindView(R.id.checkedImgRight)
    CheckedImageView mCheckedImgRight;
    @BindView(R.id.checkedTxtRight)
    CheckedTextView mCheckedTxtRight;

    /**
     * When the control came from the event it is changed in place, so the sender's instance ends
     * up carrying the new masks.
     */
    private WallSwitchControl currentControl;
    /**
     * The array index equals the mask bit: 0 is left, 1 is middle, 2 is right.
     */
    private CheckedTextView[] textViews;
    private CheckedImageView[] imageViews;

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_choose_switch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
        // Registration comes after initViews because a pending sticky event is delivered during
        // register, and setCheckStates needs the filled arrays.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        // The arrays are built after ButterKnife.bind, so they hold the bound views rather than
        // nulls.
        if (imageViews == null) {
            imageViews = new CheckedImageView[]{mCheckedImgLeft, mCheckedImgMiddle, mCheckedImgRight};
        }
        if (textViews == null) {
            textViews = new CheckedTextView[]{mCheckedTxtLeft, mCheckedTxtMiddle, mCheckedTxtRight};
        }
    }

    @Subscribe(sticky = true)
    public void receiverControl(PostObjWrapper<WallSwitchControl> wrapper) {
        // Only events naming this class are taken. Removing the sticky event stops it from being
        // delivered again on a later registration.
        if (getClass().getSimpleName().equals(wrapper.getTargetName())) {
            EventBus.getDefault().removeStickyEvent(wrapper);
            currentControl = wrapper.getPostObj();
            if (currentControl != null) {
                setCheckStates(currentControl.getControlMask(), currentControl.getIgnoreMask());
            }
        }
    }


    private void save() {
        // Without an incoming control a new one is created, so OK still yields a result.
        if (currentControl == null) {
            currentControl = new WallSwitchControl();
        }
        if (applyChoices()) {
            EventBus.getDefault().post(new PostObjWrapper<>(currentControl, "WALL_SWITCH_TIMING_ACTION_RESULT"));
            finish();
        }
    }


    @OnClick({R.id.tv_cancel, R.id.tv_ok, R.id.layoutRoot, R.id.checkedImgLeft, R.id.checkedTxtLeft, R.id.checkedImgMiddle, R.id.checkedTxtMiddle, R.id.checkedImgRight, R.id.checkedTxtRight})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkedImgLeft:
                mCheckedImgLeft.toggle();
                break;
            case R.id.checkedTxtLeft:
                mCheckedTxtLeft.toggle();
                break;
            case R.id.checkedImgMiddle:
                mCheckedImgMiddle.toggle();
                break;
            case R.id.checkedTxtMiddle:
                mCheckedTxtMiddle.toggle();
                break;
            case R.id.checkedImgRight:
                mCheckedImgRight.toggle();
                break;
            case R.id.checkedTxtRight:
                mCheckedTxtRight.toggle();
                break;
            case R.id.tv_ok:
                save();
                break;
            case R.id.tv_cancel:
            case R.id.layoutRoot:
                finish();
                break;

        }
    }

    /**
     * Builds the control and ignore masks (bit 0 = left, 1 = middle, 2 = right) from the checked views.
     * Fails if no action is selected.
     */
    private boolean applyChoices() {
        int controlMask = 0b000;

        for (int i = 0; i < 3; i++) {
            if (textViews[i].isChecked()) {
                break;
            }
            // When no text view is checked the loop reaches i == 2, shows a toast and returns
            // false, since controlMask is still 0 at this point. The dialog then stays open.
            if (i == 2) {
                showShortToast(FunSDK.TS("Select the action you want to perform"));
                return controlMask != 0b000;
            }
        }

        int ignoreMask = 0b000;
        // Image bits go into controlMask even for switches that are not used. For example, with
        // only the left text checked and the left and middle images checked, controlMask is 1 + 2
        // = 3 and ignoreMask is 2 + 4 = 6.
        for (int i = 2; i >= 0; i--) {
            if (imageViews[i].isChecked()) {
                controlMask += (1 << i);
            }
            if (!textViews[i].isChecked()) {
                ignoreMask += (1 << i);
            }
        }
        currentControl.setControlMask(controlMask);
        currentControl.setIgnoreMask(ignoreMask);
        return true;
    }


    private void setCheckStates(int controlMask, int ignoreMask) {
        for (int i = 0; i < 3; i++) {
            // Inverse of applyChoices. controlMask 5 with ignoreMask 2 checks the left and right
            // images and the left and right texts, and leaves the middle pair unchecked.
            imageViews[i].setChecked(((controlMask >> i) & 1) == 1);
            textViews[i].setChecked(((ignoreMask >> i) & 1) != 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
