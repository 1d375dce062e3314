package com.mobile.myeye.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of up to three image buttons of which one is selected, e.g. the stream picker. setRes takes
 * the normal images of the buttons followed by their selected images; setThreeEnable(n) shows the
 * first n buttons. A tap selects the button and reports its index.
 */
public class MyThreeCheckBtn extends LinearLayout implements View.OnClickListener {
    private static final int MAX = 3;
    private final ImageView[] buttons = new ImageView[MAX];
    private int[] res = new int[0];
    private int enabledCount = MAX;
    private int selected = -1;
    private OnThreeClickListener listener;

    public MyThreeCheckBtn(Context context) {
        this(context, null);
    }

    public MyThreeCheckBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < MAX; i++) {
            buttons[i] = new ImageView(context);
            buttons[i].setTag(i);
            buttons[i].setOnClickListener(this);
            addView(buttons[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setRes(int[] res) {
        this.res = res == null ? new int[0] : res;
        refreshImages(-1);
    }

    public void setThreeEnable(int count) {
        enabledCount = Math.max(0, Math.min(MAX, count));
        for (int i = 0; i < MAX; i++) {
            buttons[i].setVisibility(i < enabledCount ? View.VISIBLE : View.GONE);
        }
        refreshImages(-1);
    }

    /**
     * Marks button index selected, showing selectedRes on it and the normal image on the others.
     */
    public void setBtnSelected(int index, int selectedRes) {
        selected = index;
        refreshImages(selectedRes);
    }

    public int getSelected() {
        return selected;
    }

    public void setOnThreeClickListener(OnThreeClickListener listener) {
        this.listener = listener;
    }

    private int normalRes(int i) {
        return i < res.length ? res[i] : 0;
    }

    private int selectedRes(int i) {
        int n = res.length / 2;
        return i < n ? res[n + i] : normalRes(i);
    }

    private void refreshImages(int selectedImage) {
        for (int i = 0; i < enabledCount; i++) {
            if (i == selected) {
                buttons[i].setImageResource(selectedImage != -1 ? selectedImage : selectedRes(i));
            } else if (res.length / 2 > i) {
                buttons[i].setImageResource(normalRes(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        setBtnSelected(index, selectedRes(index));
        if (listener != null) {
            listener.onThreeClick(this, index);
        }
    }

    public interface OnThreeClickListener {
        void onThreeClick(View checkBtn, int index);
    }
}
