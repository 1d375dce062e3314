/*
 * Draws three concentric circles that each grow from nothing to full size while fading out, in an
 * endless loop, staggered so they pulse one after another. createAnimators starts two endless
 * animators per circle whose listeners write scales and alphas, and draw reads those two arrays on
 * every pass, so the arrays are the only state shared between drawing and animation.
 */
package com.mobile.myeye.widget.AVLoading.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class BallPulseIndicator extends BaseIndicator {

    /**
     * Per-circle scale factor for indexes 0 to 2, written only by that circle's scale animator.
     */
    float[] scales = {1,1,1};
    int[] alphas = {255,255,255};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        for(int i=0;i<3;i++){
            paint.setAlpha(alphas[i]);
            canvas.save();
            // Scaling about the centre keeps every circle concentric; with a width of 40 the
            // radius is 16, so at scale 0.5 the circle shows with radius 8.
            canvas.scale(scales[i],scales[i],getWidth()/2,getHeight()/2);
             canvas.drawCircle(getWidth()/2,getHeight()/2,getWidth()/2 -4,paint);
            canvas.restore();
        }
    }
    

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        // A start delay applies to the first cycle only, so the 200 ms offsets between circles
        // carry through every repeat.
        long[] delays = new long[]{0,200,400};
        for(int i=0;i<3;i++){
            // Copying i into a final local lets each listener update its own circle's slot.
            final int index = i;

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(0,1);
            scaleAnim.setInterpolator(new LinearInterpolator());
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.start();
            
            
            // Runs in step with the scale animator: 500 ms into a cycle a circle has scale 0.5 and
            // alpha 127, because 255 minus 127.5 is truncated to an int.
            ValueAnimator alphaAnim = ValueAnimator.ofInt(255,0);
            alphaAnim.setInterpolator(new LinearInterpolator());
            alphaAnim.setDuration(1000);
            alphaAnim.setRepeatCount(-1);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (int) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            alphaAnim.setStartDelay(delays[i]);
            alphaAnim.start();
            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }
        return animators;
    }
}
