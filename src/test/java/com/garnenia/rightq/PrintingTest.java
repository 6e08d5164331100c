/*
 * Tests printer setup and printing after an admin sign-in, with Robolectric's Bluetooth adapter
 * holding two bonded printers and a headset. Each test signs in through signInWithPrinters and
 * lands on Settings; the helpers then drive the search and detail dialogs by fragment tag, and the
 * kiosk flow through the navigation drawer, down to the print preview. Printer, StarIOPort and
 * StandInWoyouService keep the printed text that the assertions read, per address or serial, and
 * freshPrinters clears them before each test. The dashboard field is shared by every helper, so
 * signInWithPrinters must run first.
 */
package com.garnenia.rightq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.epson.epos2.printer.Printer;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.printer.PrinterConnectionType;
import com.garnenia.rightq.printer.PrinterFammily;
import com.garnenia.rightq.printer.QPrinter;
import com.garnenia.rightq.printer.interne.AidlUtil;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.starmicronics.stario.StarIOPort;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import woyou.aidlservice.jiuiv5.IWoyouService;
import woyou.aidlservice.jiuiv5.StandInWoyouService;

/**
 * Printing after sign-in: Settings finds the printers and keeps the default, the detail dialog
 * test-prints, and a kiosk ticket prints on the default printer (Epson, Star, a SUNMI device's
 * own), with the SDK stand-ins as the printers and Robolectric's Bluetooth shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {

    /**
     * The bonded printers' Bluetooth addresses; the BT: forms are what getPrintedText takes and
     * what a stored QPrinter holds as its address.
     */
    private static final String EPSON_MAC = "00:01:90:AA:BB:01";
    private static final String STAR_MAC = "00:12:F3:CC:DD:02";
    private static final String EPSON = "BT:" + EPSON_MAC;
    private static final String STAR = "BT:" + STAR_MAC;

    /**
     * Set by signInWithPrinters; every helper finds its views, fragments and preferences through
     * it.
     */
    private DashboardActivity dashboard;

    @Before
    public void freshPrinters() throws Exception {
        // The server state, each printer record and the statics RightQ's Epson printer and the
        // selected area are all cleared, since static state would otherwise carry over between
        // tests.
        TestSupport.get("_standin/reset");
        Printer.reset();
        StarIOPort.reset();
        StandInWoyouService.reset();
        RightQ.setEpsonPrinter(null);
        DashboardActivity.selectedArea = null;
    }

    @Test
    public void settingsFindsPrintersAndKeepsTheDefault() throws Exception {
        signInWithPrinters();
        openSearch();
        // A third printer, not bonded, reaches the list only through the ACTION_FOUND broadcast;
        // the list must then hold exactly three names, the headset left out.
        BluetoothDevice found = device("00:01:90:AA:BB:03", "TM-m10", 1664);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        TestSupport.waitUntil("the found printer", 5000, () -> printerNames().size() == 3);
        assertEquals(new HashSet<>(Arrays.asList("TM-m30II", "mPOP", "TM-m10")), new HashSet<>(printerNames()));
        // Not bonded: the detail dialog asks to bond, and lets go of its bond receiver on closing.
        back(pick("TM-m10"));
        // No receiver for bond state changes may stay registered after the dialog closes.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)).isEmpty());
        openSearch();

        View detail = pick("TM-m30II");
        assertEquals("TM-m30II", text(detail, R.id.tvSelectedPrinterName));
        assertTrue(((CompoundButton) detail.findViewById(R.id.connectionBlueetooth)).isChecked());
        // Checking default writes the printer as Gson JSON under DEFAULT_PRINTER, with family,
        // channel and BT: address, and creates RightQ's Epson printer.
        detail.findViewById(R.id.setDefault).performClick();
        QPrinter stored = new Gson().fromJson(prefs().getString("DEFAULT_PRINTER", ""), QPrinter.class);
        assertEquals(PrinterFammily.EPSON, stored.getPrinterFammily());
        assertEquals(PrinterConnectionType.BLUETOOTH, stored.getPrinterChannel());
        assertEquals(EPSON, stored.getPrinterAdress());
        assertNotNull(RightQ.getEpsonPrinter());
        back(detail);
        // Back in Settings, the selected-printer row names the default.
        assertEquals("TM-m30II", text(dashboard.getWindow().getDecorView(), R.id.tvSelectedPrinterName));

        openSearch();
        detail = pick("mPOP");
        // Another printer's detail shows default unchecked, and leaving it keeps the default.
        assertFalse(((CompoundButton) detail.findViewById(R.id.setDefault)).isChecked());
        back(detail);
        assertEquals("TM-m30II", text(dashboard.getWindow().getDecorView(), R.id.tvSelectedPrinterName));
        openSearch();
        detail = pick("TM-m30II");
        assertTrue(((CompoundButton) detail.findViewById(R.id.setDefault)).isChecked());
        // Unchecking stores an empty string rather than removing the key, since the read with a
        // null fallback returns "", and the Settings row goes blank.
        detail.findViewById(R.id.setDefault).performClick();
        assertEquals("", prefs().getString("DEFAULT_PRINTER", null));
        back(detail);
        assertEquals("", text(dashboard.getWindow().getDecorView(), R.id.tvSelectedPrinterName));
    }

    @Test
    public void testPrintReachesTheChosenPrinter() throws Exception {
        signInWithPrinters();
        openSearch();
        View detail = pick("TM-m30II");
        testPrint(detail);
        TestSupport.waitUntil("the Epson test ticket", 10000, () -> Printer.getPrintedText(EPSON).size() == 1);
        // The test ticket's printed text must hold 001.
        assertTrue(Printer.getPrintedText(EPSON).get(0).contains("001"));
        // Success is reported by a toast.
        TestSupport.waitUntil("the result", 5000, () -> "The test ticket was printed.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void kioskTicketPrintsOnTheDefaultEpsonPrinter() throws Exception {
        signInWithPrinters();
        back(setDefault("TM-m30II"));
        // A test print on another Epson printer leaves the kiosk's tickets on the default.
        openSearch();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device("00:01:90:AA:BB:03", "TM-m10", 1664)));
        // A test print on another Epson printer, not the default.
        testPrint(pick("TM-m10"));
        TestSupport.waitUntil("the TM-m10 test ticket", 10000, () -> Printer.getPrintedText("BT:00:01:90:AA:BB:03").size() == 1);
        String number = printFromKiosk();
        // Exactly one text at the default's address shows the test print went to TM-m10 and the
        // kiosk ticket to the default.
        TestSupport.waitUntil("the Epson ticket", 10000, () -> Printer.getPrintedText(EPSON).size() == 1);
        assertTrue(Printer.getPrintedText(EPSON).get(0).contains(number));
        assertPreview(false);
    }

    @Test
    public void unreachableStarPrinterIsReportedAndTheRetryPrints() throws Exception {
        signInWithPrinters();
        // The Star port has not been set online here, so the print fails, the server gets a
        // PRINTER_OFF audit entry and the preview shows the retry row.
        setDefault("mPOP");
        String number = printFromKiosk();
        TestSupport.waitUntil("the audit entry", 10000, () -> TestSupport.get("_standin/audit").contains("PRINTER_OFF"));
        assertPreview(true);

        // Once the port is online, the retry in the topmost dialog prints the same ticket number.
        StarIOPort.setOnline(STAR, true);
        ((DialogFragment) TestSupport.topFragment(dashboard)).getDialog().findViewById(R.id.tvTryTicketPrintingAgain).performClick();
        TestSupport.waitUntil("the Star ticket", 10000, () -> StarIOPort.getPrintedText(STAR).size() == 1);
        assertTrue(StarIOPort.getPrintedText(STAR).get(0).contains(number));
        assertPreview(false);

        // The printer's cover open: the status tells it and the preview offers the retry again.
        StarIOPort.setCoverOpen(STAR, true);
        ((DialogFragment) TestSupport.topFragment(dashboard)).getDialog().findViewById(R.id.tvTryTicketPrintingAgain).performClick();
        assertPreview(true);
    }

    @Test
    public void starDefaultTestPrintsAndPrintsTheTicket() throws Exception {
        // Online before sign-in, so both the test print and the kiosk ticket reach it; the ticket
        // is the second printed text.
        StarIOPort.setOnline(STAR, true);
        signInWithPrinters();
        View detail = setDefault("mPOP");
        assertEquals(PrinterFammily.STAR_MICRONICS, new Gson().fromJson(prefs().getString("DEFAULT_PRINTER", ""), QPrinter.class).getPrinterFammily());
        testPrint(detail);
        TestSupport.waitUntil("the Star test ticket", 10000, () -> StarIOPort.getPrintedText(STAR).size() == 1);
        back(detail);

        String number = printFromKiosk();
        TestSupport.waitUntil("the Star ticket", 10000, () -> StarIOPort.getPrintedText(STAR).size() == 2);
        assertTrue(StarIOPort.getPrintedText(STAR).get(1).contains(number));
        assertPreview(false);
        // A successful print posts no PRINTER_OFF audit entry.
        assertFalse(TestSupport.get("_standin/audit").contains("PRINTER_OFF"));
    }

    @Test
    public void sunmiDevicePrintsOnItsOwnPrinter() throws Exception {
        // With the brand set to SUNMI and the printer service bound to StandInWoyouService,
        // connectPrinterService runs before sign-in, so T2mini is in the search; its prints are
        // read back by the second constructor value, T2-0042.
        ShadowSystemProperties.override("ro.product.brand", "SUNMI");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(IWoyouService.SERVICE_PACKAGE, IWoyouService.SERVICE_ACTION),
                new StandInWoyouService("T2mini", "T2-0042", "1.0.3"));
        AidlUtil.getInstance().connectPrinterService(app);
        TestSupport.idleFor(100);
        signInWithPrinters();
        openSearch();
        assertEquals(new HashSet<>(Arrays.asList("T2mini", "TM-m30II", "mPOP")), new HashSet<>(printerNames()));
        View detail = pick("T2mini");
        // The device's own printer hides all three connection choices.
        for (int id : new int[]{R.id.connectionBlueetooth, R.id.connectionTcp, R.id.connectionAidl}) {
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }
        detail.findViewById(R.id.setDefault).performClick();
        testPrint(detail);
        TestSupport.waitUntil("the SUNMI test ticket", 10000, () -> StandInWoyouService.getPrintedText("T2-0042").size() == 1);
        back(detail);
        assertEquals("T2mini", text(dashboard.getWindow().getDecorView(), R.id.tvSelectedPrinterName));

        String number = printFromKiosk();
        TestSupport.waitUntil("the SUNMI ticket", 10000, () -> StandInWoyouService.getPrintedText("T2-0042").size() == 2);
        assertTrue(StandInWoyouService.getPrintedText("T2-0042").get(1).contains(number));
        assertPreview(false);

        // The same device's printer reached over Bluetooth, at its fixed address, as the default.
        BluetoothDevice inner = device("00:11:22:33:44:55", "InnerPrinter", 1664);
        // Bonded as InnerPrinter and stored straight in DEFAULT_PRINTER as a SUNMI-family
        // Bluetooth printer, without the dialogs.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(inner)));
        QPrinter bluetooth = new QPrinter("InnerPrinter", "BT:00:11:22:33:44:55", "00:11:22:33:44:55");
        bluetooth.setPrinterFammily(PrinterFammily.SUNMI);
        bluetooth.setPrinterChannel(PrinterConnectionType.BLUETOOTH);
        prefs().edit().putString("DEFAULT_PRINTER", new Gson().toJson(bluetooth)).commit();
        ((DialogFragment) TestSupport.topFragment(dashboard)).getDialog().findViewById(R.id.ivCloseDialog).performClick();
        number = printFromKiosk();
        // Past the preview's 5 s watchdog, which fails a print that reported nothing.
        TestSupport.idleFor(3000);
        assertPreview(false);
        // The bytes the app wrote are read back from the shadow socket's output sink for that
        // service UUID, and must hold the ticket number as UTF-8.
        InputStream sink = shadowOf(inner.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        byte[] written = new byte[sink.available()];
        sink.read(written);
        assertTrue(new String(written, StandardCharsets.UTF_8).contains(number));

        // The printer no longer bonded: the print fails and the preview offers the retry.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
        // The retry is called on the dashboard directly; with no bonded device it fails.
        dashboard.onRetryButtonClick();
        assertPreview(true);
    }

    @Test
    public void withoutDefaultPrinterTheSearchOpensWithTheTicket() throws Exception {
        signInWithPrinters();
        // A default checked and unchecked again leaves RightQ's Epson printer made for mPOP.
        View star = setDefault("mPOP");
        star.findViewById(R.id.setDefault).performClick();
        back(star);
        // PRINTING_STATUS on with no default: the kiosk's print opens the printer search, and the
        // detail's print button then reads Print and prints the pending ticket.
        prefs().edit().putBoolean("PRINTING_STATUS", true).apply();
        String number = printFromKiosk();
        TestSupport.waitUntil("the printer search", 5000, () -> searchDialog() != null);
        View detail = pick("TM-m30II");
        assertEquals("Print", ((TextView) detail.findViewById(R.id.printTest)).getText().toString());
        testPrint(detail);
        TestSupport.waitUntil("the Epson ticket", 10000, () -> Printer.getPrintedText(EPSON).size() == 1);
        assertTrue(Printer.getPrintedText(EPSON).get(0).contains(number));
    }

    // ---------------------------------------------------------------------------------------

    /** Bonded: an Epson TM-m30II and a Star mPOP, both printers (class 1664), and a headset. */
    private void signInWithPrinters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions granted and the adapter enabled, so the app's Bluetooth scan and
        // bonded-device list go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(device(EPSON_MAC, "TM-m30II", 1664),
                device(STAR_MAC, "mPOP", 1664), device("00:22:44:66:88:AA", "Headset", 1028))));
        dashboard = TestSupport.signIn(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        // Ends on the Settings screen, where openSearch starts.
        drawer(R.id.nav_settings);
    }

    private static BluetoothDevice device(String mac, String name, int deviceClass) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        // BluetoothClass has no public int constructor, so ReflectionHelpers calls it with the
        // class number.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, deviceClass)));
        return device;
    }

    /** Settings' printing switch, or its printer row once printing is on. */
    private void openSearch() throws Exception {
        CompoundButton printing = dashboard.findViewById(R.id.printerSwitch);
        // A click on the checked switch would uncheck it and turn printing off, so the printer row
        // opens the search instead.
        if (printing.isChecked()) {
            dashboard.findViewById(R.id.selectPrinter).performClick();
        } else {
            printing.performClick();
        }
        TestSupport.waitUntil("the printer search", 5000, () -> searchDialog() != null);
    }

    /** Picks a printer in the search dialog; answers the detail dialog's view. */
    private View pick(String name) throws Exception {
        RecyclerView list = searchDialog().getDialog().findViewById(R.id.rvPrinterList);
        TestSupport.waitUntil(name + " in the list", 5000, () -> printerNames().contains(name));
        // Clicks the layoutItem of every laid-out row with that name.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.device_name))) {
                list.getChildAt(i).findViewById(R.id.layoutItem).performClick();
            }
        }
        // The detail dialog replaces the search dialog, so both conditions must hold.
        TestSupport.waitUntil("the printer's detail", 5000, () -> detailDialog() != null && searchDialog() == null);
        // The decor view lets callers find the detail's buttons.
        return detailDialog().getDialog().getWindow().getDecorView();
    }

    /** Picks the printer in Settings and checks "default printer"; answers the detail dialog's view. */
    private View setDefault(String name) throws Exception {
        openSearch();
        View detail = pick(name);
        detail.findViewById(R.id.setDefault).performClick();
        return detail;
    }

    /** The print button, past its one-second guard against a double tap. */
    private static void testPrint(View detail) throws Exception {
        TestSupport.idleFor(1100);
        detail.findViewById(R.id.printTest).performClick();
    }

    private void back(View detail) throws Exception {
        detail.findViewById(R.id.tvBackToPrinter).performClick();
        // The detail fragment must be gone, then 200 ms of idling lets Settings redraw before its
        // row text is read.
        TestSupport.waitUntil("the detail dialog to close", 5000, () -> detailDialog() == null);
        TestSupport.idleFor(200);
    }

    private List<String> printerNames() {
        // Only rows currently laid out are read, so a printer scrolled out of view is missing.
        RecyclerView list = searchDialog().getDialog().findViewById(R.id.rvPrinterList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.device_name));
        }
        return names;
    }

    private DialogFragment searchDialog() {
        // Null while that dialog is not showing, which is what the waits poll for.
        return (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("fragment_search_print_name");
    }

    private DialogFragment detailDialog() {
        return (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("fragment_print_detail_name");
    }

    /**
     * A ticket from the kiosk (client, area, service), then its print button: the preview opens
     * and the print starts. Answers the ticket's number.
     */
    private String printFromKiosk() throws Exception {
        drawer(R.id.nav_kiosk);
        ((EditText) dashboard.findViewById(R.id.editTextFullName)).setText("Hélène D'Arcy");
        // The 1.1 s wait lets the next tap through.
        TestSupport.idleFor(1100);
        dashboard.findViewById(R.id.btnNextToDialogue).performClick();
        TestSupport.waitForDestination(dashboard, R.id.areasFragment);
        clickItem(R.id.rvAreas, "Étage 1");
        TestSupport.waitForDestination(dashboard, R.id.servicesFragment);
        clickItem(R.id.rvServices, "Loans");
        TestSupport.waitForDestination(dashboard, R.id.ticketDialog);
        // The ticket's number is taken from the last ticket the server recorded, before printing
        // starts.
        JSONArray tickets = new JSONArray(TestSupport.get("_standin/tickets"));
        String number = tickets.getJSONObject(tickets.length() - 1).getString("number");
        ((DialogFragment) TestSupport.topFragment(dashboard)).getDialog().findViewById(R.id.btn_printTicket).performClick();
        TestSupport.waitForDestination(dashboard, R.id.ticketPrintViewDialog);
        return number;
    }

    /** The preview once the print is done: success hides the retry row, failure shows it. */
    private void assertPreview(boolean failed) throws Exception {
        View preview = ((DialogFragment) TestSupport.topFragment(dashboard)).getDialog().findViewById(R.id.layoutRetryTicketPrinting);
        // A failure waits 6.5 s, past the preview's 5 s watchdog; a success 3.5 s.
        TestSupport.idleFor(failed ? 6500 : 3500);
        assertEquals(failed ? View.VISIBLE : View.GONE, preview.getVisibility());
        // The title stays hidden whether the print succeeds or fails.
        assertEquals(View.GONE, ((DialogFragment) TestSupport.topFragment(dashboard)).getDialog().findViewById(R.id.tvTitle).getVisibility());
    }

    /** Clicks the area (cardArea) or service (llBoxContent) whose name holds the title. */
    private void clickItem(int listId, String title) throws Exception {
        RecyclerView list = dashboard.findViewById(listId);
        // A one-element array lets the wait's lambda hand back the matched row.
        View[] item = new View[1];
        TestSupport.waitUntil(title + " in the list", 5000, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // Area rows and service rows hold their name in different views; text gives "" for
                // the absent one, so the concatenation matches either kind.
                if ((text(child, R.id.tvItemName) + text(child, R.id.tvHomeServiceTitle)).contains(title)) {
                    item[0] = child;
                    return true;
                }
            }
            return false;
        });
        // Waits past the tap guard before clicking.
        TestSupport.idleFor(1100);
        View area = item[0].findViewById(R.id.cardArea);
        (area != null ? area : item[0].findViewById(R.id.llBoxContent)).performClick();
    }

    private void drawer(int item) throws Exception {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The menu item's id doubles as the navigation destination id the wait checks for.
        TestSupport.waitForDestination(dashboard, item);
    }

    private SharedPreferences prefs() {
        // The same preferences the app writes DEFAULT_PRINTER to, as the first test's reads show.
        return PreferenceManager.getDefaultSharedPreferences(dashboard);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // An absent view gives "", so rows of either kind can be read without a null check.
        return view == null ? "" : view.getText().toString();
    }
}
