package com.mobile.myeye.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * RelativeLayout the user can drag around inside its parent; a tap without a drag is a click.
 * Positions given and read as a layout position are relative to the parent in the devices' OSD
 * scale, 0 to 8192 on each axis (e.g. 4096 is the middle). setPosition takes pixels instead.
 * Each setter keeps the given margin in pixels from the parent's edges.
 */
public class MoveRelativeLayout extends RelativeLayout {
    public static final int RELATIVE_SCALE = 8192;

    private final int touchSlop;
    private boolean moved;
    private boolean dragging;
    private float downX, downY, startX, startY;
    private int margin;

    public MoveRelativeLayout(Context context) {
        this(context, null);
    }

    public MoveRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Places the layout at a relative position once the parent has its size.
     */
    public void setLayoutPosition(final int x, final int y, final int margin) {
        this.margin = margin;
        runWithParentSize(new Runnable() {
            @Override
            public void run() {
                View parent = (View) getParent();
                moveTo((float) x * parent.getWidth() / RELATIVE_SCALE,
                        (float) y * parent.getHeight() / RELATIVE_SCALE);
            }
        });
    }

    /**
     * Returns {x, y} of the top left corner in the relative scale.
     */
    public int[] getLayoutPosition() {
        View parent = (View) getParent();
        int[] pos = new int[2];
        if (parent != null && parent.getWidth() > 0 && parent.getHeight() > 0) {
            pos[0] = Math.round(getX() * RELATIVE_SCALE / parent.getWidth());
            pos[1] = Math.round(getY() * RELATIVE_SCALE / parent.getHeight());
        }
        return pos;
    }

    /**
     * Places the layout at pixel (x, y) of the parent, pulled back inside it if needed.
     */
    public void setPosition(final int x, final int y, final int margin) {
        this.margin = margin;
        runWithParentSize(new Runnable() {
            @Override
            public void run() {
                moveTo(x, y);
            }
        });
    }

    /**
     * Sets the layout width to the content width plus the padding on both sides.
     */
    public void updateWidth(float width, int padding) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = (int) Math.ceil(width) + 2 * padding;
            setLayoutParams(lp);
        }
    }

    /**
     * True once the user has dragged the layout.
     */
    public boolean isMoved() {
        return moved;
    }

    private void runWithParentSize(final Runnable r) {
        View parent = (View) getParent();
        if (parent != null && parent.getWidth() > 0 && getWidth() > 0) {
            r.run();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (getParent() != null) {
                        r.run();
                    }
                }
            });
        }
    }

    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float maxX = parent.getWidth() - getWidth() - margin;
        float maxY = parent.getHeight() - getHeight() - margin;
        setX(Math.max(margin, Math.min(x, Math.max(margin, maxX))));
        setY(Math.max(margin, Math.min(y, Math.max(margin, maxY))));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    moved = true;
                    moveTo(startX + dx, startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
