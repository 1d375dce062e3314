/*
 * Draws a vertical ruler of tick marks with a ListView and maps the first visible row to a value
 * clamped to 1..100. The rows are built once from the screen width, each one a line that grows one
 * pixel wider per position. A registered wheel listener gets the value on every scroll and a stop
 * event when scrolling goes idle, and the list then re-selects that row so it snaps to it.
 */
package com.smarthome.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalrino.kingsunlight.wheelpick.OnWheelScrollListener;
import com.smarthome.module.scenelamp.adapter.CommonViewHolder;
import com.smarthome.module.scenelamp.adapter.SimpleListAdapter;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

public class ScaleView extends ListView implements AbsListView.OnScrollListener {

    private OnWheelScrollListener scrollerListener;

    public ScaleView(Context context) {
        super(context);
        initView();
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView(){
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        double setPaddingLeft = screenWidth * 0.8;
        double scaleWidth = setPaddingLeft * 0.4;
        // The extra rows past 100 let the top value still reach the first visible position; on a
        // 1080 px screen, 1080 × 0.8 × 0.4 = 345.6, 345.6 / 28 rounds up to 13, plus 101 gives
        // 114.
        int line_count = (int) (Math.ceil(scaleWidth / 28.0) + 100 + 1);//根据设置的总宽度得到刻度的总个数
        List<Integer> values = new ArrayList<>(line_count + 1);
        // Starting at 1 gives line_count − 1 rows, e.g. 113 rows holding values 1..113.
        for (int i = 1; i < line_count; i++) {
            values.add(i);
        }

        setAdapter(new SimpleListAdapter<Integer>(getContext(), values, R.layout.item_scale) {
            @Override
            public void convert(CommonViewHolder holder, Integer integer, int position) {
                View lineView = holder.getView(R.id.view_scale_line);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
                // Position 0 is 11 px wide and position 99 is 110 px wide.
                params.width = position + 11; //设置刻度宽度加1 以此来达到随着 加大刻度变大的效果
                params.height = 8;
                params.topMargin = 20;
                lineView.setLayoutParams(params);
            }
        });

        setOnScrollListener(this);
    }

    public void setValue(int value){
        // Clamps the value to 1..100 and selects row value − 1, so the value's tick becomes the
        // first visible row.
        value = value<1?1:value;
        value = value>100?100:value;
        setSelection(value - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollState == SCROLL_STATE_IDLE){
            int firstVisibleItem = getFirstVisiblePosition();
            if(scrollerListener != null){
                // Rows past 100 still report 100, so the value never goes above 100.
                int value = firstVisibleItem + 1;
                value = value>100?100:value;
                scrollerListener.onScrollStopped(value);
                // Re-selecting the row aligns a partly scrolled row to the top; this only happens
                // when a listener is set.
                setValue(value);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(scrollerListener != null){
            // Called repeatedly while scrolling, so the listener sees live values before the stop
            // event.
            int value = firstVisibleItem + 1;
            value = value>100?100:value;
            scrollerListener.onValueReady(value);
        }
    }

    public void setOnScrollerEvent(OnWheelScrollListener scrollListener){
        this.scrollerListener = scrollListener;
    }
}
