/*
 * Shows one QPrinter's family and connection channel, lets the user switch that channel and mark
 * the printer as default, then prints. When opened from settings it prints a generated test
 * ticket; otherwise it prints a ticket passed in as JSON. Arguments from newInstance are read in
 * onCreate, and onCreateView builds the localized newContext and the view model. onViewCreated
 * then runs initView before initListener, so newContext must already exist. The default choice is
 * kept as JSON under "DEFAULT_PRINTER" in the default shared preferences and handed to the host
 * through OnPrinterSelectedListener on dismiss. Print outcomes from the Star, Epson and Sunmi
 * paths are posted to DetailPrinterViewModel, whose observer closes the progress dialogs and
 * toasts non-empty messages.
 */
package com.garnenia.rightq.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garnenia.rightq.R;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.model.data.Ticket;
import com.garnenia.rightq.printer.EpsonPrinter;
import com.garnenia.rightq.printer.PrinterConnectionType;
import com.garnenia.rightq.printer.PrinterFammily;
import com.garnenia.rightq.printer.QPrinter;
import com.garnenia.rightq.printer.StarPrinterUtilities;
import com.garnenia.rightq.printer.interne.AidlUtil;
import com.garnenia.rightq.printer.interne.BluetoothUtil;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import woyou.aidlservice.jiuiv5.ICallback;

public class DetailPrinterFragment extends DialogFragment {

    private static final String TAG = "DetailPrinterFragment";
    //ticket to print

    private Ticket ticket;

    //bluetooth Objects list
    private BluetoothDevice mydevice;
    /**
     * Names of devices already bonded; initView reads it only when a device was passed, to decide
     * whether a bond must be requested.
     */
    private ArrayList<String> boundedDevices;
    /**
     * Carries print outcomes from the printer callbacks to the observer set up in onViewCreated.
     */
    private DetailPrinterViewModel viewModel;

    /**
     * Set in onAttach only when the host activity implements the interface and cleared in
     * onDetach, so every use checks it for null first.
     */
    private OnPrinterSelectedListener mCallback;

    //instance of Q Printer
    QPrinter qprinter;
    /**
     * Sentinel stored under "DEFAULT_PRINTER" to mean no default; initView treats a stored value
     * equal to it as no default printer.
     */
    private String noDefaultPrinter = "";
    /**
     * The default printer read from preferences or chosen here; null when none, and passed to the
     * host on dismiss in settings mode.
     */
    private QPrinter myDefaultQPrinter;
    private Gson gson;

    /**
     * True when no Bluetooth device was passed or it is already bonded; mPairReceiver updates it,
     * and it gates Star printing.
     */
    boolean isBounded = false;
    /**
     * Set when a Star print was held back for lack of a bond, so mPairReceiver prints once bonding
     * completes.
     */
    boolean wanToPrint = false;
    /**
     * "SETTINGS" selects test printing and default reporting on dismiss; any other value prints
     * the ticket passed in.
     */
    private String from = "SETTINGS";
    /**
     * Context in the app language; every label and message string here is read from its resources.
     */
    Context newContext;
    /**
     * Shown during settings-mode test prints; it is built only when newContext exists.
     */
    private ProgressDialog progressDialog;

    /*##############################################################################################
                                   Values for print
    ##############################################################################################*/
    private String strPrintArea = "2inch (58mm)";
    /**
     * Both Star paths hand this and strPrintArea to StarPrinterUtilities.PrintTicket.
     */
    private String portSettings = "portable;escpos";


    /**
     *
     * Instances of views
     */

    private View root;
    private TextView tvSelectedPrinterName;
    private ImageView ivSelectedPrinter;
    private SwitchCompat connectionB;
    private SwitchCompat connectionT;
    private SwitchCompat connectionAidl;
    private CheckBox defaultPrinter;
    private Button print;
    private TextView tvBackToPrinter;
    private SharedPreferences sharedPreferences;
    /**
     * Printing dialog shown by printProcess and dismissed by the status observer.
     */
    private AlertDialog dialog = null;

