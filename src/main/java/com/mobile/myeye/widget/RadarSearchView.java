/*
 * Draws three rings at one, two and three thirds of the radius around the view centre. While
 * searching, it also draws a line from the centre whose angle comes from the time since searching
 * started, and it requests a new frame after each draw until searching is turned off.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar screen: rings around the centre and, while searching, a sweep line turning once every
 * two seconds.
 */
public class RadarSearchView extends View {
    private static final long TURN_MS = 2000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean searching;
    private long startTime;

    public RadarSearchView(Context context) {
        this(context, null);
    }

    public RadarSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setSearching(boolean searching) {
        if (this.searching != searching) {
            this.searching = searching;
            // The timer restarts on every change, so the sweep begins again at angle 0, pointing
            // right.
            startTime = System.currentTimeMillis();
            invalidate();
        }
    }

    public boolean isSearching() {
        return searching;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3, paint);
        }
        if (searching) {
            // The angle is the elapsed time within the current two-second turn; 500 ms gives pi/2,
            // pointing straight down because the canvas y axis points down.
            double angle = 2 * Math.PI * ((System.currentTimeMillis() - startTime) % TURN_MS) / TURN_MS;
            paint.setColor(Color.WHITE);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)),
                    cy + (float) (radius * Math.sin(angle)), paint);
            // The next frame is requested only while searching, so after setSearching(false) the
            // next draw ends the loop.
            postInvalidateOnAnimation();
        }
    }
}
