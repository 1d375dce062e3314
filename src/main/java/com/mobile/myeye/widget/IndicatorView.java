/*
 * View that lays out totalNum dots evenly along a centred row, painting the dot at currentIndex
 * solid white and the rest translucent white. As a ViewPager's OnPageChangeListener it moves the
 * filled dot in onPageSelected and ignores scroll callbacks. Both setters keep currentIndex within
 * 0..totalNum-1 whenever there is at least one dot, and each change requests a redraw.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots; the dot of the current page is filled. It follows a pager as its
 * OnPageChangeListener, and setTotalNum sets how many dots there are.
 */
public class IndicatorView extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int totalNum;
    private int currentIndex;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Dots have a 3 dp radius and centres 10 dp apart.
        radius = 3 * density;
        spacing = 10 * density;
    }

    /**
     * The current page is kept inside the new range, e.g. 5 pages on page 4 cut to 3 gives page 2.
     */
    public void setTotalNum(int totalNum) {
        this.totalNum = Math.max(0, totalNum);
        if (currentIndex >= this.totalNum) {
            currentIndex = Math.max(0, this.totalNum - 1);
        }
        invalidate();
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setCurrentIndex(int index) {
        // Out-of-range indices are ignored and the filled dot stays where it is; with no dots,
        // every index is out of range.
        if (index >= 0 && index < totalNum) {
            currentIndex = index;
            invalidate();
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired width gives each dot one spacing, and the height is one dot plus half a
        // spacing. At density 2 with 4 dots and no padding that is 80 by 22 pixels, which
        // resolveSize then fits to the parent's limits.
        int width = (int) (totalNum * spacing + getPaddingLeft() + getPaddingRight());
        int height = (int) (2 * radius + spacing / 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first centre sits half a spacing inside the centred row: a width of 100 with 4 dots
        // and spacing 20 puts the centres at 20, 40, 60 and 80.
        float start = (getWidth() - totalNum * spacing) / 2 + spacing / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < totalNum; i++) {
            paint.setColor(i == currentIndex ? Color.WHITE : Color.argb(0x66, 0xff, 0xff, 0xff));
            canvas.drawCircle(start + i * spacing, cy, radius, paint);
        }
    }
}
