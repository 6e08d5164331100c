/*
 * Shows the issued queue ticket number and lets staff print or preview it, send it by SMS or
 * email, or go back home. onCreate reads the ticket, service and client details from the
 * arguments. onCreateDialog then inflates the layout, wires the clicks, resolves a default printer
 * and starts observing internet status from the view model. SMS and email taps only record a
 * pending action and start an ActiveInternetConnection check; the observer runs the pending sends
 * when a true status arrives, and failures offer a retry through restartProcess. Printing
 * navigates to the print view, then passes the ticket to the hosting activity's
 * OnTicketDialogListener after a delay.
 */
package com.garnenia.rightq.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garnenia.rightq.R;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.asyncTasks.ActiveInternetConnection;
import com.garnenia.rightq.model.data.ServicesModel;
import com.garnenia.rightq.model.data.Ticket;
import com.garnenia.rightq.printer.PrinterConnectionType;
import com.garnenia.rightq.printer.PrinterFammily;
import com.garnenia.rightq.printer.QPrinter;
import com.garnenia.rightq.printer.interne.AidlUtil;
import com.garnenia.rightq.server.IDataManager;
import com.garnenia.rightq.server.requests.SendSMSTicketRequest;
import com.garnenia.rightq.server.responses.SendSMSTicketResponse;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.TypefaceManager;
import com.garnenia.rightq.utils.Utils;

import java.util.Objects;

/**
 * Each of the three actions has its own guard flag and Handler, so a tap on one button never
 * blocks the others.
 */
