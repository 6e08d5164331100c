/*
 * Collects a customer's name, phone number, optional email and note for one service, and either
 * creates a queue ticket from them or looks up a known client by phone number. The service comes
 * from the "SERVICE_MODEL" JSON argument and fills the waiting-count and estimated-time tiles.
 * Both the Next button and the keyboard search action first check the device network, then run
 * ActiveInternetConnection, whose result arrives through the shared view model. The crmProcess and
 * ticketProcess pair decides which request follows. LiveData observers close the progress dialog
 * and then navigate to the ticket dialog, show a retry dialog, or fill in the client's name.
 */
package com.garnenia.rightq.fragments.clientDetails;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;
import com.garnenia.rightq.DashboardActivity;
import com.garnenia.rightq.R;
import com.garnenia.rightq.adapter.HomeStatsAdapter;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.asyncTasks.ActiveInternetConnection;
import com.garnenia.rightq.model.StatsItem;
import com.garnenia.rightq.model.data.ServicesModel;
import com.garnenia.rightq.model.data.Ticket;
import com.garnenia.rightq.printer.QPrinter;
import com.garnenia.rightq.printer.interne.AidlUtil;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.TypefaceManager;
import com.garnenia.rightq.utils.Utils;

public class ClientDetailsFragment extends Fragment  implements HomeStatsAdapter.OnStatsItemListener{
    /**
     * The instance is scoped to the activity in onCreateView, so it outlives this fragment's view,
     * and it is reassigned on each view creation. Its LiveData are SingleLiveEvents, so a new
     * observer does not get a value that was already handed out.
     */
    public static ClientDetailsViewModel clientDetailsViewModel;

