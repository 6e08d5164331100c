/*
 * Shows the services a kiosk visitor can queue for, asks the server for a ticket for one of them,
 * and prints that ticket on an Epson or Star printer. onCreate copies the visitor's details from
 * the intent extras into the static CurrentTicket, filters the company services by customer type,
 * builds two dialogs and then fills the list. showOverviewDialog confirms a service and calls
 * GenTicket, whose reply listener writes the server's ticket data back into CurrentTicket and
 * reveals the print and SMS buttons. Printing goes straight to a saved default printer, or first
 * through a search fragment that calls back selectPrinter or connectToPrinterDevice. Dismissing
 * either ticket dialog ends the activity.
 */
package com.garnenia.rightq;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.garnenia.rightq.adapter.ServicesAdapter;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.fragments.DetailPrinterFragment;
import com.garnenia.rightq.fragments.SearchPrinterFragment;
import com.garnenia.rightq.model.data.Services;
import com.garnenia.rightq.model.data.ServicesModel;
import com.garnenia.rightq.model.data.Ticket;
import com.garnenia.rightq.printer.EpsonPrinter;
import com.garnenia.rightq.printer.QPrinter;
import com.garnenia.rightq.printer.StarPrinterUtilities;
import com.garnenia.rightq.server.IDataManager;
import com.garnenia.rightq.server.requests.GenerateTicketRequest;
import com.garnenia.rightq.server.requests.SendSMSTicketRequest;
import com.garnenia.rightq.server.responses.GenerateTicketResponse;
import com.garnenia.rightq.server.responses.SendSMSTicketResponse;
import com.garnenia.rightq.utils.MarshMallowPermission;
import com.garnenia.rightq.utils.Utils;
import com.garnenia.rightq.utils.checkClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both printer fragments' listener interfaces, so the search and detail fragments
 * report the chosen printer back to this activity.
 */
public class KioskServicesActivity extends AppCompatActivity implements DetailPrinterFragment.OnPrinterSelectedListener, SearchPrinterFragment.OnPrinterSelectedListener {

    /**
     * Holds one row model per entry of Currentserviceslist. It is built in onCreate and handed to
     * ServicesAdapter.
     */
    private ArrayList<ServicesModel> Servicesmodellist;
    /**
     * Holds the services offered on this screen after customer-type filtering. When filtering is
     * off, it is the very list object RightQ returns.
     */
    private List<Services> Currentserviceslist;
    private ListView mListView;
    /**
     * Static, so the ticket being built can be reached without an instance. Each onCreate replaces
     * it with a new Ticket, and GenTicket, generateTicketListener and both printer paths read it.
     */
    public static Ticket CurrentTicket;
    /**
     * Parsed from the DEFAULT_PRINTER preference, and set only when isDefaultPrinter is true.
     */
    private QPrinter defaultPrinter;
    private SharedPreferences sharedPreferences;
    /**
     * First shows a spinner, then either the generated ticket number with its OK, SMS and print
     * buttons or an error with Retry. Dismissing it finishes the activity.
     */
    Dialog dialog_details_ticket = null ;
    /**
     * Shown once the SMS request has gone out, to offer a printed copy. Its dismissal also
     * finishes the activity.
     */
    Dialog dialog_print_question = null;
    private TextView Txtdialogheader, Txtdialogmessage,Txtdialogmessage2, dialog_btn_ok, dialog_btn_no, dialog_btn_yes, dialog_btn_tryagain, dialog_btn_print, dialog_btn_sendsms;
    private ImageView mydialogImage;
    private Context ctx;
    private Boolean isDefaultPrinter = false;
    private MarshMallowPermission mPermission;
    /**
     * These three extras go unchanged into GenerateTicketRequest.
     */
    String crmcontact_id;
    String crmsubscription_id;
    String mobile_w_prefix;
    /**
     * These print-area and port-settings strings are used only by
     * StarPrinterUtilities.PrintTicket. The Epson path ignores them.
     */
    String strPrintArea = "2inch (58mm)";
    String portSettings = "portable;escpos";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mListView = (ListView) findViewById(R.id.list_view);
        ctx = this;
        String defaultPrinterEmptyText = getResources().getString(R.string.default_printer_empty_text);
        // The preference stores a QPrinter as JSON. The resource string serves as the "no printer"
        // marker, so a stored value equal to it counts as unset.
        String rawJsonPrinterData = sharedPreferences.getString("DEFAULT_PRINTER", defaultPrinterEmptyText);
        if (!rawJsonPrinterData.equals(defaultPrinterEmptyText)) {
            Gson gson = new Gson();
            defaultPrinter = gson.fromJson(rawJsonPrinterData, QPrinter.class);
            isDefaultPrinter = true;
        } else {
            isDefaultPrinter = false;
        }

