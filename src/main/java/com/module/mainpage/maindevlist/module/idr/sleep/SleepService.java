/*
 * Keeps a concurrent map from serial number to SleepController and counts each device down on a
 * single background thread, sending a sleep request once its level runs out. addDevice sets or
 * resets a device's level to 15 and starts polling, and PollTask subtracts 5 every 5 seconds. When
 * the map empties, through polling or removeDevice, onDestory stops polling, destroys every
 * controller, shuts the executor down and posts a queue-empty event on EventBus. Map changes and
 * each poll pass synchronize on the map.
 */
package com.module.mainpage.maindevlist.module.idr.sleep;

import android.text.TextUtils;
import android.util.Log;

import com.smarthome.base.BaseResultParser;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class SleepService extends BaseResultParser {

    private Map<String, SleepController> devices = new ConcurrentHashMap<>();
    private ExecutorService executor;

    public SleepService() {

    }

    public void addDevice(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        synchronized (devices) {
            if (devices.containsKey(sn)) {
                // Re-adding a known device restarts its countdown instead of creating a second
                // controller.
                devices.get(sn).setLevel(15);
            } else {
                SleepController sleepController = new SleepController(sn);
                sleepController.setLevel(15);
                devices.put(sn, sleepController);
            }
            startPolling();
        }
    }

    public void removeDevice(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        synchronized (devices) {
            if (devices.containsKey(sn)) {
                devices.remove(sn);
                if (devices.isEmpty()) {
                    onDestory();
                }
            } else if (devices.isEmpty()) {
                onDestory();
            }
        }
    }

    private PollTask pollTask;

    public void startPolling() {
        // A shut-down executor accepts no tasks, so a new one is made and the old PollTask
        // dropped; otherwise the running flag keeps a second loop from being queued.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
            pollTask = null;
        }
        if (pollTask == null) {
            pollTask = new PollTask();
        }
        if (!pollTask.running) {
            pollTask.running = true;
            executor.execute(pollTask);
        }
    }

    /**
     * Only clears the flag; the loop notices it at its next check, which can be after the current
     * 5-second sleep.
     */
    public void stopPolling() {
        if (pollTask != null) {
            pollTask.running = false;
        }
    }

    // Every 5 seconds counts each device down and sends it to sleep once its time has run out
    public class PollTask implements Runnable {
        public volatile boolean running;

        @Override
        public void run() {
            while (running) {
                try {
                    synchronized (devices) {
                        if (devices.isEmpty()) {
                            running = false;
                            break;
                        }
                        Iterator<Map.Entry<String, SleepController>> iterator = devices.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, SleepController> next = iterator.next();
                            int level = next.getValue().getLevel();
                            // Example: from 15 the level goes to 10, 5 and 0 on three passes; the
                            // fourth pass, about 15 seconds after adding, sends sleep with no
                            // listener, destroys the controller and removes it.
                            if (level <= 1) {
                                Log.e("IDR SLEEP", "  " + next.getKey());
                                next.getValue().requestSleep(null);
                                next.getValue().onDestory();
                                iterator.remove();
                            } else {
                                next.getValue().setLevel(level - 5);
                            }
                        }
                        if (devices.isEmpty()) {
                            running = false;
                            break;
                        }
                    }
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    running = false;
                    break;
                } finally {
                    if (!running) {
                        break;
                    }
                }
            }
            synchronized (devices) {
                // Only the current PollTask cleans up, so a loop replaced by startPolling after an
                // executor shutdown does not tear down the newer loop's devices.
                if (!running && pollTask == this) {
                    onDestory();
                    running = false;
                }
            }
        }
    }

    public void onDestory() {
        stopPolling();
        synchronized (devices) {
            Iterator<Map.Entry<String, SleepController>> iterator = devices.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SleepController> next = iterator.next();
                next.getValue().onDestory();
                iterator.remove();
            }
        }
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
        // Posted on each call, whether the map emptied through polling, removeDevice or a direct
        // call.
        EventBus.getDefault().post("IDRSleepService_QUEUE_EMPTY");
    }
}
