package com.mobile.myeye.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView of a list row that keeps the position set on each bind (a row, or a group and child)
 * and hands it to its click listener, so a listener attached once follows recycled rows.
 */
public class MyImageView extends ImageView implements View.OnClickListener {
    private int position = -1;
    private int group = -1;
    private int child = -1;
    private MyOnClickListener myOnClickListener;
    private ChildClickListener childClickListener;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPosition(int group, int child) {
        this.group = group;
        this.child = child;
    }

    public int getPosition() {
        return position;
    }

    public void setOnMyClickListener(MyOnClickListener listener) {
        myOnClickListener = listener;
        setOnClickListener(this);
    }

    public void setOnMyChildClickListener(ChildClickListener listener) {
        childClickListener = listener;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (myOnClickListener != null) {
            myOnClickListener.onMyClick(v, position);
        }
        if (childClickListener != null) {
            childClickListener.onChildClick(v, group, child);
        }
    }

    public interface MyOnClickListener {
        void onMyClick(View v, int position);
    }

    public interface ChildClickListener {
        void onChildClick(View v, int group, int child);
    }
}
