/*
 * Base class for the tap-to-start area tests. Before each test it points the static hostUrl of
 * both tap-to-start activities at a free local port with nothing listening, so the ad server looks
 * down. A test may call startAdServer() to serve on a live local port instead, and the @After
 * method stops that server. The rest are helpers for running the main looper, polling a condition
 * with a deadline, and reading intents that were started.
 */
package hindi.english.translator.appcompany;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import standin.AdServer;

/** Shared set-up of the START area tests: the ad server address points at 127.0.0.1. */
public abstract class StartBase {
    /**
     * Null unless startAdServer() ran in this test.
     */
    AdServer adServer;

    @Before
    public void pointAdServerAtNothing() throws IOException {
        // a free port with nobody listening: the server is down
        int port;
        // The socket is closed as the block ends, which frees the port while leaving it unused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        setHostUrl("http://127.0.0.1:" + port + "/ad_service/");
    }

    @After
    public void stopAdServer() {
        if (adServer != null) {
            adServer.stop();
        }
    }

    void startAdServer() throws IOException {
        adServer = AdServer.start();
        setHostUrl(adServer.hostUrl());
    }

    static void setHostUrl(String url) {
        // These are static fields shared by all tests, so each test resets them in @Before.
        First_TaptoStart_Activity.hostUrl = url;
        Second_TapToStart_Activity.hostUrl = url;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and background tasks) until cond holds, at most 10 s. */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        // The deadline is 10 s of wall-clock time; an exception thrown by cond propagates at once.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances simulated looper time by 10 ms and also sleeps 10 ms of real time, so work
            // on background threads can finish and post back to the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String nextClass(Activity a) {
        Intent i = next(a);
        // Null when the activity started nothing; each call consumes one started intent.
        return i == null ? null : i.getComponent().getClassName();
    }

    static Intent nextService() {
        // Reads from the queue of services started through the application context.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }
}
