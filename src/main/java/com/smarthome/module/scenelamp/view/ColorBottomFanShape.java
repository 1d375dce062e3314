/*
 * Draws a downward-facing quarter of a ring: a 90-degree pie slice from 45 to 135 degrees, because
 * Android angles run clockwise from the positive x axis, with a centred circle erased from it.
 * Sizes are fixed at construction from the system display width, not from the view's measured
 * size.
 */
package com.smarthome.module.scenelamp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.smarthome.util.ViewUtils;
import com.xm.xmsmarthome.R;

public class ColorBottomFanShape extends View {

    private Paint mPaint;
    private Xfermode clearXfermode;
    private RectF fanRect;
    private int circleDiameter;
    private int fanSize;

    public ColorBottomFanShape(Context context) {
        super(context);
        initPaint();
    }

    public ColorBottomFanShape(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ColorBottomFanShape(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ColorBottomFanShape(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getContext().getResources().getColor(R.color.light_bottom_fanshape));
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        fanSize = (int) (dm.widthPixels * 0.64);
        // For example, on a screen 1080 pixels wide with one dp equal to 3 pixels, fanSize is 691
        // and the erased circle's diameter is 691 × 158 / 265, which is 411 pixels.
        circleDiameter = (int) ((fanSize) * (161.0F - ViewUtils.dpToPx(1.0F)) / 265.0F);
        fanRect = new RectF(0F, 0F, fanSize, fanSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing into an offscreen layer lets the CLEAR mode erase only the arc just drawn, not
        // whatever lies beneath the view.
        int layerId = canvas.saveLayer(0F, 0F, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawArc(fanRect, 45F, 90F, true, mPaint);

        mPaint.setXfermode(clearXfermode);
        canvas.drawCircle(fanSize/2, fanSize/2, circleDiameter/2, mPaint);
        // The shared paint's transfer mode is reset so the next onDraw paints the arc normally.
        mPaint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }
}
