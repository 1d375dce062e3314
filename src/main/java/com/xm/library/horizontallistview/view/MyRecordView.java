/*
 * Draws one strip of a timeline from nibble-packed data. Each char gives two slots, low nibble
 * first, and each nibble is an index into RecordColors.colorIds. An index above 0 and in range
 * draws a coloured bar across its slot, above a band kept at the bottom for the time label. A
 * baseline, a tick at the left with the label, and, if lastTime is set, a tick at the right edge
 * are also drawn. Nothing is drawn until setShow(true), and data and a nonzero timeUnit must be
 * set first.
 */
package com.xm.library.horizontallistview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.myeye.data.RecordColors;

public class MyRecordView extends View {
    private char[][] data;
    private Paint mPaint = new Paint();
    private int wndWidth;
    private Context mContext;
    private String showTime;
    private int mPosition;
    /**
     * Divisor for slot width: each slot is 60 * width / timeUnit pixels, using integer arithmetic.
     */
    private int timeUnit;

    public MyRecordView(Context context) {
        super(context);
        initPaint(context);
    }

    public MyRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(final Context context) {
        mContext = context;
        mPaint.setStrokeWidth(3);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(25);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Line height of the label text; bars and ticks stop this far above the bottom.
        textHeight = fm.bottom - fm.top;
    }

    public void setData(char[][] data) {
        this.data = data;
    }

    public void setTimeUnit(int timeUnit) {
        this.timeUnit = timeUnit;
    }

    public int getTimeUnit() {
        return timeUnit;
    }

    public void setPlay(boolean isPlaying) {
    }

    private boolean show = false;

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setShowTime(String timeShow) {
        showTime = timeShow;
    }

    public void setWndWidth(int wndWidth) {
        this.wndWidth = wndWidth;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    private boolean lastTime = false;

    public void setLastTime(boolean lastTime) {
        this.lastTime = lastTime;
    }

    private float textHeight ;

    @Override
    protected void onDraw(Canvas canvas) {
        if (show) {
            int index = 0;
            // index counts slots across all rows in order, two per char.
            for (char[] values : data) {
                for (char value : values) {
                    int currentIndex = value & 0x0f;
                    if (currentIndex < RecordColors.colorIds.length && currentIndex > 0) {
                        mPaint.setColor(mContext.getResources().getColor(RecordColors.colorIds[currentIndex]));
                        // Example: width 600 and timeUnit 3600 make each slot 10 px, so slot 3
                        // covers x 30 to 40.
                        canvas.drawRect(index * 60 * this.getWidth() / timeUnit, 10, (index + 1) * 60 * this.getWidth() / timeUnit, this.getHeight() - textHeight, mPaint);
                    }

                    index++;

                    currentIndex = (value >> 4) & 0x0f;
                    if (currentIndex < RecordColors.colorIds.length && currentIndex > 0) {
                        mPaint.setColor(mContext.getResources().getColor(RecordColors.colorIds[currentIndex]));
                        canvas.drawRect(index * 60 * this.getWidth() / timeUnit, 10, (index + 1) * 60 * this.getWidth() / timeUnit, this.getHeight() - textHeight, mPaint);
                    }

                    index++;

                    // Colour index 0 is never drawn as a bar; it is used for the ticks and the
                    // baseline.
                    mPaint.setColor(mContext.getResources().getColor(RecordColors.colorIds[0]));
                    canvas.drawLine(0, this.getHeight() - textHeight, 0, this.getHeight() - 20 - textHeight, mPaint);
                    mPaint.setColor(Color.BLACK);
                    canvas.drawText(showTime, 0, this.getHeight(), mPaint);
                }
            }
            mPaint.setColor(mContext.getResources().getColor(RecordColors.colorIds[0]));
            canvas.drawLine(0, this.getHeight() - textHeight, this.getWidth(), this.getHeight() - textHeight, mPaint);
            // A closing tick at the right edge, for the strip that ends the timeline.
            if (this.lastTime) {
                canvas.drawLine(this.getWidth(), this.getHeight() - textHeight, this.getWidth(), this.getHeight() - 20 - textHeight, mPaint);
            }
            super.onDraw(canvas);
        }
    }
}
