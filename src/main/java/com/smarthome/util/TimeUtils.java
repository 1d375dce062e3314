/*
 * Formats the current time with a pattern, optionally as an int. Also offers Throttle, which
 * allows an action at most once per period measured on the elapsed-realtime clock.
 */
package com.smarthome.util;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * 格式化时间
     *
     * @param format 格式化样式 例如 “yyyy-MM-dd HH:mm:ss”
     * @return
     */
    public static String formatTime(String format){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date currentDate = new Date();
        return simpleDateFormat.format(currentDate);
    }

    public static int formatTimeAsInt(String format){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date currentDate = new Date();
        String dateStr = simpleDateFormat.format(currentDate);
        int i = 0;
        try {
            // A pattern that produces non-digits makes parsing fail, and 0 is returned; for
            // example HHmm at 09:05 gives 905.
            i = Integer.parseInt(dateStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 获取当前时分（HHmm格式转为int，如900/1300等）
     * @return
     */
    public static int getCurrentHourMinute(){
        return formatTimeAsInt("HHmm");
    }

    static public class Throttle {
        private long period = 8000 ;
        private long lastTime ;

        public Throttle() {
        }

        public Throttle(long period) {
            this.period = period ;
        }

        public void setLastTime(long lastTime) {
            this.lastTime = lastTime ;
        }

        public boolean tryAcquire() {
            long curTime = SystemClock.elapsedRealtime() ;
            // Strictly greater: with period 8000 and lastTime 10000, a call at 18000 is refused
            // and one at 18001 passes and becomes the new lastTime; refused calls do not move it.
            if (curTime - lastTime > period) {
                lastTime = curTime ;
                return true ;
            }
            return false ;
        }
    }

}
