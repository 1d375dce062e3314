/*
 * Shows a gas sensor's state. Status replies reach updateStatus, which reads bit 0 of the first
 * entry's Status. When the bit is set, it starts a looping animator that blinks the big logo
 * between its on and off images. Otherwise it stops the animator and shows the off image. onStop
 * cancels the animation, and onRestart resumes or stops it from the stored workInfoList.
 */
package com.smarthome.module.linkcenter.module.generalsensor.ui;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import butterknife.BindView;

import com.smarthome.module.linkcenter.module.generalsensor.entity.GeneralWorkInfoList;
import com.smarthome.util.ListUtils;
import com.xm.xmsmarthome.R;

public class GasSensorActivity extends GeneralSensorBaseActivity {

    @BindView(R.id.imgBigLogo)
    ImageView mImgBigLogo;

    private ValueAnimator animator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gassensor_main;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        mImgBigLogo.setImageResource(R.drawable.activity_gas_main_on);
    }

    @Override
    protected void onWorkInfoReceived(GeneralWorkInfoList workInfoList) {
        updateStatus(workInfoList);
    }

    private void updateStatus(GeneralWorkInfoList workInfoList) {
        if (!ListUtils.isEmpty(workInfoList.getmGeneralWorkInfoList())) {
            // Status 5 (binary 101) masks to 1 and starts blinking; Status 4 (binary 100) masks to
            // 0.
            int status = workInfoList.getmGeneralWorkInfoList().get(0).getStatus() & 0x01;
            if (status == 1) {
                mImgBigLogo.setImageResource(R.drawable.activity_gas_main_on);
                startAnimation();
            } else {
                // The animator is stopped before the off image is set, so the off image is the
                // last one shown.
                stopAnimation();
                mImgBigLogo.setImageResource(R.drawable.activity_gas_main_off);
            }
        }
    }

    private void startAnimation() {
        if (animator == null) {
            // Yields values 0 to 2 in each 1500 ms cycle: 0 shows the on image, 1 the off image,
            // and 2 matches no case, so the previous image stays.
            animator = ValueAnimator.ofInt(0, 2);
            animator.setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setAnimFrame((Integer) animation.getAnimatedValue());
                }
            });
        }
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * Starts at 0, so a first frame of 0 is skipped; updateStatus has already set the on image by
     * then.
     */
    private int currentFrame;

    /**
     * Blinks the logo between the on and off images for the given animation frame.
     */
    private synchronized void setAnimFrame(int frame) {
        if (frame != currentFrame) {
            currentFrame = frame;
            switch (frame) {
                case 0:
                    mImgBigLogo.setImageResource(R.drawable.activity_gas_main_on);
                    break;
                case 1:
                    mImgBigLogo.setImageResource(R.drawable.activity_gas_main_off);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Cancels without resetting the frame, so the logo keeps whichever image the last frame drew.
     */
    private void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (workInfoList != null && !ListUtils.isEmpty(workInfoList.getmGeneralWorkInfoList())) {
            int status = workInfoList.getmGeneralWorkInfoList().get(0).getStatus() & 0x01;
            if (status == 1) {
                startAnimation();
            } else {
                stopAnimation();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopAnimation();
    }
}
