/*
 * Keeps the screen bright while any surface that uses this callback exists, with one lazily
 * created shared instance. surfaceCreated counts surfaces up and acquires a wake lock on the first
 * one. surfaceDestroyed counts down and releases the lock when the count reaches zero.
 */
package com.mobile.myeye.player;

import android.content.Context;
import android.os.PowerManager;
import android.view.SurfaceHolder;

import com.ui.dialog.ProgressHelper;

public class ScreenWakeLock implements SurfaceHolder.Callback {
    private static ScreenWakeLock instance = null;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Number of live surfaces, changed only inside the synchronized blocks.
     */
    private int holderCount = 0;

    private ScreenWakeLock() {

    }

    public static ScreenWakeLock getInstance() {
        if (null == instance) {
            instance = new ScreenWakeLock();
        }

        return instance;
    }

    @Override
    public void surfaceChanged(SurfaceHolder sh, int format, int width,
                               int height) {
    }

    // 当SurfaceView的surface被创建的时候被调用
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (instance) {
            // Also retries when an earlier attempt made no lock because no app context was
            // available. The count rises either way.
            if ((++holderCount) == 1 || wakeLock == null) {// 如果第一个surface被创建
                if (ProgressHelper.getAppContext() != null) {
                    wakeLock = ((PowerManager) ProgressHelper.getAppContext().getSystemService(
                            Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                            | PowerManager.ON_AFTER_RELEASE, "MyActivity");
                    wakeLock.acquire();
                    System.out.println("启用屏幕常亮功能..........");
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (instance) {
            // The lock is released only when the last surface goes. ON_AFTER_RELEASE keeps the
            // screen on briefly after release.
            if ((--holderCount) == 0 && wakeLock != null) {// 如果没有有效的surface
                wakeLock.release();
                wakeLock = null;
                System.out.println("关闭屏幕常亮功能..........");
            }
        }
    }
}
