/*
 * Turns a vertical scroll position into a brightness value: a ScrollView holds 111 identical tick
 * rows, each five line heights tall, and one row of scroll is one step. While scrolling it reports
 * scrollY divided by that step. After a finger lifts, a handler polls scrollY every 50 ms until
 * two samples match, clamps the result and calls setLightValue. That stores the value and posts a
 * second message that scrolls to the value's exact row and reports it as ready. lastScrollY and
 * lightValue are shared by the touch path, the setters and the handler.
 */
package com.zalrino.kingsunlight.wheelpick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.xm.xmsmarthome.R;

/**
 * 把一列刻度条放在ScrollView中滚动，滚动位置换算成亮度值。
 */
public class PickGroup extends ScrollView {

    private Bitmap pickBitmap;
    /**
     * Decoded from the same drawable as every row, so its height is the unit of every scroll and
     * value conversion.
     */
    private Bitmap lineBitmap;

    private int[] lineResIds = new int[]{
            R.drawable.wheel_line_1, R.drawable.wheel_line_2,
            R.drawable.wheel_line_3, R.drawable.wheel_line_4,
            R.drawable.wheel_line_5, R.drawable.wheel_line_6,
            R.drawable.wheel_line_7, R.drawable.wheel_line_8,
            R.drawable.wheel_line_9, R.drawable.wheel_line_10,
    };

    /**
     * scrollY at the previous poll; a repeat of it means scrolling has stopped.
     */
    private int lastScrollY;
    private int scrollValue;

    // 0：检测滚动是否停止；1：滚动到当前值
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            View view = (View) msg.obj;
            // 停止滚动后自动滑到指定的值
            if (msg.what == 0) {
                int scrollY = view.getScrollY();
                // On the first poll this still holds the last stored sample, so an unchanged
                // position counts as stopped at once.
                if (scrollY == lastScrollY) {

                    // One value per five line heights; with a 4-pixel line, scrollY 210 gives
                    // 210/20 = 10.
                    int val = scrollY / (lineBitmap.getHeight() * 5);

                    // 限制在0到100
                    val = val <= 0 ? 0 : val;
                    val = val > 100 ? 100 : val;
                    // Snaps to val's exact row through the what-1 message, which also sends
                    // onValueReady.
                    setLightValue(val);
                    if (scrollListener != null) {
                        scrollListener.onScrollStopped(val);
                    }
                } else {
                    // Still moving: sample again in 50 ms and remember this position.
                    handler.sendMessageDelayed(
                            handler.obtainMessage(0, view), 50);
                    lastScrollY = view.getScrollY();
                    Log.e("StopScroller", "continue send handler");
                }
            }

            // 设置值自动滚动到指定的scrollY对应的值
            if (msg.what == 1) {
                // Scrolling here also fires onScrollChanged, before onValueReady.
                autoScroll(lightValue);

                if (scrollListener != null) {
                    scrollListener.onValueReady(lightValue);
                }
            }
        }
    };

    private Context context;
    // 放刻度条的容器
    LinearLayout container;

    // 当前的情况所在的值
    private int lightValue = 0;
    // 目标scrollY
    private int targetScrollY;
    // 监听滚动的接口
    private OnWheelScrollListener scrollListener;

    public PickGroup(Context context) {
        this(context, null, 0);
    }

    public PickGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickGroup(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setHorizontalFadingEdgeEnabled(false);
        pickBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wheel_pick);
        lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wheel_line_10);

        setHorizontalScrollBarEnabled(false);
        this.context = context;

        container = new LinearLayout(context);
        // The container is twice the line width; the group itself measures to one line width.
        container.setLayoutParams(new FrameLayout.LayoutParams(lineBitmap.getWidth() * 2, FrameLayout.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setVerticalGravity(Gravity.CENTER);
        // 添加刻度条图片
        for (int i = 0; i < 100 + 11; i++) {
            ImageView imageView = new ImageView(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            imageView.setLayoutParams(lp);

            imageView.setImageResource(R.drawable.wheel_line_10);
            // Top padding of four line heights makes each row five line heights tall, the step
            // used in every scrollY conversion.
            imageView.setPadding(0, lineBitmap.getHeight() * 4, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
        }
        this.addView(container);

        // Returns false so the ScrollView still scrolls; a lift starts the stop check after 5 ms.
        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // 抬起后延迟检查滚动是否停止
                        handler.sendMessageDelayed(handler.obtainMessage(0, view), 5);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 获取图片的宽和高，设置布局参数
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(lineBitmap.getWidth(), pickBitmap.getHeight());
        // 第一个参数就是测量后布局的宽，第二个参数就是测量后布局的高
        setMeasuredDimension(lineBitmap.getWidth(), pickBitmap.getHeight() - lineBitmap.getHeight() * 2);
    }

    // 滚动时把scrollY换算成值并通知监听器
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Same step as the stop check; 0 becomes 1 and anything above 100 becomes 100, so at a
        // 4-pixel line scrollY 0..39 reports 1 and 200 reports 10.
        scrollValue = t / (lineBitmap.getHeight() * 5);
        scrollValue  = scrollValue  == 0 ? 1 : scrollValue ;
        scrollValue  = scrollValue  > 100 ? 100 : scrollValue;
        Log.e("onScrollChanged", l + " " + t + " " + oldl + " " + oldt + "--" + scrollValue);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(scrollValue );
        }
    }

    // 滚动到指定值对应的位置
    private void autoScroll(int val) {
        // Value times five line heights; 10 at a 4-pixel line is scrollY 200. ScrollView.scrollTo
        // clamps to the scroll range.
        targetScrollY = lineBitmap.getHeight() * 5 * val;
        this.scrollTo(0, targetScrollY);
        Log.e("initScroller", this.getScrollY() + " " + targetScrollY + " " + val);
    }

    public int getLightValue() {
        return lightValue;
    }

    // 设置值后通过Handler滚动到对应位置
    public void setLightValue(int value) {
        // The scroll and onValueReady happen later on the handler's looper, not inside this call.
        this.lightValue = value;
        handler.sendMessageDelayed(handler.obtainMessage(1, this), 1);
    }

    public OnWheelScrollListener getOnScrollerEvent() {
        return scrollListener;
    }

    public void setOnScrollerEvent(OnWheelScrollListener listener) {
        this.scrollListener = listener;
    }
}
