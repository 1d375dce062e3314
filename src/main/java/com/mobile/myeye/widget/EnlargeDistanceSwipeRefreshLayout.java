package com.mobile.myeye.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout that needs a longer pull (twice the default) before it refreshes, so a web
 * page can be scrolled without refreshing by accident.
 */
public class EnlargeDistanceSwipeRefreshLayout extends SwipeRefreshLayout {

    public EnlargeDistanceSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public EnlargeDistanceSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDistanceToTriggerSync((int) (2 * 64 * context.getResources().getDisplayMetrics().density));
    }
}
