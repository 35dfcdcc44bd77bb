package com.callenia.betfrenzy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start: launches the app under Robolectric as the launcher does and plays the game page.
 * It prints the URL the game web view loaded, then hands each line of standard input to
 * egretNative.callNative and prints what it returned, each javascript: URL the app loaded since
 * and each activity the app started since.
 */
public class GamePage extends AppHarness {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(GamePage.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        launch();
        System.out.println("loaded: " + loads.get(0));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();
        int seen = loads.size();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("callNative: " + callNative(line));
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            for (; seen < loads.size(); seen++) {
                System.out.println("loaded: " + loads.get(seen));
            }
            for (Intent started; (started = app.getNextStartedActivity()) != null; ) {
                System.out.println("started: " + started.toUri(0));
            }
        }
    }
}
