/*
 * The stock SeekBar works upright here by swapping width and height. Measuring and size changes
 * are passed to super with the axes exchanged, and drawing rotates the canvas by -90 degrees so
 * the track runs from bottom to top. Touches are handled here rather than by super: the y position
 * becomes a progress value, and the listener kept in changeListener hears of start, change and
 * stop.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar turned upright: the bottom is 0 and the top is the maximum.
 */
public class VerticalSeekBar extends SeekBar {
    private OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Kept here only: this class reports changes itself, with fromUser set for touches.
        changeListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // super sees the swapped size, so it lays the track out along the height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures with the specs exchanged, then the result is swapped back for the real
        // view.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public synchronized void setProgress(int progress) {
        int old = getProgress();
        super.setProgress(progress);
        // The thumb position depends on the swapped size, so it is laid out again.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (changeListener != null && old != getProgress()) {
            // Reported as not from the user, and only when the value actually changed, since super
            // may clamp it or leave it unchanged.
            changeListener.onProgressChanged(this, getProgress(), false);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        // Rotating -90 and shifting by -height maps the horizontal track onto the upright view,
        // with progress 0 at the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                // fall through: the press already moves the thumb
            case MotionEvent.ACTION_MOVE:
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                if (height > 0) {
                    // Touch y is measured from the top padding and clamped to the track.
                    float y = Math.max(0, Math.min(height, event.getY() - getPaddingTop()));
                    // Inverted so the bottom is 0; e.g. a 200 px track, max 100 and y 50 give
                    // round(100 * 150 / 200) = 75.
                    int value = Math.round(getMax() * (height - y) / height);
                    if (value != getProgress()) {
                        super.setProgress(value);
                        // The thumb is laid out again, as in setProgress.
                        onSizeChanged(getWidth(), getHeight(), 0, 0);
                        if (changeListener != null) {
                            changeListener.onProgressChanged(this, value, true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Every event is consumed while enabled.
        return true;
    }
}
