/*
 * A vertical wheel picker that draws its strings centred on one slot, with size and opacity
 * falling off with distance from the middle. A drag moves the wheel by offsetY, and each time the
 * offset passes half an item spacing, it rotates the list one step. The selected slot index itself
 * stays fixed. On release, a Timer task posts a message every 10 ms to a main-thread Handler. Each
 * message moves offsetY 2 px back toward zero, and when it settles the listener is told the
 * centred item. Touch handlers, drawing and the Handler all share items, offsetY and inertiaTask.
 */
package com.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * PickView
 */

public class PickerView extends View {
    private Paint mPaint;
    private ArrayList<String> items;
    private float maxTextSize = 50;
    private float minTextSize = 30;
    private float maxAlpha = 255;
    private float minAlpha = 120;
    private OnSelectListener selectListener;
    private int viewHeight;
    private int viewWidth;
    private int textColor = 0x333333;
    private float lastTouchY;
    /**
     * Vertical drag displacement of the whole wheel in pixels. onTouchMove keeps it near ± half an
     * item spacing.
     */
    private float offsetY = 0;
    private Timer timer;
    private InertiaTask inertiaTask;
    private int selectedIndex; // 中间(选中)item的index
    /**
     * True after the first onMeasure. The text sizes and view bounds used in drawing are only
     * valid from then on.
     */
    private boolean measured = false;

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    /**
     * setData and setSelected both leave selectedIndex at items.size()/2. The position reported is
     * that slot in the rotated list.
     */
    private void notifySelected() {
        if (selectListener != null) {
            selectListener.onSelect(items
                    .get(selectedIndex), selectedIndex);
        }
    }

    public void setData(ArrayList<String> items) {
        // The list is copied, so rotating it never reorders the caller's list. With 5 items, slot
        // 2 is selected.
        this.items = (ArrayList<String>) items.clone();
        selectedIndex = items.size() / 2;
        invalidate();
    }

    public void setSelected(int position) {
        selectedIndex = position;
        // Rotates the list until the chosen item sits at size/2. For example, with 5 items and
        // position 4, delta is −2, so the first item moves to the end twice and the index goes
        // from 4 to 2. The position is taken in the current, possibly rotated, order.
        int delta = items.size() / 2 - selectedIndex;
        if (delta < 0) {
            for (int i = 0; i < -delta; i++) {
                moveFirstToEnd();
                selectedIndex--;
            }
        } else if (delta > 0) {
            for (int i = 0; i < delta; i++) {
                moveLastToStart();
                selectedIndex++;
            }
        }
        invalidate();
    }

    public void setSelected(String selected) {
        // The first equal string wins. If none matches, nothing changes.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(selected)) {
                setSelected(i);
                break;
            }
        }
    }

    private void moveFirstToEnd() {
        String first = items.get(0);
        items.remove(0);
        items.add(first);
    }

    private void moveLastToStart() {
        String last = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, last);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 按照View的高度计算字体大小
        maxTextSize = viewHeight / 4.0f;
        minTextSize = maxTextSize / 2f;
        // 是否可以开始绘制的flag
        measured = true;
        invalidate();
    }

    private void init() {
        timer = new Timer();
        items = new ArrayList<String>();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(textColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels and drops the Timer. A cancelled Timer cannot schedule tasks, so a new
        // one is made when the view is attached again.
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        inertiaTask = null;
        // Drops ticks already posted by the task, so none change offsetY after detach.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured && !items.isEmpty()) drawItems(canvas);
    }

    private void drawItems(Canvas canvas) {
        // 根据当前偏移量计算中间选中item的缩放系数
        float scale = computeScale(viewHeight / 4.0f, offsetY);
        // 计算此时缩放系数放大的字号
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        mPaint.setTextSize(size);
        mPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + offsetY);
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        // Moves the baseline by the mean of the font's top and bottom, which centres the glyphs
        // vertically on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x, baseline, mPaint);
        // 绘制上方data
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        // 绘制下方data
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    /**
     * @param position      item的下标偏移量
     * @param type          -1(向上) , 1(向下)
     */
    private void drawItem(Canvas canvas, int position, int type) {
        // Distance from the centre. Adding type·offsetY brings the items on the drag side closer.
        // Example: minTextSize 50, position 1, offset 10 and type −1 give d = 80 − 10 = 70, which
        // draws the item 70 px above the middle.
        float d = 1.6f * minTextSize * position + type * offsetY;
        float scale = computeScale(viewHeight / 4.0f, d);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        mPaint.setTextSize(size);
        mPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (d * type + viewHeight / 2.0);
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + type * position), x, baseline, mPaint);
    }

    /**
     * 根据绘制item的值来获取对应的缩放系数
     * @param centerValue   最中间的item值
     * @param lineValue     当前需要绘制的item值
     * @return 当前需要绘制的item值所使用的缩放系数
     */
    private float computeScale(float centerValue, float lineValue) {
        float scale = (float) (1 - Math.pow((lineValue / centerValue), 2));
        return scale < 0 ? 0 : scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(event);
                break;
        }
        // Consuming every event keeps MOVE and UP events coming to this view.
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        // A new touch stops the settling animation so the finger takes over from the current
        // offset.
        if (inertiaTask != null) {
            inertiaTask.cancel();
            inertiaTask = null;
        }
        lastTouchY = event.getY();
    }

    private void onTouchMove(MotionEvent event) {
        offsetY += event.getY() - lastTouchY;
        // Half a spacing is the threshold. With spacing 80, an offset of 45 rotates the last item
        // to the front and becomes −35. Only one step happens per move event.
        if (offsetY > minTextSize * 1.6f / 2) {
            // move last to first
            moveLastToStart();
            offsetY -= (minTextSize * 1.6f);
        } else if (offsetY < -1.6f * minTextSize / 2) {
            // move first to last
            moveFirstToEnd();
            offsetY += (minTextSize * 1.6f);
        }
        lastTouchY = event.getY();
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        // An offset that is already about zero is just zeroed. In that case no settle runs, so the
        // listener is not called.
        if (offsetY < .0001 && offsetY > -.0001) {
            offsetY = 0;
        } else {
            if (inertiaTask != null) {
                inertiaTask.cancel();
                inertiaTask = null;
            }
            inertiaTask = new InertiaTask(handler);
            timer.schedule(inertiaTask, 0, 10);
        }
    }

    /**
     * 惯性修正偏移量的task
     */
    class InertiaTask extends TimerTask {
        Handler handler;

        public InertiaTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    /**
     * Created during construction, so it uses that thread's looper.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Within 2 px the offset snaps to 0 and the task is cancelled. The listener is
            // notified only while the task is still set, so ticks already queued after the cancel
            // cannot notify twice.
            if (Math.abs(offsetY) < 2f) {
                offsetY = .0f;
                if (inertiaTask != null) {
                    inertiaTask.cancel();
                    inertiaTask = null;
                    notifySelected();
                }
            } else {
                // 每次向0回退2像素
                offsetY = offsetY - (offsetY / Math.abs(offsetY)) * 2f;
            }
            invalidate();
        }

        ;
    };

    public interface OnSelectListener {
        void onSelect(String data, int position);
    }

}