public class TicketDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = TicketDialog.class.getSimpleName();
    /**
     * Bundle key, set to true for the print view when the chosen printer belongs to the SUNMI
     * family.
     */
    public static final String FROM_SUNMI_DEVICE = "FROM_SUNMI_DEVICE";

    /**
     * Context from LocaleHelper for the app language; every visible string is read from it rather
     * than from the fragment's own context.
     */
    private Context newContext;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * Static, so one field is shared by all instances; each onCreateDialog replaces it with the
     * view model scoped to the newest dialog, and the SMS and email taps hand that instance to
     * ActiveInternetConnection.
     */
    public static TicketDialogViewModel ticketDialogViewModel;
    /**
     * True only after a saved DEFAULT_PRINTER entry has been parsed; it is passed unchanged to
     * onPrintTicketRequest when printing is active.
     */
    private Boolean isDefaultPrinter = false;
    /**
     * Set either by checkSUNMIPrinter to the built-in SUNMI printer or by initDefaultPrinter to
     * the saved printer; initDefaultPrinter runs later, so the saved printer wins when both apply.
     */
    private QPrinter defaultPrinter;
    private TextView textView;
    private TextView ticketNumber;
    private Button printTicket;
    private Button sendEmail;
    private TextView emailTextView;
    private Button sendSms;
    private TextView txt_goBackHome;
    private OnTicketDialogListener mListener;
    private ProgressDialog progressDialog;

    private Ticket ticket;
    private ServicesModel mServicesModel;
    private String mClientName;
    private String mClientEmail;
    private String mClientPhone;
    private ImageView goBackToDashboard;

    /**
     * Each flag is cleared on a tap and set back 1000 ms later by the matching
     * processSingleClickOn method, which also nulls its Handler.
     */
    private Handler ticketSingleClickHandler = null;
    private boolean canClickTicket = true;
    private Handler smsSingleClickHandler = null;
    private boolean canClickSms = true;
    private Handler emailSingleClickHandler = null;
    private boolean canClickEmail = true;

    // Pending SMS (10) / email (20) actions, run once the internet check reports back
    private int process = -1;
    private int smsProcess = -1;
    private int emailProcess = -1;
    /**
     * Decides the order when SMS and email are both pending: an SMS tap sets it true, an email tap
     * sets it false, and the observer flips it after each combined run.
     */
    private boolean shouldExecuteFirst = false;

    private View view;
    private Dialog emailDial;
    private Dialog smsDial;
    /**
     * Read back from the view after the ticket is shown, so without a ticket argument it holds
     * whatever the layout displays.
     */
    String ticketNumberText;

    public TicketDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields a null string for Gson; handleSendSms and processEmail read the
            // ticket, and processEmail also reads mServicesModel, so both arguments are expected.
            ticket = new GsonBuilder().create().fromJson(getArguments().getString("TICKET"), Ticket.class);
            mServicesModel = new GsonBuilder().create().fromJson(getArguments().getString("SERVICE_MODEL"), ServicesModel.class);
            // The empty-string defaults make initViews hide the matching send button.
            mClientName = getArguments().getString("ARG_CLIENT_NAME", "");
            mClientEmail = getArguments().getString("ARG_CLIENT_EMAIL", "");
            mClientPhone = getArguments().getString("mobile", "");
        }

        // Created once and reused; each success popup sets its content view again before showing.
        smsDial = new Dialog(Objects.requireNonNull(getContext()));
        emailDial = new Dialog(Objects.requireNonNull(getContext()));
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        newContext = LocaleHelper.initialize(getActivity(), Utils.getAppLanguage());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because the AlertDialog supplies the window that hosts the
        // view.
        view = Objects.requireNonNull(getActivity()).getLayoutInflater()
                .inflate(R.layout.fragment_ticket_dialog, null);
        builder.setView(view);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Scoped to this fragment, and the observer below is registered with this fragment as
        // lifecycle owner, so it goes when the dialog does.
        ticketDialogViewModel = new ViewModelProvider(this).get(TicketDialogViewModel.class);

        // Order matters: initViews needs view, newContext and sharedPreferences;
        // initDefaultPrinter must follow checkSUNMIPrinter so a saved printer overrides the SUNMI
        // one; the observer needs the view model set just above.
        initViews();
        initListener();
        initDefaultPrinter();
        initViewModelObservable();

        return builder.create();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTicketDialogListener) {
            mListener = (OnTicketDialogListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Only when ro.product.brand is SUNMI, builds a QPrinter for the built-in printer over AIDL
     * with an empty IP address; on other brands the print button is relabelled to the view-ticket
     * text. Any exception, including from SystemProperties, leaves defaultPrinter unchanged.
     */
    private void checkSUNMIPrinter() {
        try {
            String brand = SystemProperties.get("ro.product.brand");
            if (brand.equals("SUNMI")) {
                AidlUtil instance = AidlUtil.getInstance();
                String printerMoadal = instance.getPrinterModal();
                String printSerialNumber = instance.getPrinterSerialNumber();
                String printerVersion = instance.getPrinterVersion();
                QPrinter shellPrinter = new QPrinter(
                        printerMoadal,
                        printSerialNumber,
                        printerVersion
                );
                shellPrinter.setPrinterChannel(PrinterConnectionType.AIDL);
                shellPrinter.setPrinterIpAdress("");
                shellPrinter.setPrinterFammily(PrinterFammily.SUNMI);
                defaultPrinter = shellPrinter;
            } else {
                printTicket.setText(newContext.getString(R.string.button_view_ticket_text));
            }
        } catch (Exception ignore) {
        }
    }

    private void initViews() {
        ticketNumber = view.findViewById(R.id.ticketNumber);
        txt_goBackHome = view.findViewById(R.id.txt_goBackHome);
        sendSms = view.findViewById(R.id.btn_sendSms);
        printTicket = view.findViewById(R.id.btn_printTicket);
        sendEmail = view.findViewById(R.id.btn_sendEmail);
        goBackToDashboard = view.findViewById(R.id.backArrowToDashboard);
        textView = view.findViewById(R.id.textView);

        textView.setText(newContext.getString(R.string.your_ticket_id));
        sendSms.setText(newContext.getString(R.string.send_sms));
        printTicket.setText(newContext.getString(R.string.print_ticket));
        sendEmail.setText(newContext.getString(R.string.send_email));
        txt_goBackHome.setText(newContext.getString(R.string.back_to_home_screen));

        if (ticket != null)
            ticketNumber.setText(ticket.getticket());

        ticketNumberText = ticketNumber.getText().toString();

        if (TextUtils.isEmpty(mClientEmail)) sendEmail.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mClientPhone)) sendSms.setVisibility(View.GONE);

        // The SUNMI check only runs when printing is switched off in preferences, so with printing
        // on, the default printer comes only from initDefaultPrinter.
        boolean isPrintingActive = sharedPreferences.getBoolean("PRINTING_STATUS", false);
        if (!isPrintingActive) {
            checkSUNMIPrinter();
        }
    }

    private void initListener() {
        txt_goBackHome.setOnClickListener(this);
        sendSms.setOnClickListener(this);
        printTicket.setOnClickListener(this);
        sendEmail.setOnClickListener(this);
        goBackToDashboard.setOnClickListener(this);
    }

    /**
     * Compares the stored DEFAULT_PRINTER string with the placeholder resource used as its default
     * value; any other string is parsed as QPrinter JSON. If parsing throws, the exception is
     * swallowed and both printer fields keep their previous values.
     */
    private void initDefaultPrinter() {
        try {
            String defaultPrinterData = getResources().getString(R.string.default_printer_empty_text);
            String printerValue = sharedPreferences.getString("DEFAULT_PRINTER",
                    defaultPrinterData);
            if (!printerValue.equals(defaultPrinterData)) {
                defaultPrinter = new Gson().fromJson(printerValue, QPrinter.class);
                isDefaultPrinter = true;
            } else {
                isDefaultPrinter = false;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Without an activity or a context no observer is registered, so later internet checks change
     * nothing here.
     */
    private void initViewModelObservable() {
        if (getActivity() == null) return;
        if (getContext() == null) return;
        ticketDialogViewModel.getInternetStatus().observe(this, aBoolean -> {
            if (aBoolean) {
                // Each handled action is reset to -1 so a later status event does not send it
                // again.
                if (smsProcess == 10 && emailProcess == -1) {
                    handleSendSms();
                    smsProcess = -1;
                } else if (emailProcess == 20 && smsProcess == -1) {
                    processEmail();
                    emailProcess = -1;
                } else {
                    // Reached when both sends are pending, or neither. Example: tap SMS (flag
                    // true, smsProcess 10), then email (flag false, emailProcess 20) before the
                    // result arrives; this runs SMS, then email, and sets the flag true. With
                    // neither pending, only the flag flips.
                    if (shouldExecuteFirst) {
                        if (emailProcess == 20) {
                            processEmail();
                            emailProcess = -1;
                        }
                        if (smsProcess == 10) {
                            handleSendSms();
                            smsProcess = -1;
                        }
                        shouldExecuteFirst = false;
                    } else {
                        if (smsProcess == 10) {
                            handleSendSms();
                            smsProcess = -1;
                        }
                        if (emailProcess == 20) {
                            processEmail();
                            emailProcess = -1;
                        }
                        shouldExecuteFirst = true;
                    }
                }
            } else {
                // A false status only shows a toast; the pending actions stay set and run on the
                // next true status.
                try {
                    Toast.makeText(newContext, newContext.getResources().getString(R.string.active_internet_connection_error_message), Toast.LENGTH_LONG).show();
                } catch (Exception ignore) {
                }
            }
        });
    }

    /**
     * Serializes the ticket back to JSON for the print view destination and adds the SUNMI flag
     * when it applies; navigation exceptions are swallowed, so the tap then shows nothing new.
     */
    private void openDial() {
        Bundle bundle = new Bundle();
        bundle.putString("TICKET", new GsonBuilder().create().toJson(ticket));

        if (defaultPrinter != null && defaultPrinter.getPrinterFammily() == PrinterFammily.SUNMI)
            bundle.putBoolean(FROM_SUNMI_DEVICE, true);

        try {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.action_ticketDialog_to_ticketPrintViewDialog, bundle);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_printTicket:
                // The print view opens at once and the listener is called 3000 ms later. A SUNMI
                // printer always prints as the default printer; otherwise, with printing off the
                // ticket is only viewed, and with printing on the saved-printer flag and printer
                // are passed on.
                processSingleClickOnTicket(() -> {
                    openDial();
                    new Handler().postDelayed(() -> {
                        // onDetach clears mListener, so a dialog detached within those 3 seconds
                        // skips the callback.
                        if (mListener != null) {
                            boolean isPrintingActive = sharedPreferences.getBoolean("PRINTING_STATUS", false);
                            if (defaultPrinter != null && defaultPrinter.getPrinterFammily() == PrinterFammily.SUNMI) {
                                mListener.onPrintTicketRequest(true, defaultPrinter, ticket);
                            } else if (!isPrintingActive) {
                                mListener.onViewTicket(ticket);
                            } else {
                                mListener.onPrintTicketRequest(isDefaultPrinter, defaultPrinter, ticket);
                            }
                        }
                    }, 3000);
                });
                break;
            case R.id.btn_sendSms:
                processSingleClickOnSms(() -> {
                    // Both sends record a pending code and leave the actual send to the observer
                    // once the internet check reports back.
                    if (!shouldExecuteFirst) {
                        shouldExecuteFirst = true;
                    }
                    process = 0;
                    smsProcess = 10;
                    try {
                        // Without a network a toast is shown, but smsProcess stays 10 and runs on
                        // the next true status.
                        if (Utils.isNetworkAvailable(getContext())) {
                            new ActiveInternetConnection(ticketDialogViewModel).execute();
                        } else {
                            Toast.makeText(newContext, newContext.getResources().getString(R.string.network_availability_error_message), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ignore) {
                    }
                });
                break;
            case R.id.btn_sendEmail:
                processSingleClickOnEmail(() -> {
                    if (shouldExecuteFirst) {
                        shouldExecuteFirst = false;
                    }
                    emailProcess = 20;
                    process = 2;
                    try {
                        if (Utils.isNetworkAvailable(getContext())) {
                            new ActiveInternetConnection(ticketDialogViewModel).execute();
                        } else {
                            Toast.makeText(newContext, newContext.getResources().getString(R.string.network_availability_error_message), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ignore) {
                    }
                });
                break;
            case R.id.txt_goBackHome:
            case R.id.backArrowToDashboard:
                // The text link and the back arrow share the same navigation home.
                NavHostFragment.findNavController(this)
                        .navigate(R.id.action_ticketDialog_to_nav_home);
                break;
        }
    }

    /**
     * Returns early without a context; sendSMSTicketListener handles the result and either shows
     * the success popup or offers a retry with code 0.
     */
    private void handleSendSms() {
        if (getContext() == null) return;
        displayProcessInProgressDialog(newContext.getResources().getString(R.string.sending_sms_progress_message));
        RightQ.getDataManager().sendSMSTicket(getContext(),
                new SendSMSTicketRequest(RightQ.getUSer().getapikey(), ticket.getid()),
                new sendSMSTicketListener(getContext()));
    }

    /**
     * Sends the ticket number, client name and email, service id, and the user's API key and
     * language. Code 200 shows the success popup; codes below 500, such as 404, open the retry
     * dialog with code 2; 500 or above, such as 503, only show a toast. The single-argument
     * callback only logs.
     */
    private void processEmail() {
        displayProcessInProgressDialog(newContext.getResources().getString(R.string.sending_email_progress_message));
        String apiKey = RightQ.getUSer().getapikey();
        String lang = RightQ.getUSer().getlanguage();
        RightQ.getDataManager().sendTicketByEmail(ticket.getticket(), mClientName,
                mClientEmail, mServicesModel.getServiceId(), apiKey, lang, new IDataManager.IResultLitener<String>() {
                    @Override
                    public void onResultObtained(String body) {
                        Log.e(TAG, new GsonBuilder().create().toJson(body));
                    }

                    @Override
                    public void onResultObtained(String body, String msg, int code) {
                        Log.e(TAG, "Code: " + code + ", message: " + msg);
                        if (code == 200) {
                            displaySuccessEmailProcessPopUp();
                        } else {
                            if (newContext != null) {
                                if (code < 500) {
                                    displayProcessFailedDialog(newContext.getResources().getString(R.string.email_sending_failed_message), 2);
                                } else {
                                    Toast.makeText(newContext, newContext.getResources().getString(R.string.email_sending_server_request_error_message),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Reuses emailDial from onCreate; the transparent window background leaves only the layout's
     * own drawing visible.
     */
    private void displaySuccessEmailProcessPopUp() {
        emailDial.setContentView(R.layout.fragment_email);
        Objects.requireNonNull(emailDial.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        emailTextView = emailDial.findViewById(R.id.emailTextView);
        emailTextView.setText(mClientEmail);
        ImageView close_email = emailDial.findViewById(R.id.close_email);
        TextView textView10 = emailDial.findViewById(R.id.textView10);
        textView10.setText(newContext.getResources().getString(R.string.sucessful_email));
        close_email.setOnClickListener(v -> emailDial.dismiss());
        emailDial.show();
    }

    /**
     * Mirrors the email popup, showing the client phone number in the reused smsDial.
     */
    private void displaySuccessSMSSendPopUp() {
        smsDial.setContentView(R.layout.fragment_sms);
        Objects.requireNonNull(smsDial.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView smsNumberTextView = smsDial.findViewById(R.id.smsNumber);
        smsNumberTextView.setText(mClientPhone);
        ImageView close_dial = smsDial.findViewById(R.id.close_dial);
        TextView textView10 = smsDial.findViewById(R.id.textView10);
        textView10.setText(newContext.getResources().getString(R.string.successful_sms));
        close_dial.setOnClickListener(v -> smsDial.dismiss());
        smsDial.show();
    }

    /**
     * Despite the name, this only shows a long toast, so nothing has to be dismissed when the
     * request finishes.
     */
    private void displayProcessInProgressDialog(String text) {
        Toast.makeText(newContext, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Not cancelable and with autoDismiss off, so only its two buttons close it; Try again
     * dismisses it and reruns the action named by process.
     */
    private void displayProcessFailedDialog(String text, int process) {
        if (getContext() == null) return;
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .cancelable(false)
                .autoDismiss(false)
                .customView(R.layout.alert_dialog_layout, false)
                .build();
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (dialog.getCustomView() != null) {
            TextView tvTitle = dialog.getCustomView().findViewById(R.id.tvTitle);
            TextView tvContent = dialog.getCustomView().findViewById(R.id.tvContent);
            Button btnCancel = dialog.getCustomView().findViewById(R.id.btnCancel);
            Button btnContinue = dialog.getCustomView().findViewById(R.id.btnYes);
            tvTitle.setText(newContext.getString(R.string.text_confirm_action));
            tvContent.setText(text);
            btnContinue.setText(newContext.getResources().getString(R.string.lbl_dialog_tryagain));
            tvTitle.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(getContext()));
            tvContent.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(getContext()));
            btnCancel.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(getContext()));
            btnContinue.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(getContext()));
            btnCancel.setOnClickListener(v -> dialog.dismiss());
            btnContinue.setOnClickListener(v -> {
                dialog.dismiss();
                restartProcess(process);
            });
        }
        dialog.show();
    }

    /**
     * 0 resends the SMS, 1 reopens the print view, 2 resends the email; any other value does
     * nothing.
     */
    private void restartProcess(int process) {
        if (process == 0) {
            handleSendSms();
        } else if (process == 1) {
            openDial();
        } else if (process == 2) {
            processEmail();
        }
    }

    /**
     * The first tap runs the action and blocks further taps on this button for 1000 ms; the null
     * check keeps only one reset pending. Example: taps at 0 ms and 400 ms run once, and a tap at
     * 1100 ms runs again.
     */
    private void processSingleClickOnTicket(TicketDialog.SingleClickInterface singleClickInterface) {
        if (canClickTicket) {
            canClickTicket = false;
            singleClickInterface.onClick();
            if (ticketSingleClickHandler == null) {
                ticketSingleClickHandler = new Handler();
                ticketSingleClickHandler.postDelayed(() -> {
                    canClickTicket = true;
                    ticketSingleClickHandler = null;
                }, 1000);
            }
        }
    }

    /**
     * Same guard as processSingleClickOnTicket, with its own flag and Handler for the SMS button.
     */
    private void processSingleClickOnSms(TicketDialog.SingleClickInterface singleClickInterface) {
        if (canClickSms) {
            canClickSms = false;
            singleClickInterface.onClick();
            if (smsSingleClickHandler == null) {
                smsSingleClickHandler = new Handler();
                smsSingleClickHandler.postDelayed(() -> {
                    canClickSms = true;
                    smsSingleClickHandler = null;
                }, 1000);
            }
        }
    }

    /**
     * Same guard again, for the email button.
     */
    private void processSingleClickOnEmail(TicketDialog.SingleClickInterface singleClickInterface) {
        if (canClickEmail) {
            canClickEmail = false;
            singleClickInterface.onClick();
            if (emailSingleClickHandler == null) {
                emailSingleClickHandler = new Handler();
                emailSingleClickHandler.postDelayed(() -> {
                    canClickEmail = true;
                    emailSingleClickHandler = null;
                }, 1000);
            }
        }
    }

    interface SingleClickInterface {
        void onClick();
    }

    private class sendSMSTicketListener implements IDataManager.IResultLitener<SendSMSTicketResponse> {

        sendSMSTicketListener(Context context) {
        }

        @Override
        public void onResultObtained(SendSMSTicketResponse body) {

        }

        /**
         * Code 200 shows the SMS success popup; any other code opens the retry dialog with process
         * 0, which resends the SMS.
         */
        @Override
        public void onResultObtained(SendSMSTicketResponse body, String msg, int code) {
            if (code == 200)
                displaySuccessSMSSendPopUp();
            else
                displayProcessFailedDialog(newContext.getResources().getString(R.string.sms_sending_process_failed_message), 0);
        }

    }

    /**
     * Implemented by the hosting activity; onAttach sets it only when the context implements this
     * interface, otherwise the print and view callbacks are skipped.
     */
    public interface OnTicketDialogListener {

        void onPrintTicketRequest(boolean isDefaultPrinter, QPrinter defaultPrinter, Ticket ticket);

        void onViewTicket(Ticket ticket);
    }
}