    /**
     * Elapsed-realtime stamp of the last accepted print click, used for the one-second debounce.
     */
    private long mLastClickTime = 0;

    /**
     * Packs what onCreate reads back: the printer and device-name list as serializables and the
     * ticket as JSON text. The device is stored only when not null, so onCreate leaves mydevice
     * unset in that case.
     */
    @SuppressLint("RestrictedApi")
    public static DetailPrinterFragment newInstance(QPrinter printer, String from, BluetoothDevice device, ArrayList<String> bsd, String ticket) {
        DetailPrinterFragment fragment = new DetailPrinterFragment();
        Bundle args = new Bundle();
        args.putSerializable("MYPRINTER", printer);
        args.putSerializable("BSD", bsd);
        args.putString("FROM", from);
        args.putString("TICKET", ticket);
        if (device != null) {
            args.putParcelable("btdevice", device);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qprinter = (QPrinter) getArguments().getSerializable("MYPRINTER");
            from = getArguments().getString("FROM");
            // A missing "btdevice" entry keeps mydevice null, which later means there is nothing
            // to bond.
            Parcelable parcelable = getArguments().getParcelable("btdevice");
            if (parcelable != null) {
                mydevice = (BluetoothDevice) parcelable;
            }

            boundedDevices = (ArrayList<String>) getArguments().getSerializable("BSD");
            // The ticket argument is optional; a missing or empty string leaves ticket null, and
            // settings mode builds its own test tickets instead.
            if(!TextUtils.isEmpty(getArguments().getString("TICKET"))){
                Gson gson = new GsonBuilder().create();
                ticket = gson.fromJson(getArguments().getString("TICKET"), Ticket.class);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The feature must be asked for before the fragment's view becomes the dialog's content.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar so only the inflated layout is visible in the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resources of this localized context supply the texts set in initView and the print
        // messages.
        newContext = LocaleHelper.initialize(getActivity(), Utils.getAppLanguage());
        // Scoped to this fragment, so the status stream lasts as long as this fragment instance.
        viewModel = new ViewModelProvider(this).get(DetailPrinterViewModel.class);
        return inflater.inflate(R.layout.printer_detail_fragment, container);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the observer is registered, so the observer can dismiss it when a status
        // arrives.
        dialog = Utils.printingDialog(getActivity());

        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background leaves only the layout's own background visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setStyle(STYLE_NO_FRAME, android.R.style.Theme);
        }

        //register instance for general view interaction
        this.root = view;

        // The message comes from newContext, so without it no progress dialog is made.
        if (newContext != null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(true);
            progressDialog.setMessage(newContext.getResources().getString(R.string.ticket_printing_in_progress));
        }

        initView();
        initListener();

        /* Create the observer which updates the layout */
        viewModel.getStatus().observe(getViewLifecycleOwner(), status -> {
            // Each status closes whichever dialog is open, whether the print succeeded or failed.
            if(dialog != null && dialog.isShowing()) dialog.dismiss();
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // An empty status only closes dialogs; for example, an Epson success in printProcess
            // posts "" and shows no toast.
            if (!status.isEmpty()) {
                Toast.makeText(getActivity(), status, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes onDismiss and mPairReceiver skip the host once it is
        // detached.
        mCallback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // requestForBound registers mPairReceiver on the host activity; it goes with this dialog.
        if (getActivity() != null) {
            try {
                // Unregistering when nothing was registered throws IllegalArgumentException, which
                // is ignored below.
                getActivity().unregisterReceiver(mPairReceiver);
            } catch (IllegalArgumentException e) {
                // Not registered: no bonding was requested.
            }
        }
    }

    /**
     * Called when the fragment is attached to its parent component (Activity)
     *
     * @param context Context
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Hosts that do not implement the interface are accepted; the host callbacks are then
        // skipped.
        if(context instanceof OnPrinterSelectedListener) {
            mCallback = (OnPrinterSelectedListener) context;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only in settings mode does the host learn the default, which is null if the user
        // unchecked it here.
        if(null != mCallback && from.equalsIgnoreCase("SETTINGS")) mCallback.setDefault(myDefaultQPrinter);
    }

    /**
     * This method use to attach all views to the DetailPrint fragment memory
     */
    private void initView() {
        tvSelectedPrinterName = root.findViewById(R.id.tvSelectedPrinterName);
        ivSelectedPrinter = root.findViewById(R.id.printerImage);
        connectionB = root.findViewById(R.id.connectionBlueetooth);
        connectionT = root.findViewById(R.id.connectionTcp);
        connectionAidl = root.findViewById(R.id.connectionAidl);
        defaultPrinter = root.findViewById(R.id.setDefault);
        print = root.findViewById(R.id.printTest);
        tvBackToPrinter = root.findViewById(R.id.tvBackToPrinter);

        // Texts come from newContext so they follow the app language rather than the system
        // locale.
        defaultPrinter.setText(newContext.getResources().getString(R.string.default_printer));
        print.setText(newContext.getResources().getString(R.string.print_test));
        tvBackToPrinter.setText(newContext.getResources().getString(R.string.button_back_to_settings_text));

        //attach SharedPreference instance
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        //define boolean values
        isBounded = false;
        // Both flags are reset each time the view is built; the bonding check below decides
        // isBounded.
        wanToPrint = false;


        // With no device there is nothing to bond, so printing is allowed. A device whose name is
        // missing from boundedDevices triggers an immediate bond request; for example, "PrinterA"
        // against ["PrinterB"] calls requestForBound, and isBounded stays false until
        // mPairReceiver sees the bond.
        if (mydevice != null) {
            if (!boundedDevices.contains(mydevice.getName())) {
                requestForBound();
            } else {
                isBounded = true;
            }
        } else {
            isBounded = true;
        }


        //Attach gson library on the fragment to use on SharedPreference
        gson = new Gson();

        // The button label tells whether a test ticket or the passed ticket will be printed.
        if(from.equals("SETTINGS")) {
            print.setText(newContext.getResources().getString(R.string.print_test));
        } else {
            print.setText(newContext.getResources().getString(R.string.lbl_print1));
        }

        //get current printer saved on SHaredPreference
        String defaultPrinterInSharedPreference = sharedPreferences.getString("DEFAULT_PRINTER", noDefaultPrinter);
        // A stored default is parsed back into a QPrinter, and the checkbox shows whether it
        // equals this printer. This runs before initListener, so the call does not write to
        // preferences.
        if (defaultPrinterInSharedPreference != null && !defaultPrinterInSharedPreference.equals(noDefaultPrinter)) {
            //instance of myDefaultQPrinter take the value of SharedPreference.
            myDefaultQPrinter = gson.fromJson(defaultPrinterInSharedPreference, QPrinter.class);
            defaultPrinter.setChecked(qprinter.equals(myDefaultQPrinter));
        }


        //initialize view with QPrinter object
        tvSelectedPrinterName.setText(qprinter.getPrinterName());

        // Only EPSON and STAR_MICRONICS have their own image; other families keep the layout's
        // image.
        switch (qprinter.getPrinterFammily()) {
            case EPSON:
                ivSelectedPrinter.setImageDrawable(getResources().getDrawable(R.drawable.epson1));
                break;
            case STAR_MICRONICS:
                ivSelectedPrinter.setImageDrawable(getResources().getDrawable(R.drawable.sm));
                break;
        }

        // The current channel's switch is checked and locked while the other is hidden. AIDL hides
        // the Bluetooth, TCP and AIDL switches. Any other channel leaves both switches checked and
        // clickable.
        switch (qprinter.getPrinterChannel()) {
            case BLUETOOTH:
                connectionB.setChecked(true);
                connectionB.setFocusable(false);
                connectionB.setClickable(false);
                connectionT.setVisibility(View.GONE);
                break;
            case TCP:
                connectionT.setChecked(true);
                connectionT.setFocusable(false);
                connectionT.setClickable(false);
                connectionB.setVisibility(View.GONE);
                break;
            case AIDL:
                connectionB.setChecked(false);
                connectionB.setFocusable(true);
                connectionB.setClickable(true);
                connectionB.setVisibility(View.GONE);
                connectionAidl.setVisibility(View.GONE);
                connectionT.setVisibility(View.GONE);
                break;
            default:
                connectionB.setChecked(true);
                connectionT.setChecked(true);
                connectionB.setFocusable(true);
                connectionT.setFocusable(true);
                connectionB.setClickable(true);
                connectionT.setClickable(true);
                break;
        }

        // The AIDL switch is only offered for SUNMI printers.
        if (qprinter.getPrinterFammily() != PrinterFammily.SUNMI){
            connectionAidl.setVisibility(View.GONE);
        }

    }

    /**
     * This method attach the event that happen on the fragment when the user interact with the views
     */
    private void initListener() {
        // Checking stores this printer's JSON as default and builds a new app-wide Epson printer
        // from its address and model, whatever its family. Unchecking clears the stored default
        // only when it is this printer.
        defaultPrinter.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                myDefaultQPrinter = qprinter;
                String jsonDefaultPrinter = gson.toJson(myDefaultQPrinter);
                sharedPreferences.edit().putString("DEFAULT_PRINTER", jsonDefaultPrinter).apply();

                RightQ.setEpsonPrinter(EpsonPrinter.init(getActivity(), myDefaultQPrinter.getPrinterAdress(),
                        myDefaultQPrinter.getPrinterModel()));
            } else {
                if (myDefaultQPrinter.equals(qprinter)) {
                    myDefaultQPrinter = null;
                    sharedPreferences.edit().putString("DEFAULT_PRINTER", noDefaultPrinter).apply();
                }
            }
        });

        // Checking Bluetooth unchecks the other switches. Unchecking falls back to AIDL for SUNMI
        // and TCP otherwise. Changing another switch fires that switch's own listener, which also
        // sets the channel. For example, unchecking Bluetooth on an Epson checks TCP, whose
        // listener sets TCP and leaves Bluetooth off.
        connectionB.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                qprinter.setPrinterChannel(PrinterConnectionType.BLUETOOTH);
                connectionT.setChecked(false);
                connectionAidl.setChecked(false);
            } else {
                if (qprinter.getPrinterFammily() == PrinterFammily.SUNMI) {
                    connectionAidl.setChecked(true);
                    qprinter.setPrinterChannel(PrinterConnectionType.AIDL);
                } else {
                    connectionT.setChecked(true);
                    qprinter.setPrinterChannel(PrinterConnectionType.TCP);
                }
            }

            // Storing the default again keeps the saved JSON in step with the new channel;
            // myDefaultQPrinter then refers to the same object as qprinter.
            if (defaultPrinter.isChecked()) {
                myDefaultQPrinter = qprinter;
                String jsonDefaultPrinter = gson.toJson(myDefaultQPrinter);
                sharedPreferences.edit().putString("DEFAULT_PRINTER", jsonDefaultPrinter).apply();
            }
        });

