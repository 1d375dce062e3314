/*
 * Shows a small dialog where the user picks whether a curtain timing entry opens or closes the
 * curtain, and returns the choice over EventBus. The timing-item screen posts its current
 * CurtainsControl as a sticky wrapper. Registering in onCreate hands that wrapper to initData,
 * which preselects a row. onClick keeps the two checked views exclusive. OK writes the command
 * into the control, posts it under RESULT_KEY and finishes.
 */
package com.smarthome.module.linkcenter.module.curtains.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.smarthome.base.BaseActivity;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.curtains.entity.CurtainsControl;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择控制方式 打开 或 关闭
 */
public class ChooseCurtainControlDlgActivity extends BaseActivity {
    /**
     * Target name on the result wrapper that OK posts; a subscriber compares against it to tell
     * this dialog's answer apart from other PostObjWrapper events.
     */
    public static String RESULT_KEY = "CurtainsTimingItemPresenter.result";
    @BindView(R.id.layoutRoot)
    protected LinearLayout mLayout;
    @BindView(R.id.rl_close)
    protected RelativeLayout mRLClose;
    @BindView(R.id.rl_open)
    protected RelativeLayout mRLOpen;
    @BindView(R.id.tv_cancel)
    protected TextView mCancle;
    @BindView(R.id.tv_ok)
    protected TextView mOK;
    @BindView(R.id.checktv_open)
    protected CheckedTextView mOpen;
    @BindView(R.id.checktv_close)
    protected CheckedTextView mClose;
    private String command;
    /**
     * Control received from the timing item, or null if none was sent; OK edits this same object,
     * or builds one when it is null.
     */
    private CurtainsControl mCurtainsControl;

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_choose_curtain_control;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before registering, because registering can deliver the sticky
        // control to initData at once, and initData touches mOpen and mClose.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setListeners();
    }

    private void setListeners() {
        mRLOpen.setOnClickListener(this);
        mRLClose.setOnClickListener(this);
        // The root layout also gets a listener, so a tap outside the two rows dismisses the dialog
        // with no result.
        mLayout.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        mOK.setOnClickListener(this);
    }


    @Subscribe(sticky = true)
    public void initData(PostObjWrapper postObjWrapper) {
        // Only wrappers aimed at CurtainsTimingItemFragment are handled; any other sticky
        // PostObjWrapper is ignored.
        if (postObjWrapper.getTargetName().equals(CurtainsTimingItemFragment.class.getSimpleName())) {
            mCurtainsControl = (CurtainsControl) postObjWrapper.getPostObj();

            if (mCurtainsControl == null) {
                command = null;
            } else {
                command = mCurtainsControl.getCommand();
            }
            if (command == null) {
                mClose.setChecked(false);
                mOpen.setChecked(false);
            } else {
                // "CLOSE" checks the close row, any other non-null command such as "OPEN" checks
                // the open row, and a null command leaves both unchecked.
                if (command.equals("CLOSE")) {
                    mClose.setChecked(true);
                    mOpen.setChecked(false);
                } else {
                    mOpen.setChecked(true);
                    mClose.setChecked(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_open:
                // Tapping a row flips both views, so once a choice exists exactly one stays
                // checked; for example, with open checked, tapping the open row checks close
                // instead.
                if (!mOpen.isChecked()) {
                    mOpen.setChecked(true);
                    mClose.setChecked(false);
                } else {
                    mOpen.setChecked(false);
                    mClose.setChecked(true);
                }
                break;
            case R.id.rl_close:
                if (!mClose.isChecked()) {
                    mClose.setChecked(true);
                    mOpen.setChecked(false);
                } else {
                    mClose.setChecked(false);
                    mOpen.setChecked(true);
                }
                break;
            case R.id.tv_cancel:
            case R.id.layoutRoot:
                finish();
                break;
            case R.id.tv_ok:
                if (mOpen.isChecked()) {
                    command = "OPEN";
                } else if (mClose.isChecked()) {
                    command = "CLOSE";
                } else {
                    // With neither row checked, nothing is posted and the dialog stays open.
                    Toast.makeText(getApplication(), FunSDK.TS("Select the action you want to perform"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mCurtainsControl == null) {
                    // A newly created control starts at speed 1 and 100 steps before the command
                    // is set.
                    mCurtainsControl = new CurtainsControl();
                    mCurtainsControl.setSpeed(1);
                    mCurtainsControl.setSteps(100);
                }
                mCurtainsControl.setCommand(command);
                EventBus.getDefault().post(new PostObjWrapper<>(mCurtainsControl, RESULT_KEY));
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every sticky event on the default bus, not only the one this dialog consumed.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }
}
