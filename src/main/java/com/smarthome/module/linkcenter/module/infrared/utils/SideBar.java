/*
 * Draws a vertical strip of index labels spaced evenly down the view and turns a finger's vertical
 * position into one of those labels. onDraw and dispatchTouchEvent share selectedIndex: a touch
 * that lands on a new row stores that row and redraws it highlighted. Lifting the finger resets it
 * to -1 and redraws everything gray. Each row change goes to the registered listener and, if one
 * is set, to a hint TextView that shows the letter while the finger is down.
 */
package com.smarthome.module.linkcenter.module.infrared.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右边侧边栏
 */
public class SideBar extends View{
    /**
     * The order of this array is the top-to-bottom drawing order and also the index that touch
     * handling maps to, and its length of 27 sets the row height in both places.
     */
    public static String[] letters = {"A",  "B",  "C",  "D",  "E",  "F" ,"G",
            "H", "I",  "J",  "K",  "L",  "M",  "N", "O", "P","Q",
            "R", "S",  "T",  "U",  "V", "W", "X", "Y", "Z" ,"#"};

    /**
     * -1 means no row is highlighted, and because it matches no valid index, the first touch
     * always counts as a change.
     */
    private int selectedIndex = -1;

    /**
     * One Paint is reused for every letter and reset after each one, so every letter's settings
     * are applied again inside the loop.
     */
    private Paint paint = new Paint();

    private OnLetterChangedListener listener;

    /**
     * Optional; it shows the touched letter while the finger is down and is hidden on release.
     */
    private TextView hintView;//点击里面的textview

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView hintView) {
        this.hintView = hintView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division, so the row height drops the remainder: a 550 px tall view gives 550 /
        // 27 = 20 px rows, and the last 10 px stay empty.
        int singleHeight = height / letters.length;
        for (int i=0; i<letters.length; i++) {
            paint.setColor(Color.GRAY);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(22);
            if (i==selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            // Centres the letter horizontally by subtracting half its measured width from the
            // view's midpoint.
            float x = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits at the bottom edge of row i, so with 20 px rows "A" is drawn at y
            // = 20 and "B" at y = 40.
            float y = singleHeight * i +singleHeight;
            canvas.drawText(letters[i], x, y, paint);
            // Clears the highlight colour and fake bold so they do not carry over to the next
            // letter.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        final float y = event.getY();
        int oldSelectedIndex = selectedIndex;
        // This local hides the field on purpose so old and new rows can be compared. For example y
        // = 100 in a 540 px view gives (int)(100 / 540 * 27) = 5, which is "F". A touch below the
        // view gives an index of 27 or more and is ignored, while y between -20 and 0 truncates
        // toward zero and still counts as "A".
        int selectedIndex = (int) (y/getHeight()*letters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
                // On release the background goes back to transparent, the highlight is cleared,
                // and the hint is hidden.
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.selectedIndex = - 1;
                invalidate();
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Reports only changes, so a finger resting on one row fires the listener once
                // rather than on every move event.
                if (oldSelectedIndex != selectedIndex) {
                    if (selectedIndex >= 0 && selectedIndex < letters.length) {
                        if (listener!=null) {
                            listener.onLetterChanged(letters[selectedIndex]);
                        }
                        if (hintView != null) {
                            hintView.setText(letters[selectedIndex]);
                            hintView.setVisibility(View.VISIBLE);
                        }

                        this.selectedIndex = selectedIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Returns true for every event, so this view keeps receiving the move and up events that
        // follow a down.
        return true;
    }

    /**
     * 向外公开的方法
     */
    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        // Replaces any earlier listener; passing null turns callbacks off, because
        // dispatchTouchEvent checks for null.
        this.listener = listener;
    }


    /**
     * Receives the letter string from letters each time the finger moves onto a new row inside the
     * strip.
     */
    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
