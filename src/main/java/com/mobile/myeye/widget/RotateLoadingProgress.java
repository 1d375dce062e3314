/*
 * Draws two 90 degree arcs on opposite sides of a circle, rotating once per second from the time
 * since start. Each draw while running requests the next frame; stop, or detaching from the
 * window, ends the loop, and the view then draws nothing.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading spinner: two arcs turning round while started.
 */
public class RotateLoadingProgress extends View {
    private static final long TURN_MS = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean running;
    private long startTime;

    public RotateLoadingProgress(Context context) {
        this(context, null);
    }

    public RotateLoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void start() {
        // A second start while running keeps the current angle instead of restarting it.
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            // start makes the view visible, but stop does not hide it; it only stops drawing the
            // arcs.
            setVisibility(VISIBLE);
            invalidate();
        }
    }

    public void stop() {
        running = false;
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDetachedFromWindow() {
        // After detaching, the loop stays stopped until start is called again.
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        // Insetting by half the stroke width keeps the whole stroke inside the view bounds.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // 250 ms into a turn gives 90 degrees.
        float angle = 360f * ((SystemClock.uptimeMillis() - startTime) % TURN_MS) / TURN_MS;
        canvas.drawArc(oval, angle, 90, false, paint);
        // The second arc is offset by 180 degrees, so the pair stays symmetric.
        canvas.drawArc(oval, angle + 180, 90, false, paint);
        postInvalidateOnAnimation();
    }
}
