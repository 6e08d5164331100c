/*
 * Drives the sign-in flows end to end under Robolectric by starting AppMainActivity and clicking
 * through the auth choice, API key, e-mail/password and QR code screens. Each test checks what the
 * flow leaves behind: the navigation destination, toasts, field errors, started activities and the
 * user row that DBLayerUser stores. A @Before reset of the server's state makes the tests
 * independent of their order. Waiting goes through TestSupport.waitUntil and idleFor, which run
 * the main looper in real time so network answers can land; letTimePass only moves the looper
 * clock. The private helpers chain: toLoginScreen builds on toApiKeyScreen and submitKey, and
 * reader finds whatever QR fragment the navigation host shows.
 */
package com.garnenia.rightq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.text.HtmlCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.garnenia.rightq.database.DBLayerUser;
import com.garnenia.rightq.database.DLayerUser;
import com.garnenia.rightq.fragments.QRCodeReaderFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in against the stand-in: API key, e-mail and password, QR code, language, the start's
 * routing and Back, each through the app's own screens from its start.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * A scanned QR text is the company's API key, a slash, then a QR id.
     * invalidQrTextIsRefusedAndScanningResumes builds the same form with an id that no user has.
     */
    private static final String QR_TEXT = TestSupport.API_KEY + "/QR-TN-101-7c1e";

    @Before
    public void freshStandIn() throws Exception {
        // The answer text is ignored. TestSupport.get starts the server first if this JVM has not,
        // and throws IllegalStateException when the request fails, so a failed reset fails the
        // test before it runs.
        TestSupport.get("_standin/reset");
    }

    @Test
    public void apiKeyIsCheckedAndStoredThenTheLoginOpens() throws Exception {
        AppMainActivity activity = toLoginScreen();
        // toLoginScreen returns only once the login screen shows, so the key check has answered.
        // The row read back with id 1 must already hold the key and the company name it returned.
        DLayerUser stored = new DBLayerUser().getUser(activity, 1L);
        assertEquals(TestSupport.API_KEY, stored.getapikey());
        assertEquals("Banque de Carthage", stored.getcompanyname());
    }

    @Test
    public void apiKeyThenEmailAndPasswordOpenTheDashboard() throws Exception {
        DashboardActivity dashboard = TestSupport.signIn(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        // signIn returns only after the dashboard was started and set up, so the welcome toast is
        // already shown. A part of it is matched rather than its whole text.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Amira"));
        assertEquals("Home", dashboard.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aPasswordWithASpaceAndAHashSignsIn() throws Exception {
        // Lyon's administrator (stubs/server/seed.json)
        TestSupport.signIn("fr-lyon-8b13e5d0", "claire.martin@lyon.example", "Admin #2024");
        // signIn returns only after the dashboard was started, so the welcome toast confirms that
        // this account signed in, not merely that some screen opened.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Claire"));
    }

    @Test
    public void qrCodeTextSignsInAndOpensTheDashboard() throws Exception {
        // Grants the camera up front so that the barcode click opens the reader directly. Compare
        // cameraPermissionRationaleAndRefusalOnBothEntryScreens, where a rationale dialog comes
        // first.
        allowCamera();
        AppMainActivity activity = TestSupport.startApp(R.id.authChoiceFragment);
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        activity.findViewById(R.id.login_with_barcode).performClick();
        // A scan left with Back before its answer gives the screen opened again no result.
        reader(activity).onQRCodeRead(QR_TEXT, new PointF[0]);
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestSupport.idleFor(3000);
        activity.findViewById(R.id.login_with_barcode).performClick();
        // The reader is fetched again because Back left the first one. The 3 s waits on either
        // side give the first scan's answer time to arrive.
        QRCodeReaderFragment reader = reader(activity);
        TestSupport.idleFor(3000);
        // Zero toasts means the answer to the abandoned scan neither welcomed nor refused anyone
        // on the reopened screen.
        assertEquals(0, ShadowToast.shownToastCount());

        // The description opens a help dialog destination of its own. Closing it must return to
        // the reader destination, not to the auth choice screen.
        activity.findViewById(R.id.tvDescription).performClick();
        TestSupport.waitUntil("the QR help dialog", 2000, () -> navController.getCurrentDestination().getId() == R.id.qrDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.closeBtn).performClick();
        TestSupport.waitUntil("the QR code screen again", 2000,
                () -> navController.getCurrentDestination().getId() == R.id.QRCodeReaderFragment);

        // This is the reader fetched before the help dialog, so the same fragment instance must
        // still take scans once the dialog has closed.
        reader.onQRCodeRead(QR_TEXT, new PointF[0]);
        startedDashboard(activity);
        assertEquals("Welcome Amira", ShadowToast.getTextOfLatestToast());
        // Besides starting the dashboard, a QR sign-in must mark the stored user row as signed in.
        assertTrue(new DBLayerUser().getUser(activity, 1L).isSignedIn());
    }

    @Test
    public void frenchPickedOnAuthChoiceSwitchesTextsAndStaysAfterRestart() throws Exception {
        AppMainActivity activity = TestSupport.startApp(R.id.authChoiceFragment);
        ((AppCompatSpinner) activity.findViewById(R.id.spinnerLanguage)).setSelection(1);
        letTimePass(300);
        assertEquals("Comment voulez-vous vous connecter ?", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        // A second activity is built in the same process, so the French title there must come from
        // the stored choice, not from the first activity's state.
        AppMainActivity again = TestSupport.startApp(R.id.authChoiceFragment);
        assertEquals("Comment voulez-vous vous connecter ?", ((TextView) again.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void laterStartsRouteByTheStoredUser() throws Exception {
        TestSupport.signIn(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);

        // A rotation while the welcome screen loads opens the dashboard once.
        AppMainActivity second = Robolectric.buildActivity(AppMainActivity.class).setup().recreate().get();
        // startedDashboard consumes the started intent, so the null below means no second
        // dashboard was started during the following 4 s, despite the recreate.
        Intent dashboard = startedDashboard(second);
        TestSupport.idleFor(4000);
        assertNull(shadowOf(second).getNextStartedActivity());
        // Closing the dashboard signs the user out; the key and e-mail stay.
        Robolectric.buildActivity(DashboardActivity.class, dashboard).setup().destroy();

        // The key and e-mail stayed stored, so this start routes straight to the login screen and
        // skips the auth choice screen.
        AppMainActivity third = TestSupport.startApp(R.id.loginPageFragment2);
        assertEquals(TestSupport.ADMIN_EMAIL, ((EditText) third.findViewById(R.id.editMail)).getText().toString());
    }

    @Test
    public void backClosesTheAppOnEntryScreensAndGoesUpElsewhere() throws Exception {
        // Built directly instead of through startApp, so the Picasso provider is set up here by
        // hand.
        TestSupport.createProviders();
        AppMainActivity welcome = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // Back is pressed right after setup, while the welcome screen is still the destination,
        // and finishes the activity at once.
        welcome.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(welcome.isFinishing());

        AppMainActivity activity = toApiKeyScreen();
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // From the API key screen, Back goes up to the auth choice screen without finishing. Only
        // a second Back, pressed there, finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestSupport.waitUntil("the auth choice screen", 2000, () -> navController.getCurrentDestination().getId() == R.id.authChoiceFragment);
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());

        AppMainActivity login = toLoginScreen();
        // Reached through the API key screen, the login screen still counts as an entry screen:
        // Back finishes the activity instead of returning to the key screen.
        login.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyAndUnknownApiKeysAreRefused() throws Exception {
        AppMainActivity activity = toApiKeyScreen();
        // Blank input is refused before any request, so the toast is checked without waiting. An
        // unknown key needs the server's answer, hence waitForToast below.
        submitKey(activity, "  ");
        assertEquals("Please enter the API key.", ShadowToast.getTextOfLatestToast());

        submitKey(activity, "tn-nowhere-00000000");
        waitForToast("This API key was not found.");
        // After a refusal, the button is enabled again and the destination stays on the key
        // screen, so the user can retry.
        assertTrue(activity.findViewById(R.id.loginBtn).isEnabled());
        assertEquals(R.id.setApiKeyFragment, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void badEmailsAndPasswordsAreRefused() throws Exception {
        AppMainActivity activity = toLoginScreen();
        EditText mail = activity.findViewById(R.id.editMail);
        EditText password = activity.findViewById(R.id.editPassword);

        // Checks run in order and stop at the first fault: a blank e-mail, then an address with no
        // dot after the @, then an empty password. Each error sits on its own field.
        mail.setText(" ");
        activity.findViewById(R.id.btnlogin).performClick();
        assertEquals("Please enter an e-mail address.", mail.getError().toString());
        mail.setText("amira.bensalah@carthage");
        activity.findViewById(R.id.btnlogin).performClick();
        assertEquals("Please enter a valid e-mail address.", mail.getError().toString());
        mail.setText(TestSupport.ADMIN_EMAIL);
        activity.findViewById(R.id.btnlogin).performClick();
        assertEquals("Please enter your password.", password.getError().toString());

        // This is a well-formed password that differs from TestSupport.ADMIN_PASSWORD, so only the
        // server can refuse it.
        password.setText("Admin.2023");
        activity.findViewById(R.id.btnlogin).performClick();
        waitForToast("Wrong e-mail address or password.");
        assertTrue(activity.findViewById(R.id.btnlogin).isEnabled());
        // A refused login must leave the stored row not signed in.
        assertFalse(new DBLayerUser().getUser(activity, 1L).isSignedIn());
    }

    @Test
    public void cameraPermissionRationaleAndRefusalOnBothEntryScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // With rationale flagged, the barcode click shows the rationale dialog that
        // answerRationale answers, instead of asking for the permission straight away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // The string resource holds HTML, so it is rendered to plain text before it is compared
        // with the toast.
        String refused = HtmlCompat.fromHtml(app.getString(R.string.camera_permission_do_not_ask_again_message),
                HtmlCompat.FROM_HTML_MODE_LEGACY).toString();

        AppMainActivity choice = TestSupport.startApp(R.id.authChoiceFragment);
        choice.findViewById(R.id.login_with_barcode).performClick();
        answerRationale(choice, PackageManager.PERMISSION_DENIED);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        AppMainActivity login = toLoginScreen();
        login.findViewById(R.id.tvScanQRCodeLink).performClick();
        // The same rationale also guards the login screen's scan link; granting there opens the
        // reader, as the non-null result shows.
        answerRationale(login, PackageManager.PERMISSION_GRANTED);
        assertNotNull(reader(login));
    }

    @Test
    public void invalidQrTextIsRefusedAndScanningResumes() throws Exception {
        allowCamera();
        AppMainActivity activity = toLoginScreen();
        activity.findViewById(R.id.tvScanQRCodeLink).performClick();
        QRCodeReaderFragment reader = reader(activity);

        reader.onQRCodeRead("not-a-key", new PointF[0]);
        waitForToast("This QR code is not valid. Please scan another one.");
        // Taken after the first refusal, so each later refusal is counted as shown + n.
        int shown = ShadowToast.shownToastCount();
        reader.onQRCodeRead("not-a-key", new PointF[0]);
        // A bad scan about 1 s after a refusal brings no new toast: scanning is paused for at
        // least that long.
        TestSupport.idleFor(1000);
        assertEquals(shown, ShadowToast.shownToastCount());

        // Three more seconds of looper time end the pause, so the next bad scan must bring exactly
        // one more toast (shown + 1).
        letTimePass(3000);
        reader.onQRCodeRead("not-a-key", new PointF[0]);
        TestSupport.waitUntil("a second refusal", 10000, () -> ShadowToast.shownToastCount() == shown + 1);
        assertEquals("This QR code is not valid. Please scan another one.", ShadowToast.getTextOfLatestToast());

        // The company's key with a QR id of no user is refused too, and scanning resumes.
        letTimePass(3000);
        reader.onQRCodeRead(TestSupport.API_KEY + "/QR-TN-999-0000", new PointF[0]);
        TestSupport.waitUntil("the refusal of an unknown QR id", 10000, () -> ShadowToast.shownToastCount() == shown + 2);
        letTimePass(3000);
        reader.onQRCodeRead("not-a-key", new PointF[0]);
        TestSupport.waitUntil("a refusal after it", 10000, () -> ShadowToast.shownToastCount() == shown + 3);
    }

    /**
     * Runs the app's timers that fall due in the given time: Robolectric's clock stands still
     * unless the looper is told to move it.
     */
    private static void letTimePass(long millis) {
        // Unlike TestSupport.idleFor, this returns at once in real time. Work still running on
        // other threads is not waited for; only what is already queued or falls due runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The camera is a device: Robolectric's package manager says there is one, and grants it. */
    private static void allowCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    private static AppMainActivity toApiKeyScreen() throws InterruptedException {
        AppMainActivity activity = TestSupport.startApp(R.id.authChoiceFragment);
        activity.findViewById(R.id.login_with_api).performClick();
        // Waits for the key field rather than the destination, since the field is what submitKey
        // needs.
        TestSupport.waitUntil("the API key screen", 2000, () -> activity.findViewById(R.id.txtapikey) != null);
        return activity;
    }

    private static void submitKey(AppMainActivity activity, String key) {
        ((EditText) activity.findViewById(R.id.txtapikey)).setText(key);
        activity.findViewById(R.id.loginBtn).performClick();
    }

    private static AppMainActivity toLoginScreen() throws InterruptedException {
        AppMainActivity activity = toApiKeyScreen();
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        submitKey(activity, TestSupport.API_KEY);
        // Both checks are needed: the destination can switch before the fragment's view, and so
        // editMail, exists.
        TestSupport.waitUntil("the login screen", 10000, () -> navController.getCurrentDestination().getId() == R.id.loginPageFragment2
                && activity.findViewById(R.id.editMail) != null);
        // The same 1.1 s settle that TestSupport.signIn uses before it types into the login
        // fields.
        TestSupport.idleFor(1100);
        return activity;
    }

    private static QRCodeReaderFragment reader(AppMainActivity activity) throws InterruptedException {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment is the one the host currently shows; anything else after
        // 2 s fails with an AssertionError.
        TestSupport.waitUntil("the QR code screen", 2000,
                () -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof QRCodeReaderFragment);
        // The 200 ms lets the reader finish opening before the test calls onQRCodeRead on it.
        TestSupport.idleFor(200);
        return (QRCodeReaderFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The rationale dialog's OK asks for the camera; the system answers with the given result. */
    private static void answerRationale(AppMainActivity activity, int result) throws InterruptedException {
        TestSupport.waitUntil("the rationale dialog", 2000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("RightQ uses the camera to read your sign-in QR code.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Robolectric records the permission request but never answers it, so the result is
        // delivered below by calling onRequestPermissionsResult directly with the recorded request
        // code.
        TestSupport.idleFor(100);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the first requested permission is checked.
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        TestSupport.idleFor(200);
    }

    private static Intent startedDashboard(AppMainActivity activity) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes each intent it returns, so polling twice would lose it.
        Intent[] started = new Intent[1];
        TestSupport.waitUntil("an activity to be started", 10000,
                () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(DashboardActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so a match shown earlier and then covered by another
        // toast times out.
        TestSupport.waitUntil("the message \"" + text + "\"", 10000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
