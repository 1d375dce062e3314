/*
 * Draws divider lines over a GridView after its children are drawn. The column count is the grid
 * width divided by the first child's width. Cells in the last column get a bottom line; cells in a
 * partial last row get only a right-hand line; all other cells get a shortened right-hand line
 * plus a bottom line. Empty slots after the last child get vertical lines, alternating between the
 * middle half of the row height and the full height.
 */
package com.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.xm.xmsmarthome.R;

/**
 * 网格布局,带有分割线
 */

public class LineGridView extends GridView {

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context,
                        AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw (Canvas canvas) {
        // Children are drawn first, so the lines appear on top of them.
        super.dispatchDraw (canvas);
        View firstChild = getChildAt(0);
        if (null != firstChild) {
            // E.g. width 1080 with 360-wide children gives 3 columns.
            int column = getWidth() / firstChild.getWidth();
            int childCount = getChildCount();
            Paint linePaint;
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(getContext().getResources().getColor(R.color.grid_line));
            for (int j = 0; j < childCount; j++) {
                View cellView = getChildAt(j);
                // With 3 columns this matches j = 2, 5, 8…, the last cell of each row.
                if ((j + 1) % column == 0) {
                    canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
                                    cellView.getRight(),
                                    cellView.getBottom(), linePaint);
                } else if ((j + 1) > (childCount - (childCount % column))) {
                    // Parity is taken from j over the whole grid, not from the column. Even j
                    // draws only the middle half of the cell height, from top + h/4 to bottom -
                    // h/4.
                    if (j % 2 == 0) {
                        canvas.drawLine(cellView.getRight(),
                                        cellView.getTop() + cellView.getHeight() / 4,
                                        cellView.getRight(),
                                        cellView.getBottom() - cellView.getHeight() / 4,
                                        linePaint);
                    } else {
                        canvas.drawLine(cellView.getRight(), cellView.getTop(),
                                        cellView.getRight(),
                                        cellView.getBottom(), linePaint);
                    }
                } else {
                    // The right-hand line is inset by a quarter of the cell height at both ends,
                    // and the bottom line spans the full cell width.
                    canvas.drawLine(cellView.getRight(),
                                    cellView.getTop() + cellView.getHeight() / 4,
                                    cellView.getRight(),
                                    cellView.getBottom() - cellView.getHeight() / 4,
                                    linePaint);
                    canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
                                    cellView.getRight(),
                                    cellView.getBottom(), linePaint);
                }
            }
            if ((childCount % column) != 0) {
                // One line per empty slot, e.g. 3 - 2 = 1 for 8 children in 3 columns.
                for (int j = 0; j < (column - (childCount % column)); j++) {
                    View lastView = getChildAt(childCount - 1);
                    if (j%2 == 0) {
                        // x starts at the last child's right edge and steps one child width per
                        // slot: with right 720 and width 360, j=0 draws at 720 and j=1 at 1080.
                        canvas.drawLine(lastView.getRight() + lastView.getWidth() * j,
                                        lastView.getTop()
                                                + lastView.getHeight() / 4,
                                        lastView.getRight() + lastView.getWidth() * j,
                                        lastView.getBottom()
                                                - lastView.getHeight() / 4,
                                        linePaint);
                    } else {
                        canvas.drawLine(lastView.getRight() + lastView.getWidth() * j,
                                        lastView.getTop(),
                                        lastView.getRight() + lastView.getWidth() * j,
                                        lastView.getBottom(), linePaint);
                    }
                }
            }
        }
    }
}
