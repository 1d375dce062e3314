/*
 * Screen for one wall switch sub device. Taps on its three switch images go to
 * WallSwitchControlPresenter.switchControl with the switch number and that switch's current on
 * flag. It also hosts a SwitchTimingListFragment for the device's timings. applySwitchStates and
 * toggleSwitch keep the flags and images in step, and the flags are what the next tap sends. A
 * rename event updates the title, and the back key first lets the fragment hide what it shows.
 */
package com.smarthome.module.linkcenter.module.wallswitch.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BaseActivity;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubNameNotify;
import com.smarthome.module.linkcenter.module.subset.ui.SubSetListActivity;
import com.smarthome.module.linkcenter.module.wallswitch.presenter.WallSwitchControlPresenter;
import com.smarthome.widget.CommonMainLayout;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SwitchControlActivity extends BaseActivity<WallSwitchControlPresenter> {

    @BindView(R.id.iv_switch_closeLeft)
    ImageView mImgSwitchLeft;
    @BindView(R.id.iv_switch_closeMiddle)
    ImageView mImgSwitchMiddle;
    @BindView(R.id.iv_switch_closeRight)
    ImageView mImgSwitchRight;
    @BindView(R.id.layoutRoot)
    CommonMainLayout mCommonMainLayout;
    /**
     * Read from the SubSN extra in initViews, then used by the presenter, the fragment and the
     * rename filter.
     */
    private String mSubSN;
    /**
     * On flags for switches 1 (left), 2 (middle) and 3 (right). They stay false until
     * applySwitchStates or toggleSwitch sets them.
     */
    private boolean leftOn;
    private boolean middleOn;
    private boolean rightOn;
    private String mDevName;
    private SwitchTimingListFragment timingFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_control;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // initViews must run before the fragment is created, because initViews is what reads
        // mSubSN from the intent.
        initViews();
        timingFragment = SwitchTimingListFragment.newInstance(mSubSN, getIntent().getIntExtra("ModelType", 0));
        getSupportFragmentManager().beginTransaction().add(R.id.comReplaceFrameLayout, timingFragment).commit();
    }

    private void initViews() {
        setTitleLeftButton(true, 0);
        setTitleRightButton(true, R.drawable.setting_white_sel);
        mDevName = getIntent().getStringExtra("DevName");
        setTitle(mDevName);
        mSubSN = getIntent().getStringExtra("SubSN");
        mImgSwitchLeft.setOnClickListener(this);
        mImgSwitchMiddle.setOnClickListener(this);
        mImgSwitchRight.setOnClickListener(this);
        presenter = new WallSwitchControlPresenter(this,
                DeviceManager.getInstance().currentDevId,
                mSubSN, getIntent().getStringExtra("LinkCenterName"));
    }

    public void applySwitchStates(int controlMask) {
        // Only sets flags; a clear bit leaves that switch as it was. controlMask 6 turns on middle
        // (bit 1) and right (bit 2) and leaves left untouched.
        if (((controlMask) & 1) == 1) {
            leftOn = true;
            mImgSwitchLeft.setImageResource(R.drawable.switch_open);
        }
        if (((controlMask >> 1) & 1) == 1) {
            middleOn = true;
            mImgSwitchMiddle.setImageResource(R.drawable.switch_open);
        }
        if (((controlMask >> 2) & 1) == 1) {
            rightOn = true;
            mImgSwitchRight.setImageResource(R.drawable.switch_open);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch_closeLeft:
                // Switches are numbered from 1 here, while the mask bits count from 0. The current
                // flag is sent along with the number.
                presenter.switchControl(1, leftOn);
                break;
            case R.id.iv_switch_closeMiddle:
                presenter.switchControl(2, middleOn);
                break;
            case R.id.iv_switch_closeRight:
                presenter.switchControl(3, rightOn);
                break;
            case R.id.title_btn1:
                android.support.v4.app.ActivityCompat.finishAfterTransition(this);
                break;
            case R.id.title_btn5:
                // Opens SubSetListActivity with the name, the serial number, and the ModelType and
                // FormWhere extras this screen was started with.
                SubSetListActivity.start(this, mDevName, mSubSN,
                        getIntent().getIntExtra("ModelType", 0),
                        getIntent().getIntExtra("FormWhere", 0));
                break;
        }
    }

    public void toggleSwitch(int which) {
        // Flips the flag and picks the open or closed image from its new value. Numbers outside 1
        // to 3 do nothing.
        if (which == 1) {
            leftOn = !leftOn;
            if (leftOn) {
                mImgSwitchLeft.setImageResource(R.drawable.switch_open);
            } else {
                mImgSwitchLeft.setImageResource(R.drawable.switch_close);
            }
        }
        if (which == 2) {
            middleOn = !middleOn;
            if (middleOn) {
                mImgSwitchMiddle.setImageResource(R.drawable.switch_open);
            } else {
                mImgSwitchMiddle.setImageResource(R.drawable.switch_close);
            }
        }
        if (which == 3) {
            rightOn = !rightOn;
            if (rightOn) {
                mImgSwitchRight.setImageResource(R.drawable.switch_open);
            } else {
                mImgSwitchRight.setImageResource(R.drawable.switch_close);
            }
        }
    }

    @Subscribe
    public void refreshName(ModifySubNameNotify notify) {
        // Only a rename of this sub device, matched by serial number, changes the title.
        if (notify.getSubSn().equals(mSubSN)) {
            mDevName = notify.getSubName();
            setTitle(mDevName);
        }
    }

    @Override
    public void onBackPressed() {
        // A true result from hideIfVisible consumes the back press; otherwise it goes to super.
        if (timingFragment == null || !timingFragment.hideIfVisible()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
