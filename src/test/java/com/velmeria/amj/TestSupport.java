package com.velmeria.amj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velmeria.amj.tzyCommon.global.AppConfig;
import com.velmeria.stub.ApiStubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the API stand-in once for the test run and waits on the main looper for results. */
public final class TestSupport {
    private static ApiStubServer server;

    private TestSupport() {
    }

    /**
     * One server per JVM; port 0 takes a free port. The base URL is set on every call, so each
     * caller points AppConfig at the running server.
     */
    public static synchronized ApiStubServer startServer() {
        if (server == null) {
            server = ApiStubServer.start(0);
        }
        AppConfig.setBaseUrl(server.baseUrl());
        return server;
    }

    /** Runs the main looper (and its delayed tasks) until cond holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier cond) {
        // Wall-clock deadline: ten seconds of real time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle runs what is due now. idleFor then moves the looper clock so delayed tasks run,
            // and the sleep gives other threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
