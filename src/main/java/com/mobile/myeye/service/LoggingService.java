package com.mobile.myeye.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mobile.myeye.utils.FileLogger;
import com.mobile.myeye.utils.PrefsHelper;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Applies the logging settings kept by LoggingSettingActivity: the log file is reopened so a
 * changed file switch takes effect, the log server is connected while the net switch is on, and
 * the settings in force are written as the first line.
 */
public class LoggingService extends Service {

    /** Connects and sends in order, off the main thread. */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    /** The saved log server while the net switch is on, else null. */
    private static Socket server;

    /** Sends one log line to the log server when the net switch is on. */
    public static void send(final String line) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (server == null) {
                    return;
                }
                try {
                    server.getOutputStream().write((line + "\r\n").getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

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
        final boolean net = (switches & 4) != 0;
        final String host = prefs.getString("logging_server", "");
        final int port = prefs.getInt("logging_port", 0);
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (server != null) {
                        server.close();
                    }
                    server = null;
                    if (net) {
                        server = new Socket(host, port);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        FileLogger logger = FileLogger.getInstance(this);
        if (logger != null) {
            logger.onClose();
            logger = FileLogger.getInstance(this);
        }
        if (logger != null) {
            logger.writeLine("start server:" + host + " port:" + port + " switches:" + switches);
        }
        return START_NOT_STICKY;
    }
}
