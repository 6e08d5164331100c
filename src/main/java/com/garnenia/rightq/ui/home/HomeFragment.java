/*
 * Drives the home dashboard screen: a strip of six stats and one grid RecyclerView that shows
 * either the office areas or the services of a chosen area, plus a search box, a branch picker and
 * a date-range picker. Requests go through HomeViewModel with the current user and the stored
 * start and end dates, and results come back through LiveData observers. processStats stores the
 * returned services in RightQ, and buildServicesModel turns them into the grid items. The
 * areasDisplayed flag records which list the grid shows, and it decides what the search box
 * filters and what the back button does.
 */
package com.garnenia.rightq.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garnenia.rightq.AppMainActivity;
import com.garnenia.rightq.DashboardActivity;
import com.garnenia.rightq.R;
import com.garnenia.rightq.adapter.AreasAdapter;
import com.garnenia.rightq.adapter.HomeRecyclerAdapter;
import com.garnenia.rightq.adapter.HomeStatsAdapter;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.database.DBLayerUser;
import com.garnenia.rightq.database.DLayerUser;
import com.garnenia.rightq.fragments.dialog.BranchDialogFragment;
import com.garnenia.rightq.model.Branch;
import com.garnenia.rightq.model.StatsItem;
import com.garnenia.rightq.model.TranslatedServiceName;
import com.garnenia.rightq.model.data.OfficeAreas;
import com.garnenia.rightq.model.data.Services;
import com.garnenia.rightq.model.data.ServicesModel;
import com.garnenia.rightq.server.responses.DashboardData;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.SpaceItemDecoration;
import com.garnenia.rightq.utils.TypefaceManager;
import com.garnenia.rightq.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives clicks from the services, stats and areas adapters; the host activity must implement
 * OnHomeFragListener to get service selections.
 */
