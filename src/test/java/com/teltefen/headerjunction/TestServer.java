/*
 * Test classes extend this to share one server process per class and its log file, along with two
 * helpers that drive the main looper. Tests read the server's log through requests(), and they
 * must call waitFor or settle for anything the app posts to the main looper.
 */
package com.teltefen.headerjunction;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;

import com.teltefen.headerjunction.objects.CategoryRow;
import com.twitter.sdk.android.Twitter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * For the tests that need the server replacement: starts it as the README does for each test
 * class, points NetworkClient at it, resets the app's static state before each test, and runs the
 * main looper, where loopj posts its callbacks, until the app has what a test waits for.
 */
public abstract class TestServer {
    /**
     * This is captured once when the class loads, so reset can put the All category back after a
     * test picked another.
     */
    static final CategoryRow ALL = CategoryActivity.category;
    static Process process;
    static File log;

    @BeforeClass
    public static void start() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        log = File.createTempFile("server", ".log");
        // Runs the server's Java source file directly with the current JVM's java, passing the
        // port. Output and errors are merged into the log that requests() reads.
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/HeaderServer.java", "" + port)
                .redirectErrorStream(true).redirectOutput(log).start();
        System.setProperty("headerjunction.server", "http://localhost:" + port + "/");
        // Polls the log until the server prints Serving: 301 tries 100 ms apart, about 30 s in
        // all.
        for (int i = 0; !requests().contains("Serving"); i++) {
            if (i > 300) fail("server did not start: " + requests());
            Thread.sleep(100);
        }
    }

    @AfterClass
    public static void stop() {
        // destroy asks the process to end and does not wait for it.
        process.destroy();
    }

    /** What the server has written: one line for each request. */
    static String requests() throws Exception {
        // The log is read whole on every call, so comparing a snapshot taken before an action with
        // one taken after shows what the action requested.
        return new String(Files.readAllBytes(log.toPath()));
    }

    /** The app's state that outlives an activity, as a fresh start of the app has it. */
    @Before
    public void reset() {
        // Statics survive between tests in one JVM, so each is put back here.
        InitialActivity.categories.clear();
        CategoryActivity.rows = new ArrayList<>();
        CategoryActivity.category = ALL;
        CategoryActivity.finishedDetailed = false;
        Twitter.getSessionManager().setActiveSession(null);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // Each try runs every due main-looper message, where loopj callbacks land, then checks
            // the condition; 500 tries 20 ms apart come to about 10 s.
            shadowOf(Looper.getMainLooper()).idle();
            // Collecting on each round makes a handler lost to weak references show up as a
            // timeout instead of passing by luck.
            System.gc();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** DrawerLayout animates, and settles only when computeScroll runs between frames. */
    static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 100; i++) {
            // 100 frames of 16 ms give 1.6 s of animation time, with computeScroll after each
            // frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
