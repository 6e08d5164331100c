/*
 * Settings screen that loads stored preferences into its controls and writes each change back to
 * the default SharedPreferences. onCreateView builds a context for the app language, binds the
 * views, fetches the activity-scoped SettingsViewModel, and then fills the controls before
 * attaching their listeners. The printer switch, the country code picker and lock switch, and the
 * mandatory-field toggle with its three checkboxes each map to a preference key. The default
 * printer arrives as JSON through the view model, which the static updatePrinterView feeds and
 * onResume observes. Printer setup and language changes go to the host activity through
 * OnSettingsFragListener and OnContextChangedListener.
 */
package com.garnenia.rightq.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.garnenia.rightq.R;
import com.garnenia.rightq.adapter.LanguageSpinnerAdapter;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.dialogs.CustomDialog;
import com.garnenia.rightq.model.SupportedLanguage;
import com.garnenia.rightq.model.data.Ticket;
import com.garnenia.rightq.printer.QPrinter;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class SettingsFragment extends Fragment {
    private static final String TAG = "SettingsFragment";
    private SharedPreferences sharedPreferences;
    /**
     * A single editor is shared by every listener, and each put on it is followed by apply.
     */
    private SharedPreferences.Editor sharedPrefEdit;
    /**
     * Static so updatePrinterView can reach it. Each onCreateView sets it to the activity's instance,
     * the one SearchPrinterFragment posts printer availability on.
     */
    public static SettingsViewModel settingsViewModel;
    /**
     * The host activity, when it implements OnSettingsFragListener; it receives printer-setup
     * requests from the switch, the printer row and initView.
     */
    private OnSettingsFragListener listener;
    /**
     * The host activity, when it implements OnContextChangedListener; after a language is picked
     * it receives the new locale context.
     */
    OnContextChangedListener contextListener;
    /**
     * Last printer parsed from JSON, from preferences in initView or from the view model on
     * resume.
     */
    private QPrinter defaultPrinter;
    /**
     * True when the latest printer JSON read was non-empty.
     */
    private Boolean isDefaultPrinter = false;
    /**
     * Debounce state for processSingleClickOnViews: canClick stays false for one second after a
     * handled click, and the handler is non-null while that reset is pending.
     */
    private Handler singleClickHandler = null;
    private boolean canClick = true;
    /**
     * Shown while a language switch is pending, and dismissed once the delayed locale change has
     * run.
     */
    CustomDialog appDialog = null;

    @BindView(R.id.countryCodePicker)
    CountryCodePicker countryCodePicker;
    @BindView(R.id.printerSwitch)
    SwitchCompat printerSwitch;
    @BindView(R.id.country_codeSwitch)
    SwitchCompat country_codeSwitch;
    @BindView(R.id.CLEnableSpecificCountryCode)
    ConstraintLayout CLEnableSpecificCountryCode;
    @BindView(R.id.tvSelectedPrinterName)
    TextView tvSelectedPrinterName;
    @BindView(R.id.selectPrinter)
    ConstraintLayout selectPrinter;
    @BindView(R.id.printerStatus)
    TextView printerStatus;
    @BindView(R.id.enableSCLayout)
    ConstraintLayout enableSCLayout;
    @BindView(R.id.toggleMandatoryField)
    SwitchCompat toggleMandatoryField;
    @BindView(R.id.checkBoxPhoneNumber)
    CheckBox checkBoxPhoneNumber;
    @BindView(R.id.checkBoxName)
    CheckBox checkBoxName;
    @BindView(R.id.checkBoxEmailAddress)
    CheckBox checkBoxEmailAddress;
    @BindView(R.id.tvSelectedPrefix)
    TextView tvSelectedPrefix;
    @BindView(R.id.spinnerLanguage)
    AppCompatSpinner spinnerLanguage;

    @BindView(R.id.emailAddressTick)
    TextView tvEmailAddressTick;
    @BindView(R.id.phoneNumberTick)
    TextView tvPhoneNumberTick;
    @BindView(R.id.nameTick)
    TextView tvNameTick;
    @BindView(R.id.textView5)
    TextView tvSettings;
    @BindView(R.id.LogDetailsBTN)
    Button btnLogsDetails;
    @BindView(R.id.textPassword)
    TextView tvTextPassword;
    @BindView(R.id.queue_log)
    TextView tvQueue_log;
    @BindView(R.id.expandedLayout)
    ExpandableLayout expandableLayout;
    @BindView(R.id.textView2)
    TextView tvChooseLanguage;
    @BindView(R.id.rlLanguageSpinner)
    RelativeLayout rlLanguageSpinner;

    /**
     * Context carrying the chosen app locale; all labels, colors and drawables are read from its
     * resources, so it must be set before initView runs.
     */
    Context newContext;
    private LanguageSpinnerAdapter adapter;
    /**
     * Entry for the language in use, used to preselect the spinner.
     */
    private SupportedLanguage supportedLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        String currentAppLanguage = Utils.getAppLanguage();
        // Built before inflating and binding, because initView below reads all of its strings and
        // drawables through this context.
        newContext = LocaleHelper.initialize(getActivity(),currentAppLanguage);
        View view = inflater.inflate(R.layout.fragment_new_design_settings, container, false);

        ButterKnife.bind(this, view);
        settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        sharedPrefEdit = sharedPreferences.edit();
        // initView runs before initListener, so the controls receive their saved values while no
        // change listener is attached; loading therefore neither writes preferences back nor calls
        // the host.
        initView();
        initListener();

        return view;
    }

    /**
     * Fills the spinner from the supported_language_list array in newContext, hides its row when
     * there is nothing to choose, preselects the language in use and attaches the selection
     * listener later. Nothing happens if newContext is null.
     */
    private void initLanguageSpinner() {
        if(newContext != null) {
            List<SupportedLanguage> languages = new ArrayList<>();
            List<String> supportedLang = new ArrayList<>(Arrays.asList(newContext.getResources().getStringArray(R.array.supported_language_list)));
            if (!supportedLang.isEmpty()) {
                for (String lang : supportedLang) {
                    languages.add(Utils.getSupportedLanguageFromLangInForSettings(lang));
                }
            }

            // With zero or one language there is no choice, so the whole spinner row is hidden.
            if (languages.size() <= 1) {
                rlLanguageSpinner.setVisibility(View.GONE);
            } else {
                int preSelectedPos = -1;
                // The language in use, on every API level.
                supportedLanguage = Utils.getSupportedLanguageFromLangInForSettings(Utils.getAppLanguage());
                // Depends on SupportedLanguage equality; it is -1 when the language in use is not
                // in the list, and the spinner then keeps its default first entry.
                preSelectedPos = languages.indexOf(supportedLanguage);

                adapter = new LanguageSpinnerAdapter(newContext, R.layout.settings_spinner_item, languages);
                spinnerLanguage.setAdapter(adapter);
                if (preSelectedPos != -1) {
                    spinnerLanguage.setSelection(preSelectedPos);
                }

                //This lets the listener work properly if the spinner is not selected form the touch  of the user but by the initial selection
                spinnerLanguage.post(() -> {
                    spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            SupportedLanguage language = languages.get(position);
                            // Picking the language that newContext already has does nothing, which
                            // includes the preselected entry.
                            if (!language.getLanguageCode().equals(LocaleHelper.getLanguage(newContext))) {
                                // Shows the dialog and, 1230 ms later, switches newContext to the
                                // chosen locale before passing it to contextListener, so the host
                                // receives the updated context; then it closes the dialog.
                                appDialog = new CustomDialog();
                                appDialog.show(getChildFragmentManager(), "tag");
                                // A Handler built without a Looper uses the current thread's
                                // looper, which is the main thread inside this UI callback.
                                new Handler().postDelayed(() -> {
                                    newContext = LocaleHelper.setLocale(newContext, language.getLanguageCode());
                                    contextListener.onContextChanged(newContext);
                                    appDialog.dismiss();
                                }, 1230);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                });
            }



        }
    }

    /**
     * Sets the same fixed labels as translateViewText, each read again from newContext's
     * resources.
     */
    private void updateTextViewContext() {
        Resources resources = newContext.getResources();
        btnLogsDetails.setText(resources.getString(R.string.details));
        tvEmailAddressTick.setText(resources.getString(R.string.email_address_settings));
        tvPhoneNumberTick.setText(resources.getString(R.string.phone_number_settings));
        tvNameTick.setText(resources.getString(R.string.name_settings));
        tvTextPassword.setText(resources.getString(R.string.select_default_country_code_text));
        tvSettings.setText(resources.getString(R.string.title_activity_settings));
        printerStatus.setText(resources.getString(R.string.printer_is_inactive));
        printerSwitch.setText(resources.getString(R.string.Enable_ticket_Printing));
        toggleMandatoryField.setText(resources.getString(R.string.Enable_service_confirmation));
        tvQueue_log.setText(resources.getString(R.string.queue_log));
        tvChooseLanguage.setText(resources.getString(R.string.choose_language));
        country_codeSwitch.setText(resources.getString(R.string.default_country_settings));


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setChecked fires the switch listener when the state changes, so an availability update
        // also stores PRINTING_STATUS and, when it turns on, asks the host to configure printing.
        settingsViewModel.getIsPrintersAvailable().observe(getViewLifecycleOwner(), isAvailable -> printerSwitch.setChecked(isAvailable));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, rebuilding the adapter and the selection listener each time. The
        // printer observer of the previous resume goes first, so one observer is left.
        initLanguageSpinner();
        settingsViewModel.getmDefaultPrinter().removeObservers(getViewLifecycleOwner());
        settingsViewModel.getmDefaultPrinter().observe(getViewLifecycleOwner(), defaultPrinter -> {
            // Empty or null JSON means no printer: the name is cleared and the switch is turned
            // off, which through its listener saves PRINTING_STATUS as false.
            if (TextUtils.isEmpty(defaultPrinter)) {
                tvSelectedPrinterName.setText("");
                isDefaultPrinter = false;
                printerSwitch.setChecked(false);
            } else {
                // The parsed printer replaces the one passed in later onPrinterConfig calls.
                this.defaultPrinter = new Gson().fromJson(defaultPrinter, QPrinter.class);
                tvSelectedPrinterName.setText(this.defaultPrinter.getPrinterName());
                isDefaultPrinter = true;
                // Below API 23 the status row is not refreshed here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    updatePrinterSettingView(true, printerSwitch.isChecked());
                }
            }
        });

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Each interface is optional; if the host implements neither, both listeners stay null.
        if (context instanceof OnSettingsFragListener)
            listener = (OnSettingsFragListener) context;
        if(context instanceof OnContextChangedListener) {
            contextListener = (OnContextChangedListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Loads the saved settings into the controls, with newContext already set, since every lookup
     * below goes through it.
     */
    private void initView() {
        translateViewText();


        // The user's country is the fallback when no prefix has been saved yet.
        String userCountryCode = RightQ.getUSer().getcountrycode();
        // isCountryNumberCode is written by the picker listener and by saveDefaultCountryCode;
        // while it is empty, the picker starts at the user's country and shows that country's
        // default prefix.
        if (sharedPreferences.getString("isCountryNumberCode", "").equals("")) {
            countryCodePicker.setDefaultCountryUsingNameCode(userCountryCode);
            countryCodePicker.setCountryForNameCode(userCountryCode);
            String countryCode = countryCodePicker.getDefaultCountryCodeWithPlus();
            tvSelectedPrefix.setText(countryCode);


        } else {
            // isSelectedCounty holds the ISO name code and isCountryNumberCode the dialing prefix
            // with its leading plus.
            String selectedCoutry = sharedPreferences.getString("isSelectedCounty", "");
            countryCodePicker.setCountryForNameCode(selectedCoutry);
            String checkSelectedCountryCode = sharedPreferences.getString("isCountryNumberCode", "");
            tvSelectedPrefix.setText(checkSelectedCountryCode);

        }

        // Set again from isCCpSwitch further down, still before any listener is attached.
        country_codeSwitch.setChecked(false);

        // DEFAULT_PRINTER holds a QPrinter as JSON; an empty value means none is configured.
        String defaultPrinterPreference = sharedPreferences.getString("DEFAULT_PRINTER", "");
        if (defaultPrinterPreference == null || defaultPrinterPreference.equals("")) {
            isDefaultPrinter = false;
        } else {
            defaultPrinter = new Gson().fromJson(defaultPrinterPreference, QPrinter.class);
            tvSelectedPrinterName.setText(defaultPrinter.getPrinterName());
            isDefaultPrinter = true;
        }
        printerSwitch.setChecked(sharedPreferences.getBoolean("PRINTING_STATUS", false));
        updatePrinterSettingView(isDefaultPrinter, printerSwitch.isChecked());
        // Printing is on but no printer is saved, so the host is asked at once to configure one,
        // with isDefaultConfigured false.
        if (printerSwitch.isChecked() && !isDefaultPrinter) {
            listener.onPrinterConfig(false, defaultPrinter, null);
        }
        // Dialog texts come from newContext, so the picker dialog follows the app language.
        countryCodePicker.setCustomDialogTextProvider(new CountryCodePicker.CustomDialogTextProvider() {
            @Override
            public String getCCPDialogTitle(CountryCodePicker.Language language, String ccpDefaultText) {

                if (newContext != null) {
                    return newContext.getResources().getString(R.string.country_code_picker_pop_up_title);
                } else {
                    return null;
                }
            }

            @Override
            public String getCCPDialogSearchHintText(CountryCodePicker.Language language, String ccpDefaultText) {
                if (newContext != null) {
                    return newContext.getResources().getString(R.string.country_code_picker_pop_up_search_hint);
                } else {
                    return null;
                }
            }

            @Override
            public String getCCPDialogNoResultACK(CountryCodePicker.Language language, String ccpDefaultText) {
                if (newContext != null) {
                    return newContext.getResources().getString(R.string.country_code_picker_pop_up_search_no_results_message);
                } else {
                    return null;
                }
            }
        });
        // Each restored toggle also applies its dependent view state directly, because no listener
        // is attached yet to do it.
        boolean countryCCpSwitch = sharedPreferences.getBoolean("isCCpSwitch", false);
        country_codeSwitch.setChecked(countryCCpSwitch);
        updateCountryCodeView(countryCCpSwitch);
        boolean isMandatoryField = sharedPreferences.getBoolean("Mandatory_Customer_field", false);
        toggleMandatoryField.setChecked(isMandatoryField);
        updateMandatoryFieldView(isMandatoryField);
        // These values are applied after updateMandatoryFieldView, so the boxes show the saved
        // state even where that call has just cleared them.
        boolean isNameChecked = sharedPreferences.getBoolean("isNameChecked", false);
        checkBoxName.setChecked(isNameChecked);
        boolean isPhoneNumberChecked = sharedPreferences.getBoolean("isPhoneNumberChecked", false);
        checkBoxPhoneNumber.setChecked(isPhoneNumberChecked);
        boolean isEmailAddressChecked = sharedPreferences.getBoolean("isEmailAddressChecked", false);
        checkBoxEmailAddress.setChecked(isEmailAddressChecked);



    }

    /**
     * Sets every fixed label from newContext's resources, so the labels use the locale it holds.
     */
    private void translateViewText(){
        Resources resources = newContext.getResources();
        btnLogsDetails.setText(resources.getString(R.string.details));
        tvEmailAddressTick.setText(resources.getString(R.string.email_address_settings));
        tvPhoneNumberTick.setText(resources.getString(R.string.phone_number_settings));
        tvNameTick.setText(resources.getString(R.string.name_settings));
        tvTextPassword.setText(resources.getString(R.string.select_default_country_code_text));
        tvSettings.setText(resources.getString(R.string.title_activity_settings));
        printerStatus.setText(resources.getString(R.string.printer_is_inactive));
        printerSwitch.setText(resources.getString(R.string.Enable_ticket_Printing));
        toggleMandatoryField.setText(resources.getString(R.string.Enable_service_confirmation));
        tvQueue_log.setText(resources.getString(R.string.queue_log));
        tvChooseLanguage.setText(resources.getString(R.string.choose_language));
        country_codeSwitch.setText(resources.getString(R.string.default_country_settings));

    }

    /**
     * Attaches the handlers that save each control's change under its preference key. Only changes
     * made after initView reach them.
     */
    private void initListener() {
        printerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            sharedPrefEdit.putBoolean("PRINTING_STATUS", isChecked);
            sharedPrefEdit.apply();
            // isChecked goes into the parameter named isDefaultPrinter; the row becomes active
            // only when both values are true, so swapping the arguments gives the same result.
            updatePrinterSettingView(isChecked, this.isDefaultPrinter);
            if (isChecked) {
                selectPrinter.setEnabled(true);
                // Turning printing on always asks the host to configure it, passing the current
                // default printer if one is set.
                listener.onPrinterConfig(this.isDefaultPrinter, this.defaultPrinter, null);
            } else {
                selectPrinter.setEnabled(false);
            }
        });

        // setOnClickListener makes the row clickable again, so this isChecked test is what keeps
        // the row inert while printing is off.
        selectPrinter.setOnClickListener(v -> {
            if (printerSwitch.isChecked()) {
                listener.onPrinterConfig(this.isDefaultPrinter, this.defaultPrinter,null);
            }
        });

        countryCodePicker.setOnCountryChangeListener(() -> {
            // Stores the calling code with a leading plus, e.g. code 44 becomes "+44", and the ISO
            // name code under isSelectedCounty.
            String completeNumber = "+" + countryCodePicker.getSelectedCountryCode();
            tvSelectedPrefix.setText(completeNumber);
            String selectedCountryIsoCode = countryCodePicker.getSelectedCountryNameCode();
            sharedPrefEdit.putString("isCountryNumberCode", completeNumber);
            sharedPrefEdit.putString("isSelectedCounty", selectedCountryIsoCode);
            sharedPrefEdit.apply();
        });

        // Saves the switch state, stores the picker's current country as the default when turned
        // on, and then locks or unlocks the picker.
        country_codeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            sharedPrefEdit.putBoolean("isCCpSwitch", isChecked);
            sharedPrefEdit.apply();
            saveDefaultCountryCode(isChecked);
            updateCountryCodeView(isChecked);
        });


        toggleMandatoryField.setOnCheckedChangeListener((buttonView, isChecked) -> {
            sharedPrefEdit.putBoolean("Mandatory_Customer_field", isChecked);
            sharedPrefEdit.apply();

                // Turning the toggle off also unchecks the three boxes, and their own listeners
                // then save false for each.
                updateMandatoryFieldView(isChecked);



        });

        checkBoxPhoneNumber.setOnCheckedChangeListener((buttonView, isChecked) -> {
            sharedPrefEdit.putBoolean("isPhoneNumberChecked", isChecked);
            sharedPrefEdit.apply();

        });
        checkBoxEmailAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            sharedPrefEdit.putBoolean("isEmailAddressChecked", isChecked);
            sharedPrefEdit.apply();

        });
        checkBoxName.setOnCheckedChangeListener((buttonView, isChecked) -> {
            sharedPrefEdit.putBoolean("isNameChecked", isChecked);
            sharedPrefEdit.apply();

        });


        // Wrapped in processSingleClickOnViews, so rapid taps within one second navigate only
        // once.
        btnLogsDetails.setOnClickListener(v -> processSingleClickOnViews(() -> {
            NavHostFragment.findNavController(this).navigate(R.id.action_nav_settings_to_logDetailsFragment);
        }));


    }

    /**
     * Lets code outside the fragment publish printer JSON. It does nothing until some
     * SettingsFragment has created its view; after that it hands the JSON to the last stored view
     * model, and the onResume observer reacts to it.
     */
    public static void updatePrinterView(String printerJson) {
        if (settingsViewModel != null) {
            settingsViewModel.setmDefaultPrinter(printerJson);
        }
    }

    /**
     * The printer row looks active (clear overlay, green active text, clickable) only when both
     * flags are true. Any other pair, e.g. switch on with no printer saved (true, false), greys it
     * out, shows the inactive text and makes it unclickable.
     */
    private void updatePrinterSettingView(boolean isDefaultPrinter, boolean isSwitchChecked) {
        if (isSwitchChecked && isDefaultPrinter) {
            this.selectPrinter.setForeground(newContext.getResources().getDrawable(R.drawable.transparent_bd_curved));

            printerStatus.setTextColor(newContext.getResources().getColor(R.color.green_material_app));

            printerStatus.setText(newContext.getResources().getString(R.string.printer_is_active));
            this.selectPrinter.setClickable(true);
        } else {
            this.selectPrinter.setForeground(newContext.getResources().getDrawable(R.drawable.gray_out_background_inactive));
            printerStatus.setTextColor(newContext.getResources().getColor(R.color.colorHomeServicesItemAverageWaitingTime));
            printerStatus.setText(newContext.getResources().getString(R.string.printer_is_inactive));
            this.selectPrinter.setClickable(false);
        }
    }

    /**
     * Runs only when the lock switch turns on: it stores the picker's current country under the
     * same keys as the picker listener. Turning the switch off keeps the last saved values.
     */
    private void saveDefaultCountryCode(boolean isCCPSWitch) {
        if (isCCPSWitch) {
            String selectedPrefix = "+" + countryCodePicker.getSelectedCountryCode();
            String selectedCountryIsoCode = countryCodePicker.getSelectedCountryNameCode();
            sharedPrefEdit.putString("isCountryNumberCode", selectedPrefix);
            sharedPrefEdit.putString("isSelectedCounty", selectedCountryIsoCode);
            sharedPrefEdit.apply();
        }

    }

    /**
     * Runs the action only while canClick is true, then blocks further actions until the posted
     * reset restores canClick 1000 ms later; taps in that window are dropped, not queued.
     */
    private void processSingleClickOnViews(SingleClickInterface singleClickInterface){
        if(canClick){
            canClick = false;
            singleClickInterface.onClick();
            if(singleClickHandler == null){
                singleClickHandler = new Handler();
                singleClickHandler.postDelayed(() -> {
                    canClick = true;
                    singleClickHandler = null;
                }, 1000 );
            }
        }
    }

    /**
     * Switch on locks the picker with a grey overlay, no picker clicks and no dropdown background.
     * Switch off unlocks it and restores the clear overlay and the dropdown background.
     */
    private void updateCountryCodeView(boolean isCCPSwitch) {
        if (isCCPSwitch) {
            this.CLEnableSpecificCountryCode.setForeground(newContext.getResources().getDrawable(R.drawable.gray_out_background_inactive));
            this.countryCodePicker.setCcpClickable(false);
            this.countryCodePicker.setBackground(null);

        } else {

            this.countryCodePicker.setCcpClickable(true);
            this.CLEnableSpecificCountryCode.setForeground(newContext.getResources().getDrawable(R.drawable.transparent_bd_curved));
            this.CLEnableSpecificCountryCode.setClickable(true);
            this.countryCodePicker.setBackground(newContext.getResources().getDrawable(R.drawable.ccp_background_down_spinner, null));


        }
    }

    /**
     * Off collapses the checkbox panel with animation and unchecks all three boxes; on expands the
     * panel and forces it visible.
     */
    private void updateMandatoryFieldView(boolean isMandatoryField) {
        if (!isMandatoryField) {
            expandableLayout.collapse(true);
            this.checkBoxName.setChecked(false);
            this.checkBoxPhoneNumber.setChecked(false);
            this.checkBoxEmailAddress.setChecked(false);

        } else {
            expandableLayout.expand(true);
            expandableLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by the host activity. isDefaultConfigured tells whether a saved printer exists,
     * and every call in this fragment passes null for ticket.
     */
    public interface OnSettingsFragListener {
        void onPrinterConfig(boolean isDefaultConfigured, QPrinter defaultPrinter, Ticket ticket);
    }

    /**
     * Action run by processSingleClickOnViews once its debounce allows it.
     */
    interface SingleClickInterface {
        void onClick();
    }

    /**
     * Implemented by the host activity; it receives the context built for the newly picked
     * language.
     */
    public interface OnContextChangedListener{
        void onContextChanged(Context newContext);
    }

}
