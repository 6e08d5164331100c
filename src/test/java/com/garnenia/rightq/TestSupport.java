package com.garnenia.rightq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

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
        Process process = new ProcessBuilder("node", "stubs/server/server.js")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        if (line == null || !line.contains("http://127.0.0.1")) {
            throw new IllegalStateException("stand-in did not start: " + line);
        }
        url = line.substring(line.indexOf("http://"));
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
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
        for (String key : new String[]{"rightq.base_url", "rightq.base_url2", "rightq.base_url3", "rightq.probe_url"}) {
            System.setProperty(key, url);
        }
        System.setProperty("rightq.socket_url", url.substring(0, url.length() - 1));
        return url;
    }

    /**
     * GET on the stand-in (its API or its /_standin/ record), answered as text.
     */
    public static String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(standIn() + path).openConnection();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder text = new StringBuilder();
            for (String line; (line = in.readLine()) != null; ) {
                text.append(line).append('\n');
            }
            return text.toString();
        }
    }

    /**
     * Runs the main looper until the condition holds, failing after the timeout.
     */
    public static void waitUntil(String what, long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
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
        createProviders();
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        waitUntil("the start routing", 10000, () -> navController.getCurrentDestination().getId() == expectedDestination);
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
        AppMainActivity activity = startApp(R.id.authChoiceFragment);
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        activity.findViewById(R.id.login_with_api).performClick();
        waitUntil("the API key screen", 2000, () -> activity.findViewById(R.id.txtapikey) != null);
        ((EditText) activity.findViewById(R.id.txtapikey)).setText(API_KEY);
        activity.findViewById(R.id.loginBtn).performClick();
        waitUntil("the login screen", 10000, () -> navController.getCurrentDestination().getId() == R.id.loginPageFragment2
                && activity.findViewById(R.id.editMail) != null);
        idleFor(1100);
        ((EditText) activity.findViewById(R.id.editMail)).setText(email);
        ((EditText) activity.findViewById(R.id.editPassword)).setText(password);
        activity.findViewById(R.id.btnlogin).performClick();
        Intent[] started = new Intent[1];
        waitUntil("the dashboard to be started", 10000,
                () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, started[0]).setup().get();
        idleFor(500);
        return dashboard;
    }

    /**
     * Runs the main looper for a while, as a device would while the user waits.
     */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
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
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
