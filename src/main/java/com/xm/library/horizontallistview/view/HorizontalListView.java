/*
 * Shows adapter items side by side in a strip that scrolls horizontally, turning off-screen
 * children back into spare views that the adapter reuses. All movement passes through onLayout: a
 * pending data change is applied, the Scroller is advanced, the target is clamped to 0..maxX,
 * off-screen children are dropped, both edges are refilled and children are placed. Layout is
 * requested again until the Scroller finishes. Drags, taps and long presses are recognised by a
 * GestureDetector and by onTouch, which track gestureType and report positions to the
 * IndexListener.
 */
package com.xm.library.horizontallistview.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.mobile.myeye.listener.IndexListener;
import com.mobile.myeye.utils.LogStub;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表界面
 */
public class HorizontalListView extends AdapterView<ListAdapter> implements
		View.OnTouchListener {

	// 当前显示的第一个元素之前的位置
	private int leftViewIndex = -1;
	// 下一个要在右侧添加的元素位置
	private int rightViewIndex = 0;
	// 偏移的距离
	private int displayOffset = 0;
	// 当前的X坐标
	protected int currentX;
	// 目标滚动X坐标
	protected int scrollOffset;
	// 滚动进度
	protected Scroller scroller;
	// 手势识别
	private GestureDetector gestureDetector;
	// 数据适配器
	protected ListAdapter adapter;
	// 条目事件监听
	private AdapterView.OnItemSelectedListener onItemSelectedListener;
	private AdapterView.OnItemClickListener onItemClickListener;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;
	// 最大滚动位置，即Adapter的所有view宽度之和减去当前View的宽度
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Holds children removed by removeOffscreenViews and hands them back to adapter.getView as
	 * convertView; poll gives null when the queue is empty.
	 */
	private Queue<View> recycledViews = new LinkedList<View>();
	private IndexListener currPosListener = null;
	private int wndWidth;
	public boolean layoutEnabled = true;

	/**
	 * When false, drags are ignored, but a tap can still smoothScrollTo.
	 */
	public void setScroll(boolean scroll) {
		scrollable = scroll;
	}

	public void setWndWidth(int wndWidth) {
		this.wndWidth = wndWidth;
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	// 初始化滚动状态和手势识别
	private synchronized void init() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		scrollOffset = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
		setOnTouchListener(this);
	}

	@Override
	public void setOnItemSelectedListener(
			AdapterView.OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * The adapter must not be null, because the observer is registered on it at once;
	 * unregistering the old observer stops the previous adapter from triggering layouts.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;

		this.adapter.registerDataSetObserver(dataSetObserver);
		reset();
	}

	/**
	 * Removes every child and scrolls back to offset 0, so layout rebuilds from item 0.
	 */
	private synchronized void reset() {
		LogStub.logMessage("View", "init reset");
		init();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
	}

	// 依附一个View
	private void attachView(View view, int position) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
		}
		addViewInLayout(view, position, params, true);
		view.measure(MeasureSpec.makeMeasureSpec(getWidth(),
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getHeight(),
				MeasureSpec.AT_MOST));
	}

	private boolean dataChanged = false;

	@Override
	protected synchronized void onLayout(boolean changed, int l, int t, int r,
			int b) {
		super.onLayout(changed, l, t, r, b);
		if (adapter == null) {
			return;
		}
		// Keeps the scroll position across a data change: children are rebuilt from item 0 and
		// scrollOffset is set back to the old X. The zero-length startScroll puts the new Scroller
		// at that X.
		synchronized (lock) {
			if (dataChanged) {
				int oldCurrentX = currentX;
				init();
				scroller.startScroll(oldCurrentX, 0, 0, 0, 0);
				removeAllViewsInLayout();
				scrollOffset = oldCurrentX;
				dataChanged = false;
			}
		}
		// Returns true while an animation is running, and moves the Scroller to its next X.
		if (scroller.computeScrollOffset()) {
			scrollOffset = scroller.getCurrX();
		}
		// Example: with maxX 500 and a target of 620, scrollOffset becomes 500 and the animation
		// stops.
		if (scrollOffset <= 0) {
			scrollOffset = 0;
			scroller.forceFinished(true);
		}
		if (scrollOffset >= maxX) {
			scrollOffset = maxX;
			scroller.forceFinished(true);
		}
		// Example: currentX 100 and scrollOffset 130 give dx = -30, so all children shift 30 px
		// left.
		int dx = currentX - scrollOffset;
		removeOffscreenViews(dx);
		fillEdges(dx);
		positionChildren(dx);
		currentX = scrollOffset;
		// Posting requestLayout draws the animation one frame per layout. After a tap (state 4),
		// the final X is reported once and the state becomes 2.
		if (!scroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					synchronized (lock) {
						requestLayout();
					}
				}
			});
		} else if (gestureType == 4) {
			if (currPosListener != null) {
				currPosListener.onSelect(getCurrX());
			}
			gestureType = 2;
		}
	}

	// 数据变化的监听者，当数据改变时会重新布局
	private DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			synchronized (lock) {
				dataChanged = true;
				requestLayout();
			}
		}

		@Override
		public void onInvalidated() {
			synchronized (lock) {
				reset();
			}
		}

	};

	/**
	 * 补充边框，先填充右侧的View，再填充左侧的View
	 */
	private void fillEdges(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			// paddingRight is counted as the gap after each child, the same as in
			// positionChildren.
			edge = child.getRight() + child.getPaddingRight();
		} else {
			LogStub.logMessage("View", "edge:" + edge + "dx:" + dx
					+ "getChildCount():" + getChildCount());
		}
		fillRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillLeft(edge, dx);
	}

	/**
	 * 遍历AdapterView，向右依附View
	 */
	private void fillRight(int rightEdge, int dx) {
		while (rightEdge + dx < getWidth()
				&& rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex,
					recycledViews.poll(), this);
			attachView(child, -1);
			rightEdge += child.getMeasuredWidth() + child.getPaddingRight();
			if (rightViewIndex == adapter.getCount() - 1) {
				// Example: currentX 0, rightEdge 1500 and width 1080 give maxX 420; content
				// narrower than the view goes negative and is clamped to 0 below.
				maxX = currentX + rightEdge - getWidth();
				LogStub.logMessage("View", "mCurrentX:" + currentX + "mMaxX:"
						+ maxX + "rightEdge:" + rightEdge + "width:"
						+ getWidth() + "mRightViewIndex:" + rightViewIndex);
			}
			if (maxX < 0) {
				maxX = 0;
			}
			rightViewIndex++;
		}

	}

	/**
	 * 遍历AdapterView，向左依附View
	 */
	private void fillLeft(int leftEdge, int dx) {
		// Each view inserted on the left lowers displayOffset by its width, so positionChildren
		// starts drawing that far further left.
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex,
					recycledViews.poll(), this);
			attachView(child, 0);
			leftEdge -= child.getMeasuredWidth() + child.getPaddingRight();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth() + child.getPaddingRight();
		}

	}

	/**
	 * 遍历AdapterView ，剔除已经没有界面显示范围的View
	 */
	private void removeOffscreenViews(int dx) {

		View child = getChildAt(0);
		// A child removed on the left adds its width to displayOffset, so the rest keep their
		// places. One removed on the right lowers rightViewIndex, so fillRight adds it again
		// later.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth() + child.getPaddingRight();
			recycledViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;

			child = getChildAt(0);

		}

		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycledViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;

			child = getChildAt(getChildCount() - 1);
		}

	}

	/**
	 * 从显示开始的位置依次布局子View
	 */
	private void positionChildren(int dx) {
		// Children are laid left to right from displayOffset, at top 0 with their measured height.
		int childCount = getChildCount();
		if (childCount > 0) {
			displayOffset += dx;
			int leftOffset = displayOffset;
			for (int index = 0; index < childCount; index++) {

				View vChild = getChildAt(index);
				int childWidth = vChild.getMeasuredWidth();
				vChild.layout(leftOffset, 0, leftOffset + childWidth,
						vChild.getMeasuredHeight());
				leftOffset += childWidth + vChild.getPaddingRight();
			}
		}
	}

	public synchronized int getCurrX() {
		return scroller.getCurrX();
	}

	/**
	 * Animates from scrollOffset to cx with the Scroller's default duration; onLayout clamps the
	 * path to 0..maxX.
	 */
	public synchronized void smoothScrollTo(int cx) {
		synchronized (lock) {
			scroller.startScroll(scrollOffset, 0, cx - scrollOffset, 0);
			this.requestLayout();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	/**
	 * Stops any animation. Returning true lets the GestureDetector go on to deliver scroll and tap
	 * callbacks.
	 */
	protected boolean onDown(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}

	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			gestureType = 1;
			if (currPosListener != null) {
				// startX is the scroll start later reported through onScroll(startX, currX).
				startX = getCurrX();
				currPosListener.onPageChange(startX);
				currPosListener.onSelect(startX);
			}
			return HorizontalListView.this.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, final float vx,
				float vy) {
			// Returning false means a fling adds no movement of its own.
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				final float distanceX, final float distanceY) {
			if (scrollable) {
				synchronized (lock) {
					gestureType = 5;
					// distanceX is positive when the finger moves left, which raises scrollOffset
					// and moves the content left.
					scrollOffset += (int) distanceX;
					scroller.setFinalX(scrollOffset);
					if (currPosListener != null) {
						currPosListener.onSelect(getCurrX());
					}
					requestLayout();
				}

			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			gestureType = 4;
			for (int i = 0; i < getChildCount(); ++i) {
				View child = getChildAt(i);
				if (isTouchInView(e, child)) {
					// 将点击位置滚动到窗口中间
					HorizontalListView.this.smoothScrollTo((int) e.getX()
							- wndWidth / 2 + getCurrX());
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(HorizontalListView.this,
								child, leftViewIndex + 1 + i,
								adapter.getItemId(leftViewIndex + 1 + i));
					}
					if (onItemSelectedListener != null) {
						onItemSelectedListener
								.onItemSelected(HorizontalListView.this, child,
										leftViewIndex + 1 + i, adapter
												.getItemId(leftViewIndex + 1 + i));
					}
					break;
				}
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {

			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if (isTouchInView(e, child)) {
					if (onItemLongClickListener != null) {
						onItemLongClickListener.onItemLongClick(
								HorizontalListView.this, child, i
										+ (leftViewIndex + 1),
								adapter.getItemId(i + (leftViewIndex + 1)));
					}
					break;
				}
			}
		}

		// Compares in screen coordinates, using the child's location on screen and the event's raw
		// X and Y.
		private boolean isTouchInView(MotionEvent e, View view) {
			Rect rect = new Rect();
			int[] xy = new int[2];
			view.getLocationOnScreen(xy);
			rect.left = xy[0];
			rect.right = view.getWidth() + rect.left;
			rect.top = xy[1];
			rect.bottom = view.getHeight() + rect.top;
			return rect.contains((int) e.getRawX(), (int) e.getRawY());
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Sets state 3 and reports the position and the scroll from startX, before
			// onSingleTapConfirmed sets state 4.
			gestureType = 3;
			if (currPosListener != null) {
				int currX = getCurrX();
				currPosListener.onSelect(currX);
				currPosListener.onScroll(startX, currX);
			}
			System.out.println("zzz123");
			return super.onSingleTapUp(e);
		}
	};

	public int getGestureType() {
		return gestureType;
	}

	// 手势状态：0初始，1按下，2结束，3单击抬起，4单击确认，5滚动
	private int gestureType = 0;
	private int lastState = 0;
	private int startX = 0;
	private boolean scrollable = true;

	public void setOnCurrPosListener(IndexListener l) {
		currPosListener = l;
	}

	/**
	 * A one-element array used only as a monitor around dataChanged, scroll changes and
	 * requestLayout.
	 */
	private byte[] lock = new byte[1];

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (gestureType) {
			case 5:
				if (currPosListener != null) {
					currPosListener.onSelect(-100);
				}
				break;
			default:
				break;
			}

		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (gestureType) {
			case 5:
				if (currPosListener != null) {
					int currX = getCurrX();
					currPosListener.onSelect(currX);
					currPosListener.onScroll(startX, currX);
				}
				gestureType = 2;
				if (currPosListener != null) {
					currPosListener.onSelect(getCurrX());
				}
				break;
			default:
				break;
			}

		}
		return false;
	}

}
