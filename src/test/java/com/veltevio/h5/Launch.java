package com.veltevio.h5;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts the app under Robolectric, its host here: `mvn -q test-compile exec:exec@launch`.
 * The launcher SplashActivity hands over to MainActivity; then each line of standard input, a page
 * call such as {"method":"onGoLogin"}, goes to the engine's JavascriptInterface entry. The app's
 * log, with what the page receives (callJS), goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        for (Intent started = next; started != null; started = shadowOf(splash).getNextStartedActivity()) {
            System.out.println("host: SplashActivity started " + started.getComponent().getClassName());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppHost.idle(1000);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!main.isFinishing() && (line = in.readLine()) != null) {
            if (!line.trim().isEmpty()) {
                System.out.println("host: page calls " + line.trim());
                AppHost.page(main, line.trim());
                AppHost.idle(1000);
            }
        }
        System.out.println("host: " + (main.isFinishing() ? "MainActivity finished" : "end of input"));
    }
}
