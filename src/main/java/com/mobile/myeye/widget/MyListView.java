/*
 * Turns vertical drags into growth of the header's visible height at the top of the list, or of
 * the footer's bottom margin at the bottom, scaled down by OFFSET_RADIO. On release, onTouchEvent
 * compares those sizes with headerContentHeight and PULL_LOAD_MORE_DELTA to start a refresh or a
 * load-more, then resetHeaderHeight or resetFooterHeight starts the Scroller. computeScroll
 * applies each animated value to the header or the footer, chosen by scrollBack. onScroll records
 * totalItemCount, which the touch code uses to detect the last row, and passes scroll events on to
 * the caller's listener.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.xm.xmsmarthome.R;

import java.util.Date;

/**
 * ListView with a pull-down refresh header and a pull-up (or tap) load-more footer, like
 * MyExpandableListView. Pulling the header past its content height and letting go calls
 * IXListViewListener.onRefresh(); stopRefresh() closes it again.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Divides finger movement so the header and footer grow slower than the finger; a 90 px drag
     * adds 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Footer bottom margin, in pixels, above which release starts a load-more and pulling shows
     * footer state 1.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    /**
     * -1 marks that no previous touch position is known; it is set back to -1 on release.
     */
    private float lastY = -1;
    private Scroller scroller;
    private AbsListView.OnScrollListener scrollListener;
    private IXListViewListener listViewListener;
    private XListViewHeader headerView;
    private RelativeLayout headerContent;
    private TextView headerTime;
    /**
     * Stays 0 until the first global layout, so before that any visible header height counts as
     * past the threshold.
     */
    private int headerContentHeight;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private XListViewFooter footerView;
    private boolean pullLoadEnabled;
    private boolean loadingMore;
    private boolean footerAdded;
    /**
     * Count last reported to onScroll; totalItemCount - 1 is compared with getLastVisiblePosition
     * to detect the bottom row.
     */
    private int totalItemCount;
    /**
     * 0 makes computeScroll drive the header height, 1 the footer margin.
     */
    private int scrollBack;

    public MyListView(Context context) {
        super(context);
        initView(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Registers on super so this class always receives scroll events; the overridden
        // setOnScrollListener only stores the caller's listener, which gets the events forwarded.
        super.setOnScrollListener(this);
        headerView = new XListViewHeader(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        addHeaderView(headerView);
        footerView = new XListViewFooter(context);
        footerView.hide();
        // Reads the header content height once, after layout has given it a size, then removes the
        // listener.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        headerContentHeight = headerContent.getHeight();
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after the header, so it stays the last row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // Only the content is hidden; a drag still changes the header height, but
        // updateHeaderHeight no longer changes its state.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!enable) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            // Clears any unfinished load so the footer reacts to pulls again.
            loadingMore = false;
            footerView.show();
            footerView.setState(0);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void stopRefresh() {
        // The time text is updated on every call, even when no refresh is running.
        headerTime.setText(new Date().toLocaleString());
        if (refreshing) {
            refreshing = false;
            headerView.setState(0);
            // With refreshing now false, the header animates back to height 0.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footerView.setState(0);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        listViewListener = l;
    }

    private void updateHeaderHeight(float delta) {
        // Adds delta to the current height, so an upward drag (negative delta) shrinks it;
        // setSelection(0) keeps the list on its top row while the header changes.
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        if (pullRefreshEnabled && !refreshing) {
            // State 1 while pulled past the content height, otherwise 0; skipped while refreshing
            // so state 2 stays.
            headerView.setState(headerView.getVisiableHeight() > headerContentHeight ? 1 : 0);
        }
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        // Returns when the header is already closed, or when it is refreshing and not pulled above
        // its content height, so it stays where it is.
        if (height == 0 || refreshing && height <= headerContentHeight) {
            return;
        }
        int finalHeight = refreshing ? headerContentHeight : 0;
        scrollBack = 0;
        // Animates from the current height to the target over 400 ms; e.g. refreshing, content 60
        // and height 150 gives dy -90, ending at 60.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Called with the negated finger delta, so moving the finger up 90 px gives delta 50 and a
        // margin 50 px larger.
        int height = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !loadingMore) {
            footerView.setState(height > PULL_LOAD_MORE_DELTA ? 1 : 0);
        }
        footerView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        // Only a positive margin is animated back to 0.
        if (bottomMargin > 0) {
            scrollBack = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Set before the callback; it stays true until stopLoadMore or setPullLoadEnable(true),
        // and meanwhile pulls no longer change the footer state.
        loadingMore = true;
        footerView.setState(2);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when no position is known, so the first MOVE gets a delta of 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header branch is tried first, so a short list showing both its first and
                // last rows is treated as a top pull; it runs when the header is already open or
                // the finger moves down.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0) && pullLoadEnabled) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Reached by every action other than DOWN and MOVE, such as UP and CANCEL.
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only when the header is released while pulled above its
                    // content height.
                    if (pullRefreshEnabled && !refreshing && headerView.getVisiableHeight() > headerContentHeight) {
                        refreshing = true;
                        headerView.setState(2);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    // Also runs right after a refresh starts, so the header settles back to its
                    // content height.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    // Mirrors the header case with the footer margin and PULL_LOAD_MORE_DELTA.
                    if (pullLoadEnabled && !loadingMore && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Every event still reaches ListView, so normal scrolling keeps working alongside the
        // pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // True while the Scroller runs; each frame applies getCurrY and asks for another frame.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // The internal listener set in initView stays in place; this one only receives forwarded
        // calls.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored before forwarding so the touch code sees the current count.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Receives the pull-down refresh and the load-more events.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
