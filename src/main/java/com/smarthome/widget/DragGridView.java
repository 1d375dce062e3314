/*
 * Grid that lets the user drag an item to a new place by long-pressing it. dispatchTouchEvent
 * records the press point, the touched cell and the screen offset. onItemLongClick then snapshots
 * that cell into a bitmap, hides the cell and shows the bitmap in a translucent floating window.
 * While dragging, onTouchEvent moves the window with the finger, swapDragItems reports each
 * position change to the OnDragChangeListener, and scrollRunnable scrolls the grid while the
 * finger is in the top or bottom quarter. Lifting or cancelling removes the window, shows the cell
 * again and reports the final position.
 */
package com.smarthome.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class DragGridView extends LineGridView implements AdapterView.OnItemLongClickListener {

    /**
     * Callbacks for a drag: start with the long-pressed position, each swap with the old and new
     * positions, and end with the last position.
     */
    public interface OnDragChangeListener {

        void onDragStart(int position);
        void onDragEnd(int position);
        void onItemSwapped(int oldPosition, int newPosition);
    }

    private long dragResponseMS = 1000;

    private boolean isExChangeEnabled = true;

    private ImageView dragImageView;

    private Vibrator vibrator;

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    /**
     * Where inside the touched cell the press landed, so the floating image keeps the same grab
     * point under the finger.
     */
    private int itemOffsetY;
    private int itemOffsetX;
    /**
     * Screen coordinate minus view coordinate at the press, used to turn grid coordinates into
     * window coordinates.
     */
    private int rawOffsetY;
    private int rawOffsetX;
    private int statusBarHeight;

    private int downY;
    private int downX;

    private int moveY;
    private int moveX;

    /**
     * Set at long press to a quarter and three quarters of the grid height; a finger above the
     * first or below the second scrolls the grid.
     */
    private int upScrollBorder;
    private int downScrollBorder;

    private boolean isDragging = false;

    private int dragPosition;
    /**
     * Position whose cell is hidden during a drag, readable through getHidePosition;
     * INVALID_POSITION when no drag is running.
     */
    private int hidePosition = AdapterView.INVALID_POSITION;

    private Bitmap dragBitmap;

    private View touchItemView = null;

    private Handler handler = new Handler();

    private OnDragChangeListener onChangeListener;

    private Runnable longClickRunnable = new Runnable() {
        @Override
        public void run() {
            isDragging = true;
            vibrator.vibrate(50);
            touchItemView.setVisibility(INVISIBLE);
            createDragImage(dragBitmap, downX, downY);
        }
    };

    // Scrolls the grid while the dragged item is held near its top or bottom edge
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            int offset = 0;
            // In the bottom quarter, offset -80 moves the dragged row up by 80 px and scrolls
            // later rows into view. The runnable re-posts itself every 25 ms while the finger
            // stays there, and the top quarter does the reverse with +80.
            if (moveY > downScrollBorder) {
                offset = -80;
                handler.postDelayed(scrollRunnable, 25);
            } else if (moveY < upScrollBorder) {
                offset = 80;
                handler.postDelayed(scrollRunnable, 25);
            } else {
                handler.removeCallbacks(scrollRunnable);
            }

            // Swapping here as well lets the target change while the grid scrolls under a still
            // finger.
            swapDragItems(moveX, moveY);

            // The view looked up is the dragged cell; if it is off screen no scroll is requested.
            // Example: with its top at 400 and the finger low, the row is scrolled so its top
            // lands at 320.
            View firstView = getChildAt(dragPosition - getFirstVisiblePosition());
            if (firstView != null) {
                smoothScrollToPositionFromTop(dragPosition, offset + firstView.getTop());
            }
        }
    };

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet aSet) {
        this(context, aSet, 0);
    }

    public DragGridView(Context context, AttributeSet aSet, int defStyle) {
        super(context, aSet, defStyle);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = getStatusBarHeight(context);
        setOnItemLongClickListener(this);
    }

    public int getHidePosition() {
        return hidePosition;
    }

    public void setOnChangeListener(OnDragChangeListener onDragChangeListener) {
        this.onChangeListener = onDragChangeListener;
    }

    public void setDragResponseMS(long dragResponseMS) {
        this.dragResponseMS = dragResponseMS;
    }

    public void setExChangeEnable(boolean isChange) {
        this.isExChangeEnabled = isChange;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isExChangeEnabled) {
            // Events are read here, before super passes them on, so the press point is recorded
            // even when a child view handles the touch.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) ev.getX();
                    downY = (int) ev.getY();
                    dragPosition = pointToPosition(downX, downY);
                    touchItemView = getChildAt(dragPosition - getFirstVisiblePosition());
                    // A press outside any cell gives INVALID_POSITION, for which getChildAt
                    // returns null, so the event goes on without the offsets being updated.
                    if (touchItemView == null) {
                        return super.dispatchTouchEvent(ev);
                    }
                    rawOffsetY = (int) (ev.getRawY() - downY);
                    rawOffsetX = (int) (ev.getRawX() - downX);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ending the gesture stops any scroll loop that is still re-posting itself.
                    handler.removeCallbacks(scrollRunnable);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // During a drag every event is consumed, so the grid's own scrolling does not react to the
        // finger.
        if (isExChangeEnabled && isDragging && dragImageView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) event.getX();
                    moveY = (int) event.getY();
                    updateDragPosition(moveX, moveY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The drag is torn down before the flag is cleared, and the listener gets the
                    // position the item ended on.
                    stopDrag();
                    isDragging = false;

                    if (onChangeListener != null) {
                        onChangeListener.onDragEnd(dragPosition);

                    }

                    break;
                default:
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void createDragImage(Bitmap bitmap, int downX, int downY) {
        windowParams = new WindowManager.LayoutParams();
        windowParams.format = PixelFormat.TRANSLUCENT;
        // With left-top gravity, x and y are the window's top-left corner in screen pixels.
        // Example: a press at y 300 in a cell whose top is 260 gives itemOffsetY 40; with
        // rawOffsetY 500 and a 60 px status bar, the image sits at 300 - 40 + 500 - 60 = 700.
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowParams.x = downX - itemOffsetX + rawOffsetX;
        windowParams.y = downY - itemOffsetY + rawOffsetY - statusBarHeight;


        windowParams.alpha = 0.55f;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The floating window takes neither focus nor touches, so the grid keeps receiving the
        // gesture.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        dragImageView = new ImageView(getContext());
        dragImageView.setImageBitmap(bitmap);
        windowManager.addView(dragImageView, windowParams);
    }

    private void removeDragImage() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    private void updateDragPosition(int moveX, int moveY) {
        // This is the same formula as in createDragImage, applied to the current finger point.
        windowParams.x = moveX - itemOffsetX + rawOffsetX;
        windowParams.y = moveY - itemOffsetY + rawOffsetY - statusBarHeight;
        windowManager.updateViewLayout(dragImageView, windowParams);
        swapDragItems(moveX, moveY);
        // Posting the scroll runnable on each move starts scrolling as soon as the finger reaches
        // an edge zone.
        handler.post(scrollRunnable);
    }

    private void swapDragItems(int moveX, int moveY) {
        int itemPosition = pointToPosition(moveX, moveY);
        // Nothing happens while the finger stays on the current position or is over no cell.
        if (itemPosition != dragPosition && itemPosition != AdapterView.INVALID_POSITION) {
            // With one view type the hidden cell follows the finger: the target cell is hidden and
            // the previous one shown again. Otherwise the adapter row id under the finger is used
            // as the new position.
            if (getAdapter() != null && getAdapter().getViewTypeCount() == 1) {
                getChildAt(itemPosition - getFirstVisiblePosition()).setVisibility(View.INVISIBLE);
                View dragView = getChildAt(dragPosition - getFirstVisiblePosition());
                if (dragView != null) {
                    dragView.setVisibility(View.VISIBLE);
                }
            } else {
                itemPosition = (int) pointToRowId(moveX, moveY);
            }

            hidePosition = itemPosition;

            if (onChangeListener != null) {
                onChangeListener.onItemSwapped(dragPosition, itemPosition);
            }
            // dragPosition follows the finger, so the next swap is reported from this position.
            dragPosition = itemPosition;
        }
    }

    private void stopDrag() {
        // The cell at the final position was hidden during the drag and is shown again here.
        hidePosition = AdapterView.INVALID_POSITION;
        View itemView = getChildAt(dragPosition - getFirstVisiblePosition());
        if (itemView != null) {
            itemView.setVisibility(VISIBLE);
        }
        removeDragImage();
    }

    private static int getStatusBarHeight(Context context) {
        Rect frame = new Rect();
        int statusBarHeight = 0;
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        // A zero top falls back to reading the internal status_bar_height dimension by reflection;
        // if that fails, the stack trace is printed and 0 is returned.
        if (statusBarHeight == 0) {
            // Fall back to the internal status bar dimension resource
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimens = dimenClass.newInstance();
                final String statusBarTag = "status_bar_height";
                Field field = dimenClass.getField(statusBarTag);
                int statusBarHeightId = Integer.parseInt(field.get(dimens).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return statusBarHeight;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (isExChangeEnabled) {
            hidePosition = position;

            if (onChangeListener != null) {
                onChangeListener.onDragStart(position);
            }
            itemOffsetY = downY - touchItemView.getTop();
            itemOffsetX = downX - touchItemView.getLeft();
            upScrollBorder = getHeight() / 4;
            downScrollBorder = getHeight() * 3 / 4;
            // The drawing cache is copied into a new bitmap before it is destroyed, so the
            // floating image survives the cache release.
            touchItemView.setDrawingCacheEnabled(true);
            dragBitmap = Bitmap.createBitmap(touchItemView.getDrawingCache());
            touchItemView.destroyDrawingCache();
            isDragging = true;
            vibrator.vibrate(50);
            touchItemView.setVisibility(INVISIBLE);
            createDragImage(dragBitmap, downX, downY);
        }

        // Returning true consumes the long click even when exchange is disabled, so no item click
        // follows it.
        return true;
    }
}
