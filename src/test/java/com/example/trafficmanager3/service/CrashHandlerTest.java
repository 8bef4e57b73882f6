/*
 * Checks that starting the application makes CrashHandler the default uncaught-exception handler,
 * and that a crash on another thread writes exactly one log file under the working directory's
 * crash folder. The exception is then passed on to the handler that was in place before.
 */
package com.example.trafficmanager3.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.example.trafficmanager3.utils.SystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The application installs CrashHandler; a crash is logged, then handed to the old handler. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void crashIsLoggedAndHandedOn() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        // The recording handler is set before onCreate, so it is the handler in place when
        // CrashHandler takes over.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric has already created the application; calling onCreate again installs
        // CrashHandler over the recording handler.
        app.onCreate(); // the application starting over the handler in place
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "worker");
        worker.start();
        // An uncaught exception is handled on the dying thread itself, so after join both the log
        // file and the hand-off exist.
        worker.join();

        assertEquals("boom", handedOn.get(0).getMessage());
        File[] logs = new File(SystemUtils.getWorkingDirectory(app) + "crash/").listFiles();
        // Exactly one file is expected, so the crash folder must start empty.
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        // The log text is passed as the failure message, so a failed check prints what was
        // written.
        assertTrue(log, log.contains("thread: worker") && log.contains("IllegalStateException: boom"));
    }
}
