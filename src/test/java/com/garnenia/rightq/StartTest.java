/*
 * Checks the first start on a fresh install. The welcome screen's AsyncTask is held on a paused
 * executor, so the test can see the welcome destination and its progress bar before the task runs.
 * Releasing the task then routes to the auth choice screen, whose English texts are checked.
 */
package com.garnenia.rightq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: a fresh install opens the welcome screen, which finds no stored API key and routes to
 * the auth choice screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallShowsWelcomeThenAuthChoice() throws Exception {
        // The welcome screen's loading task waits for the test, so a slow start can't skip it.
        PausedExecutorService loading = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loading);
        // setup() runs create, start and resume, so the welcome destination is already shown when
        // setup returns.
        ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        AppMainActivity activity = controller.get();
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        assertEquals(R.id.welcomeScreenFragment, navController.getCurrentDestination().getId());
        assertNotNull(activity.findViewById(R.id.progress_bar));
        // Runs the held loading task now. Its result still reaches the screen through the main
        // looper, which waitUntil runs.
        loading.runAll();

        TestSupport.waitUntil("the auth choice screen", 10000,
                () -> navController.getCurrentDestination().getId() == R.id.authChoiceFragment);
        // The destination can change before the fragment's view exists, so the title is waited for
        // separately.
        TestSupport.waitUntil("its title", 2000, () -> activity.findViewById(R.id.tvTitle) != null);
        assertEquals("How do you want to sign in?", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Enter the company's API key", ((TextView) activity.findViewById(R.id.tvAPIKey)).getText().toString());
    }
}
