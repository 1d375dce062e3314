/*
 * Base for a loading animation that draws through a target view. Subclasses paint one frame in
 * draw and build their animators in createAnimators, while the base keeps the animator list and
 * passes size and redraw requests on to the target. setTarget must come before getWidth, getHeight
 * or postInvalidate, since each of them dereferences the target.
 */
package com.mobile.myeye.widget.AVLoading.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.nineoldandroids.animation.Animator;

import java.util.List;

/**
 * One loading animation drawn inside an AVLoadingIndicatorView (the target): draw paints a frame,
 * createAnimators starts the animators that change what draw paints.
 */
public abstract class BaseIndicator {
    private View target;
    /**
     * Null until the first start; after that the same list is reused, so createAnimators runs once
     * per indicator.
     */
    private List<Animator> animators;

    public void setTarget(View target) {
        this.target = target;
    }

    public View getTarget() {
        return target;
    }

    public int getWidth() {
        return target.getWidth();
    }

    public int getHeight() {
        return target.getHeight();
    }

    public void postInvalidate() {
        target.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimators();

    public void start() {
        if (animators == null) {
            animators = createAnimators();
        } else {
            // Later starts restart only the animators that are not started, such as those
            // cancelled by stop, and leave running ones alone.
            for (Animator animator : animators) {
                if (!animator.isStarted()) {
                    animator.start();
                }
            }
        }
    }

    public void stop() {
        if (animators != null) {
            for (Animator animator : animators) {
                animator.cancel();
            }
        }
    }
}
