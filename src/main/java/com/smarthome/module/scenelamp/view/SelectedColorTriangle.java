/*
 * Draws a downward-pointing triangle whose top edge spans the view's width and whose tip sits at
 * the bottom centre. It fills the triangle first with a fixed base colour and then with the colour
 * given to setColor.
 */
package com.smarthome.module.scenelamp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class SelectedColorTriangle extends View {

    private Paint mPaint;
    private Path trianglePath;
    private int color;

    public SelectedColorTriangle(Context context) {
        super(context);
        initPaint();
    }

    public SelectedColorTriangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SelectedColorTriangle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectedColorTriangle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
    }

    public void setColor( int newColor ) {
        color = newColor;
        // Alpha is forced to full, so for example 0x00FF0000 becomes 0xFFFF0000; until setColor is
        // called the colour stays 0, which is fully transparent.
        color |= (0xFF << 24);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The path is built only once, the first time the view has a nonzero size, so later size
        // changes keep the first path.
        if( getWidth() != 0 && getHeight() != 0 && trianglePath == null ) {
            trianglePath = new Path();
            trianglePath.moveTo(0F, 0F);
            trianglePath.lineTo(getWidth()/2, getHeight());
            trianglePath.lineTo(getWidth(), 0F);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.rgb(0xD9,0xAC,0x01));
        canvas.drawPath(trianglePath, mPaint);

        // Because setColor makes the colour opaque, this fill hides the base once a colour has
        // been set; before that, only the base colour shows.
        mPaint.setColor(color);
        canvas.drawPath(trianglePath, mPaint);
    }
}
