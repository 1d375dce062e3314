/*
 * Makes a horizontal RecyclerView page like a ViewPager, snapping to whole multiples of the view
 * width. A scroll listener adds each dx to scrollOffset, and a touch-down records that value in
 * mStartX as the page the gesture began on. When a fling is accepted, or when scrolling goes idle,
 * smoothScrollToPage picks the start page, the one before it or the one after it. A 300 ms
 * ValueAnimator then drives scrollBy toward that page and reports the final page to an optional
 * ViewPager listener.
 */
package com.smarthome.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RecyclerPagerView extends RecyclerView {

    /**
     * Total horizontal scroll in pixels since creation, kept in step by onScrolled; every page
     * index below is derived from it.
     */
    private int scrollOffset = 0;

    /**
     * Value of scrollOffset at the last touch-down, marking the page the current gesture started
     * from.
     */
    private int mStartX = 0;

    /**
     * Created on first use and reused afterwards, so only one snap animation runs at a time.
     */
    private ValueAnimator mAnimator = null;

    private ViewPager.OnPageChangeListener pageChangeListener;

    public RecyclerPagerView(Context context) {
        super(context);
        initScrollListener();
    }

    public RecyclerPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public RecyclerPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The snap animation also moves the list through scrollBy, so this keeps
                // scrollOffset accurate during the animation too.
                scrollOffset += dx;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == SCROLL_STATE_IDLE) {
                    // Snaps forward or back only past half a page: with width 1000 and mStartX
                    // 2000, a drag to 2600 gives 600 > 500 and moves to page 3, while a drag to
                    // 2300 returns to page 2.
                    boolean isFixScroll = Math.abs(scrollOffset - mStartX) > getWidth() / 2;
                    if (isFixScroll) {
                        // Only the sign of the drag distance matters here, because
                        // smoothScrollToPage treats it like a velocity.
                        smoothScrollToPage(scrollOffset - mStartX);
                    } else {
                        smoothScrollToPage(0);
                    }
                }
            }

        });
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        boolean isFling = super.fling(velocityX, velocityY);
        if (isFling) {
            // The fling's own motion is stopped inside smoothScrollToPage, so only its direction
            // is used.
            smoothScrollToPage(velocityX);
        }
        return isFling;
    }

    /**
     * The sign of velocityX picks the target: negative goes to the previous page, positive to the
     * next, and zero stays on the start page.
     */
    private void smoothScrollToPage(int velocityX) {

        int startPageIndex = getStartPageIndex();
        // Halts any running fling so that the animator alone moves the list.
        stopScroll();
        int finalPageIndex = startPageIndex;
        if (velocityX < 0) {
            finalPageIndex = startPageIndex - 1;
        } else if (velocityX > 0) {
            finalPageIndex = startPageIndex + 1;
        }

        // Target offset in pixels, e.g. page 3 at width 1000 gives 3000.
        int finalValue = finalPageIndex * getWidth();

        if (mAnimator == null) {
            mAnimator = new ValueAnimator();
            mAnimator = ValueAnimator.ofInt(scrollOffset, finalValue);
            mAnimator.setDuration(300);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    // Scrolls only by the remaining difference, because onScrolled has already
                    // moved scrollOffset up to the previous frame.
                    int x = value - scrollOffset;
                    scrollBy(x, 0);
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (pageChangeListener != null) {
                        // Integer division truncates, so the reported page is the whole number of
                        // widths scrolled.
                        pageChangeListener.onPageSelected(getPageIndex());
                    }
                }
            });
        } else {
            // Stops the running animation and reuses the same listeners with new start and end
            // values.
            mAnimator.cancel();
            mAnimator.setIntValues(scrollOffset, finalValue);
        }
        mAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Records the start offset here instead of in onTouchEvent, so it is set even when a
            // child receives the touch.
            mStartX = scrollOffset;
        }
        return super.onInterceptTouchEvent(e);
    }

    private int getStartPageIndex() {
        // Truncating division maps any offset inside a page to that page, e.g. 2600 / 1000 gives
        // page 2.
        return (int) (mStartX / getWidth());
    }

    private int getPageIndex() {
        return (int) (scrollOffset / getWidth());
    }


    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disabled, every touch is dropped before reaching the list or its children.
        if(!isEnabled()){
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
