/*
 * State machine for a round download button with four states: idle, manual progress, success and
 * error. playManualProgressAnimation enters the progress state, and setProgress or
 * setErrorResultState posts endRun. finishRun then moves to success or error depending on
 * errorResult and fires the closing callbacks. endPending allows one queued endRun at a time, and
 * playManualProgressAnimation, resetState and detaching each remove a queued one. onDraw paints
 * the grey base ring, then the arc, tick or cross for the current state.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download button with a progress ring. playManualProgressAnimation starts a run whose
 * progress the caller feeds through setProgress; at 100 the run ends with a tick, or with a cross
 * when setErrorResultState was called first. resetState goes back to the idle circle.
 * The listener hears every step of a run.
 */
public class DownloadProgressBar extends View {
    private static final int STATE_IDLE = 0;
    private static final int STATE_MANUAL_PROGRESS = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_ERROR = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path mark = new Path();
    private OnProgressUpdateListener listener;
    private int state = STATE_IDLE;
    private float progress;
    private boolean errorResult;
    /**
     * True while endRun is posted but has not run yet; it stops a second post when progress
     * reaches 100 again or an error follows.
     */
    private boolean endPending;

    private final Runnable endRun = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared before finishRun so that a new run started later can post its
            // own end.
            endPending = false;
            finishRun();
        }
    };

    public DownloadProgressBar(Context context) {
        this(context, null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnProgressUpdateListener(OnProgressUpdateListener listener) {
        this.listener = listener;
    }

    public void playManualProgressAnimation() {
        // Any end queued by an earlier run is dropped, so it cannot finish this new run.
        removeCallbacks(endRun);
        endPending = false;
        errorResult = false;
        progress = 0;
        state = STATE_MANUAL_PROGRESS;
        if (listener != null) {
            // Listeners hear onAnimationStarted before onManualProgressStarted.
            listener.onAnimationStarted();
            listener.onManualProgressStarted();
        }
        invalidate();
    }

    /**
     * Only counts during a manual run. Reaching 100 ends the run on the next frame, so an error
     * set right after still decides the result.
     */
    public void setProgress(int value) {
        // Calls outside a manual run are ignored, including calls after the run has ended in
        // success or error.
        if (state != STATE_MANUAL_PROGRESS) {
            return;
        }
        // The value is clamped into 0..100: 130 becomes 100 and ends the run, and -5 becomes 0.
        progress = Math.max(0, Math.min(100, value));
        if (listener != null) {
            listener.onProgressUpdate(progress);
        }
        if (progress >= 100 && !endPending) {
            endPending = true;
            post(endRun);
        }
        invalidate();
    }

    /**
     * The running (or next finishing) run ends as failed.
     */
    public void setErrorResultState() {
        errorResult = true;
        // Outside a manual run only the flag changes, and playManualProgressAnimation clears it
        // when the next run starts.
        if (state == STATE_MANUAL_PROGRESS && !endPending) {
            endPending = true;
            post(endRun);
        }
    }

    public void resetState() {
        removeCallbacks(endRun);
        endPending = false;
        errorResult = false;
        progress = 0;
        state = STATE_IDLE;
        invalidate();
    }

    private void finishRun() {
        // Skips an endRun that arrives after the state has already left manual progress.
        if (state != STATE_MANUAL_PROGRESS) {
            return;
        }
        // Callbacks at the end come in this order: onManualProgressEnded, then onAnimationError or
        // onAnimationSuccess, then onAnimationEnded after the redraw is requested.
        if (listener != null) {
            listener.onManualProgressEnded();
        }
        if (errorResult) {
            state = STATE_ERROR;
            if (listener != null) {
                listener.onAnimationError();
            }
        } else {
            state = STATE_SUCCESS;
            if (listener != null) {
                listener.onAnimationSuccess();
            }
        }
        invalidate();
        if (listener != null) {
            listener.onAnimationEnded();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A queued endRun is dropped when the view leaves the window, so a run cut off by
        // detaching stays in the progress state.
        removeCallbacks(endRun);
        endPending = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        float w = getWidth(), h = getHeight();
        oval.set(half, half, w - half, h - half);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        switch (state) {
            case STATE_MANUAL_PROGRESS:
                paint.setColor(Color.rgb(0x1e, 0x90, 0xff));
                // The arc runs from the top at 3.6 degrees per percent: 50 gives a half ring.
                canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);
                break;
            case STATE_SUCCESS:
                paint.setColor(Color.rgb(0x2e, 0xb8, 0x4d));
                canvas.drawArc(oval, 0, 360, false, paint);
                mark.reset();
                // The tick's three points are fractions of the width and height; in a 100-pixel
                // square view they are (30,50), (45,65) and (72,36).
                mark.moveTo(w * 0.3f, h * 0.5f);
                mark.lineTo(w * 0.45f, h * 0.65f);
                mark.lineTo(w * 0.72f, h * 0.36f);
                canvas.drawPath(mark, paint);
                break;
            case STATE_ERROR:
                paint.setColor(Color.rgb(0xe0, 0x3c, 0x31));
                canvas.drawArc(oval, 0, 360, false, paint);
                // The cross joins opposite corners of the middle 30 percent square of the view.
                canvas.drawLine(w * 0.35f, h * 0.35f, w * 0.65f, h * 0.65f, paint);
                canvas.drawLine(w * 0.65f, h * 0.35f, w * 0.35f, h * 0.65f, paint);
                break;
            default:
                break;
        }
    }

    /**
     * Receives a run's steps in this order: onAnimationStarted and onManualProgressStarted, then
     * onProgressUpdate for each accepted value, then onManualProgressEnded, success or error, and
     * onAnimationEnded. resetState fires none of them.
     */
    public interface OnProgressUpdateListener {
        void onProgressUpdate(float progress);

        void onAnimationStarted();

        void onAnimationSuccess();

        void onAnimationEnded();

        void onAnimationError();

        void onManualProgressEnded();

        void onManualProgressStarted();
    }
}