        // Created before the extras check, so the static field never keeps the previous visitor's
        // data once onCreate has run.
        CurrentTicket = new Ticket();
        Bundle bundle = this.getIntent().getExtras();
        // Without extras there is no visitor to queue. The activity closes at once, and neither
        // the dialogs nor the list are built.
        if (bundle == null) {
            finish();
            return;
        } else {
            // GenTicket URL-encodes the name and comment, so those two extras are expected to be
            // present.
            CurrentTicket.setfullname(bundle.getString("fullname"));
            CurrentTicket.setmobile(bundle.getString("mobile"));
            CurrentTicket.setcomment(bundle.getString("comments"));
            CurrentTicket.setarea(bundle.getString("area"));
            CurrentTicket.setagerange(bundle.getString("agerange"));
            // The sex value arrives as an int extra and is stored as its decimal string, e.g. 1
            // becomes "1". A missing extra reads as 0, which becomes "0".
            CurrentTicket.setsex(Integer.toString(bundle.getInt("sex")));
            CurrentTicket.setcustomertype(bundle.getString("customertype"));
            CurrentTicket.setcustom1(bundle.getString("custom1"));
            crmcontact_id = bundle.getString("crmcontact_id");
            crmsubscription_id = bundle.getString("crmsubscription_id");
            mobile_w_prefix = bundle.getString("mobile_w_prefix");
        }

