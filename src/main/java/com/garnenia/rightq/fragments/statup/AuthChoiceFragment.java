/*
 * Shows the login-method screen. One card opens API-key entry, the other starts QR-code login once
 * the camera permission is settled, and a spinner lets the user switch the UI language. Labels are
 * read from newContext rather than from the fragment's own resources, so onCreateView must set it
 * before initView runs updateViewLabels, and each language switch replaces it and refreshes the
 * labels. Camera access passes from checkPermission through askForPermission, an optional
 * rationale dialog and requestPermission to onRequestPermissionsResult. A grant found at any of
 * these steps leads to proceedToQRCodeScan, while a denial only shows a toast.
 */
package com.garnenia.rightq.fragments.statup;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.garnenia.rightq.R;
import com.garnenia.rightq.adapter.LanguageSpinnerAdapter;
import com.garnenia.rightq.model.SupportedLanguage;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthChoiceFragment extends Fragment {

    private static final String TAG = "AuthChoiceFragment";

    private static final int SCAN_ACTIVITY_ID = 1;
    private String UserId_crypt = "";

    /**
     * Context that labels, dialogs and toasts take their strings from; set in onCreateView and
     * replaced by the context LocaleHelper.setLocale returns after each language switch.
     */
    private Context newContext;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;

    private boolean hasShownExplanation = false;

    private View view;

    private SupportedLanguage supportedLanguage;

    private TextView tvTitle;
    private RelativeLayout rlLanguageSpinner;
    private AppCompatSpinner spinnerLanguage;
    private TextView tvAPIKey, tvScanCode;
    private LanguageSpinnerAdapter adapter;
    private CardView apiLogin,scanLogin;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before initView, because updateViewLabels dereferences newContext.
        newContext = LocaleHelper.initialize(getActivity(), Utils.getAppLanguage());
        view = inflater.inflate(R.layout.fragment_auth_choice, container, false);
        initView();
        initListener();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            // Android returns an empty grantResults when the request is interrupted, and that case
            // is handled like a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                proceedToQRCodeScan();
            } else {
                // Prefer the HTML-formatted message in the chosen language; without newContext,
                // fall back to a plain string resolved from the fragment's own context.
                if (newContext != null) {
                    Toast.makeText(newContext, HtmlCompat.fromHtml(newContext.getResources().getString(R.string.camera_permission_do_not_ask_again_message), HtmlCompat.FROM_HTML_MODE_LEGACY), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), R.string.camera_permission_do_not_ask_again_message_, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void initView() {
        tvTitle = view.findViewById(R.id.tvTitle);
        rlLanguageSpinner = view.findViewById(R.id.rlLanguageSpinner);
        spinnerLanguage = view.findViewById(R.id.spinnerLanguage);
        tvAPIKey = view.findViewById(R.id.tvAPIKey);
        tvScanCode = view.findViewById(R.id.tvScanCode);
        apiLogin= view.findViewById(R.id.login_with_api);
        scanLogin= view.findViewById(R.id.login_with_barcode);

        updateViewLabels();
    }
    private void initListener() {
        // this.view is needed because the lambda parameter named view shadows the field; the
        // navigation controller is found from the fragment's root view.
        apiLogin.setOnClickListener(view -> Navigation.findNavController(this.view).navigate(R.id.action_authChoiceFragment_to_setApiKeyFragment));
        scanLogin.setOnClickListener(view -> checkPermission());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, so the preselection follows the current app language each time
        // the screen comes back.
        initLanguageSpinner();
    }

    private void initLanguageSpinner() {

        // Without an attached context the spinner is left untouched.
        if (getContext() != null) {

            List<SupportedLanguage> supportedLanguagesArray = new ArrayList<>();

            List<String> supportedLanguagesArrayFromResource = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.supported_language_list)));
            if (!supportedLanguagesArrayFromResource.isEmpty()) {
                for (String language : supportedLanguagesArrayFromResource) {
                    supportedLanguagesArray.add(Utils.getSupportedLanguageFromLang(language));
                }
            }

            // With zero or one language there is nothing to choose, so the spinner row is hidden;
            // for example, a resource array holding a single code hides it.
            if (supportedLanguagesArray.size() <= 1) {
                rlLanguageSpinner.setVisibility(View.GONE);
            } else {

                // The app language is the entry preselected below.
                supportedLanguage = Utils.getSupportedLanguageFromLang(Utils.getAppLanguage());

                // indexOf relies on SupportedLanguage.equals, which compares only language codes;
                // if the app language is not in the array the result is -1.
                int selectionIndex = supportedLanguagesArray.indexOf(supportedLanguage);


                adapter = new LanguageSpinnerAdapter(getContext(), R.layout.language_spinner_item, supportedLanguagesArray);
                spinnerLanguage.setAdapter(adapter);
                spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Get selected language
                        SupportedLanguage selectedLanguage = supportedLanguagesArray.get(i);
                        // If selected language is not the current one, switch locale and refresh labels
                        if (!selectedLanguage.getLanguageCode().equals(LocaleHelper.getLanguage(getContext()))) {

                            // The switch runs 230 ms later through a Handler bound to the calling
                            // thread's looper, and its new context then serves every later label,
                            // dialog and toast.
                            new Handler().postDelayed(() -> {
                                newContext = LocaleHelper.setLocale(getContext(), selectedLanguage.getLanguageCode());
                                updateViewLabels();
                            }, 230);

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        // Do nothing
                    }
                });

                // Preselect the app language only when it was found in the list.
                if (selectionIndex != -1) {
                    spinnerLanguage.setSelection(selectionIndex);
                }

            }
        }
    }

    /**
     * Rereads the three labels from newContext; called once from initView and again after every
     * language switch.
     */
    private void updateViewLabels() {
        tvTitle.setText(newContext.getString(R.string.login_select_auth));
        tvAPIKey.setText(newContext.getString(R.string.login_option_api_key));
        tvScanCode.setText(newContext.getString(R.string.login_option_scann));

    }

    /**
     * Entry point of the scan card: goes straight to the scanner when the camera is already
     * granted, otherwise starts the request flow.
     */
    private void checkPermission() {
        if (getContext() != null) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                askForPermission();
            } else {
                proceedToQRCodeScan();
            }
        } else {
            proceedToQRCodeScan();
        }
    }

    /**
     * Rechecks the grant, then shows the rationale dialog when Android reports that the user
     * denied the permission before, or else requests it directly; with no context or activity it
     * does nothing.
     */
    private void askForPermission() {
        if (getContext() != null && getActivity() != null) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                    showExplanationPopup();
                } else {
                    requestPermission();
                }
            } else {
                proceedToQRCodeScan();
            }
        }
    }

    /**
     * Builds the same rationale dialog either from newContext's resources, so it follows the
     * chosen language, or from resource ids resolved against the fragment's context. Tapping OK
     * requests the permission and closes the dialog, while cancelling leaves the permission
     * unrequested.
     */
    private void showExplanationPopup() {
        if (newContext != null) {
            AlertDialog.Builder explanationDialog = new AlertDialog.Builder(getContext());
            Resources res = newContext.getResources();

            explanationDialog.setCancelable(true);
            explanationDialog.setTitle(res.getString(R.string.camera_permission_request_explanation_popup_title));
            explanationDialog.setMessage(res.getString(R.string.camera_permission_request_explanation_popup_message));
            explanationDialog.setPositiveButton(res.getString(R.string.ok), (dialog1, which) -> {
                requestPermission();
                dialog1.cancel();
            });

            explanationDialog.create();
            explanationDialog.show();
        } else if (getContext() != null) {
            AlertDialog.Builder explanationDialog = new AlertDialog.Builder(getContext());
            explanationDialog.setCancelable(true);
            explanationDialog.setTitle(R.string.camera_permission_request_explanation_popup_title);
            explanationDialog.setMessage(R.string.camera_permission_request_explanation_popup_message);
            explanationDialog.setPositiveButton(R.string.ok, (dialog1, which) -> {
                requestPermission();
                dialog1.cancel();
            });

            explanationDialog.create();
            explanationDialog.show();
        }
    }

    /**
     * The fragment's own requestPermissions is used so the answer reaches this fragment's
     * onRequestPermissionsResult; it needs an attached activity.
     */
    private void requestPermission() {
        if (getActivity() != null) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
        }
    }

    private void proceedToQRCodeScan() {
       NavHostFragment.findNavController(this).navigate(R.id.action_authChoiceFragment_to_QRCodeReaderFragment);
    }

}
