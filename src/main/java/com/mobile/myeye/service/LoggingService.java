package com.mobile.myeye.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mobile.myeye.utils.FileLogger;
import com.mobile.myeye.utils.PrefsHelper;

/**
 * Applies the logging settings kept by LoggingSettingActivity: the log file is reopened so a
 * changed UI switch takes effect, and the settings in force are written as its first line.
 */
public class LoggingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrefsHelper prefs = PrefsHelper.getInstance(this);
        // Switch bits: 1 UI, 2 file, 4 network.
        int switches = prefs.getInt("logging_ui", 1) | prefs.getInt("logging_file", 2)
                | prefs.getInt("logging_net", 0);
        FileLogger logger = FileLogger.getInstance(this);
        if (logger != null) {
            logger.onClose();
            logger = FileLogger.getInstance(this);
        }
        if (logger != null) {
            logger.writeLine("start server:" + prefs.getString("logging_server", "")
                    + " port:" + prefs.getInt("logging_port", 0) + " switches:" + switches);
        }
        return START_NOT_STICKY;
    }
}
