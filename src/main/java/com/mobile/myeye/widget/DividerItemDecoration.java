/*
 * Item decoration that reserves space after each item and paints a divider drawable there. The
 * constructor takes the theme's listDivider, or a 1-pixel grey ColorDrawable if that is absent or
 * has no size. getItemOffsets and onDraw both ask hasDivider, so a subclass that overrides it
 * controls both the gap and the line for each adapter position.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider after every item of a RecyclerView. Orientation 1 (VERTICAL)
 * puts a line under each row, 0 (HORIZONTAL) a line to the right of each column.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Drawable divider;
    private final int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable d = a.getDrawable(0);
        a.recycle();
        // A drawable with neither an intrinsic height nor an intrinsic width would reserve no
        // space and draw nothing, so it is replaced. && binds tighter than ||, so the size test
        // only runs when d is not null.
        if (d == null || d.getIntrinsicHeight() <= 0 && d.getIntrinsicWidth() <= 0) {
            d = new ColorDrawable(Color.rgb(0xe0, 0xe0, 0xe0)) {
                @Override
                public int getIntrinsicHeight() {
                    return 1;
                }

                @Override
                public int getIntrinsicWidth() {
                    return 1;
                }
            };
        }
        this.divider = d;
        this.orientation = orientation;
    }

    /**
     * Whether a line goes after the child at this adapter position.
     */
    protected boolean hasDivider(int position, int itemCount) {
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a view without an
        // adapter position; the base hasDivider still returns true for it.
        int position = parent.getChildAdapterPosition(view);
        if (!hasDivider(position, state.getItemCount())) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child), state.getItemCount())) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL) {
                // The line starts below the child's bottom margin and spans the parent's width
                // inside its padding. A child bottom of 120 with margin 8 and a 1-pixel divider
                // gives the line from 128 to 129.
                int top = child.getBottom() + lp.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                // Horizontal lists mirror this: the line starts right of the child's right margin
                // and spans the parent's height inside its padding.
                int left = child.getRight() + lp.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(),
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
