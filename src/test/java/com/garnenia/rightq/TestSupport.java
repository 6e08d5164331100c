/*
 * Provides the helpers that the tests share. standIn starts a Node server once per JVM, either
 * from the surefire listener or on first use, and writes its address into the system properties
 * that the app reads. Tests talk to that server through get, and they drive the app through
 * startApp and signIn. waitUntil and idleFor run the main looper in 50 ms steps while sleeping in
 * real time, so that answers from other threads get posted and delayed work falls due. The
 * remaining methods read texts from views, click a day in a date picker, or find dashboard
 * fragments and destinations.
 */
package com.garnenia.rightq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * What the tests and the launcher share: the server stand-in (stubs/server), started once per JVM
 * and pointed at by the app's address settings, and waiting on the main looper while the app's
 * background work (AsyncTask, Volley, socket.io) answers.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Surefire's listener (pom.xml): starts the stand-in before any test class, so that the app's
     * classes read its address whatever class runs first.
     */
    public static class StartStandIn extends RunListener {
        @Override
        public void testRunStarted(Description description) throws Exception {
            // The server is started before any test class loads, so any class that reads the
            // address properties early still sees the server.
            standIn();
        }
    }

    /**
     * Starts the stand-in unless this JVM already did, and points every server address of the app
     * at it. The app reads them when its classes load, so this runs before the app starts.
     */
    public static synchronized String standIn() throws Exception {
        String url = System.getProperty("rightq.base_url");
        if (url != null && url.startsWith("http://127.0.0.1")) {
            return url;
        }
        // The script path is relative, so the JVM must run from the project root, and node must be
        // on the PATH. The server's stderr goes to the test output.
        Process process = new ProcessBuilder("node", "stubs/server/server.js")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        // The server's first stdout line must carry its address. A server that exits first gives
        // null and fails here.
        if (line == null || !line.contains("http://127.0.0.1")) {
            throw new IllegalStateException("stand-in did not start: " + line);
        }
        url = line.substring(line.indexOf("http://"));
        // Kills the node process when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Keeps reading stdout so that the child never blocks on a full pipe. As a daemon thread,
        // it does not keep the JVM alive.
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // the stand-in's later output is not needed
                }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        // Every HTTP address property of the app gets the same server.
        for (String key : new String[]{"rightq.base_url", "rightq.base_url2", "rightq.base_url3", "rightq.probe_url"}) {
            System.setProperty(key, url);
        }
        System.setProperty("rightq.socket_url", url.substring(0, url.length() - 1));
        return url;
    }

    /**
     * GET on the stand-in (its API or its /_standin/ record), answered as text.
     */
    public static String get(String path) {
        try {
            // The paths passed in carry no leading slash (for example "_standin/reset"), so this
            // relies on the address ending in "/".
            HttpURLConnection connection = (HttpURLConnection) new URL(standIn() + path).openConnection();
            // An error status makes getInputStream throw, which ends up as the
            // IllegalStateException below.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                StringBuilder text = new StringBuilder();
                for (String line; (line = in.readLine()) != null; ) {
                    // Every line, the last included, ends in '\n'. An empty body gives "".
                    text.append(line).append('\n');
                }
                return text.toString();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits for the dashboard's navigation to show a destination, then lets it settle.
     */
    public static void waitForDestination(DashboardActivity dashboard, int destination) throws InterruptedException {
        NavController nav = Navigation.findNavController(dashboard, R.id.dashboard_nav_host_fragment);
        // The destination's resource entry name serves as the timeout message.
        waitUntil(dashboard.getResources().getResourceEntryName(destination), 10000,
                () -> nav.getCurrentDestination().getId() == destination);
        // Lets the new destination's view and its first loads settle before the caller looks at
        // it.
        idleFor(300);
    }

    /**
     * The last fragment that the dashboard's graph shows, a dialog destination when one is up.
     */
    public static Fragment topFragment(DashboardActivity dashboard) {
        NavHostFragment host = (NavHostFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_nav_host_fragment);
        List<Fragment> fragments = host.getChildFragmentManager().getFragments();
        // An empty child list throws IndexOutOfBoundsException.
        return fragments.get(fragments.size() - 1);
    }

    /** The texts of one view id in each shown row of a list, in order. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // A hidden list gives an empty list. Only rows that are currently laid out are read, so
        // rows scrolled out of view are missing.
        if (list.getVisibility() != View.VISIBLE) {
            return texts;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                // The view must be a TextView, or the cast throws.
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** Clicks a day in a MaterialDatePicker's calendar, going back a month while the day is not shown. */
    public static void clickDay(View calendar, LocalDate day) throws InterruptedException {
        // Boxed so that equals compares it with the Long items of the grid. The picker's day items
        // are compared as UTC midnight in epoch milliseconds.
        Long millis = day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        // Three tries: the month shown, then up to two months back.
        for (int tries = 0; tries < 3; tries++) {
            List<AdapterView<?>> grids = new ArrayList<>();
            collectGrids(calendar, grids);
            for (AdapterView<?> grid : grids) {
                for (int position = grid.getFirstVisiblePosition(); position <= grid.getLastVisiblePosition(); position++) {
                    if (millis.equals(grid.getItemAtPosition(position))) {
                        // getChildAt takes the index among the laid-out children, hence the offset
                        // from the first visible position.
                        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
                        idleFor(100);
                        return;
                    }
                }
            }
            RecyclerView months = calendar.findViewById(com.google.android.material.R.id.mtrl_calendar_months);
            LinearLayoutManager layout = (LinearLayoutManager) months.getLayoutManager();
            // Shows the month before the first visible one, then idles so that its grid is laid
            // out before the next try.
            layout.scrollToPositionWithOffset(layout.findFirstVisibleItemPosition() - 1, 0);
            idleFor(200);
        }
        throw new AssertionError("the date picker shows no " + day);
    }

    private static void collectGrids(View view, List<AdapterView<?>> grids) {
        if (view instanceof AdapterView) {
            grids.add((AdapterView<?>) view);
        }
        // The loop condition also works as the ViewGroup check, so leaf views recurse no further.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectGrids(((ViewGroup) view).getChildAt(i), grids);
        }
    }

    /**
     * Runs the main looper until the condition holds, failing after the timeout. The looper's
     * clock moves with the wait, so the app's delayed work falls due as on a device.
     */
    public static void waitUntil(String what, long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        // The timeout is counted in real time. Each round also moves the looper clock by 50 ms, so
        // a 2000 ms wait gives roughly 40 rounds and about as much looper time.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked after the first 50 ms step, so one that already holds
            // returns after a single step.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The real sleep gives network and other background threads time to post their answers
            // to the looper.
            Thread.sleep(50);
        }
    }

    /** The stand-in's seed company and its administrator (stubs/server/seed.json). */
    public static final String API_KEY = "tn-carthage-4f9a2c71";
    public static final String ADMIN_EMAIL = "amira.bensalah@carthage.example";
    public static final String ADMIN_PASSWORD = "Admin.2024";

    /**
     * Starts the app as its launcher does and waits for the screen that the start routes to.
     */
    public static AppMainActivity startApp(int expectedDestination) throws InterruptedException {
        // Builds the Picasso provider before the activity, as a device would at process start.
        createProviders();
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // Fails if the start routes elsewhere, for example to the login screen when a key is
        // already stored.
        waitUntil("the start routing", 10000, () -> navController.getCurrentDestination().getId() == expectedDestination);
        // Lets the routed screen's view settle before the caller finds views on it.
        idleFor(300);
        return activity;
    }

    /**
     * A device creates the manifest's content providers when the app's process starts; Robolectric
     * creates them on first use, so the host's part is done here (Picasso.get() needs its own).
     */
    public static void createProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garnenia.rightq.com.squareup.picasso");
    }

    /**
     * Signs in from a fresh install through the app's own screens (auth choice, API key, e-mail and
     * password), then opens the dashboard that the login screen asks for.
     */
    public static DashboardActivity signIn(String email, String password) throws InterruptedException {
        return signIn(API_KEY, email, password);
    }

    /** The same with another company's API key. */
    public static DashboardActivity signIn(String apiKey, String email, String password) throws InterruptedException {
        // Repeats SignInTest's toApiKeyScreen and toLoginScreen steps, then types the e-mail and
        // password and submits them.
        AppMainActivity activity = startApp(R.id.authChoiceFragment);
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        activity.findViewById(R.id.login_with_api).performClick();
        waitUntil("the API key screen", 2000, () -> activity.findViewById(R.id.txtapikey) != null);
        ((EditText) activity.findViewById(R.id.txtapikey)).setText(apiKey);
        activity.findViewById(R.id.loginBtn).performClick();
        waitUntil("the login screen", 10000, () -> navController.getCurrentDestination().getId() == R.id.loginPageFragment2
                && activity.findViewById(R.id.editMail) != null);
        // The same 1.1 s settle as in SignInTest's toLoginScreen, taken before the fields are
        // typed into.
        idleFor(1100);
        ((EditText) activity.findViewById(R.id.editMail)).setText(email);
        ((EditText) activity.findViewById(R.id.editPassword)).setText(password);
        activity.findViewById(R.id.btnlogin).performClick();
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps it for the step
        // below. A refused login times out here after 10 s.
        waitUntil("the dashboard to be started", 10000,
                () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Robolectric only records started activities, so the dashboard is built by hand from the
        // intent the login screen sent.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, started[0]).setup().get();
        idleFor(500);
        return dashboard;
    }

    /**
     * Runs the main looper for a while, as a device would while the user waits.
     */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Runs in real time, each round moving the looper clock by 50 ms. For example,
        // idleFor(300) makes about 6 rounds and about 300 ms of looper time; slow sleeps mean
        // fewer rounds.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * The texts of the shown TextViews (buttons and fields included) of an activity, in layout
     * order.
     */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and blank ones are left out.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first, so the texts come out in the order the views appear in the hierarchy.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
