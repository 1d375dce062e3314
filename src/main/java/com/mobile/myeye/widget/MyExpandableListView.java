/*
 * Expandable list with a pull-down header that starts a refresh and a pull-up footer that starts
 * loading more. onTouchEvent turns vertical finger movement into header height or footer bottom
 * margin at 1/1.8 of the distance. On release it fires RefreshListener if the pull went far
 * enough, then animates the header or footer back through the Scroller, which computeScroll
 * applies each frame according to scrollMode. The list is its own scroll listener, tracking
 * totalItemCount and forwarding events to the listener given to setOnScrollListener. Callers end a
 * refresh or load with stopRefresh or stopLoadMore.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.xm.xmsmarthome.R;

import java.util.Date;

public class MyExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
		ExpandableListView.OnGroupClickListener {

	/**
	 * -1 means there is no previous y; onTouchEvent then seeds it from the current event.
	 */
	private float lastTouchY = -1f;// save event y

	private Scroller scroller;// used for scroll back

	private AbsListView.OnScrollListener scrollListener;// user's scroll listener

	private boolean pullRefreshEnabled = true;// enable or disable

	private boolean pullLoadEnabled;

	private RefreshListener xListViewListener;

	private XListViewHeader headerView;
	private RelativeLayout headerContent;
	private TextView headerTime;
	private XListViewFooter footerView;

	/**
	 * Measured on the first layout; until then it is 0, so any visible header counts as pulled far
	 * enough.
	 */
	private int headerContentHeight;
	/**
	 * 0 means the Scroller animates the header height; 1 means it animates the footer bottom
	 * margin.
	 */
	private int scrollMode;
	private boolean refreshing = false;
	private boolean footerAdded = false;
	private boolean loadingMore;
	/**
	 * Item count from the last onScroll, header and footer included, used to tell when the last
	 * row is showing.
	 */
	private int totalItemCount;

	public MyExpandableListView(Context context) {
		super(context);
		initView(context);
	}

	public MyExpandableListView(Context context, AttributeSet attrs) {
		// Only this constructor installs the group click listener and the gesture detector.
		super(context, attrs);
		setOnGroupClickListener(this);
		this.gestureDetector = new GestureDetector(new ScrollGestureListener());
		setFadingEdgeLength(0);
		initView(context);
	}

	private void initView(Context context) {
		// init the scroller
		scroller = new Scroller(context, new DecelerateInterpolator());

		// Calls the superclass directly because setOnScrollListener here only stores the caller's
		// listener.
		super.setOnScrollListener(this);

		// init headerView
		headerView = new XListViewHeader(context);
		headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView);

		footerView = new XListViewFooter(context);
		addFooterView(footerView);
		footerAdded = true;

		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						headerContentHeight = headerContent.getHeight();

						// Removed after the first call, so the height is read once.
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning false lets the list expand or collapse the group as usual.
		return false;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The flag keeps the footer from being added twice; older Android versions only accept
		// footers before an adapter is set, hence the order.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;

		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;

		if (!pullLoadEnabled) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			// Re-enabling clears loadingMore so a new load can start.
			loadingMore = false;
			footerView.show();
			footerView.setState(0); // normal
			// both "pull up" and "click" will invoke load more.
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		// The time text is updated on every call, even when no refresh was running.
		headerTime.setText(new Date().toLocaleString());
		if (refreshing == true) {
			refreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (loadingMore == true) {
			loadingMore = false;
			footerView.setState(0); // normal
		}
	}

	/**
	 * set last refresh time
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private void notifyScrollUpdate() {
		if (scrollListener instanceof ScrollUpdateListener) {
			((ScrollUpdateListener) scrollListener).onScrollUpdate(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
		if (pullRefreshEnabled && refreshing == false) {
			// The header is ready once pulled taller than its content; during a refresh its state
			// is left alone.
			if (headerView.getVisiableHeight() > headerContentHeight) {
				headerView.setState(1); // ready
			} else {
				headerView.setState(0); // normal
			}
		}
		setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		if (height == 0)
			return;
		// While refreshing, a header no taller than its content stays open.
		if (refreshing && height <= headerContentHeight)
			return;

		// The target is the content height while refreshing and 0 otherwise: refreshing with
		// height 180 and content 120 scrolls by -60 over 400 ms.
		int finalHeight = 0;
		if (refreshing && height > headerContentHeight) {
			finalHeight = headerContentHeight;
		}
		scrollMode = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loadingMore) {
			// More than 50 px of margin arms load more, the same threshold checked on release.
			if (height > 50) {
				footerView.setState(1); // ready
			} else {
				footerView.setState(0); // normal
			}
		}
		footerView.setBottomMargin(height);
		setSelection(totalItemCount - 1); // scroll to bottom
	}

	/**
	 * reset footer view's height.
	 */
	private void resetFooterHeight() {
		int height = footerView.getBottomMargin();
		if (height > 0) {
			scrollMode = 1;
			scroller.startScroll(0, height, 0, -height, 400);
			invalidate();
		}
	}

	private void startLoadMore() {
		loadingMore = true;
		footerView.setState(2); // loading
		if (xListViewListener != null) {
			xListViewListener.onLoadMore();
		}
	}

	class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// True only when both distances are non-zero and the movement is at least as vertical
			// as horizontal: dx 3 and dy 5 give true, dx 0 gives false.
			if (distanceY != 0 && distanceX != 0 && Math.abs(distanceY) >= Math.abs(distanceX)) {
				return true;
			}
			return false;
		}
	}

	/**
	 * 手势监听
	 */
	private GestureDetector gestureDetector;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the baseline when ACTION_DOWN was not seen.
		if (lastTouchY == -1f) {
			lastTouchY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive deltaY means the finger moved down.
			final float deltaY = ev.getRawY() - lastTouchY;
			lastTouchY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first
				// item is
				// showing,
				// header has
				// shown
				// or pull
				// down.
				updateHeaderHeight(deltaY / 1.8f);
				notifyScrollUpdate();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				if (pullLoadEnabled) {
					// The footer margin grows as the finger moves up, because -deltaY is then
					// positive.
					updateFooterHeight(-deltaY / 1.8f);
				}
			}
			break;
		default:
			// Up, cancel and any other action end the pull.
			lastTouchY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnabled && !refreshing && headerView.getVisiableHeight() > headerContentHeight) {
					// A refresh fires when the released header is taller than its content;
					// resetHeaderHeight then settles it at content height.
					refreshing = true;
					headerView.setState(2); // refreshing
					if (xListViewListener != null) {
						xListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (pullLoadEnabled && (footerView.getBottomMargin() > 50)) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The event still reaches the list, so normal scrolling continues.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each frame writes the Scroller's y into the header height or footer margin and
			// schedules another frame until the animation ends.
			if (scrollMode == 0) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScrollUpdate();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// Stores the caller's listener instead of replacing the list's own listener.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// send to user's listener
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setXListViewListener(RefreshListener l) {
		xListViewListener = l;
	}

	/**
	 * implements this interface to get refresh/load more event.
	 */
	public interface RefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Scroll listeners that implement this also get onScrollUpdate during header pulls and on
	 * every reset animation frame.
	 */
	public interface ScrollUpdateListener extends AbsListView.OnScrollListener {
		public void onScrollUpdate(View view);
	}

}
