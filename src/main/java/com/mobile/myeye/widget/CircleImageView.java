/*
 * ImageView that draws its image inside a circle centred in the view and strokes a ring along the
 * circle's edge. onDraw clips the canvas to the circle and scales the image drawing about the
 * centre by the same factor as the radius. It then restores the canvas, so the ring is drawn
 * neither clipped nor scaled.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a circle with a coloured border ring. setScale shrinks the drawn circle
 * inside the view, e.g. 0.9 for a selected item.
 */
public class CircleImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private int borderColor = Color.TRANSPARENT;
    private float borderWidth;
    private float scale = 1.0f;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring is 2 dp wide; at a density of 3 that is 6 pixels.
        borderWidth = 2 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        if (borderColor != color) {
            borderColor = color;
            invalidate();
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius fits the shorter side: a 200 by 100 view at scale 0.9 gives min(100, 50) ×
        // 0.9 = 45.
        float radius = Math.min(cx, cy) * scale;
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        canvas.scale(scale, scale, cx, cy);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        // A fully transparent colour (the default) skips the ring, and so does a circle no wider
        // than the stroke. The circle is drawn half a stroke inward so the whole ring lies inside
        // the radius.
        if (Color.alpha(borderColor) != 0 && radius > borderWidth) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawCircle(cx, cy, radius - borderWidth / 2, borderPaint);
        }
    }
}
