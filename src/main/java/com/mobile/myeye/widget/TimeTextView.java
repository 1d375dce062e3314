/*
 * The device clock is kept as an offset from uptime: setDevSysTime stores the device time together
 * with SystemClock.uptimeMillis at that moment, and each display adds the uptime elapsed since
 * then. startTimer posts a Runnable that redraws and reposts itself on whole seconds counted from
 * that base. stopTimer, also called when the view is detached, ends the chain.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows a device's clock as "yyyy-MM-dd HH:mm:ss", ticking on every second from the time given
 * to setDevSysTime once startTimer is called.
 */
public class TimeTextView extends TextView {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private long devTime;
    /**
     * Uptime at the moment devTime was set.
     */
    private long baseUptime;
    private boolean ticking;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTime();
            if (ticking) {
                // Waits until the next whole second after baseUptime; e.g. 2300 ms elapsed gives
                // 1000 - 300 = 700 ms.
                postDelayed(this, 1000 - (SystemClock.uptimeMillis() - baseUptime) % 1000);
            }
        }
    };

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The device time in milliseconds since 1970, as read now.
     */
    public void setDevSysTime(long time) {
        devTime = time;
        baseUptime = SystemClock.uptimeMillis();
        showTime();
    }

    public void startTimer() {
        // Removing first keeps a second startTimer from running two chains at once.
        removeCallbacks(tick);
        ticking = true;
        post(tick);
    }

    public void stopTimer() {
        ticking = false;
        removeCallbacks(tick);
    }

    private void showTime() {
        setText(format.format(new Date(devTime + SystemClock.uptimeMillis() - baseUptime)));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }
}
