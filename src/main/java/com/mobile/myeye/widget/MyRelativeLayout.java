package com.mobile.myeye.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mobile.myeye.listener.ItemClickListener;

/**
 * RelativeLayout of a list row that knows its row position and reports a click on itself to an
 * ItemClickListener with that position.
 */
public class MyRelativeLayout extends RelativeLayout implements View.OnClickListener {
    private int position = -1;
    private ItemClickListener itemClickListener;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setXMOnViewClickListener(ItemClickListener listener) {
        itemClickListener = listener;
        setOnClickListener(listener == null ? null : this);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, position);
        }
    }
}
