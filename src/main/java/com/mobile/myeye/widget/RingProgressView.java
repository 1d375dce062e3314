/*
 * Draws the ImageView's own image and, while running, a red arc whose length comes from the time
 * since onStart, growing clockwise from the top and starting again every minute. onStart and
 * onStop also set the selected state so the image can change with it. Each draw while running
 * requests the next frame.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Record button with a ring that runs round once a minute while recording. onStart begins a
 * recording, onStop ends it; getCutTimes is the number of whole seconds recorded so far (0 when
 * not recording).
 */
public class RingProgressView extends ImageView {
    /**
     * One full ring per minute.
     */
    private static final long TURN_MS = 60 * 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Scales the 3-unit stroke; taken from the display at construction and replaceable through
     * setDensity.
     */
    private float density;
    private boolean running;
    private long startTime;

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        setClickable(true);
    }

    public void setDensity(float density) {
        this.density = density;
        invalidate();
    }

    public void onStart() {
        running = true;
        // uptimeMillis is monotonic and does not count deep sleep, so wall-clock changes do not
        // affect the ring or the count.
        startTime = SystemClock.uptimeMillis();
        setSelected(true);
        invalidate();
    }

    public void onStop() {
        running = false;
        setSelected(false);
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    public int getCutTimes() {
        // Integer division rounds down, so 2999 ms counts as 2 seconds.
        return running ? (int) ((SystemClock.uptimeMillis() - startTime) / 1000) : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        float stroke = 3 * density;
        paint.setStrokeWidth(stroke);
        // Insetting by a full stroke width keeps the arc inside the view.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // 15 s gives a 90 degree sweep; after 60 s the arc restarts from 0 while getCutTimes keeps
        // counting.
        float sweep = 360f * ((SystemClock.uptimeMillis() - startTime) % TURN_MS) / TURN_MS;
        // Start angle -90 is the top of the oval; a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, sweep, false, paint);
        // Frames are requested only while running, so onStop ends the loop at the next draw.
        postInvalidateOnAnimation();
    }
}
