/*
 * A RecyclerView with two drag behaviours, chosen by dragMode. In mode 1, an ItemTouchHelper
 * driven by DragCallback handles long-press dragging, reorder moves and swipe removal, and reports
 * them to the OnItemDragCallBackListener. In mode 2 this view takes every touch itself:
 * ACTION_DOWN records the touch point, and a long press found by the gesture detector snapshots
 * the item into a translucent ImageView added to the WindowManager. ACTION_MOVE then moves that
 * image, reports hover changes and starts edge auto-scroll, and ACTION_UP reports the start and
 * drop positions. Both paths share the dragging flag, and resetDragMode clears it, removes any
 * image and returns to mode 1.
 */
package com.smarthome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.smarthome.util.VibratorHelper;
import com.smarthome.util.ViewUtils;

public class DragRecyclerView extends RecyclerView {

    private GestureDetectorCompat gestureDetector;

    /**
     * Together these three fields form the floating snapshot. dragImage is non-null only while a
     * mode-2 image is shown, and onLongPress and ACTION_MOVE use that as their test for an active
     * mode-2 drag.
     */
    private WindowManager windowManager; // 用于在拖动时添加
    private WindowManager.LayoutParams dragParams; // 用于在拖动时添加
    private ImageView dragImage; // 用于在拖动时添加
    /**
     * Subtracted from the window y in showDragImage and onDragMove, so the image is placed
     * relative to the area below the status bar rather than the full screen.
     */
    private int statusBarHeight; // 状态栏高度

    private OnItemDragCallBackListener dragListener; // 拖动监听器
    private DragCallback dragCallback; // ItemTouchHelper 的回调
    /**
     * Set only by onLongPress in mode 2 and passed as the first argument of onItemDropped.
     */
    private int groupStartPos; // 拖动前 Item 的下标
    /**
     * Written only in onDragMove; it holds -1 whenever the finger was last over no item.
     */
    protected int hoverPosition; // 拖动时手指当前所在的 Item 下标

    /**
     * View-local coordinates of the last mode-2 ACTION_DOWN; onLongPress builds its offsets from
     * these rather than from the long-press event.
     */
    private int downX, downY;// 按下时的坐标
    private int moveX, moveY;// 拖动时的坐标
    /**
     * Distance from the picked item's top-left corner to the touch point, so the snapshot keeps
     * the same grip: a touch at y=300 on an item whose top is 260 gives itemOffsetY 40.
     */
    private int itemOffsetX, itemOffsetY; // 被拖动Item的偏移量
    /**
     * Raw minus local coordinates at ACTION_DOWN, which is this view's position on screen, so
     * view-local x/y can be turned into window positions.
     */
    private int screenOffsetX, screenOffsetY;// View 在屏幕上的偏移量
    /**
     * Set at each long press to one fifth and four fifths of the view height, e.g. 200 and 800 for
     * a height of 1000.
     */
    private int topEdge, bottomEdge; // View 自动滚动的上下阈值
    public boolean dragging; // 是否正在拖动

    private int dragMode = 1; // 模式：1 为普通模式，2 为拖动模式

    /**
     * 拖动到靠近上下边缘时自动滚动
     */
    private Runnable autoScrollRunnable = new Runnable () {

        @Override
        public void run () {
            // While moveY stays past an edge, the runnable reposts itself every 25 ms and scrolls
            // 180 px each time, e.g. with bottomEdge 800 a finger at y=850 keeps scrolling down.
            // It does nothing once dragging is false.
            if (isDragging ()) {
                final int velocity;

                if (moveY > bottomEdge) {
                    velocity = 180;
                    postDelayed (autoScrollRunnable, 25);
                } else if (moveY < topEdge) {
                    velocity = -180;
                    postDelayed (autoScrollRunnable, 25);
                } else {
                    // In the middle band any pending repost is dropped, so scrolling stops and
                    // smoothScrollBy below is called with 0.
                    removeCallbacks (autoScrollRunnable);
                    velocity = 0;
                }

                smoothScrollBy (0, velocity);
            }
        }
    };

