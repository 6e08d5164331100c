/*
 * Runs the kiosk form where a customer enters a name, phone, optional email and note, then passes
 * them as JSON to the next navigation screen. onCreateView reads feature flags and country
 * settings from the default SharedPreferences, binds the views, and wires up the country picker,
 * the text watchers and the button. The keyboard search action on the phone field validates the
 * number, shows a progress dialog and starts a connectivity task. The view model's internet-status
 * event then triggers a CRM lookup, whose result fills in the name and is kept in clientData. The
 * Next button validates every field and builds the JSON, adding the looked-up customer type.
 */
package com.garnenia.rightq.ui.kiosk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;
import com.garnenia.rightq.R;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.asyncTasks.ActiveInternetConnection;
import com.garnenia.rightq.model.SearchClient;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;

import org.json.JSONObject;

public class KioskFragment extends Fragment {
    private static final String TAG = KioskFragment.class.getSimpleName();
    private KioskViewModel kioskViewModel;
    private View root;
    @BindView(R.id.editTextFullName)
    public EditText editTextFullName;
    @BindView(R.id.editTextOptionalMail)
    public EditText editTextOptionalMail;
    @BindView(R.id.editTextOptionalNote)
    public EditText editTextOptionalNote;
    @BindView(R.id.btnNextToDialogue)
    public Button btnNextToDialogue;
    @BindView(R.id.countryCodePicker)
    public CountryCodePicker countryCodePicker;
    @BindView(R.id.tvSelectedPrefix)
    public TextView tvSelectedPrefix;
    @BindView(R.id.edtPhoneNumber)
    public EditText edtPhoneNumber;
    @BindView(R.id.textView4)
    public TextView tvFillFormToAddCustomers;
    @BindView(R.id.enterFullName)
    public TextView enterFullName;
    @BindView(R.id.textPassword)
    public TextView textPassword;
    @BindView(R.id.textEnterOptionalEmail)
    public TextView textEnterOptionalEmail;
    @BindView(R.id.textOptionalNote)
    public TextView textOptionalNote;
    private SharedPreferences sharedPreferences;
    private String selectedCountry;
    /**
     * Context from LocaleHelper. Every label, error, toast and dialog string in this fragment is
     * read from its resources, so it must be set before initView runs.
     */
    private Context newContext;
    /**
     * Result of the last CRM lookup, or null when none has arrived since the last onResume;
     * processUserDataValidation reads only its customer type.
     */
    private SearchClient clientData;
    /**
     * Created by displayDialog for each lookup and dismissed when either the lookup result or a
     * connectivity failure arrives.
     */
    private ProgressDialog progressDialog;
    // Drops input that consists only of one of the listed special characters
    private final InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        if (source != null && "~#^|$%&*!.-_+()/N;,#@ ".contains(("" + source))) {
            return "";
        }
        return null;
    };
    /**
     * Read once in onCreateView. With isMandatoryField set, only fields whose own flag is on are
     * enforced, and an empty one fails. Otherwise every field is optional but still checked when
     * filled.
     */
    private boolean isMandatoryField = false;
    private boolean isPhoneRequired = false;
    private boolean isEmailAddressRequired = false;
    private boolean isNameRequired = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Must come before initView, which reads newContext through updateTextLanguage and the
        // picker dialog texts.
        newContext = LocaleHelper.initialize(getActivity(), Utils.getAppLanguage());
        root = inflater.inflate(R.layout.fragment_kiosk_new_design, container, false);
        // Binding fills the @BindView fields, so nothing below may touch a view before this call.
        ButterKnife.bind(this, root);
        kioskViewModel = new ViewModelProvider(this).get(KioskViewModel.class);
        // Preferences must be loaded before initView, which reads the picker settings and
        // selectedCountry.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        isMandatoryField = sharedPreferences.getBoolean("Mandatory_Customer_field", false);
        isNameRequired = sharedPreferences.getBoolean("isNameChecked", false);
        isPhoneRequired = sharedPreferences.getBoolean("isPhoneNumberChecked", false);
        isEmailAddressRequired = sharedPreferences.getBoolean("isEmailAddressChecked", false);
        selectedCountry = sharedPreferences.getString("isSelectedCounty", "");
        initView();
        initListener();
        updateHint();
        initViewModelObservable();
        // Reapplies selectedCountry after initView, which may have filled it with the user's
        // country code in fixed-picker mode.
        countryCodePicker.setCountryForNameCode(selectedCountry);
        if (sharedPreferences.getBoolean("isCCpSwitch", false)) {
            countryCodePicker.setBackground(null);
        } else {
            countryCodePicker.setBackground(getResources().getDrawable(R.drawable.ccp_background_down_spinner, null));
        }
        return root;
    }

    private void initView() {
        updateTextLanguage();
        edtPhoneNumber.setFilters(new InputFilter[]{filter});
        // Linking the phone field lets the picker build getFullNumber and getFullNumberWithPlus
        // from the typed digits and the selected country.
        countryCodePicker.registerCarrierNumberEditText(edtPhoneNumber);
        String countryCode = RightQ.getUSer().getcountrycode();
        // A stored country code overrides the signed-in user's country as the picker default; an
        // empty preference means none was stored.
        String selCountryCode = sharedPreferences.getString("isCountryNumberCode", "");
        if (selCountryCode.equals(""))
            countryCodePicker.setDefaultCountryUsingNameCode(countryCode);
        else
            countryCodePicker.setDefaultCountryUsingNameCode(selCountryCode);
        tvSelectedPrefix.setText(countryCodePicker.getDefaultCountryCodeWithPlus());
        // With isCCpSwitch on, the picker is fixed. It uses the stored selected country, or the
        // user's country when none is stored, and is made unclickable further down.
        if (sharedPreferences.getBoolean("isCCpSwitch", false)) {
            countryCodePicker.setBackground(null);
            if (selectedCountry.equals("")) {
                countryCodePicker.setDefaultCountryUsingNameCode(RightQ.getUSer().getcountrycode());
                selectedCountry = RightQ.getUSer().getcountrycode();
            } else {
                countryCodePicker.setDefaultCountryUsingNameCode(selectedCountry);
            }
            tvSelectedPrefix.setText(countryCodePicker.getDefaultCountryCodeWithPlus());
            countryCodePicker.setCountryForNameCode(selectedCountry);
        } else {
            countryCodePicker.setBackground(getResources().getDrawable(R.drawable.ccp_background_down_spinner, null));
        }
        // Dialog texts come from newContext so they follow the same locale as the rest of the
        // screen; each returns null only if newContext is unset.
        countryCodePicker.setCustomDialogTextProvider(new CountryCodePicker.CustomDialogTextProvider() {
            @Nullable
            @Override
            public String getCCPDialogTitle(@Nullable CountryCodePicker.Language language, @Nullable String s) {
                if (newContext != null) {
                    return newContext.getResources().getString(R.string.country_code_picker_pop_up_title);
                } else {
                    return null;
                }
            }

            @Nullable
            @Override
            public String getCCPDialogSearchHintText(@Nullable CountryCodePicker.Language language, @Nullable String s) {
                if (newContext != null) {
                    return newContext.getResources().getString(R.string.country_code_picker_pop_up_search_hint);
                } else {
                    return null;
                }
            }

            @Nullable
            @Override
            public String getCCPDialogNoResultACK(@Nullable CountryCodePicker.Language language, @Nullable String s) {
                if (newContext != null) {
                    return newContext.getResources().getString(R.string.country_code_picker_pop_up_search_no_results_message);
                } else {
                    return null;
                }
            }
        });
        // Only a changeable picker needs the listener that keeps the prefix label and the hint
        // current.
        if (!sharedPreferences.getBoolean("isCCpSwitch", false)) {
            countryCodePicker.setOnCountryChangeListener(() -> {
                tvSelectedPrefix.setText(countryCodePicker.getSelectedCountryCodeWithPlus());
                updateHint();
            });
            // Sets the hint for the country chosen above, before any change event arrives.
            updateHint();
        } else {
            countryCodePicker.setCcpClickable(false);
        }
    }

    private void initListener() {
        // Clicks pass through processSingleClickOnViews, so a double tap within one second runs
        // validation and navigation only once.
        btnNextToDialogue.setOnClickListener(view -> {
            processSingleClickOnViews(() -> {
                if (validateInputs())
                    processUserDataValidation();
            });
        });

        // Each of the three watchers clears its field when the whole text becomes a single space,
        // so a field can't start with a space. The clear calls onTextChanged again with empty
        // text, which doesn't match, so it stops there.
        editTextFullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equals(" ")) {
                    editTextFullName.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editTextOptionalMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equals(" ")) {
                    editTextOptionalMail.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editTextOptionalNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equals(" ")) {
                    editTextOptionalNote.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The keyboard's search action starts the CRM lookup by phone: validate, show the progress
        // dialog, then check connectivity. Returning true consumes the action even when validation
        // fails.
        edtPhoneNumber.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (validatePhoneFieldForCRMSearch()) {
                    displayDialog();
                    onStartNetworkProcess();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Sets the static labels from newContext resources rather than from the layout's own strings.
     */
    private void updateTextLanguage() {
        Resources resources = newContext.getResources();
        textEnterOptionalEmail.setText(resources.getString(R.string.enter_optional_email));
        textOptionalNote.setText(resources.getString(R.string.optional_note));
        btnNextToDialogue.setText(resources.getString(R.string.NEXT));
        tvFillFormToAddCustomers.setText(resources.getString(R.string.fill_the_customer_details));
        enterFullName.setText(resources.getString(R.string.enter_full_name));
        textPassword.setText(resources.getString(R.string.enter_phone_number));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forgets the previous lookup so its customer type isn't sent for a later customer;
        // CLIENT_TYPE stays 0 until a new lookup result arrives.
        clientData = null;
    }

    private void onStartNetworkProcess() {
        try {
            // When connected, ActiveInternetConnection receives the view model whose
            // internet-status event initViewModelObservable observes. When offline, the dialog
            // opened by displayDialog is closed and a toast is shown.
            if (Utils.isNetworkAvailable(getContext())) {
                new ActiveInternetConnection(kioskViewModel).execute();
            } else {
                progressDialog.dismiss();
                Toast.makeText(newContext, newContext.getResources().getString(R.string.network_availability_error_message), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Checks name, then phone, then email, and stops at the first failure, focusing that field and
     * setting the error on it; returns true when nothing failed.
     */
    private boolean validateInputs() {
        String phone = edtPhoneNumber.getText().toString().trim();
        String fullName = editTextFullName.getText().toString().trim();
        String emailAddress = editTextOptionalMail.getText().toString().trim();
        // Mandatory mode checks a field only when its own flag is on, and then the field must be
        // filled. A field whose flag is off passes even if it is empty or malformed.
        if (isMandatoryField) {
            if (isNameRequired) {
                if (fullName.isEmpty()) {
                    editTextFullName.requestFocus();
                    editTextFullName.setError(newContext.getResources().getString(R.string.error_full_name));
                    return false;
                }
            }

            if (isPhoneRequired) {
                if (!isValidPhoneNumber()) {
                    edtPhoneNumber.requestFocus();
                    edtPhoneNumber.setError(newContext.getResources().getString(R.string.invalidNumber));
                    return false;
                }
            }
            if (isEmailAddressRequired) {
                if (TextUtils.isEmpty(emailAddress)) {
                    editTextOptionalMail.requestFocus();
                    editTextOptionalMail.setError(newContext.getResources().getString(R.string.empty_email_address));
                    return false;
                }
                if (!emailAddress.matches("^[_A-Za-z0-9-]{2,}(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]{2,}([-][A-Za-z0-9]+)*" +
                        "(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                    editTextOptionalMail.requestFocus();
                    editTextOptionalMail.setError(newContext.getResources().getString(R.string.error_email_address));
                    return false;
                }
            }

        } else {

            // Optional mode checks only filled fields, so a one-letter name fails but an empty
            // name passes.
            if (!TextUtils.isEmpty(fullName) && fullName.length() < 2) {
                editTextFullName.requestFocus();
                editTextFullName.setError(newContext.getResources().getString(R.string.error_full_name));
                return false;
            }
            if (!TextUtils.isEmpty(phone)) {
                if (!isValidPhoneNumber()) {
                    edtPhoneNumber.requestFocus();
                    edtPhoneNumber.setError(newContext.getResources().getString(R.string.invalidNumber));
                    return false;
                }
            }
            if (!TextUtils.isEmpty(emailAddress)) {
                if (!emailAddress.matches("^[_A-Za-z0-9-]{2,}(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]{2,}([-][A-Za-z0-9]+)*" +
                        "(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                    editTextOptionalMail.requestFocus();
                    editTextOptionalMail.setError(newContext.getResources().getString(R.string.error_email_address));
                    return false;
                }
            }

        }
        return true;
    }

    private void initViewModelObservable() {
        // True runs the CRM search. False closes the progress dialog and shows the
        // no-working-connection message.
        kioskViewModel.getInternetStatus().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean) {
                searchClientOnCRM();
            } else {
                try {
                    progressDialog.dismiss();
                    Toast.makeText(newContext, newContext.getResources().getString(R.string.active_internet_connection_error_message), Toast.LENGTH_LONG).show();
                } catch (Exception e) {

                }
            }
        });
        // A lookup result closes the dialog and puts in the found name, or clears the name field
        // when nothing was found. It then stores the result for CLIENT_TYPE and moves focus to the
        // email field with the keyboard hidden.
        kioskViewModel.getClientFromCRM().observe(getViewLifecycleOwner(), searchClientData -> {
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            if (searchClientData != null) {
                editTextFullName.setText(searchClientData.getFullName(), TextView.BufferType.EDITABLE);
            } else {
                editTextFullName.setText("", TextView.BufferType.EDITABLE);
            }
            clientData = searchClientData;
            editTextOptionalMail.requestFocus();
            if (getContext() != null) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(editTextOptionalMail.getWindowToken(), 0);
            }
        });

    }

    /**
     * Gate for the search action. In mandatory mode the phone is checked only when required, so
     * with that flag off an empty field still starts a search. In optional mode an empty phone is
     * rejected with the enter-phone message.
     */
    private boolean validatePhoneFieldForCRMSearch() {
        String phone = edtPhoneNumber.getText().toString().trim();
        if (isMandatoryField) {
            if (isPhoneRequired) {
                if (!isValidPhoneNumber()) {
                    edtPhoneNumber.requestFocus();
                    edtPhoneNumber.setError(newContext.getResources().getString(R.string.invalidNumber));
                    return false;
                }
            }
        } else {
            if (!TextUtils.isEmpty(phone)) {
                if (!isValidPhoneNumber()) {
                    edtPhoneNumber.requestFocus();
                    edtPhoneNumber.setError(newContext.getResources().getString(R.string.invalidNumber));
                    return false;
                }
            } else {
                edtPhoneNumber.requestFocus();
                edtPhoneNumber.setError(newContext.getResources().getString(R.string.enter_phone_number));
                return false;
            }
        }
        return true;
    }

    /**
     * For country code 225, the hint is a fixed sample number formatted for that region with its
     * '+225' prefix cut off (substring from index 4), leaving only the formatted local part. Every
     * other country gets an empty hint.
     */
    private void updateHint() {
        if (edtPhoneNumber != null) {
            String HINT = "";
            if (countryCodePicker.getSelectedCountryCode().equals("225")){
                String exampleNumber = countryCodePicker.getSelectedCountryCodeWithPlus() + "54563616";
                HINT = PhoneNumberUtils.formatNumber(exampleNumber, countryCodePicker.getSelectedCountryNameCode()).substring(countryCodePicker.getSelectedCountryCodeWithPlus().length()).trim();
            }
            edtPhoneNumber.setHint(HINT);
        }
    }

    /**
     * Builds the client JSON for the next screen. mobile is the picker's full number with plus
     * only when the phone field has text, otherwise empty, and the note is kept untrimmed. Any
     * exception is logged and no navigation happens.
     */
    private void processUserDataValidation() {
        try {
            JSONObject objClient = new JSONObject();
            objClient.put("fullname", editTextFullName.getText().toString().trim());
            objClient.put("mobile", !TextUtils.isEmpty(edtPhoneNumber.getText().toString().trim()) ?
                    countryCodePicker.getFullNumberWithPlus() : "");
            objClient.put("ARG_CLIENT_EMAIL", editTextOptionalMail.getText().toString().trim());
            objClient.put("comments", editTextOptionalNote.getText().toString());
            // CLIENT_TYPE is the looked-up customer type id, or 0 when there is no lookup result
            // or the client has no customer type.
            if(clientData != null && clientData.getCustomerType() != null){
                objClient.put("CLIENT_TYPE", clientData.getCustomerType().getId());
            }else{
                objClient.put("CLIENT_TYPE",0);
            }
            Log.e(TAG, objClient.toString());
            navigateToNext(objClient);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * Goes to the areas screen when the kiosk settings' area candisplay is above 0 and office
     * areas are loaded; otherwise it goes straight to services. Both screens get the JSON as the
     * Client_Details string.
     */
    private void navigateToNext(JSONObject objClientData) {
        Bundle bundle = new Bundle();
        bundle.putString("Client_Details", objClientData.toString());
        if (RightQ.getUSer().getagencekiosksettings().getarea().getcandisplay() > 0 && RightQ.getOfficeAreas() != null) {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.action_nav_kiosk_to_areasFragment, bundle);
        } else {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.action_nav_kiosk_to_servicesFragment, bundle);
        }
    }

    /**
     * Searches with getFullNumber, unlike the getFullNumberWithPlus value sent in the JSON.
     */
    private void searchClientOnCRM() {
        kioskViewModel.searchClient(countryCodePicker.getFullNumber());
    }

    /**
     * The dialog is non-cancelable so the user waits for the lookup; it is skipped when the
     * fragment has no context.
     */
    private void displayDialog() {
        if(getContext() != null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(newContext.getResources().getString(R.string.searching));
            progressDialog.show();
        }
    }

    interface SingleClickInterface {
        void onClick();
    }

    /**
     * canClick is false while clicks are being ignored; the pending handler callback sets it back
     * and clears singleClickHandler.
     */
    private boolean canClick = true;
    private Handler singleClickHandler = null;

    // Ignores further clicks for one second after a handled click
    private void processSingleClickOnViews(SingleClickInterface singleClickInterface) {
        if (canClick) {
            canClick = false;
            singleClickInterface.onClick();
            // Only one reset can be pending at a time, so repeated calls can't shorten or stack
            // the one-second window.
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
     * Parses the typed text with the picker's region code, so a local number without '+' is read
     * for the selected country. A parse failure is reported to Crashlytics and counts as invalid.
     */
    private Boolean isValidPhoneNumber() {
        try {
            Phonenumber.PhoneNumber phoneNumber = Utils.getPhoneUtil().parse(edtPhoneNumber.getText().toString(), countryCodePicker.getSelectedCountryNameCode());

            if (Utils.getPhoneUtil().isValidNumber(phoneNumber)) {
                // Numbers for country code 225 must have at least ten digits
                if (countryCodePicker.getSelectedCountryCodeAsInt() == 225 && (edtPhoneNumber.getText().toString().replace(" ", "").length() < 10)) {
                    return false;
                }
                return true;
            }
        } catch (NumberParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }
}
