/*
 * Draws a background bitmap fitted into a centred square, an optional progress ring with a knob,
 * and the seconds left as mm:ss, all centred in the view. Touches turn the finger's angle into
 * countTimes as a share of circleTotalTimes. The countdown then runs on a CountdownTimer, whose
 * callbacks are posted to the main thread and turned into whole seconds. countTimes is the one
 * value that sliding, the countdown and onDraw all read and write. countingDown tells the posted
 * timer callbacks whether their updates should still be applied.
 */
package com.mobile.myeye.slidering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.mobile.myeye.listener.ProgressListener;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Delay ring of the sockets. Sliding a finger round the ring picks a delay: a full turn is
 * setCircleTotalTimes seconds. The slide listener hears onSlideStart when a slide starts,
 * onProgress with the turned share (0..1) while it goes on, and onSlideEnd with the chosen
 * seconds when the finger lifts. A tap without a slide is a click.
 * The ring then counts the delay down, showing the time left as "mm:ss"; the countdown listener
 * hears onBegin, onProgress with this view and the whole seconds left on every tick, and onEnd.
 */
public class SlideRingView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Rect dst = new Rect();
    private final Vector2 center = new Vector2();
    private final Vector2 knob = new Vector2();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Distance in pixels the finger must move from the down point before a touch becomes a slide;
     * any touch that moves less ends as a click.
     */
    private final int touchSlop;
    private Bitmap background;
    /**
     * Seconds that one full turn stands for. setCircleTotalTimes keeps it at 1 or more, so the
     * sweep division in onDraw never divides by zero.
     */
    private int circleTotalTimes = 1800;
    private int countTimes;
    private boolean showCircle;
    private boolean canSlide = true;
    private boolean sliding;
    private boolean countingDown;
    private float downX, downY;
    private float textDensity;
    /**
     * Hundredths of a dp, so 3600 is 36 dp.
     */
    private int textSize = 3600;
    private SlideCallback slideCallback;
    private ProgressListener countdownListener;
    private CountdownTimer timer;

    public SlideRingView(Context context) {
        this(context, null);
    }

    public SlideRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken from the display, but setTextDensity can replace it. It scales the text, the
        // ring's stroke and the knob alike.
        textDensity = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        background = bitmap;
        invalidate();
    }

    public void setCircleTotalTimes(int seconds) {
        circleTotalTimes = Math.max(1, seconds);
        invalidate();
    }

    public void setTextDensity(float density) {
        textDensity = density;
        invalidate();
    }

    /**
     * Text size in hundredths of a dp, e.g. 2000 for 20 dp.
     */
    public void setTextSize(int size) {
        textSize = size;
        invalidate();
    }

    public void setShowCircle(boolean show) {
        showCircle = show;
        invalidate();
    }

    public boolean isCircleShown() {
        return showCircle;
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public float getScale() {
        return getScaleX();
    }

    public void setOnSlidRingResultListener(SlideCallback callback) {
        slideCallback = callback;
    }

    public void setOnCountdownListener(ProgressListener listener) {
        countdownListener = listener;
    }

    public int getCountTimes() {
        return countTimes;
    }

    /**
     * Sets the seconds shown without starting or stopping the countdown.
     */
    public void setCountTimes(int seconds) {
        // Negative input is stored as 0, which also hides the text in onDraw.
        countTimes = Math.max(0, seconds);
        invalidate();
    }

    /**
     * Sets the delay left and counts it down; 0 or less stops the countdown.
     */
    public void setCountDownTime(int seconds) {
        setCountTimes(seconds);
        if (countTimes > 0) {
            startCountdown();
        } else {
            stopCountdown();
        }
    }

    public boolean isCountingDown() {
        return countingDown;
    }

    /**
     * Counts down from the seconds now shown; with none shown there is no delay and nothing
     * counts.
     */
    public void startCountdown() {
        if (countTimes <= 0) {
            return;
        }
        // The timer is created once and reused; each start sets it to the seconds now shown.
        if (timer == null) {
            timer = new CountdownTimer(TimeUnit.MILLISECONDS, 0, timerListener);
        }
        timer.setSeconds(countTimes);
        countingDown = true;
        timer.onStart();
    }

    public void stopCountdown() {
        // cancel is called only while a countdown runs; the flag is cleared either way.
        if (timer != null && countingDown) {
            timer.cancel();
        }
        countingDown = false;
    }

    /**
     * Stops the countdown and clears the time.
     */
    public void resetCountdown() {
        stopCountdown();
        setCountTimes(0);
    }

    public void reset() {
        resetCountdown();
    }

    // CountdownTimer reports from its own thread in milliseconds; the listener hears it on the
    // main thread in whole seconds (1500 ms left shows 2).
    private final ProgressListener timerListener = new ProgressListener() {
        @Override
        public void onBegin() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (countdownListener != null) {
                        countdownListener.onBegin();
                    }
                }
            });
        }

        @Override
        public void onProgress(View view, final int millis) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Ticks posted before stopCountdown can still arrive; this check drops them so
                    // a stopped or reset ring is not overwritten.
                    if (!countingDown) {
                        return;
                    }
                    // Rounds up, so 1 ms still shows 1 and only 0 ms shows 0.
                    setCountTimes((millis + 999) / 1000);
                    if (countdownListener != null) {
                        countdownListener.onProgress(SlideRingView.this, countTimes);
                    }
                }
            });
        }

        @Override
        public void onEnd() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // countingDown is cleared only when no seconds are left, but the listener
                    // hears onEnd in either case.
                    if (countTimes <= 0) {
                        countingDown = false;
                    }
                    if (countdownListener != null) {
                        countdownListener.onEnd();
                    }
                }
            });
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Clearing countingDown here makes any later tick posted by the timer drop out at the
        // check in onProgress.
        stopCountdown();
        super.onDetachedFromWindow();
    }

    private float ringRadius() {
        // Inset by the stroke width so the ring stays inside the shorter side of the view.
        return Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
    }

    /**
     * Share of a turn, clockwise from the top, of the point (x, y).
     */
    private double turnAt(float x, float y) {
        // atan2 takes dx and the upward dy, so straight up is 0, and turns grow clockwise: right
        // is 0.25, down 0.5, left 0.75 after adding a full turn to the negative angle.
        double angle = Math.atan2(x - center.x, center.y - y);
        if (angle < 0) {
            angle += 2 * Math.PI;
        }
        return angle / (2 * Math.PI);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSlide || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        // Taken again on every event, so a change of view size is followed.
        center.set(getWidth() / 2f, getHeight() / 2f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                sliding = false;
                setPressed(true);
                // Returning true on down keeps the later move and up events of the gesture coming
                // to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!sliding && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    sliding = true;
                    setPressed(false);
                    // Once sliding starts, the parent is kept from taking over the gesture, for
                    // example to scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (slideCallback != null) {
                        slideCallback.onSlideStart();
                    }
                }
                if (sliding) {
                    double turn = turnAt(event.getX(), event.getY());
                    // With 1800 s per turn, a finger at the right of the centre gives 0.25 * 1800
                    // = 450 s, shown as 07:30.
                    setCountTimes((int) Math.round(turn * circleTotalTimes));
                    if (slideCallback != null) {
                        slideCallback.onProgress(turn);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (sliding) {
                    sliding = false;
                    // A slide made over a running countdown stops it. The chosen seconds go to
                    // onSlideEnd, and nothing here starts a new countdown.
                    if (countingDown) {
                        stopCountdown();
                    }
                    if (slideCallback != null) {
                        slideCallback.onSlideEnd(this, countTimes);
                    }
                } else {
                    // Reached only when the finger never moved past touchSlop.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // A cancelled gesture also reports onSlideEnd, but it leaves any running countdown
                // going.
                if (sliding) {
                    sliding = false;
                    if (slideCallback != null) {
                        slideCallback.onSlideEnd(this, countTimes);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (background != null) {
            int size = Math.min(w, h);
            // The bitmap is scaled into the largest square that fits, centred in the view.
            dst.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
            canvas.drawBitmap(background, null, dst, null);
        }
        if (showCircle) {
            ringPaint.setStrokeWidth(4 * textDensity);
            float radius = ringRadius();
            oval.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
            ringPaint.setColor(Color.argb(0x55, 0xff, 0xff, 0xff));
            canvas.drawArc(oval, 0, 360, false, ringPaint);
            // The sweep is capped at a full turn: 900 of 1800 s gives 180 degrees, and more
            // seconds than one turn still draw a full ring.
            float sweep = 360f * Math.min(countTimes, circleTotalTimes) / circleTotalTimes;
            ringPaint.setColor(Color.WHITE);
            // The arc starts at -90 degrees, the top of the ring, which matches the zero of
            // turnAt.
            canvas.drawArc(oval, -90, sweep, false, ringPaint);
            double a = Math.toRadians(sweep - 90);
            // The knob sits on the ring at the end of the sweep and is drawn white with textPaint.
            knob.set(w / 2f + (float) (radius * Math.cos(a)), h / 2f + (float) (radius * Math.sin(a)));
            canvas.drawCircle(knob.x, knob.y, 6 * textDensity, textPaint);
        }
        if (countTimes > 0) {
            textPaint.setTextSize(textSize / 100f * textDensity);
            // Minutes are not wrapped into hours: 3600 s shows as 60:00.
            String text = String.format(Locale.US, "%02d:%02d", countTimes / 60, countTimes % 60);
            // Shifting by half of ascent plus descent centres the text vertically on the middle of
            // the view.
            canvas.drawText(text, w / 2f, h / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
