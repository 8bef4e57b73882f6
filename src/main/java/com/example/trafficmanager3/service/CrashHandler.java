/*
 * Keeps one shared handler, which init installs as the default for uncaught exceptions. On a crash
 * it first writes a log file and then passes the exception to the handler it replaced, so the
 * usual crash behavior still follows once the log is written.
 */
package com.example.trafficmanager3.service;

import android.content.Context;
import android.os.Build;

import com.example.trafficmanager3.application.MyApplication;
import com.example.trafficmanager3.utils.SystemUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to crash/crash-&lt;time&gt;.log in the working directory, then hands
 * it to the handler that was in place before, which ends the process as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Installs this handler; called again (a new application) it keeps the first previous handler.
     */
    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second init would store this handler as its own previous one, and
        // uncaughtException would then call itself until the stack overflows.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A failure while writing the log is swallowed so the previous handler still runs.
        try {
            saveCrashInfo(MyApplication.getContextObject(), thread, ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no previous handler, nothing here ends the process; the crashed thread simply
        // stops.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Context context, Thread thread, Throwable ex) throws Exception {
        // Joined without a separator, so getWorkingDirectory must end with a slash.
        File dir = new File(SystemUtils.getWorkingDirectory(context) + "crash/");
        dir.mkdirs();
        // Locale.US keeps the digits ASCII on any device, and the milliseconds keep two crashes in
        // the same second from getting the same file name.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
        // Try-with-resources flushes and closes the file even if printing fails.
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")))) {
            out.println("time: " + time);
            out.println("version: " + SystemUtils.getVersionName(context));
            out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            out.println("thread: " + thread.getName());
            ex.printStackTrace(out);
        }
    }
}
