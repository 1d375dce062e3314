/*
 * Lays RecyclerView items out as horizontal pages of a fixed rows × columns grid, scrolled
 * sideways between the first and last page. onLayoutChildren derives the cell size and page count,
 * then measures each item once to store its frame, in content coordinates, in itemRects.
 * scrollHorizontallyBy and onLayoutChildren both end in layoutVisiblePages. That method shifts the
 * visible frame by scrollX and lays out only items whose stored frame meets it. scrollX is the
 * shared state linking scrolling and placement, and it returns to 0 when the view is detached.
 */
package com.module.mainpage.maindevlist.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
    int scrollBase = 0;
    int maxScrollX = 0;
    int lastScrollX = 0;
    int scrollX = 0;
    int rows = 0;
    int columns = 0;
    int pageCount = 0;
    int itemWidth = 0;
    int itemHeight = 0;
    int itemsPerPage = 0;
    int lastItemX;
    int lastItemY;
    /**
     * Frame of each adapter position. The x values include the page offset, so they must be
     * shifted by scrollX before layout.
     */
    private SparseArray<Rect> itemRects = new SparseArray<>();

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    /**
     * Rows and columns must be positive, because onLayoutChildren divides by rows, columns and
     * itemsPerPage.
     */
    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        this.itemsPerPage = rows * columns;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Returns the distance actually scrolled, clamped to the range 0 to maxScrollX. For
        // example, scrollX 2000, maxScrollX 2160 and dx 300 give left 2300, so only 160 is
        // scrolled and returned.
        this.detachAndScrapAttachedViews(recycler);
        int willScroll = dx;
        int left = this.scrollX + dx;
        // keep the scroll offset between the first and the last page
        if (left > this.maxScrollX) {
            willScroll = this.maxScrollX - this.scrollX;
        } else if (left < 0) {
            willScroll = 0 - this.scrollX;
        }

        this.scrollX += willScroll;
        this.offsetChildrenHorizontal(-willScroll);
        this.layoutVisiblePages(recycler, state);
        return willScroll;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
    }

    private int getUsableWidth() {
        return this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
    }

    private int getUsableHeight() {
        return this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if(this.getItemCount() == 0) {
            this.removeAndRecycleAllViews(recycler);
        } else if(!state.isPreLayout()) {
            // Integer division gives the cell size. A usable width of 1080 and 4 columns give
            // itemWidth 270.
            this.itemWidth = this.getUsableWidth() / this.columns;
            this.itemHeight = this.getUsableHeight() / this.rows;
            // lastItemX and lastItemY are passed as the space already used, so measurement leaves
            // a child about one cell of room.
            this.lastItemX = (this.columns - 1) * this.itemWidth;
            this.lastItemY = (this.rows - 1) * this.itemHeight;
            // Ceiling division. With 10 items and 8 per page, 10 / 8 is 1 with remainder 2, giving
            // 2 pages.
            int ceil = this.getItemCount() / this.itemsPerPage;
            if(this.getItemCount() % this.itemsPerPage != 0) {
                ++ceil;
            }

            this.pageCount = ceil;
            // The last page starts at (pageCount - 1) * usable width. For example, 3 pages at usable
            // width 1080 give 2160.
            this.maxScrollX = (this.pageCount - 1) * this.getUsableWidth();
            this.detachAndScrapAttachedViews(recycler);
            // Frames are rebuilt on every non-empty layout, so added items and size changes are
            // covered.
            {
                int count = this.getItemCount();

                // measure every item once and remember its frame on its page
                for(int page = 0; page < this.pageCount; ++page) {
                    for(int i = 0; i < this.rows; ++i) {
                        for(int j = 0; j < this.columns; ++j) {
                            int index = i * this.columns + j + page * this.itemsPerPage;
                            // Past the last item, all three loop counters are pushed beyond their
                            // limits, so every loop ends after the break.
                            if(index == count) {
                                j = this.columns;
                                i = this.rows;
                                page = this.pageCount;
                                break;
                            }

                            View v = recycler.getViewForPosition(index);
                            this.addView(v);
                            this.measureChildWithMargins(v, this.lastItemX, this.lastItemY);
                            int width = this.itemWidth;
                            // Width is always the cell width, while height comes from the
                            // decorated measurement, so a tall item can overlap the next row.
                            int height = this.getDecoratedMeasuredHeight(v);
                            Rect location = this.itemRects.get(index);
                            if(location == null) {
                                location = new Rect();
                            }

                            // Page 1, column 2, usable width 1080 and itemWidth 270 give left 1080
                            // + 540 = 1620.
                            int left = page * this.getUsableWidth() + j * this.itemWidth;
                            int top = i * this.itemHeight;
                            int right = left + width;
                            int bottom = top + height;
                            location.set(left, top, right, bottom);
                            this.itemRects.put(index, location);
                        }
                    }

                    // Views measured for one page are recycled before the next page is measured.
                    this.removeAndRecycleAllViews(recycler);
                }
            }

            this.layoutVisiblePages(recycler, state);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // -2 is WRAP_CONTENT, so items default to a cell's width and wrap their height.
        return new RecyclerView.LayoutParams(this.itemWidth, -2);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Reset so that a reattached list starts again on the first page.
        this.lastScrollX = this.scrollX = 0;
    }

    private void layoutVisiblePages(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if(!state.isPreLayout()) {
            // The frame covers the usable width starting at scrollX in content coordinates. With
            // no padding, scrollX 1080 and width 1080 it spans 1080 to 2160, so page 1 shows.
            Rect displayFrame = new Rect(this.getPaddingLeft() + this.scrollX, this.getPaddingTop(), this.getWidth() - this.getPaddingLeft() - this.getPaddingRight() + this.scrollX, this.getHeight() - this.getPaddingTop() - this.getPaddingBottom());

            // lay out the items inside the visible frame, recycle the others
            for(int i = 0; i < this.getItemCount(); ++i) {
                View child = recycler.getViewForPosition(i);
                this.addView(child);
                // Every position is fetched and added, and those outside the frame are recycled
                // straight away.
                if(Rect.intersects(displayFrame, this.itemRects.get(i))) {
                    // -1 is MATCH_PARENT, which is replaced by the cell width.
                    if(child.getLayoutParams().width == -1) {
                        child.getLayoutParams().width = this.itemWidth;
                    }

                    this.measureChildWithMargins(child, this.lastItemX, this.lastItemY);
                    Rect r = this.itemRects.get(i);
                    this.layoutDecorated(child, r.left - this.scrollX, r.top, r.right - this.scrollX, r.bottom);
                } else {
                    this.removeAndRecycleView(child, recycler);
                }
            }

        }
    }
}
