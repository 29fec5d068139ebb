/*
 * Walks the app from its launcher screen through up to five screens, building each activity the
 * previous one started and running any services it asked for by hand. At the end it prints the
 * requests the server logged. The walk stops early when no activity was started or the started
 * intent names no component.
 */
package com.iss.zhhb.pm25;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iss.zhhb.pm25.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app under Robolectric from its launcher, through the Application class, with the
 * stand-in server answering from stubs/sample-data, and prints each screen that opens (activity and visible
 * texts). Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(new File("stubs/sample-data"));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Five screens is the cap. Each round prints the current screen, drains every pending
        // service start, waits, and then follows the next started activity.
        for (int screen = 0; screen < 5; screen++) {
            print(activity);
            Intent service;
            // Robolectric only records startService calls, so each recorded intent is built into
            // its named Service class and given create and startCommand here. The loop repeats
            // until the queue is empty.
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                System.out.println("== service: " + service.getComponent().getClassName() + " " + service.getAction());
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class),
                        service).create().startCommand(0, 1);
            }
            // Forty rounds advance the main looper by 2 seconds of simulated time in 50 ms steps.
            // The 20 ms real sleeps (about 0.8 s in total) give work on other threads time to post
            // back.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent without a component cannot be turned into a class here, so the walk ends
            // just as it does when nothing was started.
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        System.out.println("== requests sent: " + server.requests());
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== screen: " + activity.getClass().getName() + "\n" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with all its children, so text inside a
        // hidden container is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass, such as a Button or EditText, adds its text when non-empty. Each
        // text goes on its own line, indented three spaces, in depth-first layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
