/*
 * Button that stores the row and child position set by the adapter. Once given an
 * ItemClickListener, it acts as its own click listener and calls onItemClick with the view and the
 * row position; passing null removes the click listener.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.mobile.myeye.listener.ItemClickListener;

/**
 * Button of a list row that knows its row (and optional child index) and reports a click to an
 * ItemClickListener with the row position.
 */
public class MyButton extends Button implements View.OnClickListener {
    /**
     * -1 until setPosition is called.
     */
    private int position = -1;
    private int childPosition = -1;
    private ItemClickListener itemClickListener;

    public MyButton(Context context) {
        super(context);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int position, int childPosition) {
        this.position = position;
        this.childPosition = childPosition;
    }

    public int getPosition() {
        return position;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setXMOnViewClickListener(ItemClickListener listener) {
        itemClickListener = listener;
        setOnClickListener(listener == null ? null : this);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Only the row position is passed on; a listener that needs childPosition must read it
            // through getChildPosition.
            itemClickListener.onItemClick(v, position);
        }
    }
}