    // region 构造函数
    public DragRecyclerView (Context context) {
        super (context);
        // Every constructor calls initDrag, so the helper and the gesture detector exist whichever
        // inflation path is used.
        initDrag ();
    }

    public DragRecyclerView (Context context,
                             AttributeSet attrs) {
        super (context, attrs);
        initDrag ();
    }

    public DragRecyclerView (Context context,
                             AttributeSet attrs,
                             int defStyleAttr) {
        super (context, attrs, defStyleAttr);
        initDrag ();
    }

    // endregion

    /**
     * @return the groupStartPos
     */
    public int getGroupStartPos () {
        return groupStartPos;
    }

    public boolean isDragging () {
        return dragging;
    }

    public int getDragMode () {
        return dragMode;
    }

    /**
     * Takes effect on the next touch event. It does not end a drag in progress; resetDragMode does
     * that.
     */
    public void setDragMode (int mMode) {
        DragRecyclerView.this.dragMode = mMode;
    }

    /**
     * 显示拖动 Item 的半透明形象
     */
    private void showDragImage (Bitmap bm,
                                int x,
                                int y) {
        // x and y are view-local touch coordinates. For example, a touch at (120,300), view at
        // screen (0,200), item offset (20,40) and status bar 60 give window position (100,
        // 300-40+200-60=400).
        dragParams = new WindowManager.LayoutParams ();
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragParams.x = x - itemOffsetX + screenOffsetX;
        dragParams.y = y - itemOffsetY + screenOffsetY - statusBarHeight;
        dragParams.alpha = .55f;
        dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so the floating image takes no key focus or touches,
        // and the gesture keeps arriving at this view.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        dragImage = new ImageView (getContext ());
        dragImage.setImageBitmap (bm);
        // The image stays in the window until removeDragImage removes it.
        windowManager.addView (dragImage, dragParams);
    }

