/*
 * A spinner ImageView, added as child 0 in the constructor, sits just above the top edge, and
 * translationY equal to pullOffset brings it down. The content is the first other child, found
 * lazily by getTarget. Intercept and touch handling share beingDragged, initialDownY and
 * initialMotionY: a pull counts only after a downward move past the touch slop while the content
 * cannot scroll up, and pullOffset is half the distance moved after that point. updateSpinner
 * turns pullOffset and refreshing into the spinner's visibility, position, arrow and trim.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pull-to-refresh container around one content view. Pulling down while the content is scrolled
 * to its top moves a spinner in; released past the trigger distance it stays, spinning, and
 * OnRefreshListener.onRefresh() is called once. setRefreshing(false) hides it again.
 * setCanDrag(false) turns the pull gesture off, e.g. while list items are being dragged.
 */
public class SwipeRefreshLayout extends ViewGroup {
    /**
     * Pull resistance: the spinner moves half as far as the finger.
     */
    private static final float DRAG_RATE = 0.5f;

    private final ImageView spinnerView;
    private final CircularProgressDrawable spinner;
    private final int touchSlop;
    private final int spinnerSize;
    /**
     * Cached once found, and not looked up again after that.
     */
    private View target;
    private OnRefreshListener listener;
    /**
     * While true, every pull handler returns early; only setRefreshing changes it.
     */
    private boolean refreshing;
    private boolean canDrag = true;
    private boolean beingDragged;
    private float initialDownY;
    /**
     * The y at which the pull starts counting: the down point plus the slop.
     */
    private float initialMotionY;
    private int triggerDistance;
    /**
     * Current pull distance in pixels, used as the spinner's translationY.
     */
    private int pullOffset;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 40 dp and 64 dp, turned into pixels with the screen density.
        spinnerSize = (int) (40 * density);
        triggerDistance = (int) (64 * density);
        spinner = new CircularProgressDrawable(context);
        spinner.setStyle(CircularProgressDrawable.DEFAULT);
        spinnerView = new ImageView(context);
        spinnerView.setImageDrawable(spinner);
        spinnerView.setVisibility(View.GONE);
        addView(spinnerView);
        // Lets getChildDrawingOrder draw the spinner over the content.
        setChildrenDrawingOrderEnabled(true);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows or hides the spinner without calling the listener.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        beingDragged = false;
        // Refreshing parks the spinner at the trigger distance; not refreshing puts it back at 0.
        pullOffset = refreshing ? triggerDistance : 0;
        updateSpinner();
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        setColorSchemeColors(colors);
    }

    public void setColorSchemeColors(int... colors) {
        spinner.setColorSchemeColors(colors);
    }

    public void setDistanceToTriggerSync(int distance) {
        triggerDistance = distance;
    }

    private View getTarget() {
        // Takes the first child that is not the spinner; with none, null is returned and the next
        // call searches again.
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != spinnerView) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target;
    }

    private boolean canChildScrollUp() {
        View child = getTarget();
        // Direction -1 asks whether the content can still scroll towards its top; a missing target
        // counts as being at the top.
        return child != null && child.canScrollVertically(-1);
    }

    private void updateSpinner() {
        if (pullOffset > 0 || refreshing) {
            spinnerView.setVisibility(View.VISIBLE);
            spinnerView.setTranslationY(pullOffset);
            // The arrow shows only while pulling, not while spinning.
            spinner.setArrowEnabled(!refreshing);
            if (refreshing) {
                spinner.start();
            } else {
                spinner.stop();
                // The trim grows with the pull up to the trigger; e.g. with a 64 px trigger, a 32
                // px pull gives progress 0.5, an arc up to 0.4 and rotation 0.25.
                float progress = Math.min(1f, pullOffset / (float) triggerDistance);
                spinner.setStartEndTrim(0f, 0.8f * progress);
                spinner.setProgressRotation(progress / 2);
            }
        } else {
            spinner.stop();
            spinnerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // A content view at its top may ask not to be intercepted as it starts its own drag; the
        // pull still wins there.
        if (!disallow || canChildScrollUp()) {
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Disabled, pull switched off, already refreshing, or content not at its top: the events
        // are left to the content.
        if (!isEnabled() || !canDrag || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                initialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragging(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Returning true takes the gesture from the content from this move on.
        return beingDragged;
    }

    private void startDragging(float y) {
        // Only downward travel past the slop starts a pull. The origin moves forward by the slop
        // so pullOffset starts near 0; e.g. a down at 100 with slop 16 starts the drag past 116,
        // with initialMotionY 116.
        if (!beingDragged && y - initialDownY > touchSlop) {
            initialMotionY = initialDownY + touchSlop;
            beingDragged = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !canDrag || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                initialDownY = ev.getY();
                // Returning true keeps the moves coming here when nothing below consumed the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragging(ev.getY());
                if (beingDragged) {
                    // E.g. down at 100, slop 16 and the finger at 256 give (256 - 116) * 0.5 = 70
                    // px; moving back above the origin clamps to 0.
                    pullOffset = (int) Math.max(0, (ev.getY() - initialMotionY) * DRAG_RATE);
                    updateSpinner();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    beingDragged = false;
                    // The pull must be strictly beyond the trigger; exactly at it, the spinner
                    // snaps back.
                    if (pullOffset > triggerDistance) {
                        // Refreshing is set before the listener runs, so inside onRefresh
                        // isRefreshing is already true and setRefreshing(false) can end it.
                        setRefreshing(true);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        pullOffset = 0;
                        updateSpinner();
                    }
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the pull without refreshing.
                beingDragged = false;
                pullOffset = 0;
                updateSpinner();
                return false;
        }
        return true;
    }

    /**
     * Slot i draws child i + 1, and the last slot draws child 0; with content and spinner, slot 0
     * draws the content and slot 1 the spinner.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The spinner (child 0) is drawn last, over the content.
        return i == childCount - 1 ? 0 : i + 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this layout's own size; the children are then measured by hand.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View child = getTarget();
        if (child != null) {
            // The content fills the padded area exactly; max(0, ...) keeps the size from going
            // negative when padding exceeds the view.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        }
        spinnerView.measure(MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getTarget();
        int width = r - l;
        if (child != null) {
            child.layout(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(),
                    b - t - getPaddingBottom());
        }
        int left = (width - spinnerSize) / 2;
        // The spinner is centred horizontally with its bottom at the top edge, so a translationY
        // of pullOffset puts its bottom pullOffset pixels down.
        spinnerView.layout(left, -spinnerSize, left + spinnerSize, 0);
    }
}
