/*
 * Drives the dashboard under Robolectric against a test server reached through TestSupport. Each
 * test seeds tickets through the kiosk ticket call, signs in, then waits for the screen to show
 * the expected state. Before each test the server is reset, and after each one the static branch
 * and date choices Home keeps are cleared, so no test leaks state into the next. Timing rests on
 * the Robolectric main looper: helpers idle it for fixed delays that match the app's own posted
 * delays, while TestSupport.waitUntil polls for results that arrive over the network.
 */
package com.garnenia.rightq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.database.DBLayerUser;
import com.garnenia.rightq.fragments.dialog.BranchDialogFragment;
import com.garnenia.rightq.ui.home.HomeFragment;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The dashboard after sign-in, against the stand-in: the drawer, Home's statistics for a day, a
 * date range and a branch, areas and services, Remote and Log out. A branch device is a tablet,
 * wide enough for the six statistics tiles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class DashboardTest {

    /**
     * An API key other than TestSupport.API_KEY, used to seed and sign into a second account whose
     * settings have no areas.
     */
    private static final String LYON_KEY = "fr-lyon-8b13e5d0";
    /**
     * Pulls the numeric id out of the generate_ticket reply, e.g. "Id":"17" gives 17.
     */
    private static final Pattern TICKET_ID = Pattern.compile("\"Id\":\"(\\d+)\"");

    @Before
    public void freshStandIn() throws Exception {
        // Resets the server's data, so tickets seeded by earlier tests do not count in the
        // figures.
        TestSupport.get("_standin/reset");
    }

    /** Home's choices are static, as on a device where the process outlives the dashboard. */
    @After
    public void forgetHomeChoices() throws Exception {
        // Reflection reaches HomeFragment's private static date fields; writing "" clears the
        // range that otherBranchAndPastDateRangeChangeTheFigures picks.
        DashboardActivity.mSelectedBranch = null;
        for (String name : new String[]{"mStartDate", "mEndDate"}) {
            java.lang.reflect.Field field = HomeFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, "");
        }
    }

    @Test
    public void dashboardOpensWithUserAndDrawerReachesEachScreen() throws Exception {
        DashboardActivity dashboard = TestSupport.signIn(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        NavController nav = Navigation.findNavController(dashboard, R.id.dashboard_nav_host_fragment);
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        View header = drawer.getHeaderView(0);
        // The header shows the signed-in user's name and e-mail.
        assertEquals("Amira Ben Salah", text(header, R.id.tvUserName));
        assertEquals(TestSupport.ADMIN_EMAIL, text(header, R.id.tvUserAddress));
        List<String> items = new ArrayList<>();
        for (int i = 0; i < drawer.getMenu().size(); i++) {
            items.add(drawer.getMenu().getItem(i).getTitle().toString());
        }
        // The drawer's order is asserted, so adding or moving a menu item breaks this test.
        assertEquals(Arrays.asList("Home", "Kiosk", "Remote", "Settings", "Log out"), items);

        // Polls for up to 10 s until both profile pictures hold decoded bitmaps and the company
        // logo has any drawable.
        TestSupport.waitUntil("the pictures", 10000, () -> loaded(dashboard.findViewById(R.id.ivUserProfile))
                && loaded(header.findViewById(R.id.ivUserProfilePicture))
                && ((ImageView) dashboard.findViewById(R.id.ivCompanyLogo)).getDrawable() != null);
        // mSocket is the dashboard's static socket; the test waits for it to connect before
        // navigating.
        TestSupport.waitUntil("the socket", 10000, () -> DashboardActivity.mSocket.connected());

        // Home comes last, so the loop also proves navigation back to the start screen.
        int[] destinations = {R.id.nav_kiosk, R.id.nav_remote, R.id.nav_settings, R.id.nav_home};
        String[] titles = {"Kiosk", "Remote", "Settings", "Home"};
        for (int i = 0; i < destinations.length; i++) {
            fromDrawer(dashboard, destinations[i]);
            assertEquals(destinations[i], nav.getCurrentDestination().getId());
            assertEquals(titles[i], dashboard.getSupportActionBar().getTitle().toString());
        }
    }

    @Test
    public void homeShowsTodaysFiguresOfTheUsersBranch() throws Exception {
        // Five tickets: three for service 301 and one each for 302 and 304. Then one 301 ticket is
        // marked finished and another a no-show through the server's status call.
        String served = newTicket("301");
        String noShow = newTicket("301");
        newTicket("301");
        newTicket("302");
        newTicket("304");
        TestSupport.get("_standin/ticket_status/" + served + "/finished");
        TestSupport.get("_standin/ticket_status/" + noShow + "/noshow");
        DashboardActivity dashboard = TestSupport.signIn(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        // Tile 2 reads 1 for the one finished ticket; "*" skips the estimated-time tile.
        waitForTiles(dashboard, "3", "2", "1", "1", "*", "0");

        for (int i = 0; i < 6; i++) {
            // Only tiles 4 and 5 show the time indicator.
            assertEquals(i >= 4 ? View.VISIBLE : View.GONE, tile(dashboard, i).findViewById(R.id.tvItemTimeIndicator).getVisibility());
        }
        tile(dashboard, 2).findViewById(R.id.layoutContainer).performClick();
        TestSupport.idleFor(200);
        // Tapping a tile shows its label in a toast.
        assertEquals("People served", ShadowToast.getTextOfLatestToast());
        int green = dashboard.getResources().getColor(R.color.colorHomeTopViewGreenBackground);
        assertEquals(green, ((TextView) tile(dashboard, 2).findViewById(R.id.tvItemLabel)).getCurrentTextColor());
        // Tile 2's label is green and tile 0's is not, so label colours are set per tile.
        assertFalse(green == ((TextView) tile(dashboard, 0).findViewById(R.id.tvItemLabel)).getCurrentTextColor());

        // A 302 ticket added after loading shows up only after Tap to refresh: tile 1 goes from 2
        // to 3 while the other tiles stay the same.
        newTicket("302");
        dashboard.findViewById(R.id.tvTapToRefresh).performClick();
        // The indicator is checked right after the tap, while the request is still running; it is
        // hidden again once the figures arrive.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.loadingIndicator).getVisibility());
        waitForTiles(dashboard, "3", "3", "1", "1", "*", "0");
        assertEquals(View.GONE, dashboard.findViewById(R.id.loadingIndicator).getVisibility());
    }

    @Test
    public void otherBranchAndPastDateRangeChangeTheFigures() throws Exception {
        // Three tickets: one for 301 and two for 304.
        newTicket("301");
        newTicket("304");
        newTicket("304");
        DashboardActivity dashboard = TestSupport.signIn(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        waitForTiles(dashboard, "3", "1", "0", "0", "*", "0");

        // The branch picker is shown to this user.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.layoutBranch).getVisibility());
        View dialogView = branchDialog(dashboard);
        ((SearchView) dialogView.findViewById(R.id.svBranch)).setQuery("lyon", false);
        TestSupport.idleFor(200);
        // A query for a branch of the other account finds nothing and shows the no-result text.
        assertEquals(View.VISIBLE, dialogView.findViewById(R.id.tvNoBranchFound).getVisibility());
        pickBranch(dialogView, "SFAX");
        assertEquals("Sfax route de l'aéroport", text(dashboard.getWindow().getDecorView(), R.id.tvHomeBranchText));
        // Switching branch changes the first two tiles from 3, 1 to 1, 2.
        waitForTiles(dashboard, "1", "2", "0", "0", "*", "0");

        dashboard.findViewById(R.id.layoutCalendar).performClick();
        TestSupport.idleFor(300);
        // The first day of last month through the day after: a past range in which every tile but
        // the first reads 0.
        LocalDate first = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        pickRange(homeFragment(dashboard), first, first.plusDays(1));
        waitForTiles(dashboard, "1", "0", "0", "0", "0", "0");
        // Once a range is chosen, the calendar label no longer reads Today.
        assertFalse("Today".equals(text(dashboard.getWindow().getDecorView(), R.id.tvHomeCalendarText)));
    }

    @Test
    public void areasOpenTheirServicesWhichOpenClientDetails() throws Exception {
        newTicket("302");
        DashboardActivity dashboard = TestSupport.signIn(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        NavController nav = Navigation.findNavController(dashboard, R.id.dashboard_nav_host_fragment);
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        // The list fills after a network reply, so the test waits for both areas before reading
        // their names.
        TestSupport.waitUntil("the areas", 10000, () -> TestSupport.texts(list, R.id.tvItemName).size() == 2);
        assertEquals(Arrays.asList("Rez-de-chaussée", "Étage 1"), TestSupport.texts(list, R.id.tvItemName));
        SearchView search = dashboard.findViewById(R.id.searchServices);
        // The lower-case query still matches "Étage 1", so filtering ignores case.
        search.setQuery("étage", false);
        TestSupport.idleFor(200);
        assertEquals(Arrays.asList("Étage 1"), TestSupport.texts(list, R.id.tvItemName));
        // Clearing the query restores both areas before the first one is opened.
        search.setQuery("", false);
        TestSupport.idleFor(200);

        list.getChildAt(0).findViewById(R.id.cardArea).performClick();
        TestSupport.waitUntil("the services", 5000, () -> TestSupport.texts(list, R.id.tvHomeServiceTitle).size() == 3);
        assertEquals(Arrays.asList("Deposits and withdrawals", "Loans", "Premier clients"), TestSupport.texts(list, R.id.tvHomeServiceTitle));
        // The single seeded ticket shows as 1 waiting under Loans.
        assertEquals(Arrays.asList("0", "1", "0"), TestSupport.texts(list, R.id.tvPeopleCount));
        // The upper-case query LOAN still finds Loans.
        search.setQuery("LOAN", false);
        TestSupport.idleFor(200);
        assertEquals(Arrays.asList("Loans"), TestSupport.texts(list, R.id.tvHomeServiceTitle));

        // Back from the service list returns to the two areas without leaving Home.
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        TestSupport.idleFor(200);
        assertEquals(2, TestSupport.texts(list, R.id.tvItemName).size());

        // Opens the second area, then the second service row's box, which navigates to client
        // details titled with that service.
        list.getChildAt(1).findViewById(R.id.cardArea).performClick();
        TestSupport.idleFor(300);
        list.getChildAt(1).findViewById(R.id.llBoxContent).performClick();
        TestSupport.waitUntil("the client details", 5000, () -> nav.getCurrentDestination().getId() == R.id.clientDetailsFragment);
        assertEquals("Loans", dashboard.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void settingsWithoutAreasListServicesUnderTheirNameAndABranchWithoutStatisticsShowsNone() throws Exception {
        newTicket(LYON_KEY, "403");
        // Signs into the second account with its own key and one of its users.
        DashboardActivity dashboard = TestSupport.signIn(LYON_KEY, "marc.petit@lyon.example", "Super.2024");
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        // With no areas, Home lists services directly, and the search hint speaks of services.
        TestSupport.waitUntil("the services", 10000, () -> TestSupport.texts(list, R.id.tvHomeServiceTitle).size() == 1);
        assertEquals(Arrays.asList("Urbanisme"), TestSupport.texts(list, R.id.tvHomeServiceTitle));
        assertEquals(Arrays.asList("1"), TestSupport.texts(list, R.id.tvPeopleCount));
        assertEquals("Search for a service", ((SearchView) dashboard.findViewById(R.id.searchServices)).getQueryHint().toString());
        waitForTiles(dashboard, "1", "1", "0", "0", "*", "0");

        // A branch with no statistics sets every tile to 0 and hides the list behind the
        // no-service message.
        pickBranch(branchDialog(dashboard), "vaise");
        waitForTiles(dashboard, "0", "0", "0", "0", "0", "0");
        assertEquals("Lyon vaise", text(dashboard.getWindow().getDecorView(), R.id.tvHomeBranchText));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("No service found", text(dashboard.getWindow().getDecorView(), R.id.tvNoResultFound));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tvNoResultFound).getVisibility());
    }

    @Test
    public void remoteShowsItsScreen() throws Exception {
        DashboardActivity dashboard = TestSupport.signIn(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        fromDrawer(dashboard, R.id.nav_remote);
        // The remote screen's view exists only after navigation finishes, so the test waits for
        // it.
        TestSupport.waitUntil("the remote screen", 3000, () -> dashboard.findViewById(R.id.text_remote) != null);
        assertEquals("Remote menu", ((TextView) dashboard.findViewById(R.id.text_remote)).getText().toString());
    }

    @Test
    public void logOutFromTheDrawerSignsOutAndReturnsToLogin() throws Exception {
        DashboardActivity dashboard = TestSupport.signIn(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        assertTrue(RightQ.getUSer().isSignedIn());
        fromDrawer(dashboard, R.id.nav_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you want to log out?", text(dialog.getWindow().getDecorView(), R.id.tvContent));
        // Yes signs out in memory and in the local user row 1, finishes the dashboard and starts
        // AppMainActivity.
        dialog.findViewById(R.id.btnYes).performClick();
        TestSupport.idleFor(200);

        assertTrue(dashboard.isFinishing());
        assertFalse(RightQ.getUSer().isSignedIn());
        assertFalse(new DBLayerUser().getUser(dashboard, 1L).isSignedIn());
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AppMainActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records the started intent without launching it, so the test builds the
        // activity from that intent.
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, next).setup().get();
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        // The new main activity has to land on the login screen, not on the dashboard.
        TestSupport.waitUntil("the login screen", 10000, () -> nav.getCurrentDestination().getId() == R.id.loginPageFragment2);
    }

    @Test
    public void backOnHomeAsksBeforeLoggingOutWhereCancelStays() throws Exception {
        DashboardActivity dashboard = TestSupport.signIn(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        NavController nav = Navigation.findNavController(dashboard, R.id.dashboard_nav_host_fragment);
        // Back on Home asks for log-out confirmation instead of leaving.
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        TestSupport.idleFor(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to log out?", text(dialog.getWindow().getDecorView(), R.id.tvContent));
        dialog.findViewById(R.id.btnCancel).performClick();
        TestSupport.idleFor(200);
        // Cancel changes nothing: same destination, no activity started, user still signed in.
        assertFalse(dialog.isShowing());
        assertFalse(dashboard.isFinishing());
        assertEquals(R.id.nav_home, nav.getCurrentDestination().getId());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertTrue(RightQ.getUSer().isSignedIn());

        // A second Back followed by Yes shows the dialog can be opened again and confirmed.
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        TestSupport.idleFor(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        TestSupport.idleFor(200);
        assertTrue(dashboard.isFinishing());
        assertEquals(AppMainActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------------------------------------

    private static String newTicket(String serviceId) throws Exception {
        return newTicket(TestSupport.API_KEY, serviceId);
    }

    /** Asks the stand-in for a ticket of a service, as a kiosk would, and answers its id. */
    private static String newTicket(String apiKey, String serviceId) throws Exception {
        // The same call a kiosk makes; the id it returns is the one ticket_status takes.
        String reply = TestSupport.get("kioskv2/call/method/generate_ticket/apikey/" + apiKey + "/service/" + serviceId);
        Matcher matcher = TICKET_ID.matcher(reply);
        assertTrue(reply, matcher.find());
        return matcher.group(1);
    }

    /** Picks a drawer item; the dashboard navigates 290 ms later, on the main looper's clock. */
    private static void fromDrawer(DashboardActivity dashboard, int item) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Idles 300 ms, just past the 290 ms delay, so the navigation has run by the time this
        // returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * getChildAt counts laid-out children only; the wide tablet qualifier keeps all six tiles laid
     * out.
     */
    private static View tile(DashboardActivity dashboard, int position) {
        return ((RecyclerView) dashboard.findViewById(R.id.rvStats)).getChildAt(position);
    }

    /**
     * Waits for the six tiles to show these figures; "*" stands for the estimated time, which
     * grows in minutes while tickets wait.
     */
    private static void waitForTiles(DashboardActivity dashboard, String... values) throws InterruptedException {
        RecyclerView tiles = dashboard.findViewById(R.id.rvStats);
        List<String> expected = Arrays.asList(values);
        // A one-element array lets the lambda record the last texts seen, for the failure message.
        List<String>[] seen = new List[1];
        try {
            TestSupport.waitUntil("the figures " + expected, 10000, () -> {
                seen[0] = TestSupport.texts(tiles, R.id.tvItemValue);
                // The loop runs only when the counts match, and a wrong count fails at the final
                // size check. Example: expecting 3, 2 while 3, 1 is shown returns false at index
                // 1.
                for (int i = 0; seen[0].size() == values.length && i < values.length; i++) {
                    if (!values[i].equals("*") && !values[i].equals(seen[0].get(i))) {
                        return false;
                    }
                }
                return seen[0].size() == values.length;
            });
        } catch (AssertionError e) {
            // Rethrows with what was last shown, so a timeout reports the figures on screen.
            throw new AssertionError(e.getMessage() + ", shown " + seen[0]);
        }
    }

    private static boolean loaded(ImageView view) {
        // Only a decoded bitmap counts; a drawable of any other type does not.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    /** Opens the branch dialog from Home and answers its view. */
    private static View branchDialog(DashboardActivity dashboard) throws InterruptedException {
        Fragment home = homeFragment(dashboard);
        dashboard.findViewById(R.id.layoutBranch).performClick();
        // The dialog is a child of Home, so it is found in Home's child fragment manager by its
        // tag.
        TestSupport.waitUntil("the branch dialog", 3000,
                () -> home.getChildFragmentManager().findFragmentByTag(BranchDialogFragment.TAG) != null);
        // The extra idle lets the dialog's list lay out before its view is used.
        TestSupport.idleFor(300);
        return home.getChildFragmentManager().findFragmentByTag(BranchDialogFragment.TAG).requireView();
    }

    /** Searches the branch dialog for one branch and picks it; Home asks for its figures 300 ms later. */
    private static void pickBranch(View dialogView, String query) throws InterruptedException {
        ((SearchView) dialogView.findViewById(R.id.svBranch)).setQuery(query, false);
        TestSupport.idleFor(200);
        RecyclerView rows = dialogView.findViewById(R.id.rvBranch);
        // Exactly one row must match, so a query that matches two branches fails here.
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.tvBranchName).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static Fragment homeFragment(DashboardActivity dashboard) {
        Fragment host = dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_nav_host_fragment);
        // Home is the nav host's primary navigation fragment while it is the current destination.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Picks a range of days in the date picker that Home shows, then confirms it. */
    private static void pickRange(Fragment home, LocalDate start, LocalDate end) throws InterruptedException {
        MaterialDatePicker<?> picker = null;
        // If several pickers are present, the last one found is used.
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof MaterialDatePicker) {
                picker = (MaterialDatePicker<?>) fragment;
            }
        }
        View root = picker.getDialog().getWindow().getDecorView();
        for (LocalDate day : new LocalDate[]{start, end}) {
            // Clicks the start day, then the end day, as a range picker expects.
            TestSupport.clickDay(root, day);
        }
        root.findViewById(com.google.android.material.R.id.confirm_button).performClick();
        TestSupport.idleFor(300);
    }
}
