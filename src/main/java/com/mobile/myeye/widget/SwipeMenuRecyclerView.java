/*
 * The list remembers the row last pressed in openRow and checks it on each new press before normal
 * handling. If that row's menu is open and the press lands elsewhere, the list closes the menu and
 * takes the whole gesture, so the press does not act on the other row. The interpolators are only
 * stored and returned by their accessors.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * RecyclerView of SwipeMenuLayout rows. It hands its interpolators to the rows, and a touch on
 * another row closes the row whose menu is open.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private Interpolator openInterpolator = new DecelerateInterpolator();
    private Interpolator closeInterpolator = new DecelerateInterpolator();
    private SwipeMenuLayout openRow;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        openInterpolator = interpolator;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        closeInterpolator = interpolator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Null when the press hits no row, which also counts as elsewhere.
            View child = findChildViewUnder(e.getX(), e.getY());
            if (openRow != null && openRow != child && openRow.isMenuOpen()) {
                openRow.smoothCloseMenu();
                openRow = null;
                // Intercepting the down makes this list receive every later event of the gesture.
                return true;
            }
            if (child instanceof SwipeMenuLayout) {
                // Remembered on every press whether or not its menu opens; isMenuOpen is checked
                // only at the next press.
                openRow = (SwipeMenuLayout) child;
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
