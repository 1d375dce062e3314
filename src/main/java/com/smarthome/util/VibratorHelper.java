/*
 * Process-wide singleton, created on the first getInstance call through the holder class, that
 * vibrates the device for a fixed or given time.
 */
package com.smarthome.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {
    /**
     * 使用VibratorService 震动反馈
     */
    private Vibrator vibrator;

    private static class SingletonHolder {
        private static final VibratorHelper INSTANCE = new VibratorHelper();
    }

    public static final VibratorHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 震动短
     * @param context
     */
    public void vibrateShort(Context context) {
        if (vibrator == null) {
            // Fetched once from the application context and cached; later calls reuse it whatever
            // context they pass.
            vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        // Devices without a vibrator are skipped silently.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(200);
        }
    }

    /**
     * 按指定时长震动
     * @param context
     * @param milliseconds 震动时长（毫秒）
     */
    public void vibrate(Context context,int milliseconds) {
        if (vibrator == null) {
            vibrator =(Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if(vibrator.hasVibrator()){
            vibrator.vibrate(milliseconds);
        }
    }

}
