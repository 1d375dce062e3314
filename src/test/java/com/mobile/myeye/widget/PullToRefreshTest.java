package com.mobile.myeye.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshTest {

    private int refreshes;

    private void pull(android.view.View layout) {
        long t = SystemClock.uptimeMillis();
        float x = 100, y = 100;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + 800, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    @Test
    public void pullCallsListenerUnlessDragIsOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeRefreshLayout layout = new SwipeRefreshLayout(activity);
        layout.addView(new ListView(activity));
        activity.setContentView(layout, new ViewGroup.LayoutParams(480, 800));
        layout.measure(480, 800);
        layout.layout(0, 0, 480, 800);
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        pull(layout);
        assertEquals(1, refreshes);
        assertTrue(layout.isRefreshing());
        layout.setRefreshing(false);
        layout.setCanDrag(false);
        pull(layout);
        assertEquals(1, refreshes);
    }

    @Test
    public void listPulledPastItsHeaderRefreshesOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyListView list = new MyListView(activity);
        list.setAdapter(new android.widget.ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b"}));
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        shadowOf(Looper.getMainLooper()).idle();
        list.setXListViewListener(new MyListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
            }
        });
        pull(list);
        assertEquals(1, refreshes);
        assertTrue(list.isRefreshing());
        list.stopRefresh();
        assertTrue(!list.isRefreshing());
    }
}
