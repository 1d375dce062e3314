/*
 * Draws one-pixel lines in the app theme colour around the visible cells of a RecyclerView laid
 * out in two columns, so the cells appear as a grid.
 */
package com.module.mainpage.linkcenterscene.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xm.xmsmarthome.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int dividerWidth = 1;

    public DividerDecoration(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(context.getResources().getColor(R.color.app_theme_color));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();

        // Each child gets a bottom and a right line. Children 0 and 1 also get a top line, and
        // even-indexed children a left line. With four children, 0 and 2 close the left edge and 0
        // and 1 the top edge. Here i counts attached children, not adapter positions.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerWidth, mPaint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerWidth, child.getBottom(), mPaint);

            if (i == 0 || i == 1)
                c.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getTop() + dividerWidth, mPaint);
            if (i % 2 == 0) {
                c.drawRect(child.getLeft(), child.getTop(), child.getLeft() + dividerWidth, child.getBottom(), mPaint);
            }
        }
    }
}