    @BindView(R.id.btnNextToDialogue)
    Button btnNextToDialogue;
    @BindView(R.id.tvSelectedPrefix)
    TextView tvSelectedPrefix;
    @BindView(R.id.countryCodePicker)
    CountryCodePicker countryCodePicker;
    @BindView(R.id.tvPeopleWaitingCount)
    TextView tvPeopleWaitingCount;
    @BindView(R.id.tvEstimatedTimeValue)
    TextView tvEstimatedTimeValue;
    @BindView(R.id.tvPeopleWaitingLabel)
    TextView tvPeopleWaitingLabel;
    @BindView(R.id.tvEstimatedTimeLabel)
    TextView tvEstimatedTimeLabel;
    @BindView(R.id.layoutPeopleWaiting)
    LinearLayout layoutPeopleWaiting;
    @BindView(R.id.layoutEstimatedTime)
    LinearLayout layoutEstimatedTime;
    @BindView(R.id.editTextFullName)
    EditText editTextFullName;
    @BindView(R.id.editTextOptionalMail)
    EditText editTextOptionalMail;
    @BindView(R.id.editTextOptionalNote)
    EditText editTextOptionalNote;
    @BindView(R.id.edtPhoneNumber)
    EditText edtPhoneNumber;
    @BindView(R.id.textEnterOptionalEmail)
    public TextView textEnterOptionalEmail;
    @BindView(R.id.textOptionalNote)
    public TextView textOptionalNote;
    @BindView(R.id.textView4)
    public TextView tvFillFormToAddCustomers;
    @BindView(R.id.enterFullName)
    public TextView enterFullName;
    @BindView(R.id.textPassword)
    public TextView textPassword;
    /**
     * Pending reset for processSingleClickOnViews; while it is non-null, no second reset is
     * scheduled.
     */
    private Handler singleClickHandler = null;
    /**
     * Cleared when a guarded action runs and set again one second later, so repeated taps within
     * that second do nothing.
     */
    private boolean canClick = true;
    private View view;
    private ServicesModel mServicesModel;
    /**
     * ticketProcess and crmProcess together mark which request the internet status observer runs.
     * Search sets crmProcess=10 and ticketProcess=-1, and Next sets crmProcess=-1 and
     * ticketProcess=20. Only the pair (10, -1) leads to a CRM search; every other pair, including
     * these starting values, leads to ticket creation.
     */
    private int ticketProcess = 20;
    private int crmProcess = 10;
    private String crmcontact_id;
    private QPrinter defaultPrinter;
    private ProgressDialog progressDialog;
    /**
     * Created once in initView and refilled on each ticket creation attempt, so a retry sends the
     * current form values.
     */
    private Ticket mTicket;
    private SharedPreferences sharedPreferences;
    private String strPrintArea = "2inch (58mm)";
    private String portSettings = "portable;escpos";
    private String crmsubscription_id;
    private String mobile_w_prefix;
    private Boolean isDefaultPrinter = false;
    /**
     * Drops typed input when the inserted text appears somewhere in the character list. A single
     * "-", "." or space is discarded, and a "5" is kept. A pasted string is dropped only if it is
     * a substring of the list as a whole.
     */
    private InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        if (source != null && "~#^|$%&*!.-_+()/N;,#@ ".contains("" + source)) {
            return "";
        }
        return null;
    };
    /**
     * Context localized to the app language; every visible string is read from its resources
     * rather than from the fragment's own.
     */
    private Context newContext;
    /**
     * isMandatoryField decides whether the three "required" flags below take part in validation at
     * all; they are read in initView.
     */
    private boolean isMandatoryField= false;
    private boolean isPhoneRequired= false;
    private boolean isEmailAddressRequired= false;
    private boolean isNameRequired= false;
    private boolean isValidPhoneNumber = false;
    private SharedPreferences.Editor sharedPrefEdit;

    public ClientDetailsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments mServicesModel stays null, which leaves the stats tiles unfilled
            // and ticket creation skipped.
            mServicesModel = new GsonBuilder().create().fromJson(getArguments().getString("SERVICE_MODEL"), ServicesModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before initView, because updateTextLanguage and every error message read
        // strings through newContext.
        newContext = LocaleHelper.initialize(getActivity(),Utils.getAppLanguage());
        view = inflater.inflate(R.layout.fragment_client_details, container, false);
        ButterKnife.bind(this, view);
        clientDetailsViewModel = new ViewModelProvider(getActivity()).get(ClientDetailsViewModel.class);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        sharedPrefEdit = sharedPreferences.edit();
        initView();
        initListener();
        // The hint reflects the country selected at this point; the country change listener
        // updates it when the saved "isSelectedCounty" country is applied below.
        updateHint();
        initViewModelObservable();
        // Applied after the listeners are registered, so when the listener is present the saved
        // country also updates the prefix label and the hint.
        String selectedCountryCode = sharedPreferences.getString("isSelectedCounty", "");
        countryCodePicker.setCountryForNameCode(selectedCountryCode);
        // "isCCpSwitch" locks the country: the spinner background is removed here, and
        // initListener makes the picker unclickable.
        if (sharedPreferences.getBoolean("isCCpSwitch", false)) {
            countryCodePicker.setBackground(null);
        } else {
            countryCodePicker.setBackground(getResources().getDrawable(R.drawable.ccp_background_down_spinner, null));
        }
        return view;
    }
    /**
     * Callback required by HomeStatsAdapter.OnStatsItemListener; it only shows the pressed item's
     * label.
     */
    @Override
    public void onStatsItemPressed(StatsItem statsItem) {
        Toast.makeText(getContext(), statsItem.getLabel(), Toast.LENGTH_SHORT).show();
    }
    /**
     * Sets up localized labels, the default country, the phone input link, optional printer
     * settings, the stats values and the validation flags from SharedPreferences.
     */
    private void initView() {
        updateTextLanguage();
        String countryCode = RightQ.getUSer().getcountrycode();
        // A country saved under "isSelectedCounty" overrides the user's country code as the
        // default.
        String savedCountryCode = sharedPreferences.getString("isSelectedCounty", "");
        String printerSetting = sharedPreferences.getString("DEFAULT_PRINTER", "");
        if (savedCountryCode.equals("")) {
            countryCodePicker.setDefaultCountryUsingNameCode(countryCode);
        } else {
            countryCodePicker.setDefaultCountryUsingNameCode(savedCountryCode);
        }
        // The prefix label starts from the default country; the country change listener keeps it
        // current afterwards.
        tvSelectedPrefix.setText(countryCodePicker.getDefaultCountryCodeWithPlus());
        edtPhoneNumber.setFilters(new InputFilter[]{filter});
        // Binding the phone field to the picker is what lets getFullNumber, getFullNumberWithPlus
        // and isValidFullNumber combine its digits with the selected country code.
        countryCodePicker.registerCarrierNumberEditText(edtPhoneNumber);
        // A non-empty "DEFAULT_PRINTER" preference is stored as JSON and is turned back into a
        // QPrinter; isDefaultPrinter records whether one was found.
        if (printerSetting != null && !printerSetting.equals("")) {
            Gson gson = new Gson();
            defaultPrinter = gson.fromJson(printerSetting, QPrinter.class);
            isDefaultPrinter = true;
        } else {
            isDefaultPrinter = false;
        }
        mTicket = new Ticket();

        try {
            // Only devices reporting the "SUNMI" brand set up the built-in printer through
            // AidlUtil; any failure is printed and setup goes on.
            if (SystemProperties.get("ro.product.brand").equals("SUNMI")) {
                AidlUtil.getInstance().initPrinter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If mServicesModel is null, the exception is swallowed and both values keep their layout
        // text.
        try {
        tvPeopleWaitingCount.setText(String.valueOf(mServicesModel.getWaitingPeople()));
        tvEstimatedTimeValue.setText(String.valueOf(mServicesModel.getWaitingTime()));
        } catch (Exception e) {
        }

        // Gives the country picker dialog its title, search hint and no-result text in the app
        // language instead of the picker's own strings.
        countryCodePicker.setCustomDialogTextProvider(new CountryCodePicker.CustomDialogTextProvider() {

            @Override
            public String getCCPDialogTitle(CountryCodePicker.Language contentLanguage, String defaultContent) {
                if (newContext != null)
                    return newContext.getResources().getString(R.string.country_code_picker_pop_up_title);
                return null;
            }

            @Override
            public String getCCPDialogSearchHintText(CountryCodePicker.Language contentLanguage, String defaultContent) {
                if (newContext != null)
                    return newContext.getResources().getString(R.string.country_code_picker_pop_up_search_hint);
                return null;
            }

            @Override
            public String getCCPDialogNoResultACK(CountryCodePicker.Language contentLanguage, String defaultContent) {
                if (getContext() != null)
                    return newContext.getResources().getString(R.string.country_code_picker_pop_up_search_no_results_message);
                return null;
            }
        });

        // These flags are read once per view creation, so changes to the preferences apply the
        // next time the view is built.
        isMandatoryField = sharedPreferences.getBoolean("Mandatory_Customer_field",false);
        isNameRequired = sharedPreferences.getBoolean("isNameChecked", false);
        isPhoneRequired = sharedPreferences.getBoolean("isPhoneNumberChecked", false);
        isEmailAddressRequired = sharedPreferences.getBoolean("isEmailAddressChecked", false);
    }

    private void updateTextLanguage() {
        Resources r = newContext.getResources();
        textEnterOptionalEmail.setText(r.getString(R.string.enter_optional_email));
        textOptionalNote.setText(r.getString(R.string.optional_note));
        btnNextToDialogue.setText(r.getString(R.string.NEXT));
        tvFillFormToAddCustomers.setText(r.getString(R.string.fill_the_customer_details));
        enterFullName.setText(r.getString(R.string.enter_full_name));
        textPassword.setText(r.getString(R.string.enter_phone_number));
        tvPeopleWaitingLabel.setText(r.getString(R.string.people_waiting_text));
        tvEstimatedTimeLabel.setText(r.getString(R.string.home_estimated_time_stats_title));
    }

    /**
     * Sends the country code plus national digits, without a plus sign, to the view model; the
     * result comes back through getClientFromCRM.
     */
    private void searchClientOnCRM() {
        String fullNumber = countryCodePicker.getFullNumber();
        clientDetailsViewModel.searchClient(fullNumber);
    }

    private void initListener() {

        // Guarded against double taps. After validation passes, the mode pair is set for ticket
        // creation before the network check starts.
        btnNextToDialogue.setOnClickListener(v -> processSingleClickOnViews(() -> {
            if (validateInputs()) {
                displayTicketCreationDialog(newContext.getResources().getString(R.string.ticketheader_generating));
                crmProcess = -1;
                ticketProcess = 20;
                onStartNetworkProcess();
            }
        }));

        // This listener and the next one toggle the highlight between the two stats tiles. The
        // tapped tile gets the active background and green text, and the other gets the inactive
        // background and white text.
        layoutPeopleWaiting.setOnClickListener(v -> {
            if (newContext != null) {
                layoutPeopleWaiting.setBackground(newContext.getResources().getDrawable(R.drawable.home_stats_waiting_active_background));
                tvPeopleWaitingCount.setTextColor(newContext.getResources().getColor(R.color.colorHomeTopViewGreenBackground));
                tvPeopleWaitingLabel.setTextColor(newContext.getResources().getColor(R.color.colorHomeTopViewGreenBackground));
                layoutEstimatedTime.setBackground(newContext.getResources().getDrawable(R.drawable.home_stats_waiting_inactive_background));
                tvEstimatedTimeLabel.setTextColor(newContext.getResources().getColor(R.color.white));
                tvEstimatedTimeValue.setTextColor(newContext.getResources().getColor(R.color.white));
            }
        });

        layoutEstimatedTime.setOnClickListener(v -> {
            if (newContext != null) {
                layoutEstimatedTime.setBackground(newContext.getResources().getDrawable(R.drawable.home_stats_waiting_active_background));
                tvEstimatedTimeLabel.setTextColor(newContext.getResources().getColor(R.color.colorHomeTopViewGreenBackground));
                tvEstimatedTimeValue.setTextColor(newContext.getResources().getColor(R.color.colorHomeTopViewGreenBackground));
                layoutPeopleWaiting.setBackground(newContext.getResources().getDrawable(R.drawable.home_stats_waiting_inactive_background));
                tvPeopleWaitingLabel.setTextColor(newContext.getResources().getColor(R.color.white));
                tvPeopleWaitingCount.setTextColor(newContext.getResources().getColor(R.color.white));
            }
        });

        // The country change listener is registered only while the country is not locked, so with
        // "isCCpSwitch" on, the prefix and hint never change after setup.
        if (!sharedPreferences.getBoolean("isCCpSwitch", false)) {
            countryCodePicker.setOnCountryChangeListener(() -> {
                tvSelectedPrefix.setText(countryCodePicker.getSelectedCountryCodeWithPlus());
                updateHint();
            });
            updateHint();
        } else {
            countryCodePicker.setCcpClickable(false);
        }

        editTextFullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the field when its whole content is one space, so a value cannot start
                // with a blank; "a " or " a" are left as typed. The email and note fields below
                // use the same rule.
                if (s.toString().equals(" "))
                    editTextFullName.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextOptionalMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals(" "))
                    editTextOptionalMail.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextOptionalNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals(" "))
                    editTextOptionalNote.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The keyboard search action on the phone field starts a CRM lookup instead of a ticket.
        // It returns true for that action, even when validation fails, so the keyboard does not
        // handle it further.
        edtPhoneNumber.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (validatePhoneFieldForCRMSearch()) {
                    displayTicketCreationDialog(newContext.getResources().getString(R.string.searching));
                    crmProcess = 10;
                    ticketProcess = -1;
                    onStartNetworkProcess();
                }
                return true;
            }
            return false;
        });
    }

    private void initViewModelObservable() {
        // A null ticket from the view model is treated as a failed creation and offers a retry;
        // otherwise the ticket opens the ticket dialog.
        clientDetailsViewModel.getTicket().observe(getViewLifecycleOwner(), ticket -> {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (ticket == null)
                displayTicketCreationFailedDialog();
            else {
                showCustomTicketDialogue(ticket);
            }
        });
        clientDetailsViewModel.getInternetStatus().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isInternetConnected) {
                if (isInternetConnected) {
                    // Reached after ActiveInternetConnection reports success; the mode pair set by
                    // the last button or search action picks the request.
                    if (crmProcess == 10 && ticketProcess == -1) {
                        searchClientOnCRM();
                    } else {
                        processTicketCreation();
                    }
                } else {
                    // The empty catch also covers a progressDialog that was never created, for
                    // example when displayTicketCreationDialog ran without a context.
                    try {
                        progressDialog.dismiss();
                        Toast.makeText(newContext, newContext.getResources().getString(R.string.active_internet_connection_error_message), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }
                }
            }
        });

        // A lookup with no match clears the name field. In both cases focus moves to the email
        // field and the keyboard is hidden.
        clientDetailsViewModel.getClientFromCRM().observe(getViewLifecycleOwner(), client -> {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (client != null)
                editTextFullName.setText(client.getFullName(), TextView.BufferType.EDITABLE);
            else
                editTextFullName.setText("", TextView.BufferType.EDITABLE);
            editTextOptionalMail.requestFocus();
            if (getContext() != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editTextOptionalMail.getWindowToken(), 0);
            }
        });
    }

    /**
     * Checks the fields in order (name, phone, email) and stops at the first failure, putting
     * focus and an error on that field; true means the ticket may be created.
     */
    private boolean validateInputs() {
        String phoneNumber = edtPhoneNumber.getText().toString().trim();
        String fullName = editTextFullName.getText().toString().trim();
        String emailAddress = editTextOptionalMail.getText().toString().trim();

        // In mandatory mode only the fields flagged as required are checked, so a field that is
        // not required passes with any content, even a one-letter name.
        if (isMandatoryField) {
            if (isNameRequired && fullName.isEmpty()) {
                editTextFullName.requestFocus();
                editTextFullName.setError(newContext.getResources().getString(R.string.error_full_name));
                return false;
            }
            if (isPhoneRequired && !isValidPhoneNumber()) {
                edtPhoneNumber.requestFocus();
                edtPhoneNumber.setError(newContext.getResources().getString(R.string.invalidNumber));
                return false;
            }
            if (isEmailAddressRequired && TextUtils.isEmpty(emailAddress)) {
                editTextOptionalMail.requestFocus();
                editTextOptionalMail.setError(newContext.getResources().getString(R.string.empty_email_address));
                return false;
            } else if (isEmailAddressRequired && !emailAddress.matches("^[_A-Za-z0-9-]{2,}(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]{2,}([-][A-Za-z0-9]+)*(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                editTextOptionalMail.requestFocus();
                editTextOptionalMail.setError(newContext.getResources().getString(R.string.error_email_address));
                return false;
            }
        } else {
            // Outside mandatory mode every field is optional, and only non-empty ones are checked.
            // A name is rejected only at a single character after trimming: "A" fails, while "Al"
            // and "Ali" pass. The phone uses the picker's own validity check, without the 225
            // length rule.
            if (!TextUtils.isEmpty(fullName) && fullName.length() < 2) {
                editTextFullName.requestFocus();
                editTextFullName.setError(newContext.getResources().getString(R.string.error_full_name));
                return false;
            } else if (!TextUtils.isEmpty(phoneNumber) && !countryCodePicker.isValidFullNumber()) {
                edtPhoneNumber.requestFocus();
                edtPhoneNumber.setError(newContext.getResources().getString(R.string.invalidNumber));
                return false;
            } else if (!TextUtils.isEmpty(emailAddress) && !emailAddress.matches("^[_A-Za-z0-9-]{2,}(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]{2,}([-][A-Za-z0-9]+)*(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                editTextOptionalMail.requestFocus();
                editTextOptionalMail.setError(newContext.getResources().getString(R.string.error_email_address));
                return false;
            }
        }
        return true;
    }
    /**
     * Parses the raw field text against the selected country's region code with the shared phone
     * number utility and requires a valid number. For calling code 225, at least 10 characters
     * must remain once spaces are removed, so "07 12 34 56" (8) fails.
     */
    private Boolean isValidPhoneNumber() {
        try {
            Phonenumber.PhoneNumber phoneNumber = Utils.getPhoneUtil().parse(edtPhoneNumber.getText().toString(), countryCodePicker.getSelectedCountryNameCode());
            if (Utils.getPhoneUtil().isValidNumber(phoneNumber)) {
                if (countryCodePicker.getSelectedCountryCodeAsInt() == 225) {
                    if (edtPhoneNumber.getText().toString().replace(" ", "").length() < 10) {
                        return false;
                    } else {
                        return true;
                    }
                } else
                    return true;
            } else {
                return false;
            }
        } catch (NumberParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }


    /**
     * Used only before a CRM search. Unlike validateInputs, the non-mandatory branch rejects an
     * empty phone field, because a search needs a number.
     */
    private boolean validatePhoneFieldForCRMSearch() {
        String phoneNumber = edtPhoneNumber.getText().toString().trim();

        // In mandatory mode, with the phone field not flagged as required, any phone content
        // passes, even an empty field.
        if (isMandatoryField) {
            if (isPhoneRequired && !isValidPhoneNumber()) {
                edtPhoneNumber.requestFocus();
                edtPhoneNumber.setError(newContext.getResources().getString(R.string.invalidNumber));
                return false;
            }
        }
        else {
            if (!TextUtils.isEmpty(phoneNumber) && !countryCodePicker.isValidFullNumber()) {
                edtPhoneNumber.requestFocus();
                edtPhoneNumber.setError(newContext.getResources().getString(R.string.invalidNumber));
                return false;
            }
            else if (TextUtils.isEmpty(phoneNumber)) {
                edtPhoneNumber.requestFocus();
                edtPhoneNumber.setError(newContext.getResources().getString(R.string.enter_phone_number));
                return false;
            }
        }
        return true;
    }

    private void updateHint() {
        String placeHolder = "";
        // Only Ivory Coast numbers get a formatted sample number as hint
        if (countryCodePicker.getSelectedCountryCode().equals("225")) {
            // The fixed sample digits are formatted for the selected region, then the leading "+"
            // and calling code are cut off by length and trimmed, so the hint shows only the
            // national part.
            placeHolder = (PhoneNumberUtils.formatNumber(countryCodePicker.getSelectedCountryCodeWithPlus() + "54563616", countryCodePicker.getSelectedCountryNameCode())).substring(countryCodePicker.getSelectedCountryCodeWithPlus().length()).trim();
        }
        edtPhoneNumber.setHint(placeHolder);
    }

    /**
     * Wraps the action that processSingleClickOnViews runs at most once per second.
     */
    interface SingleClickInterface {
        void onClick();
    }

    /**
     * Runs the action at once and then blocks further actions for 1000 ms through a main-thread
     * Handler. A tap in that window is dropped, not queued.
     */
    private void processSingleClickOnViews(SingleClickInterface singleClickInterface) {

        if (canClick) {
            canClick = false;
            singleClickInterface.onClick();
            if (singleClickHandler == null) {
                singleClickHandler = new Handler();
                singleClickHandler.postDelayed(() -> {
                    canClick = true;
                    singleClickHandler = null;
                }, 1000);
            }
        }
    }
    /**
     * Adds the service details to the returned ticket and passes the ticket, the service, the
     * trimmed name and email and the phone number to the ticket dialog through the navigation
     * bundle. Exceptions from navigation are swallowed.
     */
    private void showCustomTicketDialogue(Ticket ticket) {
        Bundle bundle = new Bundle();
        ticket.setservice(mServicesModel.getTitle());
        ticket.setserviceid(mServicesModel.getServiceId());
        ticket.setpeoplewaiting(mServicesModel.getWaitingPeople());
        ticket.setaveragewaiting(mServicesModel.getWaitingTime());
        bundle.putString("TICKET", new GsonBuilder().create().toJson(ticket));
        bundle.putString("SERVICE_MODEL", new GsonBuilder().create().toJson(mServicesModel));
        bundle.putString("ARG_CLIENT_NAME", editTextFullName.getText().toString().trim());
        bundle.putString("ARG_CLIENT_EMAIL", editTextOptionalMail.getText().toString().trim());
        // An empty phone field is sent as "" instead of the picker's full number, so the ticket
        // dialog can tell that no number was given.
        if (TextUtils.isEmpty(edtPhoneNumber.getText().toString().trim())) {
            bundle.putString("mobile", "");
        } else {
            bundle.putString("mobile", countryCodePicker.getFullNumberWithPlus());
        }
        try {
            Navigation.findNavController(view).navigate(R.id.action_clientDetailsFragment_to_ticketDialog, bundle);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when no service model was passed in. The email is not part of this request; it
     * reaches the ticket dialog only through the navigation bundle.
     */
    private void processTicketCreation() {
        if (mServicesModel != null) {
            mTicket.setserviceid(mServicesModel.getServiceId());
            mTicket.setservice(mServicesModel.getTitle());
            mTicket.setpeoplewaiting(mServicesModel.getWaitingPeople());
            mTicket.setaveragewaiting(mServicesModel.getWaitingTime());
            mTicket.setmobile(countryCodePicker.getFullNumberWithPlus());
            mTicket.setfullname(editTextFullName.getText().toString().trim());
            mTicket.setcomment(editTextOptionalNote.getText().toString().trim());
            // The area comes from the static DashboardActivity.selectedArea, and an empty id is
            // sent when none is selected.
            if (DashboardActivity.selectedArea != null) {
                mTicket.setarea(DashboardActivity.selectedArea.getAreaId());
            } else {
                mTicket.setarea("");
            }
            mTicket.setagerange("");
            mTicket.setsex("0");
            mTicket.setcustomertype("");
            mTicket.setcustom1("");
            // The CRM contact, subscription and prefixed-mobile values are reset to empty strings
            // before every request.
            crmcontact_id = "";
            crmsubscription_id = "";
            mobile_w_prefix = "";
            // The result arrives later through getTicket, which the ticket observer turns into
            // navigation or the retry dialog.
            clientDetailsViewModel.processTicketCreation(mTicket.getserviceid(), mTicket.getfullname(), mTicket.getmobile(), mTicket.getcomment(), RightQ.getUSer().getid(), mTicket.getarea(), mTicket.getsex(), mTicket.getagerange(), mTicket.getcustomertype(), mTicket.getcustom1(), crmcontact_id, crmsubscription_id, mobile_w_prefix);
        }
    }

    /**
     * Creates a new non-cancelable dialog on each call and stores it for the observers to close;
     * without a context, the field keeps its previous dialog.
     */
    private void displayTicketCreationDialog(String title) {
        if (getContext() != null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(title);
            progressDialog.show();
        }
    }

    /**
     * The dialog closes only through its buttons, since it is neither cancelable nor
     * auto-dismissed. The transparent window background lets the custom layout draw its own shape.
     */
    private void displayTicketCreationFailedDialog() {
        if (newContext != null) {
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
                Button btnYes = dialog.getCustomView().findViewById(R.id.btnYes);

                tvTitle.setText(newContext.getResources().getString(R.string.text_confirm_action));
                tvContent.setText(newContext.getResources().getString(R.string.msg_error_failed_generating));
                btnYes.setText(newContext.getResources().getString(R.string.lbl_dialog_tryagain));

                tvTitle.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(getContext()));
                tvContent.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(getContext()));
                btnCancel.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(getContext()));
                btnYes.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(getContext()));

                btnCancel.setOnClickListener(v -> dialog.dismiss());

                // The retry keeps the current mode pair, which after a failed ticket is still the
                // ticket creation pair, so the same creation request runs again.
                btnYes.setOnClickListener(v -> {
                    dialog.dismiss();
                    displayTicketCreationDialog(newContext.getResources().getString(R.string.ticketheader_generating));
                    onStartNetworkProcess();
                });
            }
            dialog.show();
        }
    }
    /**
     * There are two stages. A local connectivity check comes first, then ActiveInternetConnection
     * reports to the view model, and the internet status observer picks the next step. With no
     * network the progress dialog is closed and a toast is shown.
     */
    private void onStartNetworkProcess(){
        try {
            if (Utils.isNetworkAvailable(newContext)) {
                ActiveInternetConnection internetConnection = new ActiveInternetConnection(clientDetailsViewModel);
                internetConnection.execute();
            } else {
                // Reached when the local check finds no network; a missing progressDialog here
                // ends up in the empty catch.
                progressDialog.dismiss();
                Toast.makeText(newContext, newContext.getResources().getString(R.string.network_availability_error_message), Toast.LENGTH_LONG).show();
            }

        }catch (Exception e){
        }
    }

}
