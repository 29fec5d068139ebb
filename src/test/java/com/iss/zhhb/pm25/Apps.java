package com.iss.zhhb.pm25;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in server on the tests' data folder, the main looper, and the screen the app opens next. */
public final class Apps {

    private Apps() {
    }

    public static StubServer server() throws IOException {
        return StubServer.start(new File("src/test/resources/server"));
    }

    /** Runs the main looper for the given time, with the background threads' answers in between. */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
