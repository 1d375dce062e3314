/*
 * Draws a light grey full ring as the track and, when progress is above 0, a blue arc over it from
 * the top, clockwise, covering progress percent of the circle.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round gauge of a percentage, 0 to 100. A negative progress means there is nothing to show:
 * only the empty ring is drawn, and getProgress gives the negative value back.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Starts at -1, so only the empty ring shows until a value is set.
     */
    private int progress = -1;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        // Only values above 100 are clamped, so 150 becomes 100; 0 and negative values are kept,
        // and both draw only the empty ring.
        this.progress = Math.min(100, progress);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke width keeps the ring inside the view bounds.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        if (progress > 0) {
            paint.setColor(Color.rgb(0x1e, 0x90, 0xff));
            // Starts at the top; progress 25 sweeps 90 degrees clockwise.
            canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        }
    }
}
