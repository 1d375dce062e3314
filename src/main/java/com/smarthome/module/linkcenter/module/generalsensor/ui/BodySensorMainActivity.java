/*
 * Shows a body sensor's state. Each status reply reaches onWorkInfoReceived, which reads the first
 * entry, switches the big logo between its on and off images, sets the text and battery subtitle,
 * and starts or stops a looping wave animation. A ValueAnimator drives setAnimFrame through frames
 * that reveal the small, middle and big waves and then the running figure. The animator is built
 * once and reused. onStop cancels it, and onRestart resumes or stops it from the workInfoList
 * field.
 */
package com.smarthome.module.linkcenter.module.generalsensor.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lib.FunSDK;
import com.smarthome.module.linkcenter.device.LinkCenterUtils;
import com.smarthome.module.linkcenter.module.generalsensor.entity.GeneralWorkInfoList;
import com.smarthome.util.ListUtils;
import com.smarthome.util.ViewUtils;
import com.xm.xmsmarthome.R;

public class BodySensorMainActivity extends GeneralSensorBaseActivity {

    @BindView(R.id.imgBigLogo)
    ImageView mImgBigLogo;
    @BindView(R.id.imgLeftS)
    ImageView mImgLeftS;
    @BindView(R.id.imgLeftM)
    ImageView mImgLeftM;
    @BindView(R.id.imgLeftB)
    ImageView mImgLeftB;
    @BindView(R.id.imgRightS)
    ImageView mImgRightS;
    @BindView(R.id.imgRightM)
    ImageView mImgRightM;
    @BindView(R.id.imgRightB)
    ImageView mImgRightB;
    @BindView(R.id.imgRunMan)
    ImageView mImgRunMan;
    @BindView(R.id.txtInfo)
    TextView mTxtInfo;

