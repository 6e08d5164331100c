/*
 * Runs the first-login screen, where a user enters an API key and may pick a language. Pressing
 * Next shows a loading dialog and, when a network is present, starts a connection check. Three
 * observers on the view model's LiveData then carry the flow in order: connection status, API-key
 * response, sign-in response. The key response is written to user row 1 and set on RightQ, and a
 * crypt-id sign-in then adds its fields to that user, which is stored again before the dashboard
 * or the login screen opens. Labels are read through a localized context, so a spinner choice can
 * relabel the screen in place.
 */
package com.garnenia.rightq.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.garnenia.rightq.DashboardActivity;
import com.garnenia.rightq.R;
import com.garnenia.rightq.adapter.LanguageSpinnerAdapter;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.asyncTasks.ActiveInternetConnection;
import com.garnenia.rightq.database.DBLayerUser;
import com.garnenia.rightq.database.DLayerUser;
import com.garnenia.rightq.fragments.dialog.CustomDialog;
import com.garnenia.rightq.model.SupportedLanguage;
import com.garnenia.rightq.model.singleton.UserAuthorization;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetApiKeyFragment extends Fragment {
    private  static  final String  TAG = "SetApiKeyFragment";



    private View view;
    private EditText txtapikey;
    private RelativeLayout rlLanguageSpinner;
    private AppCompatSpinner spinnerLanguage;
    private Button btnnext;
    private TextView headerLabel,apiKeyHintLabel;
    private ImageView goToAuth;
    /* Alert Dialog */
    private CustomDialog appDialog = null;
    /**
     * Localized context from LocaleHelper, used for label and toast strings; it is replaced when a
     * spinner choice changes the locale, so strings read after that follow the new language.
     */
    private Context mContext = null;
    private SupportedLanguage supportedLanguage;
    /**
     * Reassigned in each onCreateView from ViewModelProvider(this), which returns the same view
     * model instance across configuration changes of this fragment.
     */
    public static SetApiKeyViewModel setApiKeyViewModel;

    public SetApiKeyFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built before inflation so that translateViewText, reached through initView, reads
        // strings in the app language rather than in the activity's current configuration.
        mContext = LocaleHelper.initialize(getContext(), Utils.getAppLanguage());// Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_set_api_key, container, false);
        setApiKeyViewModel = new ViewModelProvider(this).get(SetApiKeyViewModel.class);
        // Order matters: the view fields must be found before the listeners and observers use
        // them, and the view model must exist before initViewModelObservable subscribes to it.
        initView();
        initListener();
        initViewModelObservable();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getActivity()  != null) {
            /* Keep the soft keyboard hidden when the screen opens. */
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    private void initView(){

        goToAuth = view.findViewById(R.id.goBackToSelect);
        txtapikey = view.findViewById(R.id.txtapikey);
        rlLanguageSpinner = view.findViewById(R.id.rlLanguageSpinner);
        spinnerLanguage = view.findViewById(R.id.spinnerLanguage);
        btnnext = view.findViewById(R.id.loginBtn);

        headerLabel = view.findViewById(R.id.tvTitle);
        apiKeyHintLabel = view.findViewById(R.id.tvAPIKeyEditorLabel);


        translateViewText();
    }


    /**
     * Leaves the layout's own texts when mContext is null; updateViewLabels sets the same three
     * labels but without this check.
     */
    private void translateViewText(){
        if(mContext != null){
            headerLabel.setText(mContext.getResources().getString(R.string.api_key_login));
            apiKeyHintLabel.setText(mContext.getResources().getString(R.string.api_key));
            btnnext.setText(mContext.getResources().getString(R.string.NEXT));
        }
    }

    private void initListener(){
        btnnext.setOnClickListener(view1 -> {

            // Whitespace-only input counts as empty, but the untrimmed text is what the
            // internetStatus observer later sends to processApiRequest.
            if (TextUtils.isEmpty(txtapikey.getText().toString().trim())) {
                Toast.makeText(mContext, R.string.empty_apikey, Toast.LENGTH_SHORT).show();
                return;
            }
            // A new dialog is made on each accepted press; closeLoadingDialog dismisses whichever
            // dialog the field holds at that moment.
            appDialog = new CustomDialog();
            appDialog.show(getChildFragmentManager(), "tag");
            try {
                // check if internet is available and proceed
                if (Utils.isNetworkAvailable(mContext)) {
                    // The request itself is sent from the internetStatus observer below; Next
                    // stays disabled until one of the failure paths re-enables it.
                    new ActiveInternetConnection(setApiKeyViewModel).execute(); // checks for proper internet connection
                    btnnext.setEnabled(false);
                } else {
                    // Without a network the button was never disabled, so only the dialog has to
                    // be closed here.
                    closeLoadingDialog();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.network_availability_error_message), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

            }

        });

        goToAuth.setOnClickListener(view12 -> Navigation.findNavController(view12).navigateUp());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is rebuilt on every resume, so it reflects the app language as it stands at
        // that moment.
        initLanguageSpinner();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the dialog under a key lets onViewStateRestored rebind appDialog to the recreated
        // dialog, so closeLoadingDialog can still dismiss it after a rotation.
        if (appDialog != null && appDialog.isAdded())
            getChildFragmentManager().putFragment(outState, "mFragment", appDialog);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null)
            appDialog = (CustomDialog) getChildFragmentManager().getFragment(savedInstanceState, "mFragment");
    }

    private void initViewModelObservable() {

        // True sends the typed key; false undoes the loading state by closing the dialog,
        // re-enabling Next and showing an error.
        setApiKeyViewModel.internetStatus.observe(getViewLifecycleOwner(),aBoolean -> {
            if (aBoolean) {
                setApiKeyViewModel.processApiRequest(txtapikey.getText().toString());
            } else {
                closeLoadingDialog();
                btnnext.setEnabled(true);
                Toast.makeText(mContext, mContext.getResources().getString(R.string.active_internet_connection_error_message), Toast.LENGTH_LONG).show();
            }
        });

        setApiKeyViewModel.getApiKeyResponseLiveData().observe(getViewLifecycleOwner(),setApiKeyResponse -> {

            // A null response and a fragment that is no longer attached are both treated as an
            // unknown key.
            if (setApiKeyResponse != null && getActivity() != null) {

                DLayerUser dLayerUser = new DLayerUser();
                // Row id 1 is the same row that WelcomeScreenFragment reads at startup, so this
                // write decides which key the next launch finds.
                dLayerUser.setrowid(1);
                dLayerUser.setapikey(setApiKeyResponse.getapikey());
                dLayerUser.setcountrycode(setApiKeyResponse.getcountrycode());
                dLayerUser.setcountry(setApiKeyResponse.getcountry());
                dLayerUser.setcompanyid(setApiKeyResponse.getcompanyId());
                dLayerUser.setcompanyname(setApiKeyResponse.getcompany());
                dLayerUser.setCompanyLogo(setApiKeyResponse.getmCompanyLogo());
                dLayerUser.setlanguage(setApiKeyResponse.getLanguage());

                DBLayerUser userLayer = new DBLayerUser();

                // A count of zero or less means nothing was stored, so the crypt sign-in is
                // skipped and the user can press Next again.
                long cnt = userLayer.updateUser(mContext, dLayerUser);

                if (cnt > 0) {

                    RightQ.setUSer(dLayerUser);
                    // Sign-in starts only after the key is stored and set on RightQ, because the
                    // crypt observer builds on RightQ's current user.
                    setApiKeyViewModel.processCryptRequest("");

                }else{
                    btnnext.setEnabled(true);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_failed_usersettings), Toast.LENGTH_SHORT).show();
                    closeLoadingDialog();
                }

            } else {
                btnnext.setEnabled(true);
                Toast.makeText(mContext, mContext.getResources().getString(R.string.apikey_not_found), Toast.LENGTH_SHORT).show();
                closeLoadingDialog();
            }

        });

        // The dialog is closed first because every branch below ends the flow, either by leaving
        // this screen or by opening the login screen.
        setApiKeyViewModel.getCryptResponseLiveData().observe(getViewLifecycleOwner(),signInResponse -> {
            closeLoadingDialog();
            if (signInResponse != null) {

                // Starts from the user RightQ holds after the key step and adds the sign-in
                // fields, so the second updateUser writes both sets of fields to row 1.
                DLayerUser dLayerUser = RightQ.getUSer();
                dLayerUser.setid(signInResponse.getUserId());
                dLayerUser.setagence(signInResponse.getAgence());
                dLayerUser.setagenceid(signInResponse.getAgenceId());
                dLayerUser.setemail(signInResponse.getEmail());
                dLayerUser.setfirstname(signInResponse.getFirstname());
                dLayerUser.setlastname(signInResponse.getLastname());
                dLayerUser.setprofile(signInResponse.getProfile());
                dLayerUser.setprofileid(signInResponse.getProfileId());
                // The sign-in language replaces the one taken from the key response.
                dLayerUser.setlanguage(signInResponse.getLanguage());
                dLayerUser.setagencekiosksettings(signInResponse.getAgenceKioskSettings());
                dLayerUser.setWaitingpeopleonpaper(signInResponse.getShowWaitingPeopleOnPaper());
                dLayerUser.setWaitingtimeonpaper(signInResponse.getShowWaitingTimeOnPaper());
                dLayerUser.setMainSettings(signInResponse.getMainSettings());
                dLayerUser.setagencecategory(signInResponse.getAgenceCategory());
                dLayerUser.setProfileImg(signInResponse.getmUserProfileImg());

                DBLayerUser userLayer = new DBLayerUser();

                long cnt = userLayer.updateUser(mContext, dLayerUser);

                if (cnt > 0) {

                    RightQ.setUSer(dLayerUser);
                    UserAuthorization.getInstance().setUserId(RightQ.getUSer().getid());
                    String language = LocaleHelper.getLanguage(mContext);
                    // The user's language is applied only when LocaleHelper reports an empty
                    // language, so a locale already chosen, for example through the spinner, is
                    // kept.
                    if(language.equalsIgnoreCase("")){
                        LocaleHelper.setLocale(mContext,RightQ.getUSer().getlanguage());
                    }
                    // If not authorized, the login screen opens, as when the sign-in fails.
                    if (UserAuthorization.getInstance().isAuthorized()) {

                        Toast.makeText(mContext, getResources().getString(R.string.msg_success_log) + " " + RightQ.getUSer().getfirstname(), Toast.LENGTH_SHORT).show();
                        if(getActivity() != null){
                            // Finishing the host activity removes it from the back stack, so Back
                            // from the dashboard does not return to this screen.
                            startActivity(new Intent(mContext, DashboardActivity.class));
                            getActivity().finish();
                        }

                    } else {
                        launchLoginScreen();
                    }

                } else {
                    // A failed store falls back to the login screen, the same as a null sign-in
                    // result.
                    launchLoginScreen();
                }

            } else {
                launchLoginScreen();
            }
        });

    }

    private void initLanguageSpinner(){
        if(mContext != null) {
            ArrayList<SupportedLanguage> supportedLanguagesArray = new ArrayList<>();
            // Each code in the supported_language_list resource becomes one spinner entry, in
            // resource order.
            List<String> langCodes = new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.supported_language_list)));
            if (!langCodes.isEmpty()) {
                for (String langCode : langCodes) {
                    supportedLanguagesArray.add(Utils.getSupportedLanguageFromLang(langCode));
                }
            }

            // With one language or none there is nothing to choose, so the whole spinner row is
            // hidden and no adapter or listener is set.
            if (supportedLanguagesArray.size() <= 1) {
                rlLanguageSpinner.setVisibility(View.GONE);
            } else {
                /* First Time Login Language Spinner takes up the values set in the app settings */
                supportedLanguage = Utils.getSupportedLanguageFromLang(Utils.getAppLanguage());
                // indexOf depends on SupportedLanguage equality and gives -1 when the app language
                // is not in the list; the spinner then keeps its first entry selected.
                int selectedLanguageIndex = supportedLanguagesArray.indexOf(supportedLanguage);
                LanguageSpinnerAdapter languageSpinnerAdapter = new LanguageSpinnerAdapter(mContext, R.layout.language_spinner_item, supportedLanguagesArray);
                spinnerLanguage.setAdapter(languageSpinnerAdapter);
                spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        SupportedLanguage language = supportedLanguagesArray.get(position);
                        // Choosing the language already in force does nothing, so the initial
                        // setSelection does not relabel the screen.
                        if (!language.getLanguageCode().equals(LocaleHelper.getLanguage(mContext))) {
                            // The switch runs 230 ms later on this thread's looper; setLocale
                            // returns the context that later strings are read from.
                            new Handler().postDelayed(() -> {
                                mContext = LocaleHelper.setLocale(mContext, language.getLanguageCode());
                                //Update view's UI.
                                updateViewLabels();
                            }, 230);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                if (selectedLanguageIndex != -1) {
                    spinnerLanguage.setSelection(selectedLanguageIndex);
                }
            }
        }
    }


    /**
     * Unlike translateViewText this reads mContext without a null check; it is reached only right
     * after setLocale has assigned it.
     */
    private void updateViewLabels(){
        Resources resources = mContext.getResources();
        headerLabel.setText(resources.getString(R.string.api_key_login));
        apiKeyHintLabel.setText(resources.getString(R.string.api_key));
        btnnext.setText(resources.getString(R.string.NEXT));

    }

    /**
     * Does nothing when no dialog has been created; it is called on the failure paths and at the
     * start of the sign-in observer.
     */
    private void closeLoadingDialog() {
        if (appDialog != null) {
            appDialog.dismiss();
        }
    }

    private void launchLoginScreen() {
        // Uses the same action id as SetApiKeyFragmentDirections, and needs the inflated view to
        // find the NavController.
        Navigation.findNavController(view).navigate(R.id.action_setApiKeyFragment_to_loginPageFragment2);
    }

}
