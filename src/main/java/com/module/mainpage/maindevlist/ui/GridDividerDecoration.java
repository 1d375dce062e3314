/*
 * Draws grid lines beneath the RecyclerView's cells from a paint built once with the grid_line
 * color. Every visible child gets a one-pixel line just below its bottom edge. Children at even
 * index also get a vertical line to the right of their right edge, covering the middle half of
 * their height.
 */
package com.module.mainpage.maindevlist.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xm.xmsmarthome.R;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerSize = 1;
    private Paint mPaint;

    public GridDividerDecoration(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(context.getResources().getColor(R.color.grid_line));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // draw with bottom align
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                    child.getBottom() + dividerSize, mPaint);

            // The vertical line sits between columns only when the grid has two columns and even
            // child indices fall in the left column.
            if (i % 2 == 0) {
                // For a child 100 px tall, drawHeight is 25, so the vertical line runs from top
                // plus 25 to bottom minus 25, the middle 50 px.
                final int drawHeight = child.getHeight() / 4;
                c.drawRect(child.getRight(), child.getTop() + drawHeight, child.getRight() + dividerSize,
                        child.getBottom() - drawHeight, mPaint);
            }
        }

    }
}
