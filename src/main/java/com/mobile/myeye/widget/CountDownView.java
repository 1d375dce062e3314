/*
 * A button that counts down whole seconds on a single-thread scheduler and reports each remaining
 * count to a ProgressListener. startCountDown stops any running countdown, schedules CountDownTask
 * once a second, takes a screen-bright wake lock and calls onBegin. Each tick decrements countTime
 * under the shared lock and calls onProgress, or stops the countdown when the count reaches zero
 * or no listener is set. Tick callbacks run on the scheduler thread.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.widget.Button;

import com.mobile.myeye.listener.ProgressListener;
import com.mobile.myeye.utils.LogStub;
import com.ui.dialog.ProgressHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CountDownView extends Button {

	private int countTime;
	private boolean finished;
	private CountDownTask countTask;
	/**
	 * Monitor shared by start, stop and the task, so the count, scheduler and task fields change
	 * together.
	 */
	private byte[] lock = new byte[1];
	private ProgressListener countDownListener;
	private ScheduledExecutorService countScheduler;
	private PowerManager.WakeLock wakeLock= null;
	
	public CountDownView(Context context) {
		super(context);
	}
	
	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CountDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public boolean startCountDown(int countTime) {
		// Runs before taking the lock, so a running countdown gets onEnd before the new onBegin.
		stopCountDown();
		synchronized (lock) {
			this.finished = false;
			this.countTime = countTime;
			this.countTask = new CountDownTask();
			this.countScheduler = Executors.newScheduledThreadPool(1);
			// First tick comes after one second. A count of 3 reports 2 at 1 s and 1 at 2 s, then
			// stops at 3 s.
			this.countScheduler.scheduleAtFixedRate(
					countTask, 1000, 1000, TimeUnit.MILLISECONDS);
			// Takes the lock only if none is held and the app context exists; stopCountDown
			// releases it under the same check.
			if (wakeLock == null
					&& ProgressHelper.getAppContext() != null) {
				PowerManager pm = (PowerManager) ProgressHelper
						.getAppContext().getSystemService(
								Context.POWER_SERVICE);
				wakeLock = pm
						.newWakeLock(
								PowerManager.SCREEN_BRIGHT_WAKE_LOCK
										| PowerManager.ON_AFTER_RELEASE,
								"MyActivity");
				wakeLock.acquire();
			}
			if (this.countDownListener != null) {
				this.countDownListener.onBegin();
			}
			return true;
		}
	}
	
	public boolean stopCountDown() {
		synchronized (lock) {
			// onEnd fires only when a countdown was running; the wake lock is released either way.
			if (this.countTask != null && this.countScheduler != null) {
				this.countScheduler.shutdown();
				this.countScheduler = null;
				this.countTask = null;
				this.finished = true;
				if (this.countDownListener != null) {
					this.countDownListener.onEnd();
				}
			}
			if (wakeLock != null
					&& ProgressHelper.getAppContext() != null) {
				wakeLock.release();
				wakeLock = null;
			}
			return true;
		}
	}

	public void setXMCountDownListener(ProgressListener listener) {
		this.countDownListener = listener;
	}

	class CountDownTask implements Runnable {
		@Override
		public void run() {
			synchronized (lock) {
				// A task from a stopped or replaced countdown exits here, since a tick may already
				// be waiting on the lock when shutdown happens.
				if (countTask != this) {
					return;
				}
				countTime -= 1;
				LogStub.logError("ddd", "mCountTime:" + countTime);
				// Without a listener, the countdown ends at its first tick.
				if (countTime <= 0 || CountDownView.this.countDownListener == null) {
					CountDownView.this.stopCountDown();
				} else {
					CountDownView.this.countDownListener
							.onProgress(CountDownView.this, countTime);
				}
			}
		}
	}
}