    /**
     * 初始化在拖动的一些所需要的东西
     */
    private void initDrag () {
        windowManager = (WindowManager) getContext ().getSystemService (Context.WINDOW_SERVICE);
        statusBarHeight = ViewUtils.getStatusBarHeight (getContext ());
        dragCallback = new DragCallback ();
        ItemTouchHelper mTouchHelper = new DragHelperCallback (dragCallback);
        // Attaching the helper here means mode-1 drags and swipes work as soon as the view exists.
        mTouchHelper.attachToRecyclerView (this);
        // The detector is fed only from onTouchEvent in mode 2, so onLongPress starts only mode-2
        // drags. Its other callbacks return false and do nothing.
        gestureDetector = new GestureDetectorCompat (getContext (), new GestureDetector.OnGestureListener () {

            @Override
            public boolean onDown (MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onShowPress (MotionEvent motionEvent) {
            }

            @Override
            public boolean onSingleTapUp (MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onScroll (MotionEvent motionEvent,
                                     MotionEvent motionEvent2,
                                     float v,
                                     float v2) {
                return false;
            }

            /**
             * 长按 Item 开始拖动
             */
            @Override
            public void onLongPress (MotionEvent motionEvent) {
                // Skips the long press while a snapshot is already shown, so a second image is
                // never added.
                if (dragImage == null) {
                    View view = findViewUnder (motionEvent);
                    if (view != null) {
                        ViewHolder viewHolder = getViewHolder (view);
                        if (viewHolder != null) {
                            // With no listener, or when canDragItem refuses the position, no image
                            // is made and dragging is cleared.
                            if (dragListener != null && dragListener.canDragItem (viewHolder.getAdapterPosition ())) {
                                VibratorHelper.getInstance ().vibrateShort (getContext ()); // 拖动时震动
                                DragRecyclerView.this.dragging = true;
                                groupStartPos = viewHolder.getAdapterPosition ();

                                topEdge = DragRecyclerView.this.getHeight () / 5;
                                bottomEdge = DragRecyclerView.this.getHeight () * 4 / 5;

                                // Uses the ACTION_DOWN coordinates stored by onTouchEvent, which
                                // must have run earlier in the same gesture.
                                itemOffsetY = downY - view.getTop ();
                                itemOffsetX = downX - view.getLeft ();
                                // The snapshot is taken from the item's drawing cache, and the
                                // cache is then destroyed.
                                view.setDrawingCacheEnabled (true);
                                Bitmap dragBitmap = Bitmap.createBitmap (view.getDrawingCache ());
                                view.destroyDrawingCache ();

                                showDragImage (dragBitmap, downX, downY);
                                // Mode 2 reports the real adapter position here, while the mode-1
                                // path in DragCallback passes -1.
                                dragListener.onItemPicked (viewHolder.getAdapterPosition ());
                            } else {
                                DragRecyclerView.this.dragging = false;
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onFling (MotionEvent motionEvent,
                                    MotionEvent motionEvent2,
                                    float v,
                                    float v2) {
                return false;
            }
        });
    }

    /**
     * 通过触摸点得到所在的RecycleView的子Item的view
     */
    private View findViewUnder (MotionEvent event) {
        // Returns null when the point lies over no child, e.g. in padding or past the last item.
        return findChildViewUnder (event.getX (), event.getY ());
    }

    /**
     * 通过子Item的view得到对应的ViewHolder
     */
    private ViewHolder getViewHolder (View view) {
        return getChildViewHolder (view);
    }

    /**
     * 拖动的形象跟随手指移动
     */
    private void onDragMove (MotionEvent ev,
                             int x,
                             int y) {
        // Same placement formula as showDragImage, applied to the current finger position.
        dragParams.x = x - itemOffsetX + screenOffsetX;
        dragParams.y = y - itemOffsetY + screenOffsetY - statusBarHeight;
        windowManager.updateViewLayout (dragImage, dragParams);

        int hoverPos = getPositionAt (ev);
        // 判断是否改变了位置
        if (dragListener != null && hoverPosition != hoverPos) {
            dragListener.onHoverChanged (hoverPos, hoverPosition);
            hoverPosition = hoverPos;
        }

        // Removing before posting keeps at most one pending auto-scroll and runs it again at once
        // on every move.
        removeCallbacks (autoScrollRunnable);
        post (autoScrollRunnable); // 滚动

    }

    /**
     * 获取对应的item的下标
     */
    private int getPositionAt (MotionEvent event) {
        // Gives -1 when no child or no holder is found under the event.
        int position = -1;
        View view = findViewUnder (event);
        if (view != null) {
            ViewHolder viewHolder = getChildViewHolder (view);
            if (viewHolder != null) {
                position = viewHolder.getAdapterPosition ();
            }
        }
        return position;
    }

    /**
     * 拖动结束
     */
    private void onDragRelease (MotionEvent ev) {
        // Ignored unless a drag is active. dragMode is left unchanged, so the view stays in mode 2
        // after a drop.
        if (isDragging ()) {

            //获取最终位置
            int pos = getPositionAt (ev);

            // 回调拖动前的下标和最终下标
            if (dragListener != null) {
                // pos may be -1 when released outside any item; picking at 2 and releasing over 5
                // gives onItemDropped(2, 5).
                dragListener.onItemDropped (groupStartPos, pos);
            }

            dragging = false;
            removeDragImage ();
        }
    }

    private void removeDragImage () {
        // The null check lets removal run more than once, so resetDragMode is fine with no copy shown.
        if (dragImage != null) {
            windowManager.removeView (dragImage);
            dragImage = null;
        }
    }

    public void resetDragMode () {
        // Ends a mode-2 drag silently: no listener method is called, unlike ACTION_UP.
        dragging = false;
        setDragMode (1);
        removeDragImage ();
    }

    /**
     * 重写RecycleView的触摸事件监听器 onTouchEvent(MotionEvent event）
     */
    @Override
    public boolean onTouchEvent (MotionEvent event) {
        // Outside mode 2, RecyclerView handles touches normally, and the ItemTouchHelper path
        // applies.
        if (dragMode != 2) {
            return super.onTouchEvent (event);
        } else {
            // The detector sees every event first, so a long press is still detected while this
            // method consumes the stream.
            gestureDetector.onTouchEvent (event);
            switch (event.getAction ()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX ();
                    downY = (int) event.getY ();
                    // Raw minus local position at touch-down gives this view's screen offset for
                    // placing the snapshot.
                    screenOffsetY = (int) (event.getRawY () - downY);
                    screenOffsetX = (int) (event.getRawX () - downX);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Before a long press creates the image, moves are passed to RecyclerView, so
                    // the list can still scroll.
                    if (dragImage == null) {
                        return super.onTouchEvent (event);
                    }
                    moveX = (int) event.getX ();
                    moveY = (int) event.getY ();

                    onDragMove (event, moveX, moveY);
                    break;

                case MotionEvent.ACTION_UP:
                    onDragRelease (event);
                    break;
                // A cancelled gesture removes the image without calling onItemDropped.
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    removeDragImage ();
                    break;
            }
            // Every mode-2 event is reported as consumed, except moves handed to super above.
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent (MotionEvent e) {
        if (dragMode == 2) {
            // The super call still runs RecyclerView's own intercept handling, while returning
            // true routes the whole gesture to onTouchEvent.
            super.onInterceptTouchEvent (e);
            return true;
        } else {
            return super.onInterceptTouchEvent (e);
        }
    }

    public void setCanDrag (boolean can) {
        dragCallback.setCanDrag (can);
    }

    public void setCanSwipe (boolean can) {
        dragCallback.setCanSwipe (can);
    }

    // region 设置一些监听器

    /**
     * 重写ItemTouchHelper.Callback 的回调监听
     */
    public class DragCallback extends ItemTouchHelper.Callback {

        /**
         * Both default to true and are changed through the outer view's setCanDrag and
         * setCanSwipe.
         */
        private boolean canDrag = true, canSwipe = true;

        public DragCallback () {
        }

        public void setCanDrag (boolean can) {
            canDrag = can;
        }

        public void setCanSwipe (boolean can) {
            canSwipe = can;
        }

        /**
         * 是否开启长按拖动
         */
        @Override
        public boolean isLongPressDragEnabled () {
            // ItemTouchHelper may start a long-press drag only when canDrag is set and the view is
            // in mode 1; in mode 2 the gesture-detector path takes over.
            boolean longPressDragEnabled = canDrag && dragMode == 1;

            if (longPressDragEnabled) {
                // These steps run whenever ItemTouchHelper queries this method and it returns
                // true. No position is known here, hence onItemPicked(-1).
                DragRecyclerView.this.dragging = true;
                DragRecyclerView.this.getParent ().requestDisallowInterceptTouchEvent (true); // 父布局禁止拦截触摸事件
                VibratorHelper.getInstance ().vibrateShort (getContext ()); // 拖动时震动
                if (dragListener != null) dragListener.onItemPicked (-1);
            }
            return longPressDragEnabled;
        }

        /**
         * 是否开启滑动去除事件
         */
        @Override
        public boolean isItemViewSwipeEnabled () {
            return canSwipe;
        }

        /**
         * 选中状态改变，viewHolder 为 null 时表示拖动结束
         */
        @Override
        public void onSelectedChanged (ViewHolder viewHolder,
                       int actionState) {
            super.onSelectedChanged (viewHolder, actionState);
            // A null holder means the selection was cleared. This is handled only in mode 1 and
            // only when a listener is set.
            if (viewHolder == null && dragListener != null) {
                if (getDragMode () == 1) {
                    DragRecyclerView.this.dragging = false;
                    dragListener.onDragEnded ();
                    DragRecyclerView.this.getParent ().requestDisallowInterceptTouchEvent (false); // 父布局允许拦截触摸事件
                    // After 1000 ms the whole adapter is refreshed, unless the adapter has been
                    // removed by then.
                    postDelayed (new Runnable () {
                        @Override
                        public void run () {
                            if (getAdapter () != null) {
                                getAdapter ().notifyDataSetChanged ();
                            }
                        }
                    }, 1000);
                }
            }
        }


        /**
         * 获取拖拽和滑动的方向
         */
        @Override
        public int getMovementFlags (RecyclerView recyclerView,
                      ViewHolder viewHolder) {
            // Layout managers other than grid or linear get 0, which disables both drag and swipe.
            // A grid can be dragged in all four directions but not swiped.
            int flags = 0;
            LayoutManager layoutManager = recyclerView.getLayoutManager ();
            if (layoutManager instanceof GridLayoutManager) {
                flags = makeMovementFlags (15, 0); // 上下左右
            } else if (layoutManager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation ();
                int dragFlag = 0, swipeFlag = 0;
                if (orientation == LinearLayoutManager.VERTICAL) { // 垂直方向
                    dragFlag = 3; // 上下
                    swipeFlag = 12; // 左右
                } else if (orientation == LinearLayoutManager.HORIZONTAL) { // 水平方向
                    dragFlag = 12; // 左右
                    swipeFlag = 3; // 上下
                }
                flags = makeMovementFlags (dragFlag, swipeFlag);
            }
            return flags;
        }

        /**
         * Item拖动 拖动交换位置 回调
         *
         * @param srcViewHolder  原ViewHolder
         * @param targetViewHolder  目标ViewHolder
         */
        @Override
        public boolean onMove (RecyclerView recyclerView,
                           ViewHolder srcViewHolder,
                           ViewHolder targetViewHolder) {
            // Without a listener this returns false, so ItemTouchHelper treats the move as not
            // done. The listener is left to move the data itself.
            return dragListener != null && dragListener.onMove (srcViewHolder.getAdapterPosition (),
                    targetViewHolder.getAdapterPosition ());
        }

        @Override
        public void onSwiped (ViewHolder viewHolder,
                        int direction) {
            if (dragListener != null) {
                // Only the swiped holder's adapter position is passed on; the swipe direction is
                // not used.
                dragListener.onItemCleared (viewHolder.getAdapterPosition ());
            }
        }
    }

    /**
     * ItemTouchHelper 的子类
     */
    public class DragHelperCallback extends ItemTouchHelper {

        private ItemTouchHelper.Callback wrappedCallback;

        public DragHelperCallback (ItemTouchHelper.Callback wrappedCallback) {
            // Behaves as a plain ItemTouchHelper driven by the given callback.
            super (wrappedCallback);
            this.wrappedCallback = wrappedCallback;
        }
    }

    /**
     * 拖动监听器接口
     */
    public interface OnItemDragCallBackListener {
        /**
         * Item在移动交换位置
         *
         * @param fromPosition 要交换的位置
         * @param toPosition 移动的位置
         */
        boolean onMove (int fromPosition,
                        int toPosition);

        /**
         * 拖动时手指所在的 Item 下标改变
         */
        void onHoverChanged (int newPosition,
                             int oldPosition);

        /**
         * ItemTouchHelper 拖拽结束时回调
         */
        void onDragEnded ();

        /**
         * 是否可以长按拖拽该Item
         */
        boolean canDragItem (int position);

        /**
         * 拖拽选中Item时回调
         */
        void onItemPicked (int position);

        /**
         * item拖动结束 的回调
         *
         * @param p Item在移动交换位置前的下标位置
         * @param n Item在移动交换位置后的下标位置
         */
        void onItemDropped (int p,
                            int n);

        /**
         * Item 被滑动移除时回调
         */
        void onItemCleared (int position);

    }

    /**
     * 设置拖动事件监听器
     */
    public void setOnItemDragCallBackListener (OnItemDragCallBackListener listener) {
        // A single listener is held. onHoverChanged, onItemDropped and canDragItem are called only
        // in mode 2, and onDragEnded only in mode 1. With a null listener, mode-2 long presses
        // never start a drag.
        dragListener = listener;
    }
    // endregion
}
