/*
 * Swiping is done with the row's own horizontal scroll: scrollX 0 is closed, and scrollX equal to
 * the menu's measured width is fully open, so the menu laid out past the right edge slides into
 * view. onInterceptTouchEvent claims a move that is mostly horizontal and past the touch slop.
 * onTouchEvent then follows the finger within those bounds and, on release, animates to whichever
 * end is nearer. Two Scrollers drive those animations through computeScroll, and starting one
 * force-finishes the other.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * List row with a menu behind it: child 0 is the content, filling the row, child 1 the menu,
 * laid out to the right of it. Swiping left slides the menu in, swiping right or closeMenu slides
 * it out again. setSwipeEnable(false) keeps the menu shut.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Minimum finger travel in pixels before a move counts as a swipe, scaled to the screen by
     * ViewConfiguration.
     */
    private final int touchSlop;
    /**
     * Animates scrollX towards the open end; setOpenInterpolator replaces it with a new instance.
     */
    private Scroller openScroller;
    /**
     * Animates scrollX back to 0; setCloseInterpolator replaces it with a new instance.
     */
    private Scroller closeScroller;
    private boolean swipeEnable = true;
    /**
     * True once the current gesture is taken as a horizontal swipe; intercept and touch handling
     * share it, and release clears it.
     */
    private boolean dragging;
    /**
     * downX and downY mark where the gesture began, for the slop tests; lastX is the x of the
     * previous move, so each move scrolls by its own delta.
     */
    private float downX, downY, lastX;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        openScroller = new Scroller(context);
        closeScroller = new Scroller(context);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            // Snaps the row shut at once, without animation.
            scrollTo(0, 0);
        }
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        openScroller = new Scroller(getContext(), interpolator);
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        closeScroller = new Scroller(getContext(), interpolator);
    }

    private int menuWidth() {
        // Zero when there is no menu child, which pins every clamp and open target at scrollX 0;
        // it reads the measured width, so it needs a measure pass first.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    public boolean isMenuOpen() {
        // Any partial reveal counts as open, not only a full one.
        return getScrollX() > 0;
    }

    public void smoothOpenMenu() {
        // A running close is stopped so it cannot resume once this open ends, since computeScroll
        // only falls back to the close scroller when the open one is done.
        closeScroller.forceFinished(true);
        // Moves from wherever the row is to the full menu width over 250 ms; e.g. scrollX 40 with
        // a 200 px menu scrolls by 160.
        openScroller.startScroll(getScrollX(), 0, menuWidth() - getScrollX(), 0, 250);
        invalidate();
    }

    public void smoothCloseMenu() {
        openScroller.forceFinished(true);
        // The delta is -scrollX, so the animation ends at 0 from any start.
        closeScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs as part of drawing; each step scrolls and asks for another frame until the active
        // scroller reports it is finished.
        if (openScroller.computeScrollOffset()) {
            scrollTo(openScroller.getCurrX(), 0);
            postInvalidate();
        } else if (closeScroller.computeScrollOffset()) {
            scrollTo(closeScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The gesture is claimed only when horizontal travel passes the slop and also
                // exceeds vertical travel, so vertical list scrolling still works; lastX is reset
                // so the first drag step does not jump by the slop distance.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and a cancel to the child
        // that had it.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Returning true on the down keeps later moves coming here even when no child
                // consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Only horizontal slop is tested here, for gestures that reached this view
                // directly.
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // A finger moving left raises scrollX, clamped to 0..menuWidth; e.g. scrollX
                    // 100, lastX 300 and x 280 give 120.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Settles at the nearer end; with a 200 px menu, scrollX 101 opens and 100
                    // closes.
                    if (getScrollX() > menuWidth() / 2) {
                        smoothOpenMenu();
                    } else {
                        smoothCloseMenu();
                    }
                    return true;
                }
                // A tap on an open row closes it and is consumed instead of reaching super as a
                // click.
                if (isMenuOpen()) {
                    smoothCloseMenu();
                    return true;
                }
                return super.onTouchEvent(ev);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row takes the width it is offered, and its height is the content's measured height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu is as wide as it asks and exactly as tall as the content, so it lines up
            // with the row.
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, width, getChildAt(0).getMeasuredHeight());
        }
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu starts at the row's right edge and stays off-screen until scrollX brings it
            // in.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }
}
