/*
 * Draws a filled triangle and flips it endlessly about the X and Y axes, one axis at a time, by
 * animating the rotation properties of the indicator's target.
 */
package com.mobile.myeye.widget.AVLoading.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.util.ArrayList;
import java.util.List;

public class TriangleIndicator extends BaseIndicator {

    @Override
    public void draw(Canvas canvas,Paint paint) {
        Path path = new Path();
        // The vertices are bottom left, bottom right and the apex, each set in a fifth of the size
        // from the edges.
        path.moveTo(getWidth()/5,getHeight()*4/5);
        path.lineTo(getWidth()*4/5,getHeight()*4/5);
        path.lineTo(getWidth()/2,getHeight()/5);
        path.close();
        canvas.drawPath(path, paint);
    }
    
    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        // Five evenly spaced keyframes over 2500 ms give four steps of 625 ms each: X turns to
        // 180, then Y turns to 180, then X returns to 0, then Y returns to 0.
        PropertyValuesHolder rotationX = PropertyValuesHolder.ofFloat("rotationX",0f,180f,180f,0f,0f);
        PropertyValuesHolder rotationY = PropertyValuesHolder.ofFloat("rotationY",0f,0f,180f,180f,0f);
        ObjectAnimator animSet = ObjectAnimator.ofPropertyValuesHolder(getTarget(),rotationY,rotationX);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.setRepeatCount(-1);
        animSet.setDuration(2500);
        animSet.start();
        animators.add(animSet);
        return animators;
    }
}
