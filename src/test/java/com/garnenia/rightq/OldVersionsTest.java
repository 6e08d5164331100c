/*
 * Builds screens that no navigation reaches, either in a bare FragmentActivity host or from the
 * intent their own code sends, and checks both their widgets and what the server recorded.
 * freshStandIn resets the server through the _standin/reset request before every test, and most
 * tests then sign in through logIn, whose stored user these screens read. Later steps in a test
 * reuse earlier state: the kiosk test reuses the services intent for a second ticket, and the
 * display test reuses the form's result intent in the TV list.
 */
package com.garnenia.rightq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.epson.epos2.printer.Printer;
import com.garnenia.rightq.adapter.DisplayAdapter;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.database.DBLayerUser;
import com.garnenia.rightq.database.DLayerUser;
import com.garnenia.rightq.model.data.DisplayTV;
import com.garnenia.rightq.printer.PrinterFammily;
import com.garnenia.rightq.printer.QPrinter;
import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens from other versions of the app, which nothing routes to, each started the way its
 * own code starts it, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OldVersionsTest {

    /**
     * Runs before each test, so the tickets and outbox one test reads hold nothing sent by another
     * test.
     */
    @Before
    public void freshStandIn() throws Exception {
        TestSupport.get("_standin/reset");
    }

    @Test
    public void kioskFormFindsTheClientAndItsServicesScreenIssuesTheTicket() throws Exception {
        logIn();
        // As in a fresh process the last two lists are fetched; the loading dialog stays up until
        // the last one is in.
        RightQ.setagerange(null);
        RightQ.setcustoms1(null);
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KioskFragment form = new KioskFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        Spinner customs1 = host.findViewById(R.id.spinnercustoms1);
        // A one-element array lets the lambda write a result; the dismiss listener records whether
        // the customs1 spinner already had an adapter at the moment the loading dialog closed.
        boolean[] upToTheLast = {false};
        form.dialog_componentsloading.setOnDismissListener(dialog -> upToTheLast[0] = customs1.getAdapter() != null);
        // The adapter appearing is the sign that the last list has arrived.
        TestSupport.waitUntil("the form's lists", 10000, () -> customs1.getAdapter() != null);
        assertTrue("loading dialog up until the last list is in", upToTheLast[0]);

        // A number with no CRM client drops the client found for the number before it.
        EditText phone = host.findViewById(R.id.phone);
        EditText name = host.findViewById(R.id.txtfullname);
        // The first number has a CRM client and fills the name field; the second has none, and the
        // look-up counts as done once its progress bar is GONE.
        phone.setText("20123456");
        TestSupport.waitUntil("the CRM client", 10000, () -> name.getText().toString().equals("Youssef Haddad"));
        phone.setText("20123457");
        TestSupport.waitUntil("no CRM client", 10000, () -> host.findViewById(R.id.progressBarSearch).getVisibility() == View.GONE);
        // A name typed by hand, then the link button.
        name.setText("Sara Ben Ali");
        host.findViewById(R.id.btnLink).performClick();
        Intent other = shadowOf(host).getNextStartedActivity();
        // Concatenation turns a missing extra into the text "null", so this passes only if all
        // three extras are present and empty: nothing from the previous client carries over.
        assertEquals("", other.getStringExtra("crmcontact_id") + other.getStringExtra("crmsubscription_id") + other.getStringExtra("mobile_w_prefix"));
        // Hands the form a cancelled result for request code 1, as when the started screen is left
        // without an answer.
        form.onActivityResult(1, Activity.RESULT_CANCELED, null);

        // The CRM look-up by phone fills in and locks the VIP client's name.
        phone.setText("20123456");
        TestSupport.waitUntil("the CRM client", 10000, () -> name.getText().toString().equals("Youssef Haddad"));
        // The found client's name field is disabled, so the name can't be edited.
        assertFalse(name.isEnabled());

        host.findViewById(R.id.btnLink).performClick();
        Intent services = shadowOf(host).getNextStartedActivity();
        assertEquals(KioskServicesActivity.class.getName(), services.getComponent().getClassName());
        // The typed number arrives with a prefix in front: 20123456 becomes 21620123456.
        assertEquals("21620123456", services.getStringExtra("mobile"));
        assertEquals("C-5001", services.getStringExtra("crmcontact_id"));

        // A VIP client is offered the VIP service only; a tap on it issues the ticket.
        QPrinter printer = new QPrinter("TM-m30", "BT:00:01:90:C2:AE:5B", "Epson");
        printer.setPrinterFammily(PrinterFammily.EPSON);
        // commit writes synchronously, so the JSON under DEFAULT_PRINTER is stored before the
        // services screen reads it.
        PreferenceManager.getDefaultSharedPreferences(host).edit().putString("DEFAULT_PRINTER", new Gson().toJson(printer)).commit();
        RightQ.setEpsonPrinter(null); // as in a fresh process: made from DEFAULT_PRINTER when first needed
        KioskServicesActivity activity = Robolectric.buildActivity(KioskServicesActivity.class, services).setup().get();
        // Lets the service list load before its rows are looked up.
        TestSupport.idleFor(300);
        TextView service = activity.findViewById(R.id.list_item_service_1);
        assertEquals("Clients privilège", service.getText().toString());
        // No second service row, so one service only is offered to this client.
        assertNull(activity.findViewById(R.id.list_item_service_2));
        service.performClick();
        // The service tap opens the ticket dialog, whose text becomes the number once the server
        // answers.
        Dialog ticket = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil("the ticket", 10000,
                () -> ((TextView) ticket.findViewById(R.id.dialog_text)).getText().toString().equals("V001"));
        // The server's ticket record must carry the client's contact id, name and the comment.
        String tickets = TestSupport.get("_standin/tickets");
        assertTrue(tickets, tickets.contains("\"crmcontact_id\":\"C-5001\"") && tickets.contains("\"fullname\":\"Youssef Haddad\"")
                && tickets.contains("\"comment\":\"Client privilège\""));

        // Sent by SMS, then printed on the default printer, which closes the screen.
        ticket.findViewById(R.id.btnsms).performClick();
        TestSupport.waitUntil("the SMS", 10000, () -> TestSupport.get("_standin/outbox").contains("V001"));
        assertTrue(TestSupport.get("_standin/outbox").contains("21620123456"));
        // The latest dialog after the SMS is the print question; the screen finishing is the sign
        // that printing ended.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        TestSupport.waitUntil("the print", 10000, activity::isFinishing);
        // The printed text at that address is joined before the search, since the number may be
        // split across entries.
        assertTrue(String.join("", Printer.getPrintedText("BT:00:01:90:C2:AE:5B")).contains("V001"));

        // A second ticket, printed on the Epson printer picked in the search: with no default
        // printer the app has no Epson printer of its own yet.
        PreferenceManager.getDefaultSharedPreferences(host).edit().remove("DEFAULT_PRINTER").commit();
        RightQ.setEpsonPrinter(null);
        // Built from the same intent with no printer to print on, so the picked printer is handed
        // to connectToPrinterDevice directly.
        KioskServicesActivity second = Robolectric.buildActivity(KioskServicesActivity.class, services).setup().get();
        TestSupport.idleFor(300);
        second.findViewById(R.id.list_item_service_1).performClick();
        TextView secondNumber = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text);
        // The second ticket gets the next number after V001.
        TestSupport.waitUntil("the second ticket", 10000, () -> secondNumber.getText().toString().equals("V002"));
        second.connectToPrinterDevice(printer);
        TestSupport.waitUntil("the print on the picked printer", 10000, second::isFinishing);
        assertTrue(String.join("", Printer.getPrintedText("BT:00:01:90:C2:AE:5B")).contains("V002"));
    }

    @Test
    public void kioskFormLeftWhileItsListsLoad() throws Exception {
        logIn();
        RightQ.setCompany_services(null); // the first list is fetched
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KioskFragment form = new KioskFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        // Removed before its list reply arrives; the test passes if nothing throws while that
        // reply is delivered during the idle second.
        host.getSupportFragmentManager().beginTransaction().remove(form).commitNow();
        // Its reply then comes to a form that is gone.
        TestSupport.idleFor(1000);
    }

    @Test
    public void servicesScreenWithNoServicesLoadedSaysSo() throws Exception {
        logIn();
        DLayerUser user = RightQ.getUSer();
        user.getMainSettings().setCanfiltersvconcustomertype(0); // every service is offered, unfiltered
        RightQ.setUSer(user);
        // With the cached services cleared and no filter by customer type, the screen has none to
        // offer and shows an alert whose message must be the noservice string.
        RightQ.setCompany_services(null);
        Intent services = new Intent(RuntimeEnvironment.getApplication(), KioskServicesActivity.class).putExtra("fullname", "Ann Lee");
        Robolectric.buildActivity(KioskServicesActivity.class, services).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.noservice),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void addedDisplayIsListedWithItsOffice() throws Exception {
        logIn();
        // The code extra is what the form shows in editQrCode.
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), AddDisplayActivity.class)
                .putExtra("code", "TV-TN-0042");
        AddDisplayActivity form = Robolectric.buildActivity(AddDisplayActivity.class, scanned).setup().get();
        TextView office = form.findViewById(R.id.spinnerOffice);
        // The office and list fields are shown only once their lists load, so their visibility is
        // the wait condition.
        TestSupport.waitUntil("the offices", 10000, () -> office.isShown() && form.findViewById(R.id.spinner2).isShown());
        assertEquals("TV-TN-0042", ((TextView) form.findViewById(R.id.editQrCode)).getText().toString());
        ((EditText) form.findViewById(R.id.editName)).setText("Hall Sfax");
        ((EditText) form.findViewById(R.id.editScrollingText)).setText("Bienvenue à Sfax");
        // Office and list are set as text on these fields, which the test reads as TextViews.
        office.setText("Sfax Route de l'Aéroport");
        ((TextView) form.findViewById(R.id.spinner2)).setText("Informations");
        form.findViewById(R.id.buttonAddDisplay).performClick();
        TestSupport.waitUntil("the display to be added", 10000, form::isFinishing);
        // The form ends with RESULT_OK and the new DisplayTV, serialized in the display extra.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("Hall Sfax", ((DisplayTV) shadowOf(form).getResultIntent().getSerializableExtra("display")).getName());

        // The form's result comes back while the list is still loading.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TvFragment tv = new TvFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tv).commitNow();
        // Request code 3 delivers the form's result right after the fragment is added, while its
        // own list may still be loading.
        tv.onActivityResult(3, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        TestSupport.waitUntil("the displays", 10000,
                () -> TestSupport.visibleTexts(host).contains("TN - Sfax - Sfax Route de l'Aéroport"));
        // Its row opens on its scrolling text and playlist.
        RecyclerView list = host.findViewById(R.id.recyclerDisplay);
        // Only rows currently laid out are searched, and every row named Hall Sfax is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.textName)).getText().toString().equals("Hall Sfax")) {
                list.getChildAt(i).performClick();
            }
        }
        // The details must show the playlist label as Informations(1), and the scrolling text
        // typed in the form.
        TestSupport.waitUntil("its details", 2000, () -> TestSupport.visibleTexts(host).contains("Informations(1)"));
        assertTrue(TestSupport.visibleTexts(host).contains("Bienvenue à Sfax"));

        // Displays appended to the shown list get rows of their own.
        DisplayTV more = new DisplayTV();
        more.setName("Hall Sousse");
        more.setCity("Sousse");
        more.setOfficeName("Sousse Corniche");
        ((DisplayAdapter) list.getAdapter()).setData(Arrays.asList(more));
        TestSupport.waitUntil("the appended display", 2000, () -> TestSupport.visibleTexts(host).contains("Hall Sousse"));

        // A TV connected through the plain scan loads the service's TV list page.
        tv.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "TV-TN-0077"));
        WebView page = host.findViewById(R.id.webview);
        TestSupport.waitUntil("the TV list page", 10000, () -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/officeid/11/userid/101/language/en"));
    }

    @Test
    public void settingsListShowsTheDefaultsAndSavesTheConfirmation() throws Exception {
        SettingsHost host = Robolectric.buildActivity(SettingsHost.class).setup().get();
        // The default printer is stored before the fragment is added, so its name is the first
        // shown text.
        PreferenceManager.getDefaultSharedPreferences(host).edit()
                .putString("DEFAULT_PRINTER", new Gson().toJson(new QPrinter("TM-m30", "BT:00:01:90:C2:AE:5B", "Epson"))).commit();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commitNow();
        TestSupport.idleFor(200);
        // With no country saved yet the list shows its first one.
        assertEquals(Arrays.asList("TM-m30", "Default country", "Afghanistan", "+93", "Confirm the service before the ticket"),
                TestSupport.visibleTexts(host));

        ((Switch) host.findViewById(R.id.activeConfirm)).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(host).getBoolean("SERVICE_CONFIRMATION", false));
        ListView list = host.findViewById(R.id.setting_list_view);
        // Bound again, the switch keeps the user's choice.
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        TestSupport.idleFor(100);
        assertTrue(((Switch) host.findViewById(R.id.activeConfirm)).isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(host).getBoolean("SERVICE_CONFIRMATION", false));
        // In a window one row high, scrolling recycles each row's view.
        int row = list.getChildAt(0).getHeight();
        list.getLayoutParams().height = row;
        list.requestLayout();
        TestSupport.idleFor(100);
        list.scrollListBy(row);
        list.scrollListBy(row);
        TestSupport.idleFor(100);
        assertTrue(((Switch) host.findViewById(R.id.activeConfirm)).isChecked());
        // Back to full height so row 1 is laid out for the item click, which must reach the host
        // as index 1.
        list.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        list.requestLayout();
        TestSupport.idleFor(100);
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(1, host.mPicked);
    }

    @Test
    public void splashShowsItsProgress() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SplashScreenFragment splash = new SplashScreenFragment();
        // The framework FragmentManager, not the support one; executePendingTransactions creates
        // the splash view before setProgress.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, splash).commit();
        host.getFragmentManager().executePendingTransactions();
        splash.setProgress(40);
        assertEquals(40, ((ProgressBar) host.findViewById(R.id.progress_bar)).getProgress());
    }

    @Test
    public void dataLoaderReadsTheStoredUserAfterItsActivityIsGone() throws Exception {
        DLayerUser stored = new DLayerUser();
        // Row 1 with the test API key is saved to the database before the loader starts, so there
        // is a stored user to read.
        stored.setrowid(1);
        stored.setapikey(TestSupport.API_KEY);
        new DBLayerUser().updateUser(RuntimeEnvironment.getApplication(), stored);
        // The controller is kept so the activity can be paused, stopped and destroyed while the
        // loader waits.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        AppmainActivityDataLoaderFragment loader = new AppmainActivityDataLoaderFragment();
        // Added by tag only, with no container and no view.
        host.get().getFragmentManager().beginTransaction().add(loader, "loader").commitNow();
        // Null until onCompletion runs, which the wait below polls for.
        Integer[] result = new Integer[1];
        loader.setProgressListener(new AppmainActivityDataLoaderFragment.ProgressListener() {
            @Override
            public void onCompletion(Integer taskResult, DLayerUser user) {
                result[0] = taskResult;
            }

            @Override
            public void onProgressUpdate(int percent) {
            }
        });
        loader.startLoading();
        // The activity goes during the five-second wait, as on a rotation or when the user leaves.
        host.pause().stop().destroy();
        TestSupport.waitUntil("the loader's result", 10000, () -> result[0] != null);
        // The loader must report 1 even though its activity was destroyed before the result came.
        assertEquals(1, (int) result[0]);
    }

    /**
     * The older settings list tells its host which row was tapped.
     */
    public static class SettingsHost extends FragmentActivity implements SettingsFragment.OnDefaultSetListener {
        /**
         * -1 until the settings list reports a tapped row through setDefaultParams.
         */
        int mPicked = -1;

        @Override
        public void setDefaultParams(int index) {
            mPicked = index;
        }
    }

    /**
     * Signs in through the app's screens up to the login, whose stored user the older screens read
     * (the dashboard's Home replaces it with the database copy, which has no main settings).
     */
    private static void logIn() throws InterruptedException {
        // Starts on the auth choice screen, enters the API key, then the admin's email and
        // password.
        AppMainActivity activity = TestSupport.startApp(R.id.authChoiceFragment);
        activity.findViewById(R.id.login_with_api).performClick();
        TestSupport.waitUntil("the API key screen", 2000, () -> activity.findViewById(R.id.txtapikey) != null);
        ((EditText) activity.findViewById(R.id.txtapikey)).setText(TestSupport.API_KEY);
        activity.findViewById(R.id.loginBtn).performClick();
        TestSupport.waitUntil("the login screen", 10000, () -> activity.findViewById(R.id.editMail) != null);
        TestSupport.idleFor(1100);
        ((EditText) activity.findViewById(R.id.editMail)).setText(TestSupport.ADMIN_EMAIL);
        ((EditText) activity.findViewById(R.id.editPassword)).setText(TestSupport.ADMIN_PASSWORD);
        activity.findViewById(R.id.btnlogin).performClick();
        // Sign-in counts as done once the login asks to start another activity; that activity is
        // never built, so the stored user the login wrote stays in place.
        TestSupport.waitUntil("the dashboard to be started", 10000, () -> shadowOf(activity).getNextStartedActivity() != null);
    }

    private static FragmentActivity show(Fragment fragment) throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestSupport.idleFor(200);
        return host;
    }
}
