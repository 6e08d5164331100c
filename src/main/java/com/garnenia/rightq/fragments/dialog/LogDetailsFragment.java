/*
 * Shows a dialog that lists queue log entries, filters them by date range, branch and user, and
 * can email the log. onCreateDialog binds the layout, then sets up the views, the range picker,
 * the click listeners and the LiveData observers, in that order. Each filter change ends in
 * requestLogDetails, which shows the spinner and checks the network. A connectivity result then
 * triggers requestLogs over the view model's socket, and the entries that come back switch the
 * view between its loading, data and empty or error states. The filter values and the view model
 * are static, so later instances and updateBranch share them.
 */
package com.garnenia.rightq.fragments.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.gson.GsonBuilder;
import com.garnenia.rightq.R;
import com.garnenia.rightq.adapter.LogDetailsAdapter;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.asyncTasks.ActiveInternetConnection;
import com.garnenia.rightq.model.Branch;
import com.garnenia.rightq.model.LogDetails;
import com.garnenia.rightq.model.User;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class LogDetailsFragment extends DialogFragment {

    public final static String TAG = "LogDetailsFragment";

    /**
     * Static so that the static updateBranch can reach it; it holds the view model of the most
     * recently created dialog and is reassigned in onCreateDialog.
     */
    public static LogDetailsViewModel logDetailsViewModel;
    /**
     * The adapter keeps this exact list, so results are cleared and added in place rather than
     * replacing the reference.
     */
    public List<LogDetails> logDetails = new ArrayList<>();
    public static final String ARG_USERS = "USER_LIST";

    /**
     * Socket channel names, set only while empty, so every later instance in the same process
     * reuses the first names built.
     */
    public static String LOG_DETAILS_CHANNEL = "", LOG_DETAILS_TO_EMAIL_CHANNEL = "";

    private Context newContext;
    private UserDialogSharedViewModel sharedViewModel;

    /**
     * The filter state is static, so a new instance of this dialog starts with the dates the
     * previous one left, and shows them; updateViewByUserProfile sets the branch and user filters
     * to what it shows. The dates, branchID and loggedUser are first read when the class loads.
     */
    private static int locationSelected = -1;
    private static int userSelected = -1;

    private static String startDate = Utils.getCurrentDate();
    private static String endDate = Utils.getCurrentDate();
    private static String branchID = RightQ.getUSer().getagenceid();
    private static String userID = "0";
    private static String loggedUser = RightQ.getUSer().getid();

    @BindView(R.id.tvClose)
    TextView tvClose;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetailsText)
    TextView tvDetailsText;
    @BindView(R.id.tvDateText)
    TextView tvDateText;

    @BindView(R.id.layoutLocationSpinner)
    RelativeLayout layoutLocationSpinner;
    @BindView(R.id.tvSelectedLocation)
    TextView tvSelectedLocation;
    @BindView(R.id.layoutUserSpinner)
    RelativeLayout layoutUserSpinner;
    @BindView(R.id.tvSelectedUser)
    TextView tvSelectedUser;

    @BindView(R.id.layoutCalendar)
    LinearLayout layoutCalendar;
    @BindView(R.id.tvSelectedDateRange)
    TextView tvSelectedDateRange;
    @BindView(R.id.tvFilteredBy)
    TextView tvFilteredBy;

    @BindView(R.id.headerDivider)
    View headerDivider;
    @BindView(R.id.header_group)
    LinearLayout linearLayoutHeaderGroup;
    @BindView(R.id.tvEmptyLog)
    TextView tvEmptyLog;
    @BindView(R.id.loadingIndicator)
    ProgressBar loadingIndicator;
    @BindView(R.id.rvLogs)
    RecyclerView rvLogs;
    @BindView(R.id.branch_name_group)
    LinearLayout linearLayoutBranchName;

    @BindView(R.id.rippleButtonSendEmail)
    MaterialRippleLayout rippleButtonSendEmail;
    @BindView(R.id.btnSendEmail)
    LinearLayout btnSendEmail;
    @BindView(R.id.sendMail)
    TextView tvSendMail;

    private LogDetailsAdapter adapter;
    private MaterialDatePicker<Pair<Long, Long>> datePicker;
    /**
     * Compared case-insensitively with the logged user's profile; such users see only the entries
     * they created.
     */
    private final String ATTENDANT = "ATTENDANT";

    /**
     * Replaced wholesale by the branchesLiveData observer and sorted there and before opening the
     * branch picker.
     */
    private List<Branch> mBranches = new ArrayList<>();
    /**
     * Replaced by the users of the chosen or matching branch; arrangeUserList keeps defaultUser at
     * index 0.
     */
    private List<User> mUsers = new ArrayList<>();

    public static LogDetailsFragment newInstance(String usersData, String toBranchId) {
        LogDetailsFragment fragment = new LogDetailsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = Objects.requireNonNull(getActivity()).getLayoutInflater();
        // All visible strings come from this localized context rather than from the fragment's own
        // resources.
        newContext = LocaleHelper.initialize(getActivity(), Utils.getAppLanguage());
        View view = inflater.inflate(R.layout.fragment_log_details, null);
        builder.setView(view);
        // Must run before initView, because every @BindView field stays null until the layout is
        // bound.
        ButterKnife.bind(this, view);

        // This view model is scoped to the fragment; the shared one is scoped to the activity, so
        // a user dialog opened through navigation can hand the chosen user back.
        logDetailsViewModel = new ViewModelProvider(this).get(LogDetailsViewModel.class);
        sharedViewModel = new ViewModelProvider(getActivity()).get(UserDialogSharedViewModel.class);

        // Both defaults use id "0", the same value userID starts with, and must exist before
        // initView, which reads defaultUser's name.
        defaultUser = new User("0", newContext.getResources().getString(R.string.user_pop_up));
        defaultBranch = new Branch("0", newContext.getResources().getString(R.string.location_pop_up_title));

        // initDatePicker must precede initListener, whose calendar click shows datePicker; the
        // observers come last and post the first request after 300 ms.
        initView();
        initDatePicker();
        initListener();
        initViewModelObservable();

        return builder.create();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change hides the progress bar, whether or not a request is still
        // running.
        loadingIndicator.setVisibility(View.GONE);
    }

    private void initView() {
        if (newContext != null) {
            // Shows the generic calendar label only when both static dates equal today; any other
            // range appears as "start / end".
            tvSelectedDateRange.setText(startDate.equals(Utils.getCurrentDate()) && endDate.equals(startDate)
                    ? newContext.getString(R.string.home_calendar_text) : startDate + " / " + endDate);
            tvTitle.setText(newContext.getString(R.string.queue_log_text));
            tvFilteredBy.setText(newContext.getString(R.string.log_details_filter_by_text));
            tvClose.setText(newContext.getString(R.string.button_back_to_settings_text));
            tvSendMail.setText(newContext.getString(R.string.send_email));
            tvDetailsText.setText(newContext.getString(R.string.log_details_header_details_text));
            tvDateText.setText(newContext.getString(R.string.log_details_header_date_text));

            updateViewByUserProfile();

            adapter = new LogDetailsAdapter(newContext, logDetails);
            LinearLayoutManager layoutManager = new LinearLayoutManager(newContext);
            adapter.setHasStableIds(true);
            rvLogs.setLayoutManager(layoutManager);
            rvLogs.setAdapter(adapter);
        }
    }

    @SuppressLint("SetTextI18n")
    private void initDatePicker() {
        try {
            MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
            // Sets the JVM default locale to the resource locale before the picker is built, so
            // the picker formats in that locale.
            Locale.setDefault(getResources().getConfiguration().locale);
            CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
            // Only days up to the current moment can be selected.
            constraintsBuilder.setValidator(DateValidatorPointBackward.before(System.currentTimeMillis()));
            builder.setCalendarConstraints(constraintsBuilder.build());
            builder.setTitleText(newContext.getResources().getString(R.string.select_a_date));
            if (currentDateRange != null) {
                builder.setSelection(currentDateRange);
            }
            datePicker = builder.build();
            // On confirm, both ends must be present; the dates go into the static fields, the
            // header text goes to the view model (whose observer then overwrites the label) and a
            // new request starts.
            datePicker.addOnPositiveButtonClickListener(
                    selection -> {
                        if (selection.first != null && selection.second != null) {
                            startDate = Utils.timeStampToStringDate(selection.first);
                            endDate = Utils.timeStampToStringDate(selection.second);
                            tvSelectedDateRange.setText(startDate + " / " + endDate);
                            logDetailsViewModel.setCurrentCalenderDateRangeHeader(datePicker.getHeaderText());
                            currentDateRange = selection;
                            requestLogDetails();
                        }
                    });
        } catch (Exception ignored) {

        }
    }

    /**
     * Callback type for the two click throttles below.
     */
    interface SingleClickInterface {
        void onClick();
    }

    private void initListener() {

        layoutCalendar.setOnClickListener(
                view -> processSingleClickOnViews(() -> datePicker.showNow(getChildFragmentManager(), TAG)));

        layoutLocationSpinner.setOnClickListener(
                view -> processSingleClickOnViews(() -> {
                    try {
                        FragmentManager fm = getChildFragmentManager();
                        // Sorts in place by Branch's own ordering, so the picker lists branches in
                        // that order.
                        Collections.sort(mBranches);
                        if (!mBranches.isEmpty()) {
                            BranchDialogFragment branchDialogFragment = BranchDialogFragment.newInstance(true,
                                    new GsonBuilder().create().toJson(mBranches));
                            branchDialogFragment.show(fm, BranchDialogFragment.TAG);
                        } else {
                            // Branches not loaded yet: request them again and tell the user to wait
                            new Handler().postDelayed(() -> logDetailsViewModel.requestOfficesWithUsers(RightQ.getUSer()), 300);
                            Toast.makeText(newContext, newContext.getString(R.string.load_user_list), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }));

        layoutUserSpinner.setOnClickListener(
                view -> processSingleClickOnViews(() -> {
                    // Re-sorts and puts defaultUser first again, in case mUsers was replaced since
                    // the last arrangement.
                    arrangeUserList();
                    if (!mUsers.isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putString(ARG_USERS, new GsonBuilder().create().toJson(mUsers));
                        // The users go as one Gson JSON string under ARG_USERS; the
                        // receiveSelectedUser observer below picks up a chosen user.
                        NavHostFragment.findNavController(LogDetailsFragment.this).navigate(R.id.action_logDetailsFragment_to_userDialogFragment, bundle);
                    } else {
                        Toast.makeText(newContext, newContext.getString(R.string.load_user_list), Toast.LENGTH_LONG).show();
                    }
                }));

        // Uses its own throttle, so a recent filter tap does not block sending; the spinner stays
        // until logSendRequestStatus reports.
        btnSendEmail.setOnClickListener(view -> processSingleClickOnEmail(() -> {
            loadingIndicator.setVisibility(View.VISIBLE);
            logDetailsViewModel.sendLogByEmail();
        }));

        // Tapping the empty or error text retries the request with the current filters.
        tvEmptyLog.setOnClickListener(view -> processSingleClickOnViews(this::requestLogDetails));

        tvClose.setOnClickListener(v -> NavHostFragment.findNavController(this).navigateUp());
    }

    private void initViewModelObservable() {

        // Sizes the window only when the dialog and its window already exist at this point.
        if (newContext != null && getDialog() != null && getDialog().getWindow() != null) {
            Point location = Utils.getLocationPopUpDim(newContext, 50, 150);
            getDialog().getWindow().setLayout(location.x, location.y);
        }

        // The suffix is epoch seconds, e.g. 1700000000123 ms gives "get_logs_1700000000".
        if (TextUtils.isEmpty(LOG_DETAILS_CHANNEL))
            LOG_DETAILS_CHANNEL = "get_logs" + "_" + System.currentTimeMillis() / 1000L;

        if (TextUtils.isEmpty(LOG_DETAILS_TO_EMAIL_CHANNEL))
            LOG_DETAILS_TO_EMAIL_CHANNEL = "sendmail" + "_" + "logs" + "_" + System.currentTimeMillis() / 1000L;

        // The socket must be initialized before it is checked, and it connects only if it is not
        // connected already.
        logDetailsViewModel.initSocket();

        if (!logDetailsViewModel.socket.connected())
            logDetailsViewModel.socket.connect();

        // A chosen branch updates the static branchID and loads that branch's users; userID is
        // left as it was when the logs are requested again.
        logDetailsViewModel.selectedBranchLiveData.observe(this, branch -> {
            if (branch != null) {
                branchID = branch.getId();
                tvSelectedLocation.setText(branch.getName());
                mUsers = branch.getUsers();
                arrangeUserList();
                requestLogDetails();
            }
        });

        sharedViewModel.receiveSelectedUser().observe(this, user -> {
            if (user != null) {
                tvSelectedUser.setText(user.getName());
                userID = user.getId();
                requestLogDetails();
            }
        });

        logDetailsViewModel.requestLogsStatus.observe(this, requestLogStatus -> {
            // Status 0 switches to the empty state, showing whatever text tvEmptyLog holds at that
            // moment.
            if (requestLogStatus == 0) {
                displayEmptyListOErrorMessage();
            }
        });

        // Every send result hides the spinner; false shows an error toast and true shows the
        // confirmation popup.
        logDetailsViewModel.logSendRequestStatus.observe(this, logSendRequestStatusValue -> {
            loadingIndicator.setVisibility(View.GONE);
            Log.d("Hello", "Testing");
            if (!logSendRequestStatusValue) {
                Toast.makeText(newContext,
                        newContext.getResources().getString(R.string.send_log_by_email_error_message),
                        Toast.LENGTH_LONG).show();
            } else {
                displaySuccessEmailProcessPopUp();
            }
        });

        logDetailsViewModel.logDetailsLiveData.observe(this, logDetailsLiveValue -> {
            if (logDetailsLiveValue != null && !logDetailsLiveValue.isEmpty()) {
                logDetails.clear();
                // Filters by creator name, case-insensitively, against the logged user's full
                // name, e.g. 10 entries with 3 created by that user show 3; if none match, the
                // empty message shows.
                if (RightQ.getUSer().getprofile().equalsIgnoreCase(ATTENDANT)) {
                    for (LogDetails log : logDetailsLiveValue) {
                        if (log.getCreatedBy().equalsIgnoreCase(RightQ.getUSer().getfullname())) {
                            logDetails.add(log);
                        }
                    }
                } else {
                    logDetails.addAll(logDetailsLiveValue);
                }

                if (logDetails.isEmpty()) {
                    tvEmptyLog.setText(newContext.getString(R.string.empty_log_details_message));
                    displayEmptyListOErrorMessage();
                } else {
                    adapter.notifyDataSetChanged();
                    displayData();
                }
            } else if (isAdded()) {
                tvEmptyLog.setText(newContext.getString(R.string.empty_log_details_message));
                displayEmptyListOErrorMessage();
            }
        });

        // Loads the users of the branch matching the current branchID, so the user picker works
        // before any branch is chosen.
        logDetailsViewModel.branchesLiveData.observe(this, branches -> {
            mBranches = branches;
            Collections.sort(mBranches);
            for (Branch mBranch : mBranches) {
                if (mBranch.getId().equalsIgnoreCase(branchID)) {
                    mUsers = mBranch.getUsers();
                    arrangeUserList();
                }
            }
        });

        // On true, requests the logs with the current static filters, the channel and the logged
        // user; on false, shows the connection error.
        logDetailsViewModel.mActiveInternetConnection.observe(this, mInternetConnection -> {
            if (mInternetConnection) {
                logDetailsViewModel.requestLogs(startDate, endDate, branchID, userID, LOG_DETAILS_CHANNEL, loggedUser);
            } else {
                try {
                    tvEmptyLog.setText(newContext.getResources().getString(R.string.active_internet_connection_error_message));
                    displayEmptyListOErrorMessage();
                } catch (Exception ignore) {

                }
            }
        });

        // Replaces the "start / end" text set on confirm with the picker's own header text.
        logDetailsViewModel.getCurrentCalendarDateRangeHeader().observe(this, headerText -> {
            tvSelectedDateRange.setText(headerText);
        });

        // The first load runs 300 ms later, after the observers above are registered.
        new Handler().postDelayed(this::requestLogDetails, 300);
    }

    /**
     * Sorting first, then removing and inserting defaultUser, puts it at index 0 wherever the sort
     * placed it, e.g. [C, default, A] becomes [default, A, C] if the ordering sorts the users that
     * way; an empty list stays empty, so the user picker shows its toast.
     */
    private void arrangeUserList() {
        Collections.sort(mUsers);
        if (!mUsers.isEmpty()) {
            mUsers.remove(defaultUser);
            mUsers.add(0, defaultUser);
        }
    }

    /**
     * Unlike the dates, this range belongs to one instance; it is saved and restored through the
     * instance state bundle.
     */
    private Pair<Long, Long> currentDateRange = null;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // If either end is null, both saved ends become the current time.
        if (currentDateRange != null) {
            if (currentDateRange.first != null && currentDateRange.second != null) {
                outState.putLong("RANGE_START", currentDateRange.first);
                outState.putLong("RANGE_END", currentDateRange.second);
            } else {
                long time = System.currentTimeMillis();
                outState.putLong("RANGE_START", time);
                outState.putLong("RANGE_END", time);
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Restores the range only when both keys were saved.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("RANGE_START") &&
                    savedInstanceState.containsKey("RANGE_END")) {
                Long start = savedInstanceState.getLong("RANGE_START");
                Long end = savedInstanceState.getLong("RANGE_END");
                currentDateRange = new Pair<>(start, end);
            }
        }
    }

    /**
     * Shows the spinner first; only when Utils reports a network does ActiveInternetConnection run
     * with the view model, whose result the mActiveInternetConnection observer acts on.
     */
    private void requestLogDetails() {
        try {
            displayLoading();
            if (Utils.isNetworkAvailable(newContext)) {
                new ActiveInternetConnection(logDetailsViewModel).execute();
            } else {
                tvEmptyLog.setText(newContext.getResources().getString(R.string.network_availability_error_message));
                displayEmptyListOErrorMessage();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * The data, empty or error, and loading states each show their own views and hide the others.
     */
    private void displayData() {
        tvEmptyLog.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.GONE);
        linearLayoutHeaderGroup.setVisibility(View.VISIBLE);
        headerDivider.setVisibility(View.VISIBLE);
        rvLogs.setVisibility(View.VISIBLE);
        rippleButtonSendEmail.setVisibility(View.VISIBLE);
    }

    private void displayEmptyListOErrorMessage() {
        linearLayoutHeaderGroup.setVisibility(View.GONE);
        headerDivider.setVisibility(View.GONE);
        rvLogs.setVisibility(View.GONE);
        rippleButtonSendEmail.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.GONE);
        tvEmptyLog.setVisibility(View.VISIBLE);
    }

    private void displayLoading() {
        linearLayoutHeaderGroup.setVisibility(View.GONE);
        headerDivider.setVisibility(View.GONE);
        rvLogs.setVisibility(View.GONE);
        rippleButtonSendEmail.setVisibility(View.GONE);
        tvEmptyLog.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * The user's profile id chooses which filters apply and which selectors are hidden; an id not
     * listed leaves the static filters as they were.
     */
    private void updateViewByUserProfile() {
        switch (RightQ.getUSer().getprofileid()) {
            case "OG1PNHlPTFhBL1AxU0YzY2N2MC9nUT09":
                // Fixes the user filter to the logged user and hides the location selector; the
                // branch list is still requested.
                userID = RightQ.getUSer().getid();
                tvSelectedUser.setText(RightQ.getUSer().getfullname());
                layoutLocationSpinner.setVisibility(View.GONE);
                new Handler().postDelayed(() -> logDetailsViewModel.requestOfficesWithUsers(RightQ.getUSer()), 300);
                break;
            case "a1RlYkFvUXNQOWhVbE5URlU5VFBzdz09":
                userID = "0";
                branchID = RightQ.getUSer().getagenceid();
                tvSelectedUser.setText(defaultUser.getName());
                tvSelectedLocation.setText(RightQ.getUSer().getagence());
                new Handler().postDelayed(() -> logDetailsViewModel.requestOfficesWithUsers(RightQ.getUSer()), 300);
                break;
            // Fixes the user filter to the logged user and hides the branch name group; no branch
            // list is requested, so mBranches stays empty.
            case "Wmg4T2FZTkNhVjFIMGlrU1ZDUkhMZz09":
                userID = RightQ.getUSer().getid();
                tvSelectedUser.setText(RightQ.getUSer().getfullname());
                linearLayoutBranchName.setVisibility(View.GONE);
                break;
            case "aC9WNHRvL3dVYUFvNUh3QW1Cb21ydz09":
                // Resets to the default user id "0" and the own branch even if a previous
                // instance left others.
                userID = "0";
                branchID = RightQ.getUSer().getagenceid();
                tvSelectedUser.setText(defaultUser.getName());
                tvSelectedLocation.setText(RightQ.getUSer().getagence());
                new Handler().postDelayed(() -> logDetailsViewModel.requestOfficesWithUsers(RightQ.getUSer()), 300);
                break;
        }
    }

    private User defaultUser = null;
    private Branch defaultBranch = null;

    /**
     * Static entry point that posts a branch to the current view model; the selectedBranchLiveData
     * observer then applies it. LiveData.setValue must run on the main thread.
     */
    public static void updateBranch(Branch selectedBranch) {
        logDetailsViewModel.selectedBranchLiveData.setValue(selectedBranch);
    }

    private Handler singleClickHandler = null;
    private boolean canClick = true;

    /**
     * The first tap runs at once and drops further taps for 1000 ms; the calendar, location, user
     * and retry views share this throttle.
     */
    private void processSingleClickOnViews(SingleClickInterface sci) {
        if (canClick) {
            canClick = false;
            sci.onClick();
            if (singleClickHandler == null) {
                singleClickHandler = new Handler();
                singleClickHandler.postDelayed(() -> {
                    canClick = true;
                    singleClickHandler = null;
                }, 1000);
            }
        }
    }

    private Handler emailSingleClickHandler = null;
    private boolean canClickEmail = true;

    /**
     * The same 1000 ms throttle as above, with its own flag and handler for the email button.
     */
    private void processSingleClickOnEmail(SingleClickInterface sci) {
        if (canClickEmail) {
            canClickEmail = false;
            sci.onClick();

            if (emailSingleClickHandler == null) {
                emailSingleClickHandler = new Handler();
                emailSingleClickHandler.postDelayed(() -> {
                    canClickEmail = true;
                    emailSingleClickHandler = null;
                }, 1000);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void displaySuccessEmailProcessPopUp() {
        // Uses the fragment context rather than newContext; shows the logged user's email with a
        // close icon that dismisses it.
        if (getContext() != null) {
            final Dialog dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.fragment_email);
            Window window = dialog.getWindow();
            Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView emailText = dialog.findViewById(R.id.emailTextView);
            emailText.setText(RightQ.getUSer().getemail());
            ImageView closeEmail = dialog.findViewById(R.id.close_email);
            closeEmail.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        }
    }
}