        // Unchecking AIDL falls back to Bluetooth by checking that switch, which fires its
        // listener as well.
        connectionAidl.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                qprinter.setPrinterChannel(PrinterConnectionType.AIDL);
                connectionB.setChecked(false);
            } else {
                connectionB.setChecked(true);
                qprinter.setPrinterChannel(PrinterConnectionType.BLUETOOTH);
            }

            if (defaultPrinter.isChecked()) {
                myDefaultQPrinter = qprinter;
                String jsonDefaultPrinter = gson.toJson(myDefaultQPrinter);
                sharedPreferences.edit().putString("DEFAULT_PRINTER", jsonDefaultPrinter).apply();
            }
        });

        // Unchecking TCP falls back to Bluetooth in the same way as the AIDL switch.
        connectionT.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                qprinter.setPrinterChannel(PrinterConnectionType.TCP);
                connectionB.setChecked(false);
            } else {
                connectionB.setChecked(true);
                qprinter.setPrinterChannel(PrinterConnectionType.BLUETOOTH);
            }

            if (defaultPrinter.isChecked()) {
                myDefaultQPrinter = qprinter;
                String jsonDefaultPrinter = gson.toJson(myDefaultQPrinter);
                sharedPreferences.edit().putString("DEFAULT_PRINTER", jsonDefaultPrinter).apply();
            }
        });

        print.setOnClickListener(view -> {
            // Clicks less than 1000 ms after the last accepted one are dropped; accepted at 5000
            // ms, a click at 5600 ms is ignored and one at 6100 ms is accepted.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;

            mLastClickTime = SystemClock.elapsedRealtime();

            // Settings mode shows the progress dialog, then prints a test ticket chosen by printer
            // family.
            if(from.equals("SETTINGS")) {
                progressDialog.show();

                // The print runs 500 ms later on the main thread, after the progress dialog has
                // been shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (qprinter.getPrinterFammily() == PrinterFammily.STAR_MICRONICS) {
                            // Without a bond the print is marked as pending and a bond is
                            // requested; mPairReceiver then prints the test ticket.
                            if (isBounded) {
                                if (printSTARTestTicket()) {
                                    Toast.makeText(newContext, newContext.getResources().getString(R.string.test_print_message), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                wanToPrint = true;
                                requestForBound();
                            }
                        } else if(qprinter.getPrinterFammily() == PrinterFammily.SUNMI) {
                            // The Sunmi test ticket uses the same fields as printSTARTestTicket;
                            // the channel selects the AIDL service or the Bluetooth helper.
                            Ticket ticket = new Ticket();
                            ticket.setid("001");
                            ticket.setagence(newContext.getResources().getString(R.string.service));
                            ticket.setemail("");
                            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM,
                                    Locale.getDefault());
                            Date today = new Date();
                            DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM,
                                    Locale.getDefault());
                            String date = dateFormat.format(today);
                            String time = timeFormat.format(today);
                            ticket.setarrivaldate(date);
                            ticket.setarrivalhour(time);
                            ticket.setcompany(newContext.getResources().getString(R.string.company));
                            ticket.setservice("Service");
                            ticket.setticket("001");

                            if (qprinter.getPrinterChannel() == PrinterConnectionType.AIDL) {
                                AidlUtil.getInstance().print(ticket, generateCB());
                            } else {
                                BluetoothUtil.print(ticket);
                            }
                        } else {
                            // Every family other than Star and Sunmi, EPSON included, goes to the
                            // Epson test print.
                            printEPSONTestTicket(getActivity());
                        }
                    }
                }, 500);

            } else {
                // Outside settings mode, Star printers wait for a bond while the other families
                // print the passed ticket at once.
                if (qprinter.getPrinterFammily() == PrinterFammily.STAR_MICRONICS) {
                    if (isBounded) {
                        printProcess();
                    } else {
                        wanToPrint = true;
                        requestForBound();
                    }
                } else {
                    printProcess();
                }
            }
        });

        tvBackToPrinter.setOnClickListener(view -> {
            // Dismissing the dialog runs onDismiss, which reports the default printer in settings
            // mode.
            if (getDialog() != null)
                getDialog().dismiss();
        });
    }

    /**
     * This method is called for bonding the selected bluetooth printer before printing
     */
    final void requestForBound() {
        // The receiver is registered before createBond is started so that it sees the bond-state
        // changes. createBond is called by reflection, and any exception is only logged, leaving
        // isBounded unchanged.
        try {
            if (getActivity() != null) {
                IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                getActivity().registerReceiver(mPairReceiver, filter);

                Method m = mydevice.getClass().getMethod("createBond", (Class[]) null);
                m.invoke(mydevice, (Object[]) null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * The BroadcastReceiver that listens bluetooth paired devices
     */
    private final BroadcastReceiver mPairReceiver = new BroadcastReceiver() {
        // Missing extras default to BluetoothDevice.ERROR, which matches neither transition and so
        // clears isBounded.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                // Going from BONDING to BONDED completes pairing. A pending print then becomes a
                // Star test print in settings mode, or the host is asked to connect to this
                // printer.
                if (state == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDING) {
                    isBounded = true;

                    if (wanToPrint) {


                        if(from.equals("SETTINGS")) {
                            printSTARTestTicket();
                        } else {
                            if (mCallback != null) mCallback.connectToPrinterDevice(qprinter);
                        }
                    }

                } else if (state == BluetoothDevice.BOND_NONE && prevState == BluetoothDevice.BOND_BONDED) {
                    isBounded = false;
                } else {
                    // Any other transition counts as bonded only when both states are BONDED; a
                    // failed pairing, BONDING to NONE, gives false.
                    isBounded = state == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDED;
                }
            }
        }
    };

    /**
     * Builds a fixed test ticket with id and number "001", today's date and time in medium style
     * for the default locale, and localized service and company names. Returns PrintTicket's
     * result, or false after posting a failure status if it throws.
     */
    final boolean printSTARTestTicket() {
        Ticket ticket = new Ticket();
        ticket.setid("001");
        ticket.setagence(newContext.getResources().getString(R.string.service));
        ticket.setemail("");
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM,
                Locale.getDefault());
        Date today = new Date();
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM,
                Locale.getDefault());
        String date = dateFormat.format(today);
        String time = timeFormat.format(today);
        ticket.setarrivaldate(date);
        ticket.setarrivalhour(time);
        ticket.setcompany(newContext.getResources().getString(R.string.company));
        ticket.setservice("Service");
        ticket.setticket("001");

        try {
            return StarPrinterUtilities.PrintTicket(getActivity(), qprinter.getPrinterAdress(),
                    portSettings, strPrintArea, ticket,
                    new StarPrinterUtilities.OnStarPrinterInteractionListener() {

                        @Override
                        public void onStarPrintSuccess(String message, String statusObject) {
                            viewModel.setStatus(message);
                            // The success status already makes the observer dismiss the progress
                            // dialog; this delayed dismiss is a second, later close.
                            new Handler().postDelayed(() -> progressDialog.dismiss(), 2500);
                        }

                        @Override
                        public void onStarPrintError(String message, String statusObject) {
                            viewModel.setStatus(message);

                        }

                        @Override
                        public void onStarPrintErrorStatus(String message, String statusObject) {
                            viewModel.setStatus(message);
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            // Posting a status also closes the progress dialog through the observer.
            viewModel.setStatus(newContext.getResources().getString(R.string.text_failed_to_print_first_part));
            return false;
        }
    }

    @SuppressLint("StringFormatMatches")
    final void printEPSONTestTicket(Context context) {
        Ticket ticket = new Ticket();
        ticket.setid("001");
        ticket.setagence(newContext.getResources().getString(R.string.service));
        ticket.setemail("");
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM,
                Locale.getDefault());
        Date today = new Date();
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM,
                Locale.getDefault());
        String date = dateFormat.format(today);
        String time = timeFormat.format(today);
        ticket.setarrivaldate(date);
        ticket.setarrivalhour(time);
        ticket.setcompany(newContext.getResources().getString(R.string.company));
        ticket.setservice("Service");
        ticket.setticket("001");
        // Each Epson test print builds a new printer from this QPrinter; it becomes the app-wide
        // Epson printer, which prints the kiosk's tickets, only when it is the default printer.
        EpsonPrinter thePrinter = EpsonPrinter.init(context, qprinter.getPrinterAdress(),
                qprinter.getPrinterModel());
        if (defaultPrinter.isChecked()) RightQ.setEpsonPrinter(thePrinter);
        // Success posts the localized test message so a toast appears; failures post the printer's
        // message.
        thePrinter.runPrintSequence(ticket, new EpsonPrinter.TicketListener() {

            @Override
            public void onPrintSuccess() {
                viewModel.setStatus(newContext.getResources().getString(R.string.test_print_message));

            }

            @Override
            public void onPrintFailed(String message, String methodeName, Exception e) {

                // Failure details are only logged; the toast shows only the message.
                Log.d(TAG, message + " " + methodeName + " " + e.getLocalizedMessage());
                viewModel.setStatus(message);
            }

            @Override
            public void onPrintErrorStatus(String message) {
                Log.e(TAG, message);
                viewModel.setStatus(message);
            }
        });
    }

    /**
     * Prints the ticket passed in. For EPSON the app-wide printer is made from this QPrinter
     * first, so the ticket goes to the printer shown here.
     */
    private void printProcess() {
        // Shown until a status arrives or the Star branch closes it directly.
        dialog.show();
        switch (qprinter.getPrinterFammily()) {
            case EPSON:
                // A new app-wide Epson printer is built from this QPrinter before printing,
                // replacing any earlier one.
                RightQ.setEpsonPrinter(EpsonPrinter.init(getActivity(),
                        qprinter.getPrinterAdress(),
                        qprinter.getPrinterModel()));
                RightQ.getEpsonPrinter().runPrintSequence(ticket, new EpsonPrinter.TicketListener() {
                    @Override
                    public void onPrintSuccess() {
                        // An empty status closes the printing dialog without a toast.
                        viewModel.setStatus("");
                    }

                    @Override
                    public void onPrintFailed(String message, String methodeName, Exception e) {
                        Log.e(TAG, "Status: " + message + " - method: " + methodeName + " - exception: " + e.getMessage());
                        viewModel.setStatus(message);
                    }

                    @Override
                    public void onPrintErrorStatus(String message) {
                        Log.e(TAG, "Status: " + message);
                        viewModel.setStatus(message);
                    }
                });
                break;
            case STAR_MICRONICS:
                try {
                    // The printing dialog is closed as soon as PrintTicket returns; on success no
                    // status is posted.
                    StarPrinterUtilities.PrintTicket(getContext(),
                            qprinter.getPrinterAdress(), portSettings,
                            strPrintArea, ticket,
                            new StarPrinterUtilities.OnStarPrinterInteractionListener() {
                                @Override
                                public void onStarPrintError(String message, String statusObject) {
                                    viewModel.setStatus(message);
                                }

                                @Override
                                public void onStarPrintErrorStatus(String message, String statusObject) {
                                    viewModel.setStatus(message);
                                }

                                @Override
                                public void onStarPrintSuccess(String message, String statusObject) {
                                }

                            });
                    dialog.dismiss();

                } catch (Exception e) {
                    // A thrown exception reports a generic failure message and closes the dialog.
                    viewModel.setStatus(newContext.getResources().getString(R.string.text_failed_to_print_first_part));
                    dialog.dismiss();
                }

                break;
            case SUNMI:
                // AIDL results come back through generateCB; the Bluetooth helper posts no status
                // here.
                if (qprinter.getPrinterChannel() == PrinterConnectionType.AIDL) {
                    AidlUtil.getInstance().print(ticket, generateCB());
                } else {
                    BluetoothUtil.print(ticket);
                }
                break;
        }
    }

    /**
     * callback interface to receive print detail
     */
    public ICallback generateCB() {
        // All three callbacks post an empty status so the observer closes dialogs without a toast;
        // details are only logged.
        return new ICallback.Stub() {
            @Override
            public void onRunResult(boolean isSuccess) {
                viewModel.setStatus("");
                Log.e("OnResult", "Success: " + isSuccess);
            }

            @Override
            public void onReturnString(String result) {
                viewModel.setStatus("");
                Log.e("OnResult", "result: " + result);
            }

            @Override
            public void onRaiseException(int code, String msg) {
                viewModel.setStatus("");
                Log.e("onRaisedException", "Code: " + code + " message: " + msg);
            }
        };
    }

    private void updateViewLabels() {

    }

    /**
     * connectToPrinterDevice is called by mPairReceiver after bonding outside settings mode;
     * setDefault is called on dismiss in settings mode.
     */
    public interface OnPrinterSelectedListener {
        void connectToPrinterDevice(QPrinter qPrinter);
        void setDefault(QPrinter qPrinter);
    }
}
