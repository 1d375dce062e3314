/*
 * Draws an arc animation driven purely by the clock. Each onDraw reads the uptime, derives the
 * arc's start angle and length from it, draws, and asks for the next frame. The paint is set up
 * once in the constructor.
 */
package com.mobile.myeye.view.circular;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate circular progress: an arc that turns and grows and shrinks while the view is
 * shown.
 */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.rgb(0x1e, 0x90, 0xff));
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        // Inset by half the stroke width so the stroke stays inside the view's bounds.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        long t = SystemClock.uptimeMillis();
        // The start angle makes a full turn every 1500 ms; at t % 1500 = 750 it is 180 degrees.
        float start = 360f * (t % 1500) / 1500;
        // The arc length goes from 30 to 280 degrees and back every 3000 ms; at t % 3000 = 1500,
        // sin(pi/2) = 1 gives 280.
        float sweep = 30 + 250 * (float) Math.abs(Math.sin(Math.PI * (t % 3000) / 3000));
        canvas.drawArc(oval, start, sweep, false, paint);
        // Requesting the next frame from inside onDraw keeps the loop going; the early return
        // while not visible ends it.
        postInvalidateOnAnimation();
    }
}