public class HomeFragment extends Fragment implements
        HomeRecyclerAdapter.OnHomeRecyclerListener,
        HomeStatsAdapter.OnStatsItemListener,
        AreasAdapter.OnAreaListInteractionListener {
    /**
     * Callback implemented by the host context; it gets the tapped service and the current stats
     * list serialized as JSON.
     */
    public interface OnHomeFragListener {
        void onServiceItemSelected(ServicesModel servicesModel, String stats);
    }

    /**
     * Action run by processSingleClickOnViews at most once per one-second window.
     */
    interface SingleClickInterface {
        void onClick();
    }

    private static final String TAG = "HomeFragment";
    /**
     * Static so the static updateDashboard can reach it without a fragment instance; it is
     * replaced each time onCreateView runs.
     */
    private static HomeViewModel homeViewModel;
    /**
     * Services of the selected area, rebuilt by buildServicesModel from RightQ's company services;
     * filterServicesList searches this list.
     */
    private List<ServicesModel> serviceList = new ArrayList<>();
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.tvNoResultFound) TextView tvNoResultFound;
    @BindView(R.id.rvStats) RecyclerView rvStats;
    @BindView(R.id.tvHomeBranchText) TextView tvHomeBranchText;
    @BindView(R.id.tvHomeCalendarText) TextView tvHomeCalendarText;
    @BindView(R.id.layoutCalendar) LinearLayout layoutCalendar;
    @BindView(R.id.layoutBranch) RelativeLayout layoutBranch;
    @BindView(R.id.searchServices) SearchView searchServices;
    @BindView(R.id.loadingIndicator) ProgressBar loadingIndicator;
    @BindView(R.id.tvTapToRefresh) TextView tvTapToRefresh;
    private HomeRecyclerAdapter homeRecyclerAdapter;
    private AreasAdapter areasAdapter;
    private HomeStatsAdapter homeStatsAdapter;
    private OnHomeFragListener listener;
    /**
     * Context wrapped with the app's chosen language; string lookups use it so the text follows
     * the in-app language and not the device one.
     */
    private Context newContext;
    private List<OfficeAreas> officeAreasList = new ArrayList<>();
    private List<StatsItem> statsItemList = new ArrayList<>();
    private List<Branch> mBranches = new ArrayList<>();
    private static final int DAYS_COUNT = 42;
    /**
     * Start and end dates sent with every dashboard request, empty until a range is picked; static
     * so updateDashboard sends the same range.
     */
    private static String mStartDate = "";
    private static String mEndDate = "";
    /**
     * Last language read by translatedTitle.
     */
    private String langue = "";
    private Handler handler = new Handler();
    /**
     * Last range chosen in the date picker, in epoch milliseconds; it is saved in the instance
     * state and preselected when the picker reopens.
     */
    private Pair<Long, Long> currentDateRange = null;
    /**
     * Debounce state for processSingleClickOnViews: canClick blocks repeat clicks, and a non-null
     * handler means a reset is already pending.
     */
    private Handler singleClickHandler = null;
    private boolean canClick = true;
    /**
     * True while the grid shows areas; it selects the search filter and the back-press behaviour,
     * and tells processStats whether to rebuild the services grid.
     */
    private boolean areasDisplayed = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built first because initView and initListener read their strings from it.
        newContext = LocaleHelper.initialize(getContext(), Utils.getAppLanguage());
        // Scoped to this fragment, so a new fragment instance gets a new ViewModel.
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home_new_design, container, false);
        ButterKnife.bind(this, root);
        // Loads the stored user with id 1 and publishes it through RightQ; initView reads its
        // branch and profile, and every request sends it.
        DBLayerUser data = new DBLayerUser();
        if (getActivity() != null) {
            RightQ.setUSer(data.getUser(getActivity().getBaseContext(), 1L));
        }
        // The views, adapters and stats placeholders are set up only on API 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            initView();
        }
        // Runs after initView, so the calendar click listener set here replaces the debounced one
        // set there.
        initListener();
        // Sends the first request and attaches the observers tied to the view lifecycle.
        initViewModelObservable();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refresh the dashboard data after a 10s delay.
        handler.postDelayed(() -> {
            // Runs once per resume; the first load already comes from initViewModelObservable, so
            // this is a later refresh with the stored date range.
            if (homeViewModel != null) {
                initRequest();
            }
        }, 10000);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface; otherwise service
        // clicks are ignored.
        if (context instanceof OnHomeFragListener) {
            listener = (OnHomeFragListener) context;
        }

        // Registered with this fragment as its lifecycle owner, so it intercepts back presses only
        // while the fragment is started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // While an area's services are shown, back returns to the area list. When areas
                // are shown, or no areas were loaded, back asks whether to log out.
                if (!areasDisplayed && officeAreasList != null && officeAreasList.size() > 0) {
                    updateAreasList(officeAreasList);
                    areasDisplayed = true;
                    searchServices.setQueryHint(newContext.getResources().getString(R.string.home_areas_search_bar_hint));
                } else {
                    // Casts the host to DashboardActivity to close its navigation drawer before
                    // the dialog opens.
                    if (getActivity() != null) {
                        ((DashboardActivity) getActivity()).drawer.closeDrawers();
                    }

                    String title = newContext.getResources().getString(R.string.text_confirm_action);
                    String content = newContext.getResources().getString(R.string.text_confirm_log_out);
                    displayLogOutPopUp(title, content);
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onHomeRecyclerServiceItemClick(ServicesModel servicesModel) {
        // The stats go to the host as a JSON string; for example, the six StatsItem entries become
        // a JSON array of six objects.
        if (listener != null) {
            Gson gson = new GsonBuilder().create();
            listener.onServiceItemSelected(servicesModel, gson.toJson(statsItemList));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved until a range has been picked or restored.
        if (currentDateRange == null) {
            return;
        }
        // If either end of the saved range is null, both ends fall back to the current time.
        if (currentDateRange != null && (currentDateRange.first != null && currentDateRange.second != null)) {
            outState.putLong("RANGE_START",currentDateRange.first);
            outState.putLong("RANGE_END",currentDateRange.second);
        } else {
            Long today = System.currentTimeMillis();
            outState.putLong("RANGE_START",today);
            outState.putLong("RANGE_END",today);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only currentDateRange is restored; the request dates stay in the static mStartDate and
        // mEndDate.
        if (savedInstanceState == null) {
           return;
        }
        if (savedInstanceState.containsKey("RANGE_START") && savedInstanceState.containsKey("RANGE_END")) {
            Long rangeStartMills = savedInstanceState.getLong("RANGE_START");
            Long rangeEndMills = savedInstanceState.getLong("RANGE_END");
            currentDateRange = new Pair<>(rangeStartMills, rangeEndMills);
        }
    }

    @Override
    public void onStatsItemPressed(StatsItem statsItem) {
        // A stats tap only shows that item's label.
        Toast.makeText(newContext,statsItem.getLabel(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAreaItemSelected(OfficeAreas officeAreas) {
        // The area goes into DashboardActivity.selectedArea, and the grid is then filled from
        // RightQ's company services.
        DashboardActivity.selectedArea = officeAreas;
        // Switches to services mode before the rebuild, so the search filter and the back button
        // follow the new list.
        areasDisplayed = false;
        buildServicesModel();
        displayServicesData();
        searchServices.setQueryHint(newContext.getResources().getString(R.string.home_search_bar_hint));
    }

    /**
     * Sets the texts, the branch title from the user's branch, the zero stats and both adapters;
     * the grid shows nothing until an adapter is attached.
     */
    private void initView() {
        updateTextLanguage();
        updateSelectedBranchTitle(RightQ.getUSer().getagence());
        initStats();
        // Debounced through processSingleClickOnViews; initListener later sets another listener on
        // this view, which replaces this one.
        layoutCalendar.setOnClickListener(v -> processSingleClickOnViews(this::dateRangePicker));
        homeStatsAdapter = new HomeStatsAdapter(this, statsItemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvStats.setHasFixedSize(true);
        rvStats.setLayoutManager(layoutManager);
        rvStats.setAdapter(homeStatsAdapter);

        // Both adapters are created here and the grid swaps between them with setAdapter:
        // updateAreasList attaches the areas adapter and displayServicesData attaches the services
        // adapter.
        areasAdapter = new AreasAdapter(this, officeAreasList);
        homeRecyclerAdapter = new HomeRecyclerAdapter(this, serviceList);
        // The span count comes from Utils.getGridSpanCount with 150 and the grid's current width.
        // If anything here throws, the exception is swallowed and neither the spacing nor the grid
        // layout manager is set.
        try {
            int spacing = getResources().getDimensionPixelSize(R.dimen._16sdp);
            int span = Utils.getGridSpanCount(getActivity(), 150, recyclerView.getWidth());
            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(span, spacing);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(newContext, span);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(gridLayoutManager);
        } catch (Exception ignore) {
        }

        // Shows or hides the branch selector according to the user's profile.
        updateViewStatusByUserProfile();
    }

    /**
     * Every visible label is read from newContext so it matches the app language.
     */
    private void updateTextLanguage() {
        Resources res = newContext.getResources();
        tvTapToRefresh.setText(res.getString(R.string.tap_to_refresh_text));
        tvHomeCalendarText.setText(res.getString(R.string.home_calendar_text));
        tvHomeBranchText.setText(res.getString(R.string.home_branch_dropdown_title));
        tvNoResultFound.setText(res.getString(R.string.no_services_found));
        searchServices.setQueryHint(res.getString(R.string.home_search_bar_hint));
    }

    /**
     * Six zero-valued entries, in the same order processStats builds them, are shown until the
     * first response arrives; nothing is added if newContext is null.
     */
    private void initStats() {
        if (newContext != null) {
            StatsItem servicesItem = new StatsItem(newContext.getResources().getString(R.string.home_services_stats_title), 0);
            statsItemList.add(servicesItem);
            StatsItem peopleWaitingItem = new StatsItem(newContext.getResources().getString(R.string.home_people_waiting_stats_title), 0);
            statsItemList.add(peopleWaitingItem);
            StatsItem peopleServedItem = new StatsItem(newContext.getResources().getString(R.string.home_people_served_stats_title), 0);
            statsItemList.add(peopleServedItem);
            StatsItem noShowsItem = new StatsItem(newContext.getResources().getString(R.string.home_no_shows_stats_title), 0);
            statsItemList.add(noShowsItem);
            StatsItem estimatedTimeItem = new StatsItem(newContext.getResources().getString(R.string.home_estimated_time_stats_title), 0);
            statsItemList.add(estimatedTimeItem);
            StatsItem averageHandlingTimeItem = new StatsItem(newContext.getResources().getString(R.string.home_average_handling_time_stats_title), 0);
            statsItemList.add(averageHandlingTimeItem);
        }
    }

    private void initListener() {
        searchServices.setQueryHint(newContext.getResources().getString(R.string.home_search_bar_hint));

        // Collapses the search box, then opens the picker directly, with no debounce.
        layoutCalendar.setOnClickListener(view -> {
            searchServices.setIconified(true);
            searchServices.clearFocus();
            dateRangePicker();
        });

        // Manual refresh: the spinner shown here is hidden by the updateStats observer when data
        // arrives.
        tvTapToRefresh.setOnClickListener(view -> {
            searchServices.setIconified(true);
            searchServices.clearFocus();
            loadingIndicator.setVisibility(View.VISIBLE);
            homeViewModel.initRequest(RightQ.getUSer(), mStartDate, mEndDate);
        });

        // Debounced so a double tap opens one dialog. Collections.sort reorders mBranches in
        // place, which is the list received from the ViewModel, before it is passed to the dialog
        // as JSON.
        layoutBranch.setOnClickListener(view -> processSingleClickOnViews(() -> {
            searchServices.setIconified(true);
            searchServices.clearFocus();
            FragmentManager fragmentManager = getChildFragmentManager();
            Collections.sort(mBranches);
            Gson gson = new GsonBuilder().create();
            BranchDialogFragment dialogFragment = BranchDialogFragment.newInstance(false, gson.toJson(mBranches));
            dialogFragment.show(fragmentManager, BranchDialogFragment.TAG);
        }));

        // Both callbacks return false, which leaves the default handling to SearchView; filtering
        // happens on every text change, not on submit.
        searchServices.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters whichever list the grid currently shows.
                if (areasDisplayed)
                    filterAreasList(newText);
                else
                    filterServicesList(newText);
                return false;
            }
        });
    }

    private void initViewModelObservable() {
        // The request starts before the observers attach; LiveData hands its latest value to an
        // observer once it becomes active, so an early result is still delivered.
        initRequest();

        homeViewModel.updateStats().observe(getViewLifecycleOwner(), dashboardData -> {
            // Hides the spinner shown by tap-to-refresh.
            if (loadingIndicator.getVisibility() == View.VISIBLE) {
                loadingIndicator.setVisibility(View.GONE);
            }
            processStats(dashboardData);
        });

        homeViewModel.mListOfOfficeAreas.observe(getViewLifecycleOwner(), new Observer<ArrayList<OfficeAreas>>() {
            @Override
            public void onChanged(ArrayList<OfficeAreas> areasList) {
                // A non-null list switches the grid to areas. A null list switches to services
                // mode without rebuilding the grid; that happens on the next processStats call.
                // Either way the list, null included, is stored in RightQ.
                if (areasList != null) {
                    officeAreasList = areasList;
                    updateAreasList(officeAreasList);
                    searchServices.setQueryHint(newContext.getResources().getString(R.string.home_areas_search_bar_hint));
                    areasDisplayed = true;
                } else {
                    areasDisplayed = false;
                    searchServices.setQueryHint(newContext.getResources().getString(R.string.home_search_bar_hint));
                }
                RightQ.setoffice_areas(areasList);
            }
        });

        // Kept for the branch dialog, which sorts and serializes it.
        homeViewModel.mBranches.observe(getViewLifecycleOwner(), branches -> mBranches = branches);

        // The branch name passes through Utils.encodeString before updateSelectedBranchTitle
        // formats it.
        homeViewModel.branch.observe(getViewLifecycleOwner(), branch -> updateSelectedBranchTitle(Utils.encodeString(branch.getName())));

        homeViewModel.getCurrentCalendarDateRangeHeader().observe(getViewLifecycleOwner(), dateRangeHeader -> {
            // An empty header is ignored, so the default calendar text stays.
            if (!dateRangeHeader.isEmpty()) {
                tvHomeCalendarText.setText(dateRangeHeader);
            }
        });
    }

    /**
     * Builds a new six-entry stats list from the response, or zeros when the response is null. A
     * null response also empties RightQ's company services. A non-null response with no services
     * leaves the previous company services untouched. The services grid is rebuilt only in
     * services mode; in areas mode the data waits in RightQ until an area is tapped.
     */
    private void processStats(DashboardData dashboardData) {
        List<StatsItem> itemsList = new ArrayList<>();

        if (newContext != null) {
            if (dashboardData != null) {
                StatsItem servicesItem = new StatsItem(newContext.getString(R.string.home_services_stats_title), dashboardData.getServicesCount());
                itemsList.add(servicesItem);
                StatsItem peopleWaitingItem = new StatsItem(newContext.getString(R.string.home_people_waiting_stats_title), dashboardData.getNumberOfWaiting());
                itemsList.add(peopleWaitingItem);
                StatsItem peopleServedItem = new StatsItem(newContext.getString(R.string.home_people_served_stats_title), dashboardData.getNumberOfFinished());
                itemsList.add(peopleServedItem);
                StatsItem noShowsItem = new StatsItem(newContext.getString(R.string.home_no_shows_stats_title), dashboardData.getNumberOfNoShow());
                itemsList.add(noShowsItem);
                StatsItem estimatedTimeItem = new StatsItem(newContext.getString(R.string.home_estimated_time_stats_title), dashboardData.getAverageWaitingTime());
                itemsList.add(estimatedTimeItem);
                StatsItem averageHandlingTimeItem = new StatsItem(newContext.getString(R.string.home_average_handling_time_stats_title), dashboardData.getAverageHandlingTime());
                itemsList.add(averageHandlingTimeItem);

                if (dashboardData.getServices() != null && !dashboardData.getServices().isEmpty()) {
                    RightQ.setCompany_services(dashboardData.getServices());
                    if (!areasDisplayed) {
                        buildServicesModel();
                        displayServicesData();
                    }
                }

            } else {
                StatsItem servicesItem = new StatsItem(newContext.getString(R.string.home_services_stats_title), 0);
                itemsList.add(servicesItem);
                StatsItem peopleWaitingItem = new StatsItem(newContext.getString(R.string.home_people_waiting_stats_title), 0);
                itemsList.add(peopleWaitingItem);
                StatsItem peopleServedItem = new StatsItem(newContext.getString(R.string.home_people_served_stats_title), 0);
                itemsList.add(peopleServedItem);
                StatsItem noShowsItem = new StatsItem(newContext.getString(R.string.home_no_shows_stats_title), 0);
                itemsList.add(noShowsItem);
                StatsItem estimatedTimeItem = new StatsItem(newContext.getString(R.string.home_estimated_time_stats_title), 0);
                itemsList.add(estimatedTimeItem);
                StatsItem averageHandlingTimeItem = new StatsItem(newContext.getString(R.string.home_average_handling_time_stats_title), 0);
                itemsList.add(averageHandlingTimeItem);

                RightQ.setCompany_services(new ArrayList<>());
                if (!areasDisplayed) {
                    buildServicesModel();
                    displayServicesData();
                }
            }
        }
        // The field now points to the new list, which displayStatsData hands to the adapter.
        statsItemList = itemsList;
        displayStatsData();
    }

    /**
     * Turns RightQ's company services into grid items, each with id 0, a translated title, its
     * waiting count and its average waiting time. It only sets visibility; displayServicesData
     * pushes the list to the adapter.
     */
    private void buildServicesModel() {
        serviceList.clear();
        serviceList = new ArrayList<>();

        List<Services> company_services = RightQ.getCompany_services();
        if (company_services != null && !company_services.isEmpty()) {
            for (Services services: company_services) {
                ServicesModel model = new ServicesModel();
                model.setId(0);
                model.setServiceId(services.getServiceId());

                model.setTitle(translatedTitle(services));
                int peopleWaiting = services.getPeoplewaiting();
                model.setWaitingPeople(peopleWaiting);
                int waitingTime = services.getAveragewaiting();
                model.setWaitingTime(waitingTime);
                serviceList.add(model);
            }
        }

        // With no services, the grid is hidden and the empty message is shown instead.
        if (serviceList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            tvNoResultFound.setText(newContext.getResources().getString(R.string.no_services_found));
            tvNoResultFound.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoResultFound.setVisibility(View.GONE);
        }
    }

    /**
     * Starts from the plain service name and replaces it only when the translation JSON has a
     * non-empty entry for the current app language, "fr" or "en". For example, with language "fr"
     * and an empty fr value, the plain name is returned. Any other language always gets the plain
     * name. It also stores the language in the langue field.
     */
    public String translatedTitle(Services services) {
        String title = services.getService_name();
        if (services.getTranslatedServiceName() != null && !(services.getTranslatedServiceName().equals("")))
        {
            TranslatedServiceName translatedServiceName = new Gson().fromJson(services.getTranslatedServiceName(), TranslatedServiceName.class);
            langue = LocaleHelper.getLanguage(newContext);
            if (langue.equals("fr"))
            {
                if (translatedServiceName.getFr() != null && !TextUtils.isEmpty(translatedServiceName.getFr()))
                {
                    title = translatedServiceName.getFr();
                }
            }
            else if (langue.equals("en"))
            {
                if (translatedServiceName.getEn() != null && !TextUtils.isEmpty(translatedServiceName.getEn()))
                {
                    title = translatedServiceName.getEn();
                }
            }
        }
        return title;
    }

    /**
     * Keeps the first character, lowercases the rest, then trims. For example, "NORTH OFFICE"
     * becomes "North office", and " MAIN" becomes " main", then "main". Null or empty names leave
     * the current text.
     */
    private void updateSelectedBranchTitle(String branchName) {
        if (!TextUtils.isEmpty(branchName)) {
            String temp = branchName.substring(0, 1) + branchName.substring(1).toLowerCase();
            tvHomeBranchText.setText(temp.trim());
        }
    }

    /**
     * Static entry point. Setting the branch LiveData updates the title through its observer, then
     * after 300 ms the dashboard is requested with the stored date range. It needs onCreateView to
     * have run so homeViewModel is set, and it must be called on the main thread because
     * LiveData.setValue requires that.
     */
    public static void updateDashboard(Branch branch) {
        homeViewModel.branch.setValue(branch);
        new Handler().postDelayed( () -> {
            homeViewModel.initRequest(RightQ.getUSer(), mStartDate, mEndDate);
        }, 300);
    }

    /**
     * DateValidatorPointBackward.before(today) disables every day after today.
     */
    private void dateRangePicker() {
        final CalendarConstraints.Builder calendarConstraintBuilder = new CalendarConstraints.Builder();
        Long today = System.currentTimeMillis();
        calendarConstraintBuilder.setValidator(DateValidatorPointBackward.before(today));

        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTitleText(newContext.getResources().getString(R.string.select_a_date));
        builder.setCalendarConstraints(calendarConstraintBuilder.build());
        // Reopens on the last chosen range, or on today to today the first time.
        if (currentDateRange != null) {
            builder.setSelection(currentDateRange);
        } else {
            builder.setSelection(new Pair<>(today, today));  // default
        }
        MaterialDatePicker<Pair<Long, Long>> picker = builder.build();
        // showNow shows the picker at once; the listeners added afterwards still fire on the later
        // button clicks.
        picker.showNow(getChildFragmentManager(), picker.toString());

        picker.addOnNegativeButtonClickListener(view -> picker.dismiss());

        picker.addOnPositiveButtonClickListener(selection -> {
            // The header is also stored in the ViewModel, so the header observer restores it after
            // the view is recreated.
            tvHomeCalendarText.setText(picker.getHeaderText());
            homeViewModel.setCurrentCalenderDateRangeHeader(picker.getHeaderText());
            currentDateRange = selection;
            // A range with a null end still updates the header and currentDateRange, but no
            // request is sent.
            if (selection.first == null || selection.second == null) {
                return;
            }
            // Stored in the static fields, so later refreshes and updateDashboard send the same
            // range.
            mStartDate = Utils.timeStampToStringDate(selection.first);
            mEndDate = Utils.timeStampToStringDate(selection.second);
            homeViewModel.initRequest(RightQ.getUSer(), mStartDate, mEndDate);
        });
    }

    /**
     * The first click runs the action and starts a 1000 ms block. For example, taps at 0 ms and
     * 400 ms run once, and a tap at 1100 ms runs again. The null check keeps a single reset
     * pending.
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

    /**
     * The first two listed profile ids show the branch selector and the other two hide it; any
     * other id leaves the layout's default visibility.
     */
    private void updateViewStatusByUserProfile() {
        DLayerUser user = RightQ.getUSer();
        if (user != null) {
            String profileId = user.getprofileid();
            switch (profileId) {
                case "a1RlYkFvUXNQOWhVbE5URlU5VFBzdz09":
                case "aC9WNHRvL3dVYUFvNUh3QW1Cb21ydz09":
                    layoutBranch.setVisibility(View.VISIBLE);
                    break;
                case "OG1PNHlPTFhBL1AxU0YzY2N2MC9nUT09":
                case "Wmg4T2FZTkNhVjFIMGlrU1ZDUkhMZz09":
                    layoutBranch.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Sends the stored dates, which are empty strings until a range is picked.
     */
    private void initRequest() {
        homeViewModel.initRequest(RightQ.getUSer(), mStartDate, mEndDate);
    }

    /**
     * autoDismiss is off, so each button dismisses the dialog itself. The transparent window lets
     * the custom layout draw its own background. "Yes" opens AppMainActivity and finishes the
     * current activity.
     */
    private void displayLogOutPopUp(String title, String content) {
        MaterialDialog dialog = new MaterialDialog.Builder(requireContext())
                .autoDismiss(false)
                .customView(R.layout.alert_dialog_layout, false)
                .build();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if (dialog.getCustomView() != null) {
            TextView tvTitle = dialog.getCustomView().findViewById(R.id.tvTitle);
            TextView tvContent =  dialog.getCustomView().findViewById(R.id.tvContent);
            Button btnCancel = dialog.getCustomView().findViewById(R.id.btnCancel);
            Button btnYes = dialog.getCustomView().findViewById(R.id.btnYes);

            tvTitle.setText(title);
            tvContent.setText(content);

            // Adjust the font style
            tvTitle.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(requireContext()));
            tvContent.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(requireContext()));
            btnCancel.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(requireContext()));
            btnYes.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(requireContext()));

            btnCancel.setOnClickListener(view12 -> dialog.dismiss());

            btnYes.setOnClickListener(view1 -> {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), AppMainActivity.class));
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
        }
        dialog.show();
    }

    private void displayStatsData() {
        // Skips the update when initView has not created the adapter, or when the list is empty.
        if (homeStatsAdapter == null) return;
        if (statsItemList == null || statsItemList.isEmpty()) return;
        homeStatsAdapter.updateStatsList(statsItemList);
    }

    private void displayServicesData() {
        // Attaches the services adapter before giving it the list, since the grid may still hold
        // the areas adapter.
        recyclerView.setAdapter(homeRecyclerAdapter);
        homeRecyclerAdapter.updateServiceList(serviceList);
    }

    private void updateAreasList(List<OfficeAreas> officeAreasList) {
        // Undoes a hidden grid left by an empty services list or an empty filter result before
        // showing areas.
        if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoResultFound.setVisibility(View.GONE);
        }
        recyclerView.setAdapter(areasAdapter);
        areasAdapter.updateAreasList(officeAreasList);
    }

    /**
     * Case-insensitive substring match on the title; for example, "pay" matches "Bill Payment". An
     * empty query shows the whole list. With no matches the grid is hidden and the adapter keeps
     * its previous contents.
     */
    private void filterServicesList(String searchText) {
        List<ServicesModel> filteredList = serviceList;
        if (!TextUtils.isEmpty(searchText)) {
            filteredList = new ArrayList<>();
            for (ServicesModel service: serviceList) {
                String title = service.getTitle().toLowerCase();
                // Lowercasing the query is repeated on every pass; after the first pass it changes
                // nothing.
                searchText = searchText.toLowerCase();
                if (title.contains(searchText)) {
                    filteredList.add(service);
                }
            }
            if (filteredList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                tvNoResultFound.setText(newContext.getResources().getString(R.string.no_services_found));
                tvNoResultFound.setVisibility(View.VISIBLE);
            } else {
                homeRecyclerAdapter.updateServiceList(filteredList);
                recyclerView.setVisibility(View.VISIBLE);
                tvNoResultFound.setVisibility(View.GONE);
            }
        } else {
            if (filteredList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                tvNoResultFound.setText(newContext.getResources().getString(R.string.no_services_found));
                tvNoResultFound.setVisibility(View.VISIBLE);
            } else {
                homeRecyclerAdapter.updateServiceList(filteredList);
                recyclerView.setVisibility(View.VISIBLE);
                tvNoResultFound.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same matching as filterServicesList, applied to area names, with the no-areas message when
     * nothing matches.
     */
    private void filterAreasList(String searchText) {
        List<OfficeAreas> filteredList = officeAreasList;
        if (!TextUtils.isEmpty(searchText)) {
            filteredList = new ArrayList<>();
            for (OfficeAreas area: officeAreasList) {
                String title = area.getName().toLowerCase();
                searchText = searchText.toLowerCase();
                if (title.contains(searchText)) {
                    filteredList.add(area);
                }
            }
            if (filteredList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                tvNoResultFound.setText(newContext.getResources().getString(R.string.no_areas_found));
                tvNoResultFound.setVisibility(View.VISIBLE);
            } else {
                areasAdapter.updateAreasList(filteredList);
                recyclerView.setVisibility(View.VISIBLE);
                tvNoResultFound.setVisibility(View.GONE);
            }
        } else {
            if (filteredList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                tvNoResultFound.setText(newContext.getResources().getString(R.string.no_areas_found));
                tvNoResultFound.setVisibility(View.VISIBLE);
            } else {
                areasAdapter.updateAreasList(filteredList);
                recyclerView.setVisibility(View.VISIBLE);
                tvNoResultFound.setVisibility(View.GONE);
            }
        }
    }
}
