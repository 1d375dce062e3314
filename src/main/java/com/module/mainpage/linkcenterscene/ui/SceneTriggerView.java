/*
 * Draws a filled, semi-transparent circle centred in the view, and its radius shows a trigger
 * state: off means radius 0 and on means two thirds of the width. setTrigger jumps straight to
 * either radius, while show and hide animate it over one second with a bounce. Each path sets
 * isTrigger first and writes the shared radius field that draw reads. The animator update
 * callbacks write radius and call invalidate, and detaching cancels any running animator.
 */
package com.module.mainpage.linkcenterscene.ui;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;

public class SceneTriggerView extends View {
    /**
     * show and hide act only when this differs from the requested state, so repeated calls in one
     * direction do nothing.
     */
    private boolean isTrigger;
    private Paint mPaint;
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;
    private float radius = 0;
    public SceneTriggerView(Context context) {
        super(context);
        initPaint();
    }

    public SceneTriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SceneTriggerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SceneTriggerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    /**
     * Called from every constructor so the paint exists before the first draw; the fill colour is
     * black with a low alpha, which darkens whatever lies behind the circle.
     */
    private void initPaint(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#30000000"));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2);
    }

    public boolean isTrigger() {
        return isTrigger;
    }

    public void setTrigger(boolean trigger) {
        if (isTrigger != trigger){
            isTrigger = trigger;
            // Running animations are cancelled first; otherwise their next update would overwrite
            // the radius set below.
            if (expandAnimator != null && expandAnimator.isRunning()) expandAnimator.cancel();
            if (collapseAnimator != null && collapseAnimator.isRunning()) collapseAnimator.cancel();
            if (isTrigger){
                // Integer arithmetic: a width of 100 gives 200 / 3 = 66.
                radius = getWidth() * 2 / 3;
            }else {
                radius = 0;
            }
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw so the circle lies over the background.
        canvas.drawCircle(getWidth()/2,getHeight()/2, radius,mPaint);
    }

    public void show(){
        if (!isTrigger){
            isTrigger = true;
            // Built once, on the first call, so the end radius comes from the width at that moment
            // and later calls reuse it; before layout the width is 0 and the range is 0 to 0.
            if (expandAnimator == null){
                expandAnimator = ValueAnimator.ofFloat(0, getWidth() * 2 / 3);
                expandAnimator.setDuration(1000);
                expandAnimator.setInterpolator(new BounceInterpolator());
                expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        radius = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
            }
            if (expandAnimator.isRunning()) expandAnimator.cancel();
            expandAnimator.start();
        }
    }

    public void hide(){
        if (isTrigger){
            isTrigger = false;
            if (collapseAnimator == null){
                collapseAnimator = ValueAnimator.ofFloat(getWidth() * 2 / 3,0);
                collapseAnimator.setDuration(1000);
                collapseAnimator.setInterpolator(new BounceInterpolator());
                collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        radius = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
            }
            if (collapseAnimator.isRunning()) collapseAnimator.cancel();
            collapseAnimator.start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super.onMeasure is replaced by measureSize's result for each dimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureSize(100, widthMeasureSpec);
        int height = measureSize(100, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY and AT_MOST both return the parent's size, so wrap_content under an AT_MOST limit of
     * 300 gives 300; UNSPECIFIED returns defaultSize.
     */
    private int measureSize(int defaultSize, int measureSpec){
        int result = defaultSize;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode){
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = size;
                break;
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops update callbacks from invalidating a detached view; the radius keeps
        // the value it had reached.
        if (expandAnimator != null && expandAnimator.isRunning()) expandAnimator.cancel();
        if (collapseAnimator != null && collapseAnimator.isRunning()) collapseAnimator.cancel();
    }
}
