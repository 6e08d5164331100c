/*
 * Starts the app under Robolectric from its package's launch intent and prints the class name and
 * shown texts of the screen it settles on. For six seconds it idles in half-second steps; whenever
 * the current activity has asked to start another, that one is built and becomes the current
 * activity, so the last one started wins.
 */
package com.garnenia.rightq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. Does the host's part under Robolectric: starts the app by
 * its MAIN/LAUNCHER intent, starts each activity that the app asks for, and prints the texts of the
 * screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        TestSupport.createProviders();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(intent);
        // The deadline is fixed at six seconds from here, however many activities get started on
        // the way.
        long settled = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < settled) {
            TestSupport.idleFor(500);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = start(next);
            }
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : TestSupport.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
    }

    /**
     * The intent must name a component, or getComponent() is null and this throws; setup() runs
     * create, start and resume with the intent attached.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
