/*
 * Draws a smoke-sensor icon centered in the view, surrounded by fading concentric rings. An
 * endlessly repeating animator steps pulseFrame from 0 to MAX over 4.5 seconds. Each new frame
 * adds one ring and swaps between the two icon bitmaps. start() builds the animator once and
 * reuses it, and cancel() resets the view to frame 0. Detaching from the window stops the
 * animation and recycles the bitmaps.
 */
package com.smarthome.module.linkcenter.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.xm.xmsmarthome.R;

public class SmokeSensorSignalingView extends View {

    private final int MAX = 6;
    private ValueAnimator animator;

    /**
     * Index 0 holds the "on" image and index 1 the "off" image; ring radii are based on the width
     * of index 0.
     */
    private Bitmap[] bitmaps;

    private Paint mPaint;

    private int pulseFrame;

    public SmokeSensorSignalingView(Context context) {
        super(context);
        init();
    }

    public SmokeSensorSignalingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmokeSensorSignalingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SmokeSensorSignalingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        bitmaps = new Bitmap[2];

        bitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.activity_smoke_main_on);

        bitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.activity_smoke_main_off);

        mPaint = new Paint();
        mPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Paint mPaint = this.mPaint;
        // Draws one ring per frame step, e.g. at pulseFrame 3 there are rings with alpha 55, 45
        // and 35 at radii half the icon width plus 80, 160 and 240.
        for (int index = 0; index < pulseFrame; index++) {
            mPaint.setAlpha(65 - (index + 1) * 10);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, bitmaps[0].getWidth() / 2 + (index + 1) * 80, mPaint);
        }

        mPaint.setAlpha(255);

        // Even frames show the "off" image and odd frames the "on" image, which makes the icon
        // blink while the rings spread.
        if (pulseFrame % 2 == 0)
            canvas.drawBitmap(bitmaps[1], ((getWidth() - bitmaps[1].getWidth()) / 2), ((getHeight() - bitmaps[1].getHeight()) / 2), mPaint);
        else
            canvas.drawBitmap(bitmaps[0], ((getWidth() - bitmaps[0].getWidth()) / 2), ((getHeight() - bitmaps[0].getHeight()) / 2), mPaint);
    }

    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, MAX);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                int value;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    value = (int) animation.getAnimatedValue();
                    // Redraws only when the integer frame actually changes, not on every animator
                    // tick.
                    if (pulseFrame != value) {
                        pulseFrame = value;
                        invalidate();
                    }
                }
            });
            animator.setDuration(4500);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.start();

    }

    public void cancel() {
        // Only a running animator is cancelled; pulseFrame goes back to 0 so the icon is drawn
        // without rings.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            pulseFrame = 0;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();//释放动画
        // Recycling releases both decoded bitmaps once the view leaves the window.
        if (bitmaps != null) {
            for (int i = 0, len = bitmaps.length; i < len; i++) {
                if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                    bitmaps[i].recycle();
                }
            }
        }
    }
}
