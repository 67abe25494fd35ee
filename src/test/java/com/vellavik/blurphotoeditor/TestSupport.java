package com.vellavik.blurphotoeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for background work (fetches, Picasso) that reports back on the main looper. */
class TestSupport {

    // Runs the main looper until done or the time is up; tells which.
    static boolean idleUntil(BooleanSupplier done, long millis) {
        // Uses the wall clock because background threads run in real time. Each round moves the
        // main looper 50 ms and sleeps 20 ms to let them progress.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checks once more so that a condition met at the deadline still counts.
        return done.getAsBoolean();
    }

    static void waitUntil(BooleanSupplier done) {
        // Allows 8 s, then fails with "timed out".
        assertTrue("timed out", idleUntil(done, 8000));
    }
}