    /**
     * Last frame drawn; setAnimFrame skips repeated values so views are touched only when the
     * frame changes. Because it starts at 0, a first update of 0 does nothing.
     */
    private int currentFrame;
    private ValueAnimator animator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bodysensor_main;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // Text shown before any reply arrives: sensor closed, battery high. updateStatus later
        // replaces it and moves the battery state into the subtitle.
        mTxtInfo.setText(FunSDK.TS("human_induction") + " " + FunSDK.TS("close1") + "  " + FunSDK.TS("Electricity") + ":" +
                FunSDK.TS("high"));
        mImgBigLogo.setImageResource(R.drawable.activity_human_main_on);
    }


    @Override
    protected void onWorkInfoReceived(GeneralWorkInfoList workInfoList) {
        updateStatus(workInfoList);
    }

    private void updateStatus(GeneralWorkInfoList workInfoList) {
        if (!ListUtils.isEmpty(workInfoList.getmGeneralWorkInfoList())) {
            // Only bit 0 decides on or off; Status 3 (binary 11) gives 1 and Status 2 (binary 10)
            // gives 0.
            int status = workInfoList.getmGeneralWorkInfoList().get(0).getStatus() & 0x01;
            if (status == 1) {
                mImgBigLogo.setImageResource(R.drawable.activity_human_main_on);
                startAnimation();
            } else {
                mImgBigLogo.setImageResource(R.drawable.activity_human_main_off);
                stopAnimation();
            }
            String turn = status == 1 ? FunSDK.TS("open1") : FunSDK.TS("close1");
            int batt = workInfoList.getmGeneralWorkInfoList().get(0).getBatt();
            mTxtInfo.setText(FunSDK.TS("human_induction") + " " + turn);
            // The full Status word, not the masked bit, goes with Batt to build the battery text.
            setSubTitle(LinkCenterUtils.getElectricityStatus(workInfoList.getmGeneralWorkInfoList().get(0).getStatus(), batt));
        }
    }


    private void startAnimation() {
        // Built on first need and kept, so repeated "on" replies never add a second update
        // listener.
        if (animator == null) {
            // Yields int values 0 through 5 in each 4000 ms cycle; 5 matches no case in
            // setAnimFrame, so the last frame stays shown until the cycle restarts at 0.
            animator = ValueAnimator.ofInt(0, 5);
            animator.setDuration(4000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setAnimFrame((Integer) animation.getAnimatedValue());
                }
            });
        }
        // Avoids restarting mid-cycle when several "on" replies arrive in a row.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    private void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            // Cancel first, then force frame 0, so every wave and the figure are hidden rather
            // than frozen partway through a cycle.
            animator.cancel();
            setAnimFrame(0);
        }
    }

    /**
     * Shows the waves and the running man step by step for the given animation frame.
     */
    private synchronized void setAnimFrame(int frame) {
        if (frame != currentFrame) {
            currentFrame = frame;
            // Frames build on one another: 0 hides all, 1 shows the small waves, 2 adds the middle
            // ones, 3 the big ones, and 4 the running figure.
            switch (frame) {
                case 0:
                    ViewUtils.setVisibility(mImgLeftS, View.GONE);
                    ViewUtils.setVisibility(mImgRightS, View.GONE);

                    ViewUtils.setVisibility(mImgRightM, View.GONE);
                    ViewUtils.setVisibility(mImgLeftM, View.GONE);

                    ViewUtils.setVisibility(mImgRightB, View.GONE);
                    ViewUtils.setVisibility(mImgLeftB, View.GONE);

                    ViewUtils.setVisibility(mImgRunMan, View.GONE);
                    break;
                case 1:
                    ViewUtils.setVisibility(mImgLeftS, View.VISIBLE);
                    ViewUtils.setVisibility(mImgRightS, View.VISIBLE);

                    ViewUtils.setVisibility(mImgRightM, View.GONE);
                    ViewUtils.setVisibility(mImgLeftM, View.GONE);

                    ViewUtils.setVisibility(mImgRightB, View.GONE);
                    ViewUtils.setVisibility(mImgLeftB, View.GONE);

                    ViewUtils.setVisibility(mImgRunMan, View.GONE);
                    break;
                case 2:
                    ViewUtils.setVisibility(mImgLeftS, View.VISIBLE);
                    ViewUtils.setVisibility(mImgRightS, View.VISIBLE);

                    ViewUtils.setVisibility(mImgRightM, View.VISIBLE);
                    ViewUtils.setVisibility(mImgLeftM, View.VISIBLE);

                    ViewUtils.setVisibility(mImgRightB, View.GONE);
                    ViewUtils.setVisibility(mImgLeftB, View.GONE);

                    ViewUtils.setVisibility(mImgRunMan, View.GONE);
                    break;
                case 3:
                    ViewUtils.setVisibility(mImgLeftS, View.VISIBLE);
                    ViewUtils.setVisibility(mImgRightS, View.VISIBLE);

                    ViewUtils.setVisibility(mImgRightM, View.VISIBLE);
                    ViewUtils.setVisibility(mImgLeftM, View.VISIBLE);

                    ViewUtils.setVisibility(mImgRightB, View.VISIBLE);
                    ViewUtils.setVisibility(mImgLeftB, View.VISIBLE);

                    ViewUtils.setVisibility(mImgRunMan, View.GONE);
                    break;
                case 4:
                    ViewUtils.setVisibility(mImgLeftS, View.VISIBLE);
                    ViewUtils.setVisibility(mImgRightS, View.VISIBLE);

                    ViewUtils.setVisibility(mImgRightM, View.VISIBLE);
                    ViewUtils.setVisibility(mImgLeftM, View.VISIBLE);

                    ViewUtils.setVisibility(mImgRightB, View.VISIBLE);
                    ViewUtils.setVisibility(mImgLeftB, View.VISIBLE);

                    ViewUtils.setVisibility(mImgRunMan, View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the endless animator while the screen is not visible, so it stops firing view
        // updates.
        stopAnimation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reuses the last stored reply instead of waiting for a new one; if no reply has been
        // stored yet, the animation state is left as it is.
        if (workInfoList !=null && !ListUtils.isEmpty(workInfoList.getmGeneralWorkInfoList())) {
            int status = workInfoList.getmGeneralWorkInfoList().get(0).getStatus() & 0x01;
            if (status == 1) {
                startAnimation();
            } else {
                stopAnimation();
            }
        }
    }
}
