package com.garnenia.rightq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.database.DLayerUser;
import com.garnenia.rightq.fragments.dialog.TicketDialog;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;
import com.google.android.material.navigation.NavigationView;


import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The kiosk: the client form, the CRM look-up, area and service to a ticket, the same from a
 * service tapped on Home, the ticket sent by SMS and e-mail, and its preview, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KioskTest {

    /**
     * The accent and the apostrophe go through the form, the stored ticket and the e-mail text,
     * and the assertions compare them unchanged.
     */
    private static final String NAME = "Hélène D'Arcy";
    private static final String MAIL = "helene.darcy@lyon.example";

    /**
     * JUnit builds a new instance for each test, so this starts null every time until openKiosk or
     * a test signs in.
     */
    private DashboardActivity dashboard;

    @Before
    public void freshStandIn() throws Exception {
        // The reset drops tickets and outbox entries from earlier tests, so lastTicket and the
        // outbox sizes counted in send refer only to this test.
        TestSupport.get("_standin/reset");
        // selectedArea is static on the activity, so an area chosen in one test would otherwise
        // carry into the next.
        DashboardActivity.selectedArea = null;
        // The app's caches start empty, as in a new process, so each test waits for Home's.
        RightQ.setoffice_areas(null);
        RightQ.setCompany_services(null);
    }

    @Test
    public void clientFormHandsTheDetailsToTheAreas() throws Exception {
        openKiosk();
        // With no country preference set, the kiosk shows this prefix; the mandatory-field test
        // sets FR and expects +33 instead.
        assertEquals("+216", text(R.id.tvSelectedPrefix));
        fillForm(NAME, "22123456", MAIL);
        ((EditText) view(R.id.editTextOptionalNote)).setText("Carte perdue");
        next();
        TestSupport.waitForDestination(dashboard, R.id.areasFragment);
        // The form hands the client to the areas screen as one JSON string argument. The mobile is
        // the shown prefix joined to the typed digits, so +216 and 22123456 give +21622123456.
        JSONObject client = new JSONObject(TestSupport.topFragment(dashboard).getArguments().getString("Client_Details"));
        assertEquals(NAME, client.getString("fullname"));
        assertEquals("+21622123456", client.getString("mobile"));
        // The e-mail is read under the key ARG_CLIENT_EMAIL, unlike the plain keys of the other
        // fields.
        assertEquals(MAIL, client.getString("ARG_CLIENT_EMAIL"));
        assertEquals("Carte perdue", client.getString("comments"));
    }

    @Test
    public void crmLookUpFillsTheNameAndAnUnknownNumberClearsIt() throws Exception {
        openKiosk();
        EditText name = (EditText) view(R.id.editTextFullName);
        EditText phone = (EditText) view(R.id.edtPhoneNumber);
        phone.setText("20123456");
        phone.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitUntil("the CRM name", 10000, () -> "Youssef Haddad".equals(name.getText().toString()));
        phone.setText("22333444");
        phone.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The unknown number must empty the name filled by the previous look-up rather than leave
        // it.
        TestSupport.waitUntil("the name cleared", 10000, () -> name.getText().length() == 0);
    }

    @Test
    public void areaThenServiceGiveTheTicketTheStandInStored() throws Exception {
        openKiosk();
        // No areas cached yet: the areas screen fetches them, and its search filters those.
        RightQ.setoffice_areas(new ArrayList<>());
        fillForm(NAME, "22123456", MAIL);
        ((EditText) view(R.id.editTextOptionalNote)).setText("Carte perdue");
        next();
        TestSupport.waitForDestination(dashboard, R.id.areasFragment);
        RecyclerView areas = (RecyclerView) view(R.id.rvAreas);
        // The lowercase query is expected to find the capitalised Étage, so the test relies on the
        // filter ignoring case.
        search("étage");
        TestSupport.waitUntil("the filtered areas", 5000, () -> areas.getAdapter().getItemCount() == 1);
        click(areas, "Étage 1");
        TestSupport.waitForDestination(dashboard, R.id.servicesFragment);
        // Back to the areas: the search still finds an area, and an empty one shows them all.
        dashboard.onBackPressed();
        TestSupport.waitForDestination(dashboard, R.id.areasFragment);
        RecyclerView areasAgain = (RecyclerView) view(R.id.rvAreas);
        // tage sits inside the name, not at its start, so the filter has to match anywhere in the
        // name.
        search("tage");
        TestSupport.waitUntil("the areas found after Back", 5000,
                () -> areasAgain.getVisibility() == View.VISIBLE && areasAgain.getAdapter().getItemCount() == 1);
        search("");
        // There are two areas in all, and an empty query brings the full list back.
        TestSupport.waitUntil("all the areas after Back", 5000, () -> areasAgain.getAdapter().getItemCount() == 2);
        click(areasAgain, "Étage 1");
        TestSupport.waitForDestination(dashboard, R.id.servicesFragment);
        RecyclerView services = (RecyclerView) view(R.id.rvServices);
        // The branch has three services before filtering, and loan must leave exactly one.
        TestSupport.waitUntil("the branch's services", 5000, () -> services.getAdapter().getItemCount() == 3);
        search("loan");
        TestSupport.waitUntil("the filtered services", 5000, () -> services.getAdapter().getItemCount() == 1);
        click(services, "Loans");
        TestSupport.waitForDestination(dashboard, R.id.ticketDialog);
        JSONObject stored = lastTicket();
        assertEquals(stored.getString("number"), dialogText(R.id.ticketNumber));
        assertEquals(NAME, stored.getString("fullname"));
        assertEquals("Carte perdue", stored.getString("comment"));
        // 302 is the same service id that ticketForLoans uses for Loans.
        assertEquals("302", stored.getString("serviceId"));
        assertEquals("2", stored.getString("area"));
        assertEquals("101", stored.getString("userId"));
    }

    @Test
    public void serviceTappedOnHomeGivesTheTicketAndSendsIt() throws Exception {
        // One client already waits for Loans, so its line is not empty.
        ticketForLoans("");
        // This test signs in by itself instead of using openKiosk, because the service is tapped
        // on Home rather than in the kiosk.
        dashboard = TestSupport.signIn(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        RecyclerView home = (RecyclerView) dashboard.findViewById(R.id.recyclerView);
        // Home first lists the two areas, and tapping one replaces them in the same list with that
        // area's three services.
        TestSupport.waitUntil("the areas on Home", 10000, () -> home.getAdapter() != null && home.getAdapter().getItemCount() == 2);
        click(home, "Étage 1");
        TestSupport.waitUntil("the services on Home", 5000, () -> home.getAdapter().getItemCount() == 3);
        click(home, "Loans");
        TestSupport.waitForDestination(dashboard, R.id.clientDetailsFragment);
        // The waiting count comes from the ticket issued above, so it reads 1 rather than 0.
        assertEquals("1", text(R.id.tvPeopleWaitingCount));
        fillForm(NAME, "22123456", MAIL);
        // Without a network, Next leaves no progress dialog over the form.
        ConnectivityManager connectivity = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline tap.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        next();
        // Whatever dialog was created last must not still be showing after the offline Next.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, the same Next now issues the ticket.
        next();
        TestSupport.waitForDestination(dashboard, R.id.ticketDialog);
        JSONObject stored = lastTicket();
        assertEquals(stored.getString("number"), dialogText(R.id.ticketNumber));
        assertEquals(NAME, stored.getString("fullname"));
        assertEquals("302", stored.getString("serviceId"));
        // The outbox is expected to hold one SMS and then two entries, which depends on the reset
        // before this test leaving it empty.
        sendBySmsAndEmail("+21622123456");
    }

    @Test
    public void ticketGoesBySmsAndByEmail() throws Exception {
        ticketFromKiosk();
        sendBySmsAndEmail("+21622123456");
    }

    @Test
    public void previewShowsTheTicketAndBackGoesHome() throws Exception {
        ticketFromKiosk();
        JSONObject stored = lastTicket();
        // The ticket dialog is kept before the preview opens over it, since topFragment returns
        // the preview after that.
        DialogFragment ticketDialog = (DialogFragment) TestSupport.topFragment(dashboard);
        dialogView(R.id.btn_printTicket).performClick();
        TestSupport.waitForDestination(dashboard, R.id.ticketPrintViewDialog);
        assertEquals(stored.getString("number"), dialogText(R.id.ticketCode));
        assertEquals("Banque de Carthage", dialogText(R.id.tvCompanyName));
        assertEquals("Tunis centre", dialogText(R.id.branchLocation));
        assertTrue(dialogText(R.id.serviceName).contains("loans"));
        // The time stamp and the waiting line are checked only for some text, not for exact
        // values.
        assertTrue(dialogText(R.id.ticketTimeStamp).length() > 0);
        assertTrue(dialogText(R.id.waitingPeopleAndTime).length() > 0);
        // Closing the preview must return to the ticket dialog, not to Home.
        dialogView(R.id.ivCloseDialog).performClick();
        TestSupport.waitForDestination(dashboard, R.id.ticketDialog);
        // The reference kept above reaches the ticket dialog's own Go back Home control.
        ticketDialog.getDialog().findViewById(R.id.txt_goBackHome).performClick();
        TestSupport.waitForDestination(dashboard, R.id.nav_home);
        // The view model is static and outlives the dialog, so leaving the dialog must also remove
        // its observers of the internet status.
        assertFalse(TicketDialog.ticketDialogViewModel.getInternetStatus().hasObservers());
    }

    @Test
    public void formChecksEachMandatoryFieldThePhoneAndTheEmail() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // These preferences make name, phone and e-mail mandatory and set the country to FR.
        // commit writes them synchronously, before the kiosk reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("Mandatory_Customer_field", true).putBoolean("isNameChecked", true)
                .putBoolean("isPhoneNumberChecked", true).putBoolean("isEmailAddressChecked", true)
                .putString("isCountryNumberCode", "FR").commit();
        openKiosk();
        assertEquals("+33", text(R.id.tvSelectedPrefix));
        EditText name = (EditText) view(R.id.editTextFullName);
        EditText phone = (EditText) view(R.id.edtPhoneNumber);
        EditText mail = (EditText) view(R.id.editTextOptionalMail);
        // Each Next is expected to show the error of the first failing field only, so every step
        // below fixes one field and tries again.
        next();
        assertEquals(string(R.string.error_full_name), String.valueOf(name.getError()));
        name.setText(NAME);
        // 20123456 passes with the +216 prefix in the other tests, but under +33 it is refused;
        // 612345678 is then accepted.
        phone.setText("20123456");
        next();
        assertEquals(string(R.string.invalidNumber), String.valueOf(phone.getError()));
        phone.setText("612345678");
        next();
        assertEquals(string(R.string.empty_email_address), String.valueOf(mail.getError()));
        // A filled but malformed address gets a different message from the empty field.
        mail.setText("helene@lyon");
        next();
        assertEquals(string(R.string.error_email_address), String.valueOf(mail.getError()));
        mail.setText(MAIL);
        next();
        TestSupport.waitForDestination(dashboard, R.id.areasFragment);
    }

    @Test
    public void nameOfOneLetterIsRefusedAndOfTwoPasses() throws Exception {
        openKiosk();
        // One letter fails and two pass. Phone and e-mail are left empty, since they are not
        // mandatory without the preferences set in the test above.
        fillForm("A", "", "");
        next();
        assertEquals(string(R.string.error_full_name), String.valueOf(((EditText) view(R.id.editTextFullName)).getError()));
        fillForm("Al", "", "");
        next();
        TestSupport.waitForDestination(dashboard, R.id.areasFragment);
    }

    @Test
    public void nextGoesStraightToTheServicesWhenTheBranchHasNoAreas() throws Exception {
        openKiosk();
        // What Home stores when the branch has no areas (the stand-in's branches all have some).
        RightQ.setoffice_areas(null);
        // Nor services in the cache: the empty message asks the stand-in, which has none for an
        // office it does not know, and stays.
        RightQ.setCompany_services(new ArrayList<>());
        fillForm(NAME, "22123456", MAIL);
        next();
        TestSupport.waitForDestination(dashboard, R.id.servicesFragment);
        DLayerUser user = RightQ.getUSer();
        // The office is changed only after Next has reached the services screen, so only the retry
        // tapped below asks about it.
        user.setagenceid("99");
        RightQ.setUSer(user);
        view(R.id.tvServiceEmpty).performClick();
        // The loader going away means the answer came back, and the empty message must still be
        // shown.
        TestSupport.waitUntil("the stand-in's answer", 10000, () -> view(R.id.skvLoader).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(R.id.tvServiceEmpty).getVisibility());
    }

    @Test
    public void areasOpenedWithoutClientDetailsStillGiveTheTicket() throws Exception {
        openKiosk();
        // Navigating straight to the areas skips the form, so the areas screen gets no
        // Client_Details argument.
        Navigation.findNavController(dashboard, R.id.dashboard_nav_host_fragment).navigate(R.id.areasFragment);
        TestSupport.waitForDestination(dashboard, R.id.areasFragment);
        click((RecyclerView) view(R.id.rvAreas), "Étage 1");
        TestSupport.waitForDestination(dashboard, R.id.servicesFragment);
        click((RecyclerView) view(R.id.rvServices), "Loans");
        TestSupport.waitForDestination(dashboard, R.id.ticketDialog);
        assertEquals(lastTicket().getString("number"), dialogText(R.id.ticketNumber));
    }

    @Test
    public void vipClientSeesOnlyTheirTypeOfService() throws Exception {
        openKiosk();
        EditText phone = (EditText) view(R.id.edtPhoneNumber);
        phone.setText("20123456");
        // A number the CRM knows marks this client, and the services offered to them narrow to
        // their type.
        phone.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitUntil("the CRM name", 10000, () -> "Youssef Haddad".equals(text(R.id.editTextFullName)));
        // Rez picks the other area by part of its name.
        RecyclerView services = servicesOfArea("Rez");
        assertEquals(1, services.getAdapter().getItemCount());
        click(services, "Premier");
        TestSupport.waitForDestination(dashboard, R.id.ticketDialog);
        // The ticket is for service 303, not the 302 of Loans offered to other clients.
        assertEquals("303", lastTicket().getString("serviceId"));
    }

    @Test
    public void refusedSmsOffersToTryAgain() throws Exception {
        ticketFromKiosk();
        // The stand-in forgets the ticket, so it refuses the SMS.
        TestSupport.get("_standin/reset");
        // The refused send must leave nothing in the outbox.
        dialogView(R.id.btn_sendSms).performClick();
        TestSupport.waitUntil("the failure dialog", 10000, () -> latestDialogText(R.id.tvContent) != null);
        assertEquals(string(R.string.sms_sending_process_failed_message), latestDialogText(R.id.tvContent));
        assertEquals("[]", TestSupport.get("_standin/outbox").trim());
        // The same ticket again (the stand-in numbers from its seed), then try again.
        ticketForLoans("%2B21622123456");
        Dialog failure = ShadowDialog.getLatestDialog();
        failure.findViewById(R.id.btnYes).performClick();
        TestSupport.waitUntil("the SMS", 10000, () -> outbox().length() == 1);
        assertEquals("sms", outbox().getJSONObject(0).getString("type"));
    }

    // ---------------------------------------------------------------------------------------

    private void openKiosk() throws Exception {
        // If a test already signed in, the activity is reused and only the navigation below runs.
        if (dashboard == null) {
            dashboard = TestSupport.signIn(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        }
        // The kiosk reads these caches, so it is opened only once Home has filled both of them.
        TestSupport.waitUntil("Home to load the branch's areas and services", 10000,
                () -> RightQ.getOfficeAreas() != null && RightQ.getCompany_services() != null);
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_kiosk, 0);
        TestSupport.waitForDestination(dashboard, R.id.nav_kiosk);
        // The short idle lets pending work on the kiosk screen run before the caller types.
        TestSupport.idleFor(300);
    }

    /** A ticket for Loans from the kiosk form, up to the ticket dialog. */
    private void ticketFromKiosk() throws Exception {
        openKiosk();
        fillForm(NAME, "22123456", MAIL);
        // servicesOfArea presses Next itself, so the form is filled just before it.
        click(servicesOfArea("Étage 1"), "Loans");
        TestSupport.waitForDestination(dashboard, R.id.ticketDialog);
    }

    /** Next on the form, then the area: the services screen's list, loaded. */
    private RecyclerView servicesOfArea(String area) throws Exception {
        next();
        TestSupport.waitForDestination(dashboard, R.id.areasFragment);
        click((RecyclerView) view(R.id.rvAreas), area);
        TestSupport.waitForDestination(dashboard, R.id.servicesFragment);
        RecyclerView services = (RecyclerView) view(R.id.rvServices);
        // It waits for any services rather than a set count, because each area holds a different
        // number.
        TestSupport.waitUntil("the services", 5000, () -> services.getAdapter().getItemCount() > 0);
        return services;
    }

    /** A ticket for Loans issued on the stand-in's API directly, as another kiosk would. */
    private static void ticketForLoans(String mobile) throws Exception {
        // Every ticket field is a name/value pair of path segments, and a name followed by an
        // empty segment is sent blank. Service 302 and user 101 match the tickets the app issues
        // in these tests.
        TestSupport.get("kioskv2/call/method/generate_ticket/apikey/" + TestSupport.API_KEY + "/service/302/fullname/Nour/mobile/"
                + mobile + "/comment//userid/101/language/fr/area//sex/0/agerange//customertype//custom1//crmcontact_id/"
                + "/crmsubscription_id//mobile_w_prefix//creatorid/101");
    }

    private void sendBySmsAndEmail(String mobile) throws Exception {
        // The sizes 1 and then 2 count this SMS and then the e-mail, on an outbox that was empty
        // before.
        JSONObject sms = send(R.id.btn_sendSms, R.id.smsNumber, mobile, 1);
        assertEquals("sms", sms.getString("type"));
        assertEquals(lastTicket().getString("number"), sms.getString("ticket"));
        JSONObject mail = send(R.id.btn_sendEmail, R.id.emailTextView, MAIL, 2);
        assertEquals("email", mail.getString("type"));
        // The e-mail's text must name the client.
        assertTrue(mail.getString("text").contains(NAME));
    }

    /** Taps a send button of the ticket dialog: the popup shows where the new outbox entry went. */
    private JSONObject send(int button, int popupText, String to, int outboxSize) throws Exception {
        dialogView(button).performClick();
        // The outbox is awaited before the popup, so the message is known to be stored when the
        // popup text is compared.
        TestSupport.waitUntil("the message in the outbox", 10000, () -> outbox().length() == outboxSize);
        TestSupport.waitUntil("the popup", 5000, () -> latestDialogText(popupText) != null);
        assertEquals(to, latestDialogText(popupText));
        // outboxSize - 1 is the index of the entry just added; for the e-mail, size 2 gives index
        // 1.
        JSONObject message = outbox().getJSONObject(outboxSize - 1);
        assertEquals(to, message.getString("to"));
        return message;
    }

    private void fillForm(String name, String phone, String mail) {
        ((EditText) view(R.id.editTextFullName)).setText(name);
        ((EditText) view(R.id.edtPhoneNumber)).setText(phone);
        ((EditText) view(R.id.editTextOptionalMail)).setText(mail);
    }

    /** Next, after the form's one-second guard against a double tap. */
    private void next() throws Exception {
        // 1100 ms is just past the one-second guard, and the 100 ms after the click lets its work
        // start before the caller checks.
        TestSupport.idleFor(1100);
        view(R.id.btnNextToDialogue).performClick();
        TestSupport.idleFor(100);
    }

    private void search(String query) {
        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
    }

    /** Clicks the item whose texts hold the given text, scrolling the list to it. */
    private void click(RecyclerView list, String text) throws Exception {
        // The loop scrolls one position at a time until a child on screen holds the text or the
        // positions run out, since a RecyclerView only has child views for rows it has laid out.
        TestSupport.waitUntil("the items", 5000, () -> list.getChildCount() > 0);
        for (int position = 0; itemWith(list, text) == null && position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            TestSupport.idleFor(100);
        }
        View item = itemWith(list, text);
        assertTrue("an item with " + text, item != null);
        // The tap goes to cardArea when the row has one, and otherwise to llBoxContent.
        View clickable = item.findViewById(R.id.cardArea) != null ? item.findViewById(R.id.cardArea) : item.findViewById(R.id.llBoxContent);
        // As in next, it waits past one second before tapping.
        TestSupport.idleFor(1100);
        clickable.performClick();
    }

    private static View itemWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Both title ids are tried on each child, and both sides are lowercased, so loan
            // matches Loans. The first matching child wins.
            for (int id : new int[]{R.id.tvItemName, R.id.tvHomeServiceTitle}) {
                TextView title = child.findViewById(id);
                if (title != null && title.getText().toString().toLowerCase().contains(text.toLowerCase())) {
                    return child;
                }
            }
        }
        return null;
    }

    private View view(int id) {
        return dashboard.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private View dialogView(int id) {
        // This works only while a DialogFragment is the top fragment; otherwise the cast throws.
        return ((DialogFragment) TestSupport.topFragment(dashboard)).getDialog().findViewById(id);
    }

    private String dialogText(int id) {
        return ((TextView) dialogView(id)).getText().toString();
    }

    private static String latestDialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // It returns null when no dialog exists yet or the latest one lacks the view, which lets
        // callers poll until it appears.
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private String string(int id) {
        // Messages are read through the locale the app applies, so the expected strings are in the
        // same language as the ones shown.
        return LocaleHelper.initialize(dashboard, Utils.getAppLanguage()).getResources().getString(id);
    }

    private static JSONArray outbox() {
        try {
            return new JSONArray(TestSupport.get("_standin/outbox"));
        } catch (Exception e) {
            // The checked exception is wrapped, so this can be called inside the wait conditions'
            // lambdas.
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject lastTicket() throws Exception {
        JSONArray tickets = new JSONArray(TestSupport.get("_standin/tickets"));
        // The caller must have issued at least one ticket; on an empty list the index is -1 and
        // getJSONObject throws.
        return tickets.getJSONObject(tickets.length() - 1);
    }
}
