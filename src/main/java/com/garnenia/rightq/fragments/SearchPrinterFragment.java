/*
 * Shows a non-cancelable dialog that lists printers and hands the one the user taps to the host
 * activity. On SUNMI-branded hardware it adds the built-in printer reached through AidlUtil, then
 * lists bonded Bluetooth devices of the printer device class and starts discovery, with a
 * BroadcastReceiver adding printers as they are found. A 12-second timeout stops listening for
 * broadcasts. Results leave through OnPrinterSelectedListener, and printer availability is written
 * to the activity-scoped SettingsViewModel. mPrinter tells onDismiss whether the dialog closed
 * with or without a pick.
 */
package com.garnenia.rightq.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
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
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.epson.epos2.discovery.FilterOption;
import com.github.ybq.android.spinkit.SpinKitView;
import com.garnenia.rightq.R;
import com.garnenia.rightq.adapter.PrinterListAdapter;
import com.garnenia.rightq.printer.PrinterConnectionType;
import com.garnenia.rightq.printer.PrinterFammily;
import com.garnenia.rightq.printer.QPrinter;
import com.garnenia.rightq.printer.interne.AidlUtil;
import com.garnenia.rightq.ui.settings.SettingsViewModel;
import com.garnenia.rightq.utils.ListItemDecoration;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SearchPrinterFragment extends DialogFragment implements PrinterListAdapter.OnPrinterItemClickListener {

    private static final String TAG = "SearchPrinterFragment";
    /**
     * Request code for the enable-Bluetooth intent, checked again in onActivityResult.
     */
    public static int REQUEST_BLUETOOTH = 1;
    private FilterOption mFilterOption=null;
    /**
     * Printer-class Bluetooth devices seen so far, bonded or discovered. Found broadcasts use it
     * to skip repeats, and onItemPressed uses it to find the tapped device.
     */
    private HashSet<BluetoothDevice> devices;
    private ArrayList<QPrinter> mQPrinters;
    /**
     * Stays null until an item is tapped; onDismiss treats null as "closed without a choice".
     */
    private QPrinter mPrinter;
    /**
     * Replaced by the adapter's full bonded set, so it can hold non-printer devices; their names
     * are passed to the listener.
     */
    private Set<BluetoothDevice> pairedDevices;
    private RecyclerView rvPrinterList;
    private PrinterListAdapter printerListAdapter;
    private BluetoothAdapter mBluetoothAdapter;
    private OnPrinterSelectedListener listener;
    /**
     * Context localized to the app language; all visible strings are read through it so they
     * follow the in-app language. It stays null until onCreateView runs, and the receiver ignores
     * broadcasts until then.
     */
    private Context newContext;
    private SpinKitView spinKit;
    private TextView tvSearchPrinter;
    ImageView closeBtn;
    private SharedPreferences sharedPreferences;

    /**
     * Scoped to the activity, so the availability flag set here can be read by other screens of
     * the same activity.
     */
    private SettingsViewModel sharedViewModel;

    /**
     * Defaults used when no arguments bundle exists; both values are passed back unchanged to the
     * listener.
     */
    private String from = "SETTINGS";
    private String mTicketJSON="";

    /**
     * Values go in the arguments bundle under "FROM" and "TICKET", so the fragment gets them again
     * when it is recreated.
     */
    public static SearchPrinterFragment newInstance(String from,String mTicketJSON) {
        SearchPrinterFragment f = new SearchPrinterFragment();

        Bundle b = new Bundle();
        b.putString("FROM", from);
        b.putString("TICKET",mTicketJSON);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQPrinters = new ArrayList<>();
        pairedDevices = new HashSet<>();
        devices = new HashSet<>();
        // With a bundle present but a key missing, getString returns null and overwrites the
        // default.
        if (getArguments() != null) {
            from = getArguments().getString("FROM");
            mTicketJSON=getArguments().getString("TICKET");
        }

    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The feature must be asked for before the fragment's view becomes the dialog's content.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        newContext = LocaleHelper.initialize(getContext(), Utils.getAppLanguage());

        View v = inflater.inflate(R.layout.search_printer_fragment, container);
        rvPrinterList = v.findViewById(R.id.rvPrinterList);
        spinKit = v.findViewById(R.id.spin_kit);
        tvSearchPrinter = v.findViewById(R.id.tvSearchPrinter);
        closeBtn = v.findViewById(R.id.close_btn);
        tvSearchPrinter.setText(newContext.getResources().getString(R.string.searching));
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setStyle(DialogFragment.STYLE_NORMAL, 0);


        }
        // Back presses and outside touches cannot close the dialog. It closes only through the
        // close button, a tap on a printer, an empty discovery result or a refused Bluetooth
        // request.
        setCancelable(false);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sharedViewModel = new ViewModelProvider(getActivity()).get(SettingsViewModel.class);
        printerListAdapter = new PrinterListAdapter(this, mQPrinters);
        LinearLayoutManager layoutManager = new LinearLayoutManager(newContext);
        ListItemDecoration dividerItemDecoration = new ListItemDecoration(getResources().getDrawable(R.drawable.divider, null));
        rvPrinterList.setLayoutManager(layoutManager);
        rvPrinterList.setMotionEventSplittingEnabled(false);
        rvPrinterList.setHasFixedSize(true);
        rvPrinterList.addItemDecoration(dividerItemDecoration);
        rvPrinterList.setAdapter(printerListAdapter);
        // SUNMI devices have a built-in printer reached through AIDL
        try {
            // Any failure here, in reading the property or in the AIDL calls, is swallowed and the
            // list simply has no built-in entry.
            String brand = SystemProperties.get("ro.product.brand");
            if (brand.equals("SUNMI")) {
                AidlUtil instance = AidlUtil.getInstance();
                QPrinter mQPrinter = new QPrinter(instance.getPrinterModal(), instance.getPrinterSerialNumber(), instance.getPrinterVersion());
                mQPrinter.setPrinterChannel(PrinterConnectionType.AIDL);
                mQPrinter.setPrinterIpAdress("");
                mQPrinter.setPrinterFammily(PrinterFammily.SUNMI);
                // The duplicate check relies on QPrinter's equals, so a recreated view does not
                // list the built-in printer twice.
                if (!mQPrinters.contains(mQPrinter)) {
                    mQPrinters.add(mQPrinter);
                    printerListAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }



        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The alert's only button ends the whole process with System.exit. Nothing stops at this
        // point, though: the else branch below still runs onBluetoothAccessGranted, which does
        // nothing for a null adapter.
        if (mBluetoothAdapter == null && getActivity() != null) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(newContext.getResources().getString(R.string.pop_up_bluetooth_error_title))
                    .setMessage(newContext.getResources().getString(R.string.pop_up_bluetooth_error_message))
                    .setPositiveButton(newContext.getResources().getString(R.string.pop_up_bluetooth_error_exit_button_text), (dialogInterface, i) -> {
                        System.exit(0);
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        }

        // The search only starts after the user agrees; onActivityResult then calls
        // onBluetoothAccessGranted or closes the dialog.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            Intent enableAdapter = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableAdapter, REQUEST_BLUETOOTH);

        } else {


            onBluetoothAccessGranted();
        }

        // Dismissing here with no pick leads to onDismiss, which may send a null selection.
        closeBtn.setOnClickListener(view1 -> {
            dismiss();
        });


    }
    
    @Override
    public void onItemPressed(QPrinter mPrinter) {
        // Set before dismiss() so that onDismiss sees a pick and does not also send the null
        // selection.
        this.mPrinter = mPrinter;
        BluetoothDevice selectedDevice = null;
        // The device is matched on both name and address. selectedDevice stays null for the SUNMI
        // AIDL printer or when nothing matches.
        for (BluetoothDevice d : devices) {
            if (d.getName() != null && d.getName().equals(mPrinter.getPrinterName()) && d.getAddress().equals(mPrinter.getPrinterDetail())) {
                selectedDevice = d;
                break;
            }

        }
        // Collects the names of every bonded device, not only the printer-class ones kept in
        // devices.
        ArrayList<String> bondedDeviceNames = new ArrayList<>();
        for (BluetoothDevice d : pairedDevices) {
            bondedDeviceNames.add(d.getName());
        }

        // The dialog closes first and the listener is called afterwards. If no activity listener
        // was attached, listener is null here.
        dismiss();
        listener.selectPrinter(mPrinter, from, selectedDevice, bondedDeviceNames,mTicketJSON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver may already have been unregistered by the timeout, or never registered.
        // unregisterReceiver then throws IllegalArgumentException, which is logged here instead of
        // crashing.
        if (getActivity() != null) {
            try {
                getActivity().unregisterReceiver(broadcastReceiver);
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }

        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The listener is taken only from a host activity that implements the interface; a parent
        // fragment is not checked.
        if (context instanceof OnPrinterSelectedListener) {

            listener = (OnPrinterSelectedListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;

    }

    /**
     * This only acts when the dialog closes without a pick: super.onDismiss runs, and if no
     * default printer is stored the listener also gets null printer, device and list.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (mPrinter == null) {
            String printerName = sharedPreferences.getString("DEFAULT_PRINTER","");
            // With a default printer stored, the dialog just closes. Without one, the listener
            // receives a null printer, so the caller knows nothing was chosen.
            if(printerName != null && !printerName.equals("")){
                super.onDismiss(dialog);
            }else {
                super.onDismiss(dialog);
                listener.selectPrinter(null, from, null, null,mTicketJSON);
            }

        }

    }

    /**
     * A null printer, device and list mean the dialog closed with no selection and no default
     * printer stored. bondedDeviceNames may hold null names for devices that report none.
     */
    public interface OnPrinterSelectedListener {
        void selectPrinter(QPrinter mPrinter, String from, BluetoothDevice mBluetoothDevice, ArrayList<String> bondedDeviceNames,String mTicketJSON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() != null) {
            // Any result other than RESULT_OK for REQUEST_BLUETOOTH marks printers unavailable and
            // closes the dialog. Nothing happens once the fragment is detached from its activity.
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_BLUETOOTH) {
                onBluetoothAccessGranted();
                sharedViewModel.setIsPrintersAvailable(true);
            } else {
                sharedViewModel.setIsPrintersAvailable(false);
                dismiss();

            }

        }

        Log.e(TAG, "Result code: " + resultCode + "Request code: " + requestCode);
    }

    /**
     * Builds a list entry from a Bluetooth device, or skips it. Entries for bonded devices and for
     * discovered devices both pass through here.
     */
    private void addNewBluetoothDevice(BluetoothDevice device) {

        // Imaging major class with the printer minor bit
        if (device.getBluetoothClass().getDeviceClass() != 1664) {
            return ;
        }
        // Added to devices before the list check. The receiver's later contains(device) test
        // therefore holds for every device that passed the class filter, even when its QPrinter
        // entry was a duplicate.
        devices.add(device);
        QPrinter mQPrinter = new QPrinter(device.getName(), "BT:" + device.getAddress(), device.getAddress());
        mQPrinter.setPrinterChannel(PrinterConnectionType.BLUETOOTH);
        mQPrinter.setPrinterIpAdress("");

        // Only names containing "TM-m10" (model 0) or "TM-m30" (model 1) get a model; every other
        // device keeps the QPrinter default.
        if (device.getName() != null && device.getName().contains("TM-m10")) {
            mQPrinter.setPrinterModel(0);

        } else if (device.getName() != null && device.getName().contains("TM-m30")) {
            mQPrinter.setPrinterModel(1);
        }

        // Any name containing "TM-" counts as Epson. All others, including devices with a null
        // name, are treated as Star Micronics.
        if (device.getName() != null && device.getName().contains("TM-")) {
            mQPrinter.setPrinterFammily(PrinterFammily.EPSON);
        } else {

            mQPrinter.setPrinterFammily(PrinterFammily.STAR_MICRONICS);
        }

        if (!mQPrinters.contains(mQPrinter)) {

            mQPrinters.add(mQPrinter);
        }
        // Called even when nothing was added. The cost is only a redraw.
        printerListAdapter.notifyDataSetChanged();
    }

    /**
     * Counts every broadcast received, of any action, across the whole search.
     */
    private Integer broadcastCount = 0;

    /**
     * Handles the three actions registered in onBluetoothAccessGranted. It runs on the main thread
     * and updates the spinner, the status text and the list.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (newContext != null) {

                String action = intent.getAction();
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                broadcastCount = broadcastCount+1;
                if (action != null) {
                    switch (action) {
                        case BluetoothDevice.ACTION_FOUND:
                            Log.i(TAG, "ACTION_FOUND");
                            tvSearchPrinter.setText(newContext.getResources().getString(R.string.search_completed));
                            // Bonded printers are already in devices from
                            // onBluetoothAccessGranted, so finding them again adds nothing.
                            if (devices.contains(device)) {
                                return;
                            }
                            addNewBluetoothDevice(device);
                            // True only if the device passed the class filter, so finding a device
                            // that is not a printer does not set availability.
                            if (devices.contains(device)) sharedViewModel.setIsPrintersAvailable(true);
                            break;
                        case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                            Log.i(TAG, "ACTION_DISCOVERY_STARTED");
                            if(spinKit.getVisibility() == View.GONE) {
                                spinKit.setVisibility(View.VISIBLE);
                            }
                            tvSearchPrinter.setText(newContext.getResources().getString(R.string.searching));
                            break;
                        case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                            Log.i(TAG, "ACTION_DISCOVERY_FINISHED");
                            // With no printer found, the dialog closes, which goes through
                            // onDismiss and its null-selection rule, and printers are marked
                            // unavailable.
                            if (devices != null && devices.size() <= 0) {
                                if (getDialog() != null) {
                                    getDialog().dismiss();
                                }
                                // The toast shows only when this is the second broadcast counted.
                                // For example, STARTED then FINISHED with nothing found gives a
                                // count of 2. With any extra broadcast, such as a non-printer
                                // device found, the count is higher and no toast appears.
                                if(broadcastCount == 2){
                                    Toast.makeText(newContext, newContext.getResources().getString(R.string.bluetooth_device_not_found_message), Toast.LENGTH_LONG).show();
                                }
                                sharedViewModel.setIsPrintersAvailable(false);
                                mBluetoothAdapter.cancelDiscovery();
                            }else{
                                // The spinner check makes this branch run once, even if a later
                                // finished event arrives.
                                if(spinKit.getVisibility() == View.VISIBLE){
                                    spinKit.setVisibility(View.GONE);
                                    tvSearchPrinter.setText(newContext.getResources().getString(R.string.search_completed));
                                    mBluetoothAdapter.cancelDiscovery();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }


    };


    /**
     * Lists bonded printers at once, then listens for discovery broadcasts. The receiver is
     * registered before startDiscovery so the started broadcast can reach it, and the timeout is
     * armed last.
     */
    private void onBluetoothAccessGranted() {
        if (mBluetoothAdapter != null) {
            // Replaces the empty set made in onCreate. If the adapter returns null, the loop is
            // skipped.
            pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices != null) {
                for (BluetoothDevice ds : pairedDevices) {
                    addNewBluetoothDevice(ds);
                }
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            if (getActivity() != null) {
                // If registration or discovery throws, the timeout is never started: the search
                // ends here with the printers listed so far.
                try {
                    getActivity().registerReceiver(broadcastReceiver, filter);
                    mBluetoothAdapter.startDiscovery();
                    handlePrinterSearchTimeOut();
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                    spinKit.setVisibility(View.GONE);
                    tvSearchPrinter.setText(newContext.getResources().getString(devices.isEmpty() ? R.string.search_timeout : R.string.search_completed));
                }
            }
        }
    }

    /**
     * After 12000 ms the receiver is unregistered, so later found or finished broadcasts no longer
     * change the list. Discovery itself is not cancelled here. The final text shows timeout if no
     * printer-class device was seen, otherwise completed. Nothing runs if the fragment is no
     * longer attached.
     */
    private void handlePrinterSearchTimeOut() {
        new Handler().postDelayed(() -> {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(broadcastReceiver);
                spinKit.setVisibility(View.GONE);
                if (devices.isEmpty()) {
                    tvSearchPrinter.setText(newContext.getResources().getString(R.string.search_timeout));
                } else {
                    tvSearchPrinter.setText(newContext.getResources().getString(R.string.search_completed));
                }
            }
        }, 12000);
    }

}
