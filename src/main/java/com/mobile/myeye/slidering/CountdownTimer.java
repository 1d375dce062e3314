/*
 * Runs a countdown on a single-thread scheduled executor, ticking every 500 units of the chosen
 * TimeUnit and reporting the remaining amount, clamped at zero, to a ProgressListener. onStart
 * replaces any running schedule and fires onBegin. cancel and onStop shut the executor down and
 * fire onEnd, and the tick itself calls onStop once the amount reaches zero. onStart, cancel and
 * onStop all synchronize on the same lock.
 */
package com.mobile.myeye.slidering;

import com.mobile.myeye.base.BaseLifecycle;
import com.mobile.myeye.listener.ProgressListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CountdownTimer extends BaseLifecycle {
    private int remainingTime;
    private CountdownTask task;
    private byte[] lock = new byte[1];
    private ScheduledExecutorService executor;
    private TimeUnit unit = TimeUnit.MILLISECONDS;
    private ProgressListener callback;

    public CountdownTimer(TimeUnit unit, int seconds, ProgressListener callback) {
        this.unit = unit;
        // Stored unscaled, so it is counted in the same units the tick subtracts 500 from;
        // setSeconds instead multiplies by 1000.
        this.remainingTime = seconds;
        this.callback = callback;
    }

    public void setSeconds(int seconds) {
        // E.g. 3 becomes 3000, which the tick reduces to 0 in six runs: 2500, 2000, 1500, 1000,
        // 500, 0.
        remainingTime = seconds * 1000;
    }

    public void onStart() {
        synchronized (lock) {
            // Shuts down any earlier schedule first, so a restart leaves only the new task
            // decrementing the counter.
            if (task != null && executor != null) {
                executor.shutdown();
                executor = null;
                task = null;
            }
            task = new CountdownTask();
            executor = Executors.newScheduledThreadPool(1);
            // The first run comes 500 units after start and then every 500; with MILLISECONDS that
            // is twice a second.
            executor.scheduleAtFixedRate(task, 500l, 500l, unit);
            if (callback != null)
                callback.onBegin();
        }
    }

    public void cancel() {
        synchronized (lock) {
            if (task != null && executor != null) {
                executor.shutdown();
                executor = null;
                task = null;
            }
            // onEnd is sent even when nothing was running.
            if (callback != null)
                callback.onEnd();
        }
    }

    public void onStop() {
        synchronized (lock) {
            if (task != null && executor != null) {
                executor.shutdown();
                executor = null;
                task = null;
            }
            if (callback != null)
                callback.onEnd();
        }
    }

    class CountdownTask implements Runnable {
        public void run() {
            // Subtracts a fixed 500 per run, whatever TimeUnit the period uses.
            remainingTime = remainingTime - 500;
            System.out.println("times-Countdown-->>" + remainingTime);
            if (callback != null) {
                // The value is clamped inside this branch, so listeners never see a negative
                // value.
                if (remainingTime < 0)
                    remainingTime = 0;
                callback.onProgress(null, remainingTime);
            }
            // Ending here runs onStop on the executor's own thread, which shuts down the executor
            // this task runs on.
            if (remainingTime <= 0)
                onStop();
        }
    }
}
