/*
 * Tests the dashboard's Settings screen under Robolectric, against the local server that
 * TestSupport.get calls and that also exposes `_standin` endpoints to reset it, read its sent mail
 * and read its socket events. Each test signs in through openSettings or logsOf, drives views by
 * id, and waits with TestSupport.waitUntil on the navigation destination or on view state, because
 * server replies arrive asynchronously. The helpers share the dashboard field, which pickLanguage
 * replaces when a language change recreates the activity. freshLogsState must run after sign-in
 * because it reads the signed-in user. Settings are checked both in SharedPreferences and in the
 * kiosk form and client details screens that read them.
 */
package com.garnenia.rightq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.fragments.dialog.BranchDialogFragment;
import com.garnenia.rightq.fragments.dialog.LogDetailsFragment;
import com.garnenia.rightq.fragments.dialog.UserDialogFragment;
import com.garnenia.rightq.model.User;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;
import com.hbb20.CountryCodePicker;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings against the stand-in: the language, the default country code and the mandatory client
 * fields as the kiosk form then asks them, the printing switch, and the queue logs with their
 * filters and their e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Owner name used in several expected log rows and user lists; expected rows are built as
     * "ticket service owner" around it.
     */
    private static final String KARIM = "Karim Trabelsi";

    /**
     * The current dashboard; every view lookup goes through it, so it must be reassigned after a
     * language change recreates the activity, or lookups would search the old instance.
     */
    private DashboardActivity dashboard;

    /**
     * Runs before every test so tickets, mail and socket events from an earlier test never reach
     * the lists, outbox or events checked here.
     */
    @Before
    public void freshStandIn() throws Exception {
        TestSupport.get("_standin/reset");
    }

    @Test
    public void languageSwitchesTheDashboardToFrenchAndBack() throws Exception {
        openSettings(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        // Going by the assertions, spinner position 1 is French and 0 is English; pickLanguage
        // returns only once the recreated dashboard is back on Settings, so the checks read the
        // new activity.
        pickLanguage(1);
        assertEquals("fr", LocaleHelper.getLanguage(dashboard));
        assertEquals("Paramètres", dashboard.getSupportActionBar().getTitle().toString());
        assertEquals("Accueil", menuTitle(R.id.nav_home));
        // Checking a Settings view as well as the action bar title and a drawer entry shows that
        // the fragment content was rebuilt in the new language, not just the activity chrome.
        assertEquals("Choisissez la langue", text(R.id.textView2));

        pickLanguage(0);
        assertEquals("en", LocaleHelper.getLanguage(dashboard));
        assertEquals("Settings", dashboard.getSupportActionBar().getTitle().toString());
        assertEquals("Home", menuTitle(R.id.nav_home));
        assertEquals("Choose the language", text(R.id.textView2));
    }

    @Test
    public void defaultCountryIsSavedAndStartsTheKioskFormAndClientDetails() throws Exception {
        openSettings(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        ((CountryCodePicker) view(R.id.countryCodePicker)).setCountryForNameCode("FR");
        // The country must be picked before the switch is clicked: clicking saves the switch
        // state, the dial prefix and the ISO name code, for FR the prefix "+33".
        view(R.id.country_codeSwitch).performClick();
        SharedPreferences preferences = preferences();
        assertTrue(preferences.getBoolean("isCCpSwitch", false));
        assertEquals("+33", preferences.getString("isCountryNumberCode", ""));
        assertEquals("FR", preferences.getString("isSelectedCounty", ""));
        assertEquals("+33", text(R.id.tvSelectedPrefix));

        // The kiosk form must open already set to the saved country, both in its prefix label and
        // in its picker.
        go(R.id.nav_kiosk, R.id.editTextFullName);
        assertEquals("+33", text(R.id.tvSelectedPrefix));
        assertEquals("FR", ((CountryCodePicker) view(R.id.countryCodePicker)).getSelectedCountryNameCode());

        go(R.id.nav_home, R.id.recyclerView);
        RecyclerView list = (RecyclerView) view(R.id.recyclerView);
        // The server seed gives two area cards; clicking the first loads its services into the
        // same RecyclerView, so the next wait looks for a service row's box instead of a count.
        TestSupport.waitUntil("the areas", 10000, () -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.cardArea).performClick();
        TestSupport.waitUntil("the services", 5000, () -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.llBoxContent) != null);
        list.getChildAt(0).findViewById(R.id.llBoxContent).performClick();
        // Choosing a service leads to client details, the second screen that starts from the saved
        // default country.
        TestSupport.waitUntil("the client details", 5000, () -> destination() == R.id.clientDetailsFragment);
        assertEquals("FR", ((CountryCodePicker) view(R.id.countryCodePicker)).getSelectedCountryNameCode());
        assertEquals("+33", text(R.id.tvSelectedPrefix));
    }

    @Test
    public void mandatoryNameAndPhoneAreExactlyWhatTheKioskFormAsks() throws Exception {
        openSettings(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        // The checkboxes sit inside expandedLayout, so the section is opened and its visibility
        // confirmed before they are clicked.
        view(R.id.toggleMandatoryField).performClick();
        assertEquals(View.VISIBLE, ((ViewGroup) view(R.id.expandedLayout)).getChildAt(0).getVisibility());
        view(R.id.checkBoxName).performClick();
        view(R.id.checkBoxPhoneNumber).performClick();
        SharedPreferences preferences = preferences();
        // Ticking fields also sets the Mandatory_Customer_field flag; e-mail stays false because
        // only name and phone were clicked.
        assertTrue(preferences.getBoolean("Mandatory_Customer_field", false));
        assertTrue(preferences.getBoolean("isNameChecked", false));
        assertTrue(preferences.getBoolean("isPhoneNumberChecked", false));
        assertFalse(preferences.getBoolean("isEmailAddressChecked", false));

        go(R.id.nav_kiosk, R.id.editTextFullName);
        EditText name = (EditText) view(R.id.editTextFullName);
        EditText phone = (EditText) view(R.id.edtPhoneNumber);
        // With both fields empty only the name error is checked; the phone error is checked after
        // a name is entered, so the form is expected to stop at the first invalid field in this
        // order.
        next();
        assertEquals(string(R.string.error_full_name), String.valueOf(name.getError()));
        name.setText("Hédi Jaziri");
        next();
        assertEquals(string(R.string.invalidNumber), String.valueOf(phone.getError()));
        // An eight-digit number passes; reaching the areas screen with no e-mail entered shows
        // that an unchecked e-mail is not asked.
        phone.setText("22123456");
        next();
        TestSupport.waitUntil("the areas, with no e-mail asked", 5000, () -> destination() == R.id.areasFragment);
    }

    @Test
    public void printingSwitchSavesItsStateAndShowsIt() throws Exception {
        // A default printer is saved as JSON before Settings opens so the screen shows its name
        // when created; the keys must be exactly the ones the app reads.
        preferences().edit().putString("DEFAULT_PRINTER",
                "{\"printerName\":\"TM-m30 counter\",\"printerAdress\":\"BT:00:11:62:AA:BB:CC\"}").commit();
        openSettings(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        assertEquals("TM-m30 counter", text(R.id.tvSelectedPrinterName));
        // PRINTING_STATUS is unset at this point, so printing starts inactive.
        assertEquals(string(R.string.printer_is_inactive), text(R.id.printerStatus));

        view(R.id.printerSwitch).performClick();
        assertTrue(preferences().getBoolean("PRINTING_STATUS", false));
        assertEquals(string(R.string.printer_is_active), text(R.id.printerStatus));
        // The printer picker is clickable only while printing is on; toggling twice checks the
        // saved flag, the label and the picker in both directions.
        assertTrue(view(R.id.selectPrinter).isClickable());

        view(R.id.printerSwitch).performClick();
        // The default passed here is true, so the assertion only passes if false was actually
        // written, not merely absent.
        assertFalse(preferences().getBoolean("PRINTING_STATUS", true));
        assertEquals(string(R.string.printer_is_inactive), text(R.id.printerStatus));
        assertFalse(view(R.id.selectPrinter).isClickable());
    }

    @Test
    public void queueLogsListTodaysTicketsAndNarrowToOneUserThenABranch() throws Exception {
        // The four arguments make two tickets, service 301 by creator 101 and service 302 by
        // creator 102; the admin sees both on opening.
        LogDetailsFragment logs = logsOf(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD, "301", "101", "302", "102");
        assertEquals(Arrays.asList("A001 Deposits and withdrawals Amira Ben Salah", "B001 Loans " + KARIM), rows(logs));

        logs.getDialog().findViewById(R.id.layoutUserSpinner).performClick();
        // The user filter is a navigation destination, so the wait watches the nav controller; the
        // branch filter below is instead a child fragment found by tag.
        TestSupport.waitUntil("the users", 5000, () -> destination() == R.id.userDialogFragment);
        TestSupport.idleFor(300);
        RecyclerView userRows = TestSupport.topFragment(dashboard).requireView().findViewById(R.id.rvBranch);
        // An "All users" entry heads the list, so row index 2 is the KARIM user.
        assertEquals(Arrays.asList("All users", "Amira Ben Salah", KARIM, "Sami Gharbi"), TestSupport.texts(userRows, R.id.tvBranchName));
        userRows.getChildAt(2).findViewById(R.id.tvBranchName).performClick();
        // Picking a user sends a new request, so the test waits for the reply to shrink the list
        // to one row.
        TestSupport.waitUntil("the logs of one user", 10000, () -> rows(logs).size() == 1);
        assertEquals(KARIM, dialogText(logs, R.id.tvSelectedUser));
        assertEquals(Arrays.asList("B001 Loans " + KARIM), rows(logs));

        // The click guard must pass first or the branch filter click would be ignored.
        pastClickGuard();
        logs.getDialog().findViewById(R.id.layoutLocationSpinner).performClick();
        TestSupport.waitUntil("the branches", 5000,
                () -> logs.getChildFragmentManager().findFragmentByTag(BranchDialogFragment.TAG) != null);
        TestSupport.idleFor(300);
        RecyclerView branchRows = logs.getChildFragmentManager().findFragmentByTag(BranchDialogFragment.TAG)
                .requireView().findViewById(R.id.rvBranch);
        // Index 0 is the Sfax branch, which has no tickets, so the empty message replaces the
        // list.
        assertEquals(Arrays.asList("Sfax Route de l'Aéroport", "Tunis Centre"), TestSupport.texts(branchRows, R.id.tvBranchName));
        branchRows.getChildAt(0).findViewById(R.id.tvBranchName).performClick();
        // rows() returns nothing once rvLogs is hidden, so waiting on the empty message tells "no
        // tickets" apart from "not loaded yet".
        TestSupport.waitUntil("no tickets there", 10000, () -> dialogView(logs, R.id.tvEmptyLog).getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.empty_log_details_message), dialogText(logs, R.id.tvEmptyLog));
        assertEquals("Sfax Route de l'Aéroport", dialogText(logs, R.id.tvSelectedLocation));

        // Opened again, it asks for the branch it shows, and the user picked before.
        TextView closedUser = (TextView) dialogView(logs, R.id.tvSelectedUser);
        // The filters are static fields of LogDetailsFragment that outlive the closed dialog; the
        // reopened one must show the signed-in user's own branch while still applying the stored
        // user.
        LogDetailsFragment again = reopenLogs(logs);
        // A longer idle lets the reopened dialog's first request answer before its labels and rows
        // are read.
        TestSupport.idleFor(1000);
        assertEquals("Tunis Centre", dialogText(again, R.id.tvSelectedLocation));
        assertEquals(KARIM, dialogText(again, R.id.tvSelectedUser));
        assertEquals(Arrays.asList("B001 Loans " + KARIM), rows(again));
        // A user picked there reaches the open dialog alone, not the closed one.
        dialogView(again, R.id.layoutUserSpinner).performClick();
        TestSupport.waitUntil("the users", 5000, () -> destination() == R.id.userDialogFragment);
        TestSupport.idleFor(300);
        userRows = TestSupport.topFragment(dashboard).requireView().findViewById(R.id.rvBranch);
        userRows.getChildAt(1).findViewById(R.id.tvBranchName).performClick();
        // Row 1 is the first real user after "All users"; waiting for exactly her single row shows
        // the pick filtered the open dialog, and closedUser must still show KARIM.
        TestSupport.waitUntil("her logs", 10000, () -> rows(again).equals(Arrays.asList("A001 Deposits and withdrawals Amira Ben Salah")));
        assertEquals(KARIM, closedUser.getText().toString());
    }

    @Test
    public void logsOfAPickedDayAreAskedForThatDay() throws Exception {
        LogDetailsFragment logs = logsOf(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD, "301", "101");
        // Each logs request appears as a socket event whose file name carries the start and end
        // dates between underscores, so the opening request holds today twice.
        String today = LocalDate.now().toString();
        assertTrue(lastLogsFile().contains("_" + today + "_" + today + "_"));

        LocalDate yesterday = LocalDate.now().minusDays(1);
        dialogView(logs, R.id.layoutCalendar).performClick();
        TestSupport.idleFor(300);
        // The date picker is shown as a child fragment under LogDetailsFragment.TAG, the same tag
        // used to find it here.
        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) logs.getChildFragmentManager().findFragmentByTag(LogDetailsFragment.TAG);
        View calendar = picker.requireDialog().getWindow().getDecorView();
        // Two clicks on the same day set both the start and the end of the range the dialog shows
        // as "start / end", giving a one-day range.
        TestSupport.clickDay(calendar, yesterday);
        TestSupport.clickDay(calendar, yesterday);
        calendar.findViewById(com.google.android.material.R.id.confirm_button).performClick();
        TestSupport.waitUntil("no tickets that day", 10000, () -> dialogView(logs, R.id.tvEmptyLog).getVisibility() == View.VISIBLE);
        // That day has no tickets, and the last event's file name must carry yesterday as both
        // bounds.
        assertTrue(lastLogsFile().contains("_" + yesterday + "_" + yesterday + "_"));

        // Opened again, it shows the day that it asks for.
        LogDetailsFragment again = reopenLogs(logs);
        // startDate and endDate are static, so the reopened dialog shows the picked day and asks
        // for it again instead of today.
        assertEquals(yesterday + " / " + yesterday, dialogText(again, R.id.tvSelectedDateRange));
        assertTrue(lastLogsFile().contains("_" + yesterday + "_" + yesterday + "_"));
    }

    @Test
    public void userDialogMadeByItsFactoryListsAndSearchesItsUsers() throws Exception {
        // A bare AppCompatActivity with no navigation hosts the dialog, so its rows come only from
        // the JSON given to newInstance, not from the server.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Users are passed as a Gson-serialized list; only their display names are checked.
        UserDialogFragment dialog = UserDialogFragment.newInstance(new Gson().toJson(Arrays.asList(
                new User("0", "All users"), new User("102", KARIM), new User("104", "Sami Gharbi"))));
        dialog.show(host.getSupportFragmentManager(), UserDialogFragment.TAG);
        TestSupport.idleFor(300);
        RecyclerView userRows = dialog.requireView().findViewById(R.id.rvBranch);
        assertEquals(Arrays.asList("All users", KARIM, "Sami Gharbi"), TestSupport.texts(userRows, R.id.tvBranchName));
        ((SearchView) dialog.requireView().findViewById(R.id.svBranch)).setQuery("sami", false);
        TestSupport.idleFor(300);
        assertEquals(Arrays.asList("Sami Gharbi"), TestSupport.texts(userRows, R.id.tvBranchName));
    }

    @Test
    public void logsGoByEmailToTheSignedInUser() throws Exception {
        LogDetailsFragment logs = logsOf(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD, "301", "101");
        logs.getDialog().findViewById(R.id.btnSendEmail).performClick();
        // The logs dialog stays the latest dialog until the popup appears, so the popup is
        // recognised both by identity and by having the e-mail view.
        TestSupport.waitUntil("the e-mail popup", 10000, () -> ShadowDialog.getLatestDialog() != logs.getDialog()
                && ShadowDialog.getLatestDialog().findViewById(R.id.emailTextView) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.sent_by_email_to), ((TextView) popup.findViewById(R.id.textView10)).getText().toString());
        assertEquals(TestSupport.ADMIN_EMAIL, ((TextView) popup.findViewById(R.id.emailTextView)).getText().toString());
        // The outbox holds sent mail as JSON; the first mail must go to the signed-in admin.
        JSONObject mail = new JSONArray(TestSupport.get("_standin/outbox")).getJSONObject(0);
        assertEquals(TestSupport.ADMIN_EMAIL, mail.getString("to"));
        JSONObject logsEvent = new JSONArray(TestSupport.get("_standin/events")).getJSONObject(0);
        // The mailed file name must equal the one in the first socket event, so the logs generated
        // on opening are the ones sent.
        assertEquals(logsEvent.getJSONObject("payload").getJSONObject("data").getString("filename"), mail.getString("filename"));
    }

    @Test
    public void logsThatTheServerNoLongerHasAreNotSent() throws Exception {
        LogDetailsFragment logs = logsOf(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD, "301", "101");
        // Resetting the server after the logs were generated drops that file, so the send must be
        // refused.
        TestSupport.get("_standin/reset");
        logs.getDialog().findViewById(R.id.btnSendEmail).performClick();
        TestSupport.waitUntil("the refusal", 10000, () -> ShadowToast.getLatestToast() != null
                && string(R.string.send_log_by_email_error_message).equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the loading indicator must be gone and the outbox must still be an
        // empty JSON array.
        assertEquals(View.GONE, dialogView(logs, R.id.loadingIndicator).getVisibility());
        assertEquals("[]", TestSupport.get("_standin/outbox").trim());
    }

    @Test
    public void agentLogsHaveNoBranchFilterAndShowHerOwnTickets() throws Exception {
        // An agent signs in; of the two tickets only the one she created, service 304 by creator
        // 103, may be listed.
        LogDetailsFragment logs = logsOf("leila.mansour@carthage.example", "Agent.2024", "304", "103", "301", "101");
        // Agents get no branch filter but keep the user spinner, preselected to themselves.
        assertEquals(View.GONE, dialogView(logs, R.id.layoutLocationSpinner).getVisibility());
        assertEquals(View.VISIBLE, dialogView(logs, R.id.layoutUserSpinner).getVisibility());
        assertEquals("Leïla Mansour", dialogText(logs, R.id.tvSelectedUser));
        assertEquals(Arrays.asList("A001 Cash desk Leïla Mansour"), rows(logs));
    }

    @Test
    public void attendantLogsAreLockedToHisOwnName() throws Exception {
        // For an attendant the whole branch name group is hidden and only his own ticket is
        // listed, not the one by creator 101.
        LogDetailsFragment logs = logsOf("sami.gharbi@carthage.example", "Attend.2024", "301", "104", "302", "101");
        assertEquals(View.GONE, dialogView(logs, R.id.branch_name_group).getVisibility());
        assertEquals("Sami Gharbi", dialogText(logs, R.id.tvSelectedUser));
        assertEquals(Arrays.asList("A001 Deposits and withdrawals Sami Gharbi"), rows(logs));
        // The click must not navigate: the destination stays the logs dialog and a load_user_list
        // toast shows instead.
        dialogView(logs, R.id.layoutUserSpinner).performClick();
        TestSupport.idleFor(300);
        assertEquals(R.id.logDetailsFragment, destination());
        assertEquals(string(R.string.load_user_list), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------------------------------------

    /** Signs in, and opens Settings from the drawer. */
    private void openSettings(String email, String password) throws Exception {
        // freshLogsState reads RightQ.getUSer(), so it must come after sign-in; the language
        // spinner then proves Settings is inflated.
        dashboard = TestSupport.signIn(email, password);
        freshLogsState();
        go(R.id.nav_settings, R.id.spinnerLanguage);
    }

    /** Picks a language in Settings: the wait dialog shows, then the dashboard comes back in it. */
    private void pickLanguage(int position) throws InterruptedException {
        // A one-element array lets the anonymous callback hand back the new activity, since
        // captured locals must be effectively final.
        DashboardActivity[] next = new DashboardActivity[1];
        // Selecting a language recreates the dashboard; registering before setSelection makes sure
        // the new instance's resume is caught.
        Application.ActivityLifecycleCallbacks callbacks = new EmptyCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                next[0] = (DashboardActivity) activity;
            }
        };
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(callbacks);
        ((AppCompatSpinner) view(R.id.spinnerLanguage)).setSelection(position);
        TestSupport.idleFor(200);
        // The wait dialog is read shortly after the selection, while the switch is still in
        // progress.
        assertEquals(string(R.string.please_wait), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());
        TestSupport.waitUntil("the dashboard again", 5000, () -> next[0] != null);
        // Unregistered so later resumes in the test cannot overwrite the captured activity.
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        dashboard = next[0];
        // No view lookups until the new activity shows Settings again, since view() searches the
        // replaced dashboard.
        TestSupport.waitUntil("the settings again", 5000, () -> view(R.id.spinnerLanguage) != null);
        TestSupport.idleFor(300);
    }

    /** Opens the queue logs from Settings and waits for their first answer. */
    private LogDetailsFragment openLogs() throws InterruptedException {
        view(R.id.LogDetailsBTN).performClick();
        TestSupport.waitUntil("the logs dialog", 5000, () -> destination() == R.id.logDetailsFragment);
        LogDetailsFragment logs = (LogDetailsFragment) TestSupport.topFragment(dashboard);
        // A reply shows either as rows or as the empty message; an empty list alone could mean the
        // reply has not come yet.
        TestSupport.waitUntil("the logs", 10000, () -> !rows(logs).isEmpty()
                || dialogView(logs, R.id.tvEmptyLog).getVisibility() == View.VISIBLE);
        TestSupport.idleFor(300);
        return logs;
    }

    /** Closes the queue logs, back to Settings, and opens them again. */
    private LogDetailsFragment reopenLogs(LogDetailsFragment logs) throws InterruptedException {
        pastClickGuard();
        // Closing returns the nav destination to Settings, where the logs button can be clicked
        // again.
        dialogView(logs, R.id.tvClose).performClick();
        TestSupport.waitUntil("the settings", 5000, () -> destination() == R.id.nav_settings);
        TestSupport.idleFor(300);
        return openLogs();
    }

    /** Makes tickets (pairs of service and creator), signs in, and opens the queue logs. */
    private LogDetailsFragment logsOf(String email, String password, String... tickets) throws Exception {
        // Arguments are read in pairs of service then creator; an odd count fails with
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < tickets.length; i += 2) {
            ticket(tickets[i], tickets[i + 1]);
        }
        openSettings(email, password);
        return openLogs();
    }

    /** Makes a kiosk ticket of a service on the stand-in's API, as the kiosk of user creator does. */
    private static void ticket(String service, String creator) throws Exception {
        // Tickets are made on the kiosk API before sign-in so the first logs request already
        // includes them; the creator id goes in both userid and creatorid, and unused fields stay
        // empty path segments.
        TestSupport.get("kioskv2/call/method/generate_ticket/apikey/" + TestSupport.API_KEY + "/service/" + service
                + "/fullname/Client/mobile//comment//userid/" + creator + "/language/fr/area//sex/0/agerange//customertype/"
                + "/custom1//crmcontact_id//crmsubscription_id//mobile_w_prefix//creatorid/" + creator);
    }

    /**
     * A device runs each test's app in a new process. Robolectric keeps one for the JVM, so the
     * logs dialog's static filter state is set back to what its class sets when it loads.
     */
    private static void freshLogsState() throws Exception {
        // Each pair is a static field name of LogDetailsFragment and the value restored: -1 for
        // both selections, today for both dates, the signed-in user's branch and id, and "0", the
        // same id the factory test gives "All users".
        Object[][] values = {
                {"locationSelected", -1}, {"userSelected", -1},
                {"startDate", Utils.getCurrentDate()}, {"endDate", Utils.getCurrentDate()},
                {"branchID", RightQ.getUSer().getagenceid()}, {"userID", "0"}, {"loggedUser", RightQ.getUSer().getid()},
        };
        for (Object[] value : values) {
            Field field = LogDetailsFragment.class.getDeclaredField((String) value[0]);
            field.setAccessible(true);
            // The target is null because the fields are static; setAccessible lets reflection
            // write them whatever their access modifier.
            field.set(null, value[1]);
        }
    }

    /** The file name of the last logs that the stand-in sent on the socket. */
    private static String lastLogsFile() throws Exception {
        JSONArray events = new JSONArray(TestSupport.get("_standin/events"));
        // The last event is the most recent request, so after a filter change it reflects that
        // change.
        return events.getJSONObject(events.length() - 1).getJSONObject("payload").getJSONObject("data").getString("filename");
    }

    /** The rows of the logs list: ticket, service, owner. */
    private static List<String> rows(LogDetailsFragment logs) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = (RecyclerView) dialogView(logs, R.id.rvLogs);
        // A hidden list counts as empty even if it still holds old children, keeping this check
        // consistent with the empty message.
        if (list.getVisibility() != View.VISIBLE) {
            return rows;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Number, service and owner are joined by single spaces, the format of expected rows
            // such as "B001 Loans " + KARIM.
            rows.add(((TextView) row.findViewById(R.id.tvTicketNum)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvTicketService)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvTicketOwner)).getText());
        }
        return rows;
    }

    private static View dialogView(LogDetailsFragment logs, int id) {
        // Views of a dialog fragment live in the dialog's window, not the activity's, so lookups
        // go through getDialog().
        return logs.getDialog().findViewById(id);
    }

    private static String dialogText(LogDetailsFragment logs, int id) {
        return ((TextView) dialogView(logs, id)).getText().toString();
    }

    /** Opens a drawer destination and waits for one of its views. */
    private void go(int destination, int viewId) throws InterruptedException {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(destination, 0);
        // Both the destination id and a known view are required, since the destination can change
        // before the new fragment's view is attached.
        TestSupport.waitUntil("the destination", 5000, () -> destination() == destination && view(viewId) != null);
        TestSupport.idleFor(300);
    }

    /** Clicks Next on the kiosk form, and lets its click guard pass. */
    private void next() throws InterruptedException {
        // Every Next click is followed by waiting out the guard, or the test's next click would be
        // dropped.
        view(R.id.btnNextToDialogue).performClick();
        pastClickGuard();
    }

    /** Lets the screens' one-second guard against double clicks pass. */
    private static void pastClickGuard() throws InterruptedException {
        // Advances the main looper's clock a full second so the guard expires, then idles briefly
        // for work posted meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TestSupport.idleFor(200);
    }

    private int destination() {
        // The current destination id, compared by most waits in this class.
        return navController().getCurrentDestination().getId();
    }

    private NavController navController() {
        return Navigation.findNavController(dashboard, R.id.dashboard_nav_host_fragment);
    }

    private FragmentManager navHost() {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_nav_host_fragment).getChildFragmentManager();
    }

    private View view(int id) {
        // Searches the current dashboard and returns null until the view exists, which the waits
        // rely on.
        return dashboard.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String menuTitle(int id) {
        return ((NavigationView) view(R.id.nav_view)).getMenu().findItem(id).getTitle().toString();
    }

    private String string(int id) {
        // Strings come from a context set to the app's current language, so expected text matches
        // whichever language the screens use.
        return LocaleHelper.initialize(dashboard, Utils.getAppLanguage()).getString(id);
    }

    private static SharedPreferences preferences() {
        Context context = RuntimeEnvironment.getApplication();
        // The default preferences the app writes; Robolectric gives each test a fresh application
        // and so empty storage.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Lifecycle callbacks that do nothing unless overridden. */
    private static class EmptyCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Every callback is a no-op so a subclass overrides only what it needs, as pickLanguage
         * does with onActivityResumed.
         */
        public void onActivityCreated(Activity activity, Bundle state) { }
        public void onActivityStarted(Activity activity) { }
        public void onActivityResumed(Activity activity) { }
        public void onActivityPaused(Activity activity) { }
        public void onActivityStopped(Activity activity) { }
        public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        public void onActivityDestroyed(Activity activity) { }
    }
}
