/*
 * Runs the login screen: it checks the typed email and password, shows a loading dialog, and hands
 * LoginPageViewModel to a connectivity check whose outcome arrives through internetStatus, whose
 * observer then starts the sign-in request. The sign-in response observer copies the reply into
 * the global user held by RightQ, persists it with DBLayerUser, and opens DashboardActivity when
 * UserAuthorization reports access. All visible text is read through newContext, a locale-wrapped
 * context, so the language spinner can relabel views without recreating the fragment. A separate
 * link asks for camera permission and then navigates to the QR code reader.
 */
package com.garnenia.rightq.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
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

/**
 * Fragment containing the Login view
 */
public class LoginPageFragment extends Fragment {

    private static final String TAG = LoginPageFragment.class.getSimpleName();
    /**
     * Assigned in onCreateView with this fragment as the ViewModel owner; the click handler and
     * both observers read it, so it must be set before initListener and initViewModelObservable
     * run.
     */
    public static LoginPageViewModel loginPageViewModel;
    private View view;
    private RelativeLayout rlLanguageSpinner;
    private AppCompatSpinner spinnerLanguage;
    private SupportedLanguage supportedLanguage;
    private LanguageSpinnerAdapter adapter;
    /**
     * Context wrapped with the chosen app language; every string shown to the user is read from
     * its resources rather than from the fragment's own context, and it is replaced when the
     * spinner picks another language.
     */
    private Context newContext;
    private TextView emailLabel;
    private TextView emailHintLabel;
    private TextView passwordHintLabel;
    private TextView buttonLogin;
    private EditText editMail;
    private EditText editPass;
    /**
     * Together with canClick, blocks repeat taps on the QR link for one second; the handler is
     * non-null only while that window is open.
     */
    private Handler singleClickHandler = null;
    private boolean canClick = true;
    private FirebaseAnalytics firebaseAnalytics = null;
    private TextView tvScanQRCodeLink;
    /**
     * Loading dialog shown while sign-in is in progress, kept in a field so closeLoadingDialog and
     * the save/restore pair can reach it.
     */
    private CustomDialog appDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics instance is only created when the fragment is attached to a context;
        // otherwise the field stays null.
        if (null != getContext()) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built before inflation because initView, called below, reads translated strings from it.
        newContext = LocaleHelper.initialize(getActivity(), Utils.getAppLanguage());
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_login_page, container, false);
        loginPageViewModel = new ViewModelProvider(this).get(LoginPageViewModel.class);
        // initView must run first, since initListener and the observers use the views it looks up.
        initView();
        initListener();
        initViewModelObservable();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != getActivity()) {
            // Keeps the keyboard closed when the screen opens, even though the email field may
            // take focus.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is rebuilt on every resume, so its selection follows the app language
        // current at that moment.
        initLanguageSpinner();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is the one requestPermission uses for the camera; results for other codes
        // are ignored here.
        if (requestCode == 0) {
            // An empty result array, as for a cancelled request, is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                processQRCodeScan();
            } else {
                Toast.makeText(newContext, HtmlCompat.fromHtml(newContext.getResources().getString(R.string.camera_permission_do_not_ask_again_message),
                        HtmlCompat.FROM_HTML_MODE_LEGACY), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void initView() {
        rlLanguageSpinner = view.findViewById(R.id.rlLanguageSpinner);
        spinnerLanguage = view.findViewById(R.id.spinnerLanguage);
        editMail = view.findViewById(R.id.editMail);
        editPass = view.findViewById(R.id.editPassword);
        buttonLogin = view.findViewById(R.id.btnlogin);
        tvScanQRCodeLink = view.findViewById(R.id.tvScanQRCodeLink);
        emailLabel = view.findViewById(R.id.emailLogin);
        emailHintLabel = view.findViewById(R.id.textView3);
        passwordHintLabel = view.findViewById(R.id.textPassword);
        // Pre-fills the email from the stored user so a returning user only has to type the
        // password.
        editMail.setText(RightQ.getUSer().getemail());
        // OR-ing the underline flag into the existing paint flags keeps the other flags set.
        tvScanQRCodeLink.setPaintFlags(tvScanQRCodeLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        translateViewText();
    }

    private void translateViewText() {
        emailLabel.setText(newContext.getResources().getString(R.string.email_login));
        emailHintLabel.setText(newContext.getResources().getString(R.string.email_address));
        passwordHintLabel.setText(newContext.getResources().getString(R.string.password));
        buttonLogin.setText(newContext.getResources().getString(R.string.sign_in_to_your_account));
        tvScanQRCodeLink.setText(newContext.getResources().getString(R.string.log_in_screen_to_scan_qr_code_screen_link));
    }

    private void initListener() {
        buttonLogin.setOnClickListener(view -> {
            // Login proceeds only when validateEmail passes and the password is non-blank after
            // trimming, so a password of only spaces counts as empty.
            if (validateEmail()) {
                if (TextUtils.isEmpty(editPass.getText().toString().trim())) {
                    editPass.requestFocus();
                    editPass.setError(newContext.getResources().getString(R.string.empty_password));
                } else {
                    // A new dialog is created for each attempt; the field then points at the
                    // latest one, which closeLoadingDialog dismisses.
                    appDialog = new CustomDialog();
                    appDialog.show(getChildFragmentManager(), "tag");
                    try {
                        if (Utils.isNetworkAvailable(newContext)) {
                            // The task is handed the view model, and the internetStatus observer
                            // continues from there; disabling the button stops a second tap from
                            // starting a parallel login until an observer path re-enables it.
                            new ActiveInternetConnection(loginPageViewModel).execute();
                            buttonLogin.setEnabled(false);
                        } else {
                            // Without a network the dialog shown just above is closed again, and
                            // the button was never disabled.
                            closeLoadingDialog();
                            Toast.makeText(newContext, newContext.getResources().getString(R.string.network_availability_error_message), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        // The QR link goes through the one-second tap guard so a double tap doesn't request
        // permission or navigate twice.
        tvScanQRCodeLink.setOnClickListener(view -> processSingleClickOnViews(() -> checkPermission()));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the loading dialog under the key mFragment only while it is attached, so it can
        // be found again after the fragment is recreated.
        if (null != appDialog && appDialog.isAdded()) {
            getChildFragmentManager().putFragment(outState, "mFragment", appDialog);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (null != savedInstanceState) {
            // Restores the field from the same key, so a later closeLoadingDialog dismisses the
            // recreated dialog instead of an old instance.
            appDialog = (CustomDialog) getChildFragmentManager().getFragment(savedInstanceState, "mFragment");
        }
    }

    /**
     * Runs the action at once, then ignores further calls until a Handler resets canClick 1000 ms
     * later; for example, taps at 0 ms and 400 ms run the action once, and a tap at 1200 ms runs
     * it again.
     */
    private void processSingleClickOnViews(final SingleClickInterface clickListener) {
        if (canClick) {
            canClick = false;
            clickListener.onClick();

            // A reset is scheduled only when none is already pending.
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
     * Callback type for the action guarded by processSingleClickOnViews.
     */
    interface SingleClickInterface {
        void onClick();
    }

    /**
     * Called from the spinner after newContext has been replaced, so every label is re-read with
     * the new locale's strings.
     */
    private void updateViewLabels() {
        Resources res = newContext.getResources();
        buttonLogin.setText(res.getString(R.string.sign_in_to_your_account));
        tvScanQRCodeLink.setText(res.getString(R.string.log_in_screen_to_scan_qr_code_screen_link));
        emailLabel.setText(res.getString(R.string.email_login));
        emailHintLabel.setText(res.getString(R.string.email_address));
        passwordHintLabel.setText(res.getString(R.string.password));
    }

    /**
     * Shows an inline error and returns false on the first failed check, so the caller only needs
     * the boolean.
     */
    private boolean validateEmail() {
        String email = editMail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            editMail.requestFocus();
            editMail.setError(newContext.getResources().getString(R.string.empty_email_address));
            return false;
        }
        if (!email.matches("^[_A-Za-z0-9-]{2,}(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]{2,}([-][A-Za-z0-9]+)*(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            editMail.requestFocus();
            editMail.setError(newContext.getResources().getString(R.string.error_email_address));
            return false;
        }
        return true;
    }


    private void initLanguageSpinner() {
        if (null != newContext) {
            // Each configured language code is mapped to a SupportedLanguage, and the array's
            // order becomes the spinner's order.
            List<String> languageList = new ArrayList<>(Arrays.asList(newContext.getResources().getStringArray(R.array.supported_language_list)));
            List<SupportedLanguage> supportedLanguagesArray = new ArrayList<>();
            if (!languageList.isEmpty()) {
                for (String language : languageList) {
                    supportedLanguagesArray.add(Utils.getSupportedLanguageFromLang(language));
                }
            }

            if (supportedLanguagesArray.size() <= 1) { // Display only if two or more languages are supported
                rlLanguageSpinner.setVisibility(View.GONE);
            } else {
                // The current app language decides the initial selection; indexOf compares with
                // equals and gives -1 when it isn't in the list, in which case no selection is
                // set.
                supportedLanguage = Utils.getSupportedLanguageFromLang(Utils.getAppLanguage());

                int index = supportedLanguagesArray.indexOf(supportedLanguage);

                adapter = new LanguageSpinnerAdapter(newContext, R.layout.language_spinner_item, supportedLanguagesArray);
                spinnerLanguage.setAdapter(adapter);
                // The listener is attached before setSelection so the initial selection also
                // reaches it; it only acts when the chosen code differs from the locale newContext
                // already carries.
                spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        SupportedLanguage selectedLanguage = supportedLanguagesArray.get(position);
                        if (!selectedLanguage.getLanguageCode().equals(LocaleHelper.getLanguage(newContext))) {
                            Handler handler = new Handler();
                            // The context swap and relabelling run 230 ms later on the thread that
                            // owns this Handler's looper.
                            handler.postDelayed(() -> {
                                newContext = LocaleHelper.setLocale(newContext, selectedLanguage.getLanguageCode());
                                updateViewLabels();
                            }, 230);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                if (index != -1) {
                    // Passing true animates the change to the matching entry.
                    spinnerLanguage.setSelection(index, true);
                }
            }
        }
    }

    private void initViewModelObservable() {
        // true means the connectivity check succeeded, and sign-in starts with the current
        // untrimmed field text; false closes the dialog and re-enables the button.
        loginPageViewModel.internetStatus.observe(getViewLifecycleOwner(), success -> {
            if (success) {
                loginPageViewModel.processLoginRequest(editMail.getText().toString(),
                        editPass.getText().toString());
            } else {
                closeLoadingDialog();
                buttonLogin.setEnabled(true);
                Toast.makeText(newContext, newContext.getResources().getString(R.string.active_internet_connection_error_message), Toast.LENGTH_LONG).show();
            }
        });

        // A null response, or a fragment no longer attached to an activity, is handled as a failed
        // login.
        loginPageViewModel.getUserResponseLiveData().observe(getViewLifecycleOwner(), response -> {
            Activity activity = getActivity();
            closeLoadingDialog();
            if (response != null && activity != null) {
                boolean isInsertionSuccess = false;
                // The reply's fields are copied onto the object from RightQ.getUSer(), which is
                // marked signed in before being persisted.
                DLayerUser dLayerUser = RightQ.getUSer();
                dLayerUser.setid(response.getUserId());
                dLayerUser.setagence(response.getAgence());
                dLayerUser.setagenceid(response.getAgenceId());
                dLayerUser.setemail(response.getEmail());
                dLayerUser.setfirstname(response.getFirstname());
                dLayerUser.setlastname(response.getLastname());
                dLayerUser.setprofile(response.getProfile());
                dLayerUser.setprofileid(response.getProfileId());
                dLayerUser.setlanguage(response.getLanguage());
                dLayerUser.setagencekiosksettings(response.getAgenceKioskSettings());
                dLayerUser.setMainSettings(response.getMainSettings());
                dLayerUser.setagencecategory(response.getAgenceCategory());
                dLayerUser.setWaitingpeopleonpaper(response.getShowWaitingPeopleOnPaper());
                dLayerUser.setWaitingtimeonpaper(response.getShowWaitingTimeOnPaper());
                dLayerUser.setProfileImg(response.getmUserProfileImg());
                dLayerUser.setCompanyLogo(response.getCompanyLogo());
                dLayerUser.setSignedIn(true);

                DBLayerUser dbLayerUser = new DBLayerUser();
                // Only a return value above zero counts as a successful update; zero leads to the
                // user-settings error below.
                if (dbLayerUser.updateUser(activity, dLayerUser) > 0) {
                    isInsertionSuccess = true;
                }

                if (isInsertionSuccess) {
                    // Set the DLayerUser instance created locally i.e, dLayerUser as Global instance
                    RightQ.setUSer(dLayerUser);

                    // The authorization singleton gets the user id before isAuthorized is checked
                    // below.
                    UserAuthorization.getInstance().setUserId(RightQ.getUSer().getid());
                    // If no language is set yet, use the user's preferred language received in the SignInResponse
                    if (LocaleHelper.getLanguage(newContext).equalsIgnoreCase("")) {
                        LocaleHelper.setLocale(newContext, RightQ.getUSer().getlanguage());
                    }

                    // Only an authorized user reaches the dashboard; finishing the activity means
                    // going back won't return to this screen.
                    if (UserAuthorization.getInstance().isAuthorized()) {
                        Toast.makeText(newContext, newContext.getResources().getString(R.string.msg_success_log) + " " + RightQ.getUSer().getfirstname(), Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(activity, DashboardActivity.class);
                        startActivity(i);
                        activity.finish();
                    } else {
                        // A failed authorization keeps the user data already saved but re-enables
                        // the button for another attempt.
                        buttonLogin.setEnabled(true);
                        Toast.makeText(newContext, newContext.getResources().getString(R.string.msg_failed_log), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(newContext, newContext.getResources().getString(R.string.msg_failed_usersettings), Toast.LENGTH_SHORT).show();
                    buttonLogin.setEnabled(true);
                }
            } else {
                buttonLogin.setEnabled(true);
                Toast.makeText(newContext, newContext.getResources().getString(R.string.msg_failed_log), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void closeLoadingDialog() {
        // Null until the first login attempt or a restore, so the check makes this a no-op when no
        // dialog was shown.
        if (null != appDialog) {
            appDialog.dismiss();
        }
    }


    /********************************** Scan QR Code Functionality **************************************/
    private void checkPermission() {
        // Only a check that has a context and finds the camera not granted goes to the request
        // path; every other case goes straight to the scanner.
        if (null != newContext && ActivityCompat.checkSelfPermission(newContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            askForPermission();
        } else {
            processQRCodeScan();
        }
    }

    private void askForPermission() {
        if (null != newContext && null != getActivity()) {
            if (ActivityCompat.checkSelfPermission(newContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                    // The rationale popup appears when the system says an explanation should be
                    // shown; its OK button then requests the permission.
                    showExplanationPopup();
                } else {
                    requestPermission();
                }
            } else {
                // Permission granted
                processQRCodeScan();
            }
        }
    }

    private void showExplanationPopup() {
        if (null != newContext) {
            // Built with getContext() while its texts come from newContext, so the popup shows the
            // chosen language's strings.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // set this property as 'true' for dismiss this dialog on touch outside the popup area
            builder.setCancelable(true);
            builder.setTitle(newContext.getResources().getString(R.string.camera_permission_request_explanation_popup_title));
            builder.setMessage(newContext.getResources().getString(R.string.camera_permission_request_explanation_popup_message));
            builder.setPositiveButton(newContext.getResources().getString(R.string.ok),
                    (dialog, which) -> {
                        requestPermission();
                        dialog.cancel();
                    });
            builder.create();
            builder.show();
        }
    }

    private void requestPermission() {
        if (null != getActivity()) {
            // Requesting through the fragment delivers the result to this fragment's
            // onRequestPermissionsResult with request code 0.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    private void processQRCodeScan() {
        // Follows the navigation graph action from this screen to the QR code reader.
        NavHostFragment.findNavController(this).navigate(R.id.action_loginPageFragment2_to_QRCodeReaderFragment);
    }
}
