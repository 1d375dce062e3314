/*
 * Hosts a BaseIndicator that draws with this view's paint. The view starts or stops the indicator
 * so that it runs only while the view is both visible and attached. Visibility changes, attachment
 * and indicator swaps all go through updateAnimation, and detaching goes through a direct stop.
 * The animating flag keeps each start paired with one stop.
 */
package com.mobile.myeye.widget.AVLoading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.myeye.widget.AVLoading.indicator.BallPulseIndicator;
import com.mobile.myeye.widget.AVLoading.indicator.BaseIndicator;
import com.mobile.myeye.widget.AVLoading.indicator.TriangleIndicator;
import com.xm.xmsmarthome.R;

/**
 * Loading animation view. The indicatorName attribute picks the animation ("BallPulse", the
 * default, or "Triangle"), indicatorColor its colour; it runs while the view is shown.
 */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseIndicator indicator;
    /**
     * True between a start and a stop of the current indicator, so updateAnimation never starts or
     * stops it twice.
     */
    private boolean animating;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView);
        String name = a.getString(R.styleable.AVLoadingIndicatorView_indicatorName);
        paint.setColor(a.getColor(R.styleable.AVLoadingIndicatorView_indicatorColor, Color.WHITE));
        a.recycle();
        paint.setStyle(Paint.Style.FILL);
        // Any other name, or no attribute at all (null), gives BallPulse.
        setIndicator("Triangle".equals(name) ? new TriangleIndicator() : new BallPulseIndicator());
    }

    public void setIndicator(BaseIndicator indicator) {
        if (this.indicator != null) {
            this.indicator.stop();
        }
        this.indicator = indicator;
        indicator.setTarget(this);
        // Reset after the old indicator was stopped, so updateAnimation starts the new one when
        // the view is shown and attached.
        animating = false;
        updateAnimation();
        invalidate();
    }

    public BaseIndicator getIndicator() {
        return indicator;
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        // super runs first so that updateAnimation reads the new visibility.
        super.setVisibility(visibility);
        updateAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops here directly; a later attach restarts the indicator through updateAnimation if
        // the view is visible.
        if (indicator != null && animating) {
            indicator.stop();
            animating = false;
        }
    }

    private void updateAnimation() {
        if (indicator == null) {
            return;
        }
        // Both conditions must hold: a view that is VISIBLE but not yet attached, or attached but
        // GONE after hide(), does not run.
        boolean run = getVisibility() == VISIBLE && isAttachedToWindow();
        if (run && !animating) {
            indicator.start();
            animating = true;
        } else if (!run && animating) {
            indicator.stop();
            animating = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicator != null) {
            indicator.draw(canvas, paint);
        }
    }
}
