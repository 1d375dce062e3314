/*
 * Keeps one shared logger that sends each line to LoggingService and, while the file switch is on,
 * also appends it with a time stamp to log.txt. getInstance builds the logger only once logDir
 * exists. openWriter owns the append stream and runs again whenever the file has gone missing, so
 * after clearLog deletes the file the next write, read or clear starts a fresh one. All file work
 * is serialized on the lock array, and onClose releases every stream and drops the shared
 * instance.
 */
package com.mobile.myeye.utils;

import android.content.Context;

import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.service.LoggingService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Singleton that appends timestamped lines to log.txt in logDir while the file switch
 * (logging_file, read at construction) is on, and hands each line to LoggingService for the log
 * server.
 */
public class FileLogger {

    private File logFile;
    private FileOutputStream outputStream;
    private OutputStreamWriter writer;
    private FileInputStream inputStream;
    private InputStreamReader reader;
    private BufferedReader bufferedReader;

    private static FileLogger instance;

    /**
     * The switch is on only when logging_file holds 2. The default of 2 also turns it on when the
     * key is absent, and a null PrefsHelper leaves it off.
     */
    public FileLogger(File logFile, Context context) {
        this.logFile = null;
        this.outputStream = null;
        this.writer = null;
        this.inputStream = null;
        this.reader = null;
        this.bufferedReader = null;
        this.lock = new byte[1];
        loggingEnabled = false;
        // 构造方法内初始化
        this.logFile = logFile;

        config = PrefsHelper.getInstance(context);
        if (null != config) {
            loggingEnabled = (2 == config.getInt("logging_file", 2));
        }

        // The append stream is opened even when the switch is off, so the file is created either
        // way.
        openWriter();
    }

    /**
     * Closes any earlier writer and stream before opening a new appending pair, so repeated calls
     * do not leak handles. Close failures are printed and the reopen still goes ahead.
     */
    private void openWriter() {
        synchronized (lock) {
            try {
                if (null != writer) {
                    writer.close();
                }
                if (null != outputStream) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                this.outputStream = new FileOutputStream(logFile, true);
                this.writer = new OutputStreamWriter(this.outputStream);

                // 文件长度超过100KB时清空
                if (null != logFile && logFile.length() > 102400L) {
                    clearLog();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Returns null when no logger exists yet and makeDirs fails. Later calls return the same
     * object until onClose clears it.
     */
    public static synchronized FileLogger getInstance(Context context) {
        if (instance == null && MyEyeApplication.makeDirs(MyEyeApplication.logDir)) {
            File logFile = new File(MyEyeApplication.logDir + File.separator + "log.txt");
            instance = new FileLogger(logFile, context);
        }

        return instance;
    }

    /**
     * Monitor for all file access. Java monitors are reentrant, so writeLine can call openWriter
     * inside it, and openWriter can call clearLog inside it.
     */
    private byte[] lock;
    private PrefsHelper config;
    private boolean loggingEnabled;

    /**
     * Every line, null included, reaches LoggingService before any check. With the switch off the
     * result is true and the file is not touched. A null line gives false, and a write failure is
     * printed but still returns true.
     */
    public boolean writeLine(String logLine) {
        LoggingService.send(logLine);
        if (!loggingEnabled) {
            // 未开启日志时直接返回
            return true;
        }

        synchronized (lock) {
            if (!logFile.exists()) {
                openWriter();
            }
        }

        // Builds a new formatter on each call. For example, "login ok" logged at 14:03:27.045 is
        // written as "login ok 14:03:27 045" followed by CRLF.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss SSS");
        String time = dateFormat.format(date);

        synchronized (lock) {
            if (null == logLine) {
                return false;
            }
            try {
                writer.write(logLine + " " + time + "\r\n");
                // Flushing after every line puts it in the file before the call returns.
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Gives null while the switch is off. Otherwise it returns every line of log.txt ending in \n
     * instead of the file's CRLF, because readLine drops the terminator. After an IOException the
     * lines read so far are returned.
     */
    public StringBuilder readAll() {
        StringBuilder strBuilder = null;
        if (!loggingEnabled) {
            return strBuilder;
        }

        if (!logFile.exists()) {
            openWriter();
        }

        synchronized (lock) {
            strBuilder = new StringBuilder();
            try {
                this.inputStream = new FileInputStream(logFile);
                this.reader = new InputStreamReader(inputStream);
                this.bufferedReader = new BufferedReader(reader);
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    strBuilder.append(line);
                    strBuilder.append("\n");
                }

                bufferedReader.close();
                reader.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return strBuilder;
    }

    /**
     * When the file is missing, openWriter recreates it first, and the result is File.delete's
     * boolean. The open writer is not reset here; the next writeLine finds the file missing and
     * reopens it.
     */
    public boolean clearLog() {
        if (!logFile.exists()) {
            openWriter();
        }

        synchronized (lock) {
            return logFile.delete();
        }
    }

    /**
     * One catch spans all five closes, so an IOException skips the closes after it. The fields
     * keep their references.
     */
    public void onClose() {
        try {
            if (null != writer) {
                writer.close();
            }
            if (null != outputStream) {
                outputStream.close();
            }

            if (null != bufferedReader) {
                bufferedReader.close();
            }
            if (null != reader) {
                reader.close();
            }
            if (null != inputStream) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Cleared so the next getInstance builds a new logger and rereads logging_file.
        instance = null;
    }

}
