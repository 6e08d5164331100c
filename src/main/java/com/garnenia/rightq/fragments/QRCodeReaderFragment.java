/*
 * Runs the scan-to-sign-in screen: the camera reads a QR code, and its text goes through two
 * server steps before the user is stored and the dashboard opens. onQRCodeRead lets one code
 * through at a time using the static scanCount gate, saves the text in encryptedKey and checks the
 * network. The observers set up in onResume then carry the flow through internetStatus, the api
 * key response and the crypt sign-in response. Each failure shows a toast, closes the loading
 * dialog and restarts the camera, which reopens the gate; newContext supplies the chosen locale
 * for all strings and toasts.
 */
package com.garnenia.rightq.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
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
import com.garnenia.rightq.server.responses.SetApiKeyResponse;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QRCodeReaderFragment extends Fragment implements
        QRCodeReaderView.OnQRCodeReadListener {

    private static final String TAG = QRCodeReaderFragment.class.getSimpleName();
    /**
     * Text of the last accepted scan; the api key step sends it whole and the sign-in step sends
     * only its second slash-separated part.
     */
    private String encryptedKey = "";
    private View view;
    private LanguageSpinnerAdapter adapter;
    private SupportedLanguage supportedLanguage;
    @BindView(R.id.qrCodeReaderView)
    QRCodeReaderView qrCodeReaderView;
    @BindView(R.id.ivBackButton)
    ImageView backButton;
    /**
     * Scan gate shared by all instances: 0 lets the next read through, and 1 blocks reads until
     * startQRCodeReaderCamera resets it.
     */
    private static int scanCount = 0;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.tvTitle)
    TextView tvHeaderTitle;
    @BindView(R.id.rlLanguageSpinner)
    RelativeLayout rlLanguageSpinner;
    @BindView(R.id.spinnerLanguage)
    AppCompatSpinner spinnerLanguage;
    /**
     * Static and assigned in onCreateView. It is scoped to this fragment, so results outlive its
     * view but not the screen: a screen opened again does not get an earlier screen's results.
     */
    public static QRCodeReaderViewModel qrCodeReaderViewModel;
    /**
     * Context with the selected locale; every label and toast reads its strings from it, and
     * choosing a language in the spinner replaces it.
     */
    Context newContext;
    public static final int QR_CODE_SCAN_ACTIVITY_REQUEST_CODE = 1;
    /**
     * Null while no loading dialog is shown; the internetStatus observer shows one only when it is
     * null, and closeLoadingDialog sets it back to null.
     */
    private CustomDialog appDialog = null;
    /**
     * Posts the delayed camera restarts, so onPause can drop all of them in one call.
     */
    private final Handler mHandler = new Handler();
    public static final String QR_CODE_STATUS = "QR_CODE_STATUS";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built first because translateViewText and the later toasts read their strings from it.
        newContext = LocaleHelper.initialize(getContext(), Utils.getAppLanguage());
        view = inflater.inflate(R.layout.fragment_q_r_code_reader, container, false);
        // Fills the annotated view fields; the three calls below use them and would see null
        // before this.
        ButterKnife.bind(this, view);
        translateViewText();
        initListener();
        initQRCodeReaderView();
        qrCodeReaderViewModel = new ViewModelProvider(this).get(QRCodeReaderViewModel.class);
        return view;
    }

    /**
     * <p> Sets the header and description texts in the current language
     */
    private void translateViewText() {
        tvHeaderTitle.setText(newContext.getResources().getString(R.string.scan_code));
        tvDescription.setText(newContext.getResources().getString(R.string.msg_scanapikeyinstructions));
    }

    /**
     * <p> initLanguageSpinner of the drop down list
     */
    private void initLanguageSpinner() {
        // Called on every resume, so the list, adapter and listener are rebuilt each time.
        if (newContext != null) {
            ArrayList<SupportedLanguage> list = new ArrayList<>();
            List<String> items = new ArrayList<>(Arrays.asList(newContext.getResources().getStringArray(R.array.supported_language_list)));
            if (!items.isEmpty()) {
                for (String item : items) {
                    list.add(Utils.getSupportedLanguageFromLang(item));
                }
            }
            // A single language or an empty array leaves nothing to choose, so the row is hidden;
            // a one-entry supported_language_list gives size 1 and takes this branch.
            if (list.size() <= 1) {
                rlLanguageSpinner.setVisibility(View.GONE);
            } else {
                // The app language is the entry preselected below.
                supportedLanguage = Utils.getSupportedLanguageFromLang(Utils.getAppLanguage());
                // Is -1 when the app language is not in the list; then no selection is forced
                // below.
                int position = list.indexOf(supportedLanguage);
                adapter = new LanguageSpinnerAdapter(newContext, R.layout.language_spinner_item, list);
                spinnerLanguage.setAdapter(adapter);
                // The listener is attached on a later pass of the main queue, after the
                // setSelection call below has already run.
                spinnerLanguage.post(() -> spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        SupportedLanguage selectedLang = list.get(i);
                        // Choosing the language already active in newContext does nothing.
                        if (!selectedLang.getLanguageCode().equals(LocaleHelper.getLanguage(newContext))) {
                            // After 230 ms newContext switches locale and the labels are redrawn;
                            // this fresh Handler is not mHandler, so onPause does not cancel it.
                            new Handler().postDelayed(() -> {
                                newContext = LocaleHelper.setLocale(newContext, selectedLang.getLanguageCode());
                                updateViewLabels();
                            }, 230);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                }));
                if (position != -1) {
                    spinnerLanguage.setSelection(position);
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initLanguageSpinner();
        // Starting the camera here also resets scanCount, so a screen that comes back accepts a
        // new scan.
        startQRCodeReaderCamera();
        // The observers of the previous resume are removed, so each result runs once.
        qrCodeReaderViewModel.internetStatus.removeObservers(this);
        qrCodeReaderViewModel.getApiResponse().removeObservers(getViewLifecycleOwner());
        qrCodeReaderViewModel.getCryptResponseLiveData().removeObservers(getViewLifecycleOwner());
        qrCodeReaderViewModel.internetStatus.observe(this, isConnected -> {
            // True: the loading dialog is shown once, the scanned text goes to the api key
            // request, and the camera stays stopped while it runs.
            if (isConnected) {
                if (appDialog == null) {
                    appDialog = new CustomDialog();
                    appDialog.show(getChildFragmentManager(), "tag-1");
                }
                qrCodeReaderViewModel.processApiRequest(encryptedKey);
                stopQRCodeReaderCamera();
            } else {
                startQRCodeReaderCamera();
                Toast.makeText(newContext, newContext.getResources().getString(R.string.active_internet_connection_error_message), Toast.LENGTH_LONG).show();
            }
        });

        qrCodeReaderViewModel.getApiResponse().observe(getViewLifecycleOwner(), response -> {
            // A null response is treated the same as an unreadable code.
            if (response == null) {
                processMessageOnInvalidQRCode();
            } else {
                // The sign-in step needs a second part: "a/b" splits to [a, b] and goes on, while
                // "a" or "a/" give one part, since split drops trailing empty strings, and count
                // as invalid.
                String[] keyParts = encryptedKey.split("/");
                if (keyParts.length < 2) {
                    processMessageOnInvalidQRCode();
                } else {
                    // updateUserLocalData reads keyParts[1] again and relies on the length check
                    // above.
                    updateUserLocalData(response);
                }
            }
        });

        qrCodeReaderViewModel.getCryptResponseLiveData().observe(getViewLifecycleOwner(), response -> {
            if (response != null) {
                closeLoadingDialog();
                DBLayerUser dBLayerUser = new DBLayerUser();
                // The user stored by the api key step is completed with the sign-in fields, not
                // replaced.
                DLayerUser mdLayerUser = RightQ.getUSer();
                mdLayerUser.setid(response.getUserId());
                mdLayerUser.setagence(response.getAgence());
                mdLayerUser.setagenceid(response.getAgenceId());
                mdLayerUser.setemail(response.getEmail());
                mdLayerUser.setfirstname(response.getFirstname());
                mdLayerUser.setlastname(response.getLastname());
                mdLayerUser.setprofile(response.getProfile());
                mdLayerUser.setprofileid(response.getProfileId());
                mdLayerUser.setlanguage(response.getLanguage());
                mdLayerUser.setagencekiosksettings(response.getAgenceKioskSettings());
                mdLayerUser.setWaitingpeopleonpaper(response.getShowWaitingPeopleOnPaper());
                mdLayerUser.setWaitingtimeonpaper(response.getShowWaitingTimeOnPaper());
                mdLayerUser.setMainSettings(response.getMainSettings());
                mdLayerUser.setagencecategory(response.getAgenceCategory());
                mdLayerUser.setProfileImg(response.getmUserProfileImg());
                mdLayerUser.setCompanyLogo(response.getCompanyLogo());
                mdLayerUser.setSignedIn(true);
                // A count above zero means the row was written; otherwise processFailedStore
                // restarts scanning.
                long affectedId = dBLayerUser.updateUser(newContext, mdLayerUser);
                if (affectedId > 0) {
                    RightQ.setUSer(mdLayerUser);
                    UserAuthorization.getInstance().setUserId(RightQ.getUSer().getid());
                    String lang = LocaleHelper.getLanguage(newContext);
                    // The server's language becomes the locale only when no language is set yet.
                    if (lang.equalsIgnoreCase("")) {
                        LocaleHelper.setLocale(newContext, RightQ.getUSer().getlanguage());
                    }
                    // Storing is not enough: the dashboard opens only if UserAuthorization reports
                    // authorized; otherwise the code counts as invalid.
                    if (UserAuthorization.getInstance().isAuthorized()) {
                        Toast.makeText(newContext, newContext.getResources().getString(R.string.msg_success_log) + " " + RightQ.getUSer().getfirstname(), Toast.LENGTH_SHORT).show();
                        processToDashboard();
                    } else {
                        processMessageOnInvalidQRCode();
                    }
                } else {
                    processFailedStore();
                }
            } else {
                // The crypt id was refused: the scanner starts again, as on an invalid code.
                processMessageOnInvalidQRCode();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        stopQRCodeReaderCamera();
        // A pending delayed restart is dropped; onResume starts the camera again.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // Only the first read after the camera starts goes through; later frames arrive with
        // scanCount at 1 and are ignored until startQRCodeReaderCamera sets it back to 0.
        if (scanCount <= 0) {
            scanCount++;
            // Kept for the observers in onResume, which read it when the server answers.
            encryptedKey = text;
            try {
                if (Utils.isNetworkAvailable(newContext)) {
                    // The view model is passed to the connection check, and the flow continues in
                    // the internetStatus observer.
                    new ActiveInternetConnection(qrCodeReaderViewModel).execute();
                } else {
                    Toast.makeText(newContext, newContext.getResources().getString(R.string.network_availability_error_message), Toast.LENGTH_LONG).show();
                    // No network: scanning restarts at once and scanCount is reset, so the next
                    // frame can be read.
                    startQRCodeReaderCamera();
                }
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * <p> Refreshes the view labels after the display language has changed
     */
    final void updateViewLabels() {
        // Same strings as translateViewText, read from the context the spinner has just changed.
        final Resources resources = newContext.getResources();
        tvHeaderTitle.setText(resources.getString(R.string.scan_code));
        tvDescription.setText(resources.getString(R.string.msg_scanapikeyinstructions));
    }

    private void initListener() {
        // The back icon pops this screen; tapping the instructions opens the QR dialog through its
        // navigation action.
        backButton.setOnClickListener(view -> NavHostFragment.findNavController(this).navigateUp());
        tvDescription.setOnClickListener(view -> NavHostFragment.findNavController(QRCodeReaderFragment.this).navigate(R.id.action_QRCodeReaderFragment_to_qrDialog));
    }

    private void initQRCodeReaderView() {
        // Registers this fragment as the read callback, so decoded codes reach onQRCodeRead.
        qrCodeReaderView.setOnQRCodeReadListener(this);
        qrCodeReaderView.setQRDecodingEnabled(true);
        qrCodeReaderView.setBackCamera();
        qrCodeReaderView.startCamera();
    }

    private void processMessageOnInvalidQRCode() {
        Toast.makeText(newContext, newContext.getResources().getString(R.string.invalid_qr_code_error_message), Toast.LENGTH_LONG).show();
        closeLoadingDialog();
        // After 3 s the camera restarts and the scan gate reopens; posting on mHandler lets
        // onPause cancel it.
        mHandler.postDelayed(() -> QRCodeReaderFragment.this.startQRCodeReaderCamera(), 3000);
    }

    /**
     * <p> Saves the loading dialog fragment if it is currently added
     */
    @Override
    public void onSaveInstanceState(Bundle outs) {
        super.onSaveInstanceState(outs);
        if (appDialog != null && appDialog.isAdded()) {
            // Saved under the same key onViewStateRestored reads, so after recreation
            // closeLoadingDialog can still dismiss it and it is not shown twice.
            getChildFragmentManager().putFragment(outs, "mFragment-1", appDialog);
        }
    }

    /**
     * <p> Restores the saved loading dialog fragment
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Null when nothing was saved under the key, which leaves no dialog tracked.
            appDialog = (CustomDialog) getChildFragmentManager().getFragment(savedInstanceState, "mFragment-1");
        }
    }

    /**
     * <p> closeLoadingDialog dismisses the loading dialog if there is one
     */
    private void closeLoadingDialog() {
        if (appDialog != null) {
            appDialog.dismiss();
            // Clearing the field lets the next successful connection check show a new dialog.
            appDialog = null;
        }
    }

    private void updateUserLocalData(SetApiKeyResponse response) {
        DBLayerUser dBLayerUser = new DBLayerUser();
        // A fresh user for row 1 that holds only the company and api key fields; the sign-in step
        // fills in the rest.
        DLayerUser mdLayerUser = new DLayerUser();
        mdLayerUser.setrowid(1);
        mdLayerUser.setapikey(response.getapikey());
        mdLayerUser.setcountrycode(response.getcountrycode());
        mdLayerUser.setcountry(response.getcountry());
        mdLayerUser.setcompanyid(response.getcompanyId());
        mdLayerUser.setcompanyname(response.getcompany());
        mdLayerUser.setCompanyLogo(response.getmCompanyLogo());
        mdLayerUser.setlanguage(response.getLanguage());
        try {
            long affectedId = dBLayerUser.updateUser(newContext, mdLayerUser);
            // The sign-in request goes out only after the row is stored, carrying the second
            // slash-separated part of the scan.
            if (affectedId > 0) {
                RightQ.setUSer(mdLayerUser);
                String[] keyParts = encryptedKey.split("/");
                qrCodeReaderViewModel.processCryptRequest(keyParts[1]);
            } else {
                processFailedStore();
            }
        } catch (Exception ignored) {
            // A failure while storing is handled the same way as a zero count.
            processFailedStore();
        }
    }

    /**
     * A user that could not be stored: the loading dialog closes and scanning resumes after 2 s.
     */
    private void processFailedStore() {
        Toast.makeText(newContext, newContext.getResources().getString(R.string.msg_failed_usersettings), Toast.LENGTH_SHORT).show();
        closeLoadingDialog();
        mHandler.postDelayed(() -> QRCodeReaderFragment.this.startQRCodeReaderCamera(), 2000);
    }

    private void processToDashboard() {
        Intent mainIntent = new Intent(getActivity(), DashboardActivity.class);
        startActivity(mainIntent);
        // The hosting activity is finished after starting the dashboard, so back does not return
        // to the scanner.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void stopQRCodeReaderCamera(){
        // The field is null once the bindings are cleared; then nothing is stopped.
        if(qrCodeReaderView != null){
            qrCodeReaderView.stopCamera();
        }
    }

    private void startQRCodeReaderCamera(){
        if(qrCodeReaderView != null){
            qrCodeReaderView.startCamera();
            // The gate is reset only when the camera is actually started.
            if(scanCount == 1) {
                scanCount = 0;
            }
        }
    }
}
