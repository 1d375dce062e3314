/*
 * Holds process-wide executors: a two-thread scheduled pool for one repeating task at a time, and
 * a single-thread executor that runs queued Thread objects in order. getInstance creates both
 * pools, so it must be called before any other method.
 */
package com.mobile.myeye.talk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadScheduler {

	private static ScheduledExecutorService scheduledPool;
	private static ExecutorService singlePool;

	private static ThreadScheduler instance;

	private static Future<?> scheduledTask;

	private static int poolSize = 2;

	private ThreadScheduler() {

	}

	/**
	 * Cancels only a task that is still pending or running, and interrupts it if it is running.
	 */
	public void cancelTask() {
		if (scheduledPool != null && !scheduledPool.isShutdown() && scheduledTask != null) {
			if (!scheduledTask.isCancelled() && !scheduledTask.isDone()) {
				scheduledTask.cancel(true);
			}
		}
	}

	public static ThreadScheduler getInstance() {
		if (null == instance) {
			instance = new ThreadScheduler();
		}
		if (null == scheduledPool) {
			scheduledPool = Executors.newScheduledThreadPool(poolSize);
		}
		if (null == singlePool) {
			singlePool = Executors.newSingleThreadExecutor();
		}
		return instance;
	}

	/**
	 * Delay and interval are in seconds. Any earlier task is cancelled first, so only the latest
	 * one repeats.
	 */
	public void scheduleRepeating(Runnable work, long delayed, long interval) {
		cancelTask();
		scheduledTask = scheduledPool.scheduleAtFixedRate(work, delayed, interval, TimeUnit.SECONDS);
	}

	public void executeThread(Thread work) {
		executeWithPriority(work, Thread.NORM_PRIORITY);
	}

	/**
	 * A priority outside 1 to 10 becomes 5. The Thread is never started: its run method executes
	 * on the pool thread, whose priority is restored afterward.
	 */
	public void executeWithPriority(Thread work, int priority) {
		if (priority > Thread.MAX_PRIORITY || priority < Thread.MIN_PRIORITY) {
			priority = Thread.NORM_PRIORITY;
		}
		work.setPriority(priority);
		final Thread task = work;
		final int runPriority = priority;
		singlePool.execute(new Runnable() {
			@Override
			public void run() {
				Thread current = Thread.currentThread();
				int previous = current.getPriority();
				current.setPriority(runPriority);
				try {
					task.run();
				} finally {
					current.setPriority(previous);
				}
			}
		});
	}
}