        // Starts empty, so the size check below sees zero when no company services are loaded.
        Currentserviceslist = new ArrayList<>();
        List<Services> _company_services = RightQ.getCompany_services();
        // ctype decides which side of the VIP split below the visitor sees.
        String callertype = bundle.getString("ctype");
        // A setting of 0 turns filtering off, and every company service is offered. Any other
        // value splits the services by customer type.
        if (RightQ.getUSer().getMainSettings().getCanfiltersvconcustomertype() == 0) {
            // This shares the list returned by RightQ rather than copying it. Nothing in this
            // class adds to it in this branch. With no list loaded it stays empty.
            if (_company_services != null) {
                Currentserviceslist = _company_services;
            }
        } else {
            // A visitor whose ctype equals the default VIP type sees only services of that type;
            // everyone else sees only services of other types. Services with no customer type are
            // left out either way. For example, with VIP type "3", a ctype of "3" keeps services
            // of type "3", while a ctype of "1" or null keeps the services whose type is not "3".
            String Vipcustomerid = RightQ.getUSer().getMainSettings().getDefaultvipcustomertype();
            if (_company_services != null) {
                if (callertype != null && Vipcustomerid.equals(callertype)) {
                    for (Services _srv : _company_services) {
                        if (_srv.getCustomertype() != null && _srv.getCustomertype().getId().equals(Vipcustomerid)) {
                            Currentserviceslist.add(_srv);
                        }
                    }
                } else {
                    for (Services _srv : _company_services) {
                        if (_srv.getCustomertype() != null && !_srv.getCustomertype().getId().equals(Vipcustomerid)) {
                            Currentserviceslist.add(_srv);
                        }
                    }
                }
            }
        }
        // With nothing to offer, a message is shown. The activity ends when OK is tapped or after
        // the 3000 ms timer, whichever comes first. Both ticket dialogs stay null on this path.
        if (Currentserviceslist.size() == 0) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(R.string.noservice)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    })
                    .create();
            alertDialog.show();

            // The handler is created on the main thread in onCreate, so the posted dismiss and
            // finish run on the UI thread 3000 ms after the alert appears.
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    alertDialog.dismiss();
                    finish();
                }
            };
            handler.postDelayed(runnable, 3000);

        } else {
            Servicesmodellist = new ArrayList<ServicesModel>();
            for (Services _srv : Currentserviceslist) {
                ServicesModel servicesModel = new ServicesModel();

                // Every row gets id 0, so rows are told apart by serviceId.
                servicesModel.setId(0L);
                servicesModel.setServiceId(_srv.getServiceId());
                servicesModel.setTitle(_srv.getService_name());
                servicesModel.setWaitingPeople(_srv.getPeoplewaiting());
                servicesModel.setWaitingTime(_srv.getAveragewaiting());
                Servicesmodellist.add(servicesModel);
            }


            // Built once here and reused for every attempt. GenTicket shows it, and the reply
            // listener switches its contents between spinner, result and error.
            dialog_details_ticket = new Dialog(this, android.R.style.Theme_Translucent);
            dialog_details_ticket.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_details_ticket.setCancelable(true);
            dialog_details_ticket.setContentView(R.layout.layout_dialog_view_ticket);

            // Any dismissal finishes the activity. That includes the OK button, a back press (the
            // dialog is cancelable), the No button and a successful print.
            dialog_details_ticket.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    finish();
                }
            });

            // These views are kept in fields because the Retry button and generateTicketListener
            // change them later.
            Txtdialogheader = (TextView) dialog_details_ticket.findViewById(R.id.dialog_title);
            Txtdialogmessage = (TextView) dialog_details_ticket.findViewById(R.id.dialog_text);
            Txtdialogmessage2 = (TextView) dialog_details_ticket.findViewById(R.id.dialog_text_2);
            Txtdialogheader.setText(getResources().getString(R.string.ticketheader_generating));
            Txtdialogmessage.setText("");
            Txtdialogmessage2.setText("");
            dialog_btn_ok = (TextView) dialog_details_ticket.findViewById(R.id.btnok);
            dialog_btn_tryagain = (TextView) dialog_details_ticket.findViewById(R.id.btntryagain);
            dialog_btn_sendsms = (TextView) dialog_details_ticket.findViewById(R.id.btnsms);
            dialog_btn_print = (TextView) dialog_details_ticket.findViewById(R.id.btnprint);

            // All buttons start hidden, so only the header and spinner show while the ticket is
            // being generated. generateTicketListener reveals the buttons that apply.
            dialog_btn_ok.setVisibility(View.GONE);
            dialog_btn_tryagain.setVisibility(View.GONE);
            dialog_btn_sendsms.setVisibility(View.GONE);
            dialog_btn_print.setVisibility(View.GONE);

            dialog_btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_details_ticket.dismiss();
                }

            });

            // Retry puts the dialog back into its generating state, restarting the spinner the
            // failed attempt stopped. It then sends the same CurrentTicket again.
            dialog_btn_tryagain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_btn_ok.setVisibility(View.GONE);
                    dialog_btn_tryagain.setVisibility(View.GONE);
                    Txtdialogmessage2.setText("");
                    mydialogImage.startAnimation(AnimationUtils.loadAnimation(RightQ.getContext(), R.anim.rotate));
                    mydialogImage.setVisibility(View.VISIBLE);
                    Txtdialogheader.setText(getResources().getText(R.string.ticketheader_generating));
                    GenTicket();
                }
            });

            mPermission = new MarshMallowPermission(KioskServicesActivity.this);
            dialog_btn_print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkClick.isClickEvent filters out repeated taps; when it returns false,
                    // the tap is ignored.
                    if (!checkClick.isClickEvent()) {
                        return;
                    }
                    // Printers are reached over Bluetooth. Without the permission, the tap only
                    // requests it, and the user has to tap print again after granting it.
                    if (mPermission.checkPermissionForBluetooth()) {
                        Print_ticket();
                    } else {
                        mPermission.requestPermissionForBluetooth();
                    }
                }
            });
            dialog_btn_sendsms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkClick.isClickEvent()) {
                        return;
                    }
                    // The SMS request carries only the API key and the ticket id stored by
                    // generateTicketListener, so it depends on an earlier successful generation.
                    // The print question appears at once, without waiting for the SMS reply.
                    RightQ.getDataManager().sendSMSTicket(KioskServicesActivity.this,
                            new SendSMSTicketRequest(RightQ.getUSer().getapikey(),
                                    CurrentTicket.getid()), new sendSMSTicketListener(KioskServicesActivity.this));
                    dialog_print_question.show();
                }
            });
            // The loader spins from the start, so the first time the dialog is shown it already
            // looks busy.
            mydialogImage = (ImageView) dialog_details_ticket.findViewById(R.id.loader);
            mydialogImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));
            dialog_details_ticket.getWindow().setBackgroundDrawable(new ColorDrawable(0x7F000000));

            dialog_print_question = new Dialog(this, android.R.style.Theme_Translucent);
            dialog_print_question.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_print_question.getWindow().setBackgroundDrawable(new ColorDrawable(0x7F000000));
            dialog_print_question.setCancelable(true);
            dialog_print_question.setContentView(R.layout.layout_dialog_question_print_ticket);
            dialog_print_question.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    finish();
                }
            });
            dialog_btn_yes = (TextView) dialog_print_question.findViewById(R.id.btnyes);
            dialog_btn_no = (TextView) dialog_print_question.findViewById(R.id.btnno);
            // Yes prints through the same path as the print button, but without the repeated-tap
            // filter or the Bluetooth permission check.
            dialog_btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Print_ticket();
                }
            });
            // No closes both dialogs, and either dismissal finishes the activity.
            dialog_btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_print_question.dismiss();
                    dialog_details_ticket.dismiss();
                }
            });


            // The list is filled last, once both dialogs exist, because choosing a service can
            // lead to GenTicket, which shows the ticket dialog.
            setAdapter();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen. Any other item falls through to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Asks the visitor to confirm the chosen service, whose title is the only thing taken from sm.
     * Confirming closes this dialog and calls GenTicket. Changing service just closes it so
     * another row can be picked.
     */
    public void showOverviewDialog(ServicesModel sm) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(true);
        LayoutInflater infl = LayoutInflater.from(this);
        View dialogView = infl.inflate(R.layout.layout_dialog_view_pre_ticket, null);
        TextView title = (TextView) dialogView.findViewById(R.id.service_title);
        title.setText(sm.getTitle());
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();

        dialogView.findViewById(R.id.btnprintitcket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GenTicket();
            }
        });

        dialogView.findViewById(R.id.btnchangeservice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Shows the ticket dialog, then sends CurrentTicket's details to the server. The reply arrives
     * in generateTicketListener, which updates that same dialog.
     */
    public void GenTicket() {
        ///start Generate Ticket
        String fname = "";
        String comment ="";
        dialog_details_ticket.show();

        // The name and comment are URL-encoded as UTF-8, so "a b" becomes "a+b". If encoding
        // throws, the field goes out as the empty string set above.
        try {
            fname = URLEncoder.encode(CurrentTicket.getfullname(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            comment = URLEncoder.encode(CurrentTicket.getcomment(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The request carries the user id twice, in two positions, and the mobile number exactly
        // as given.
        RightQ.getDataManager().generateTicket(
                ctx ,
                new GenerateTicketRequest(
                RightQ.getUSer().getapikey(), CurrentTicket.getserviceid(), fname, CurrentTicket.getmobile(),
                comment, RightQ.getUSer().getid(),
                CurrentTicket.getarea(),CurrentTicket.getsex(),
                CurrentTicket.getagerange(),
                CurrentTicket.getcustomertype(),
                CurrentTicket.getcustom1(),
                this.crmcontact_id,
                this.crmsubscription_id,
                this.mobile_w_prefix, RightQ.getUSer().getid()),
                new generateTicketListener(ctx)
        );
        ///end Generate Ticket
    }

    /**
     * Choosing a default printer from a fragment changes nothing here. isDefaultPrinter and
     * defaultPrinter keep the values read in onCreate.
     */
    @Override
    public void setDefault(QPrinter qPrinter) {

    }

    /**
     * Hands the search fragment's result, unchanged, to a detail fragment shown as a dialog.
     */
    @Override
    public void selectPrinter(QPrinter mPrinter, String mTarget, BluetoothDevice mBTDevice, ArrayList<String> bondedDeviceNames, String mTicketJSON) {
        // Create DialogFragment
        FragmentManager fm = getSupportFragmentManager();
        DetailPrinterFragment enterPrinterName = DetailPrinterFragment.newInstance(mPrinter, mTarget, mBTDevice, bondedDeviceNames, mTicketJSON);
        enterPrinterName.show(fm, "fragment_print_detail_name");
    }

    /**
     * Called only for configuration changes the activity handles itself, and it adds nothing to
     * the default handling.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The SERVICE_CONFIRMATION preference, default false, goes to the adapter. The header takes
     * list position 0, so ListView positions run one ahead of indexes in Servicesmodellist. Adding
     * it before setAdapter keeps it working on older Android versions, which reject headers added
     * afterwards.
     */
    private void setAdapter() {
        ServicesAdapter adapter = new ServicesAdapter(this, Servicesmodellist, false, sharedPreferences.getBoolean("SERVICE_CONFIRMATION", false));
        String headerTitle = getResources().getString(R.string.Info_selectservice);
        View headerView = getLayoutInflater().inflate(R.layout.header_image_gallery, mListView, false);
        TextView title = (TextView) headerView.findViewById(R.id.header_title);
        title.setText(headerTitle);
        mListView.addHeaderView(headerView);
        mListView.setAdapter(adapter);
    }

    /**
     * With no saved default printer, a search fragment lets the user pick one. The choice comes
     * back through selectPrinter or connectToPrinterDevice.
     */
    private void Print_ticket() {
        // The ticket is passed as Gson JSON, so the fragment gets a snapshot of CurrentTicket as
        // it stands at this moment.
        if (!isDefaultPrinter) {
            // Create DialogFragment
            FragmentManager fm = getSupportFragmentManager();
            SearchPrinterFragment searchForPrinter = SearchPrinterFragment.newInstance("KIOSK", new Gson().toJson(CurrentTicket));
            searchForPrinter.show(fm, "fragment_search_print_name");
        } else {
            printProcess(defaultPrinter);
        }
    }

    /**
     * A fragment calls this with the printer to use. The ticket prints on it, but the printer is
     * not saved as the default.
     */
    @Override
    public void connectToPrinterDevice(QPrinter mPrinter) {
        printProcess(mPrinter);
    }

    /**
     * Shows a printing dialog and then branches on the printer family. Only EPSON and
     * STAR_MICRONICS have a print path.
     */
    private void printProcess(QPrinter mPrinter) {
        final AlertDialog dialog = Utils.printingDialog(KioskServicesActivity.this);
        dialog.show();
        switch (mPrinter.getPrinterFammily()) {
            case EPSON:
                // With no app-wide Epson printer (no default set), the printer passed in is used.
                EpsonPrinter epsonPrinter = RightQ.getEpsonPrinter() != null ? RightQ.getEpsonPrinter()
                        : EpsonPrinter.init(this, mPrinter.getPrinterAdress(), mPrinter.getPrinterModel());
                // The Epson print reports back through its listener. The listener, not this
                // method, closes the printing dialog, and on success also closes the question and
                // ticket dialogs.
                if (epsonPrinter != null)
                    epsonPrinter.runPrintSequence(CurrentTicket, new EpsonPrinter.TicketListener() {
                        @Override
                        public void onPrintSuccess() {
                            // Success closes all three dialogs. The ticket dialog's dismiss
                            // listener then finishes the activity.
                            if (dialog != null)
                                dialog.dismiss();
                            if (KioskServicesActivity.this.dialog_print_question != null)
                                KioskServicesActivity.this.dialog_print_question.dismiss();

                            if (KioskServicesActivity.this.dialog_details_ticket != null)
                                KioskServicesActivity.this.dialog_details_ticket.dismiss();
                        }

                        // Failures may come from a background thread, so their toast is shown
                        // on the main thread.
                        @Override
                        public void onPrintErrorStatus(String s) {
                            if (dialog != null)
                                dialog.dismiss();
                            runOnUiThread(() -> Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show());
                        }

                        @Override
                        public void onPrintFailed(String s, String s1, Exception e) {
                            if (dialog != null)
                                dialog.dismiss();
                            runOnUiThread(() -> Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show());
                        }
                    });
                break;
            case STAR_MICRONICS:
                try {
                    // The Star call returns a success flag directly, so the dialogs are closed
                    // here rather than in onStarPrintSuccess. Errors reach the listener and are
                    // shown as toasts.
                    boolean printStatus = StarPrinterUtilities.PrintTicket(KioskServicesActivity.this, mPrinter.getPrinterAdress(), portSettings, strPrintArea, CurrentTicket, new StarPrinterUtilities.OnStarPrinterInteractionListener() {
                        @Override
                        public void onStarPrintSuccess(String success, String operation) {
                        }

                        @Override
                        public void onStarPrintErrorStatus(String error, String operation) {
                            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onStarPrintError(String error, String operation) {
                            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                        }
                    });
                    if (dialog != null)
                        dialog.dismiss();
                    // Only a successful print closes the question and ticket dialogs, which
                    // finishes the activity. After a failure they stay open, and the print button
                    // can be tapped again.
                    if (printStatus) {
                        if (KioskServicesActivity.this.dialog_print_question != null)
                            KioskServicesActivity.this.dialog_print_question.dismiss();

                        if (KioskServicesActivity.this.dialog_details_ticket != null)
                            KioskServicesActivity.this.dialog_details_ticket.dismiss();
                    }
                } catch (Exception e) {
                    // Any exception from the Star call closes the printing dialog and shows a
                    // generic failure toast, leaving the ticket dialog open.
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.text_failed_to_print_first_part, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Applies the generate-ticket reply to CurrentTicket and to the ticket dialog.
     */
    private class generateTicketListener implements IDataManager.IResultLitener<GenerateTicketResponse> {
        private final Context context;

        public generateTicketListener(Context context) {
            this.context = context;
        }

        @Override
        public void onResultObtained(GenerateTicketResponse result) {
            // A non-null result is treated as success. The server's id, arrival date and hour,
            // company and ticket number are copied into CurrentTicket for printing and SMS. The
            // dialog then swaps its spinner for the ticket number and buttons.
            if(result != null) {
                CurrentTicket.setid(result.getTicketId());
                CurrentTicket.setagence(RightQ.getUSer().getagence());
                CurrentTicket.setemail("");
                CurrentTicket.setarrivaldate(result.getArrivalDateString());
                CurrentTicket.setarrivalhour(result.getArrivalHour());
                CurrentTicket.setcompany(result.getCompany());
                CurrentTicket.setticket(result.getTicket());
                Txtdialogheader.setText(getResources().getText(R.string.ticketheader_generated));
                Txtdialogmessage.setText(result.getTicket());
                mydialogImage.clearAnimation();
                mydialogImage.setVisibility(View.GONE);
                Txtdialogmessage.setVisibility(View.VISIBLE);
                dialog_btn_ok.setVisibility(View.VISIBLE);
                dialog_btn_sendsms.setVisibility(View.VISIBLE);
                dialog_btn_print.setVisibility(View.VISIBLE);
                Txtdialogmessage2.setText("");
            } else{
                // A null result stops the spinner and shows the error text with Retry and OK.
                // Retry calls GenTicket again with the same CurrentTicket.
                mydialogImage.clearAnimation();
                mydialogImage.setVisibility(View.GONE);
                Txtdialogheader.setText(getResources().getText(R.string.msg_error));
                dialog_btn_ok.setVisibility(View.GONE);
                dialog_btn_sendsms.setVisibility(View.GONE);
                dialog_btn_sendsms.setVisibility(View.GONE);
                Txtdialogmessage.setText("");
                Txtdialogmessage2.setText(getResources().getText(R.string.msg_error_failed_generating));
                Txtdialogmessage2.setVisibility(View.VISIBLE);
                dialog_btn_tryagain.setVisibility(View.VISIBLE);
                dialog_btn_ok.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onResultObtained(GenerateTicketResponse generateTicketResponse, String error, int status) {

        }
    }

    /**
     * Passed to sendSMSTicket. Neither callback changes the screen, since the print question was
     * already shown when the request went out.
     */
    private class sendSMSTicketListener implements IDataManager.IResultLitener<SendSMSTicketResponse> {
        private final Context context;

        public sendSMSTicketListener(Context context) {
            this.context = context;
        }

        @Override
        public void onResultObtained(SendSMSTicketResponse result, final String Error, final int status_code) {

        }

        @Override
        public void onResultObtained(SendSMSTicketResponse sendSMSTicketResponse) {

        }
    }

}
