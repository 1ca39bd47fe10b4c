package com.weltatec.lovemeter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weltatec.lovemeter.rest.ApiClient;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/**
 * Test helper: starts the replacement server for a test, and waits for replies on the main looper.
 */
public final class Wait {

    public static ReplacementServer server() throws IOException {
        ReplacementServer server = ReplacementServer.start(0);
        ApiClient.BASE_URL = server.baseUrl();
        return server;
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }

    /**
     * Lets delayed work (timers, animations, image loads) run for about this many milliseconds.
     */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
