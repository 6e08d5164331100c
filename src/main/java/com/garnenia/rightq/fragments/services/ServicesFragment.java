/*
 * Lists the branch's services as a searchable grid and turns a tap on one into a server ticket.
 * Rows come from the services cached in RightQ, narrowed by client type when the passed client
 * details call for it, with titles in the app language; each list the ViewModel posts refreshes
 * that cache and the grid. A tap, let through at most once a second, shows a progress dialog and
 * starts an ActiveInternetConnection check, and a true internetStatus then sends the request built
 * from mTicket and the tapped row. The answer on mCurrentTicket opens the ticket dialog or offers
 * a retry.
 */
package com.garnenia.rightq.fragments.services;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garnenia.rightq.DashboardActivity;
import com.garnenia.rightq.R;
import com.garnenia.rightq.adapter.HomeRecyclerAdapter;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.asyncTasks.ActiveInternetConnection;
import com.garnenia.rightq.model.TranslatedServiceName;
import com.garnenia.rightq.model.data.Services;
import com.garnenia.rightq.model.data.ServicesModel;
import com.garnenia.rightq.model.data.Ticket;
import com.garnenia.rightq.printer.QPrinter;
import com.garnenia.rightq.printer.interne.AidlUtil;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.SpaceItemDecoration;
import com.garnenia.rightq.utils.TypefaceManager;
import com.garnenia.rightq.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's click listener, so each tapped grid item comes back through
 * onHomeRecyclerServiceItemClick.
 */
public class ServicesFragment extends Fragment implements HomeRecyclerAdapter.OnHomeRecyclerListener {

    private static final String TAG = ServicesFragment.class.getSimpleName();
    @BindView(R.id.rvServices)
    RecyclerView rvServices;
    @BindView(R.id.tvServiceEmpty)
    TextView tvServiceEmpty;
    @BindView(R.id.skvLoader)
    SpinKitView skvLoader;
    @BindView(R.id.tvNoServicesFound)
    TextView tvNoServicesFound;
    /**
     * Full list of rows built from the cached services; searching builds subsets from it, and an
     * empty query shows it again. buildServicesModel replaces it rather than editing it.
     */
    private List<ServicesModel> serviceList = new ArrayList<>();
    /**
     * Service tapped last. processTicketCreation and showCustomTicketDialogue both read it, and
     * the retry button reuses it, so it must stay set until the ticket dialog opens.
     */
    private ServicesModel mServicesModel;
    private HomeRecyclerAdapter adapter;
    private List<Services> mServicesList;
    /**
     * Static, so one Ticket is shared by every instance; initView replaces it each time a view is
     * created and copies the client fields into it.
     */
    public static Ticket mTicket;
    private ProgressDialog progressDialog;
    /**
     * Static too, and reassigned in onCreateView from a provider scoped to this fragment, so it
     * points at the newest instance's ViewModel.
     */
    public static ServicesViewModel servicesViewModel;
    /**
     * Set in initView: true only when the preferences hold a printer entry other than the empty
     * placeholder text.
     */
    private Boolean isDefaultPrinter = false;
    private QPrinter defaultPrinter;
    private String strPrintArea = "2inch (58mm)";
    private String portSettings = "portable;escpos";
    private JSONObject clientDetails;
    private int clientTypeId;
    private String crmcontact_id;
    private String crmsubscription_id;
    private String mobile_w_prefix;
    private View view;
    private SharedPreferences sharedPreferences;
    private List<Services> allServices;
    private SearchView searchView;
    /**
     * Debounce state for processSingleClickOnViews: canClick gates taps, and the handler, while
     * non-null, holds the one pending re-enable.
     */
    private Handler singleClickHandler = null;
    private boolean canClick = true;
    /**
     * Context wrapped with the app language in onCreateView; string lookups go through it so texts
     * follow the in-app language setting. Members that read it depend on onCreateView having run.
     */
    private Context newContext;

    /**
     * Returns a fragment with an empty bundle, so onCreate finds no Client_Details, clientDetails
     * stays null and every service is listed.
     */
    public static ServicesFragment newInstance(String type) {
        ServicesFragment fragment = new ServicesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which adds the search action.
        setHasOptionsMenu(true);
        if (getArguments() != null && getArguments().getString("Client_Details") != null) {
            // Missing or malformed Client_Details JSON is ignored and leaves clientDetails null, so
            // the ticket gets no client fields and filterServices keeps every service.
            try {
                clientDetails = new JSONObject(getArguments().getString("Client_Details"));
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.services_fragment_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            // Search is wired only when the menu item and its action view exist; otherwise the
            // list can't be filtered.
            searchView = (SearchView) searchItem.getActionView();
            if (searchView != null) {
                searchView.setQueryHint(newContext.getResources().getString(R.string.home_search_bar_hint));
                initSearchViewListener();
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must come before initView, which reads newContext for its texts and the printer
        // placeholder.
        newContext = LocaleHelper.initialize(getActivity(), Utils.getAppLanguage());
        servicesViewModel = new ViewModelProvider(this)
                .get(ServicesViewModel.class);
        view = inflater.inflate(R.layout.fragment_services, container, false);
        ButterKnife.bind(this, view);
        // initView builds the adapter and fills it from the cache before initViewModelObservable
        // subscribes, so a cached list shows at once and later fetches update it.
        initView();
        initListener();
        initViewModelObservable();
        // Lets touches on different grid items be dispatched separately; processSingleClickOnViews
        // still lets only one tap per second start a ticket.
        rvServices.setMotionEventSplittingEnabled(true);
        return view;
    }

    private void initView() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this.getContext());
        // The placeholder text doubles as the default value, so equality with it means no printer
        // was saved; any other stored value is parsed as QPrinter JSON.
        String defaultPrinterJson = newContext.getResources().getString(R.string.default_printer_empty_text);
        String tempDefaultPrinter = sharedPreferences.getString(
                "DEFAULT_PRINTER", defaultPrinterJson);
        if (!tempDefaultPrinter.equals(defaultPrinterJson)) {
            defaultPrinter = new Gson().fromJson(tempDefaultPrinter,
                    QPrinter.class);
            isDefaultPrinter = true;
        } else {
            isDefaultPrinter = false;
        }
        tvServiceEmpty.setText(newContext.getResources().getString(R.string.empty_services_message));
        tvNoServicesFound.setText(newContext.getResources().getString(R.string.no_services_found));
        // A fresh ticket per view, so fields from an earlier client don't carry over.
        mTicket = new Ticket();
        try {
            // Only devices reporting the brand SUNMI init the built-in printer; any exception,
            // including from reading the property, is printed and ignored.
            String brand = SystemProperties.get("ro.product.brand");
            if (brand.equals("SUNMI")) {
                AidlUtil.getInstance().initPrinter();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // getString throws when a key is absent, and the catch below skips the rest. For
            // example, JSON without "comments" sets name and mobile but leaves clientTypeId at 0,
            // so no type filtering happens.
            if (clientDetails != null) {
                mTicket.setfullname(clientDetails.getString("fullname"));
                mTicket.setmobile(clientDetails.getString("mobile"));
                mTicket.setcomment(clientDetails.getString("comments"));
                clientTypeId = getClientTypeId(clientDetails.getString("CLIENT_TYPE"));
            }
        } catch (Exception exception) {
        }

        Resources resources = getResources();
        int spacing = resources.getDimensionPixelSize(R.dimen._16sdp);
        // Columns are worked out from a 150 item width and the recycler's current width; the
        // decoration gets the same count so its spacing lines up with the columns.
        int gridSpanCount = Utils.getGridSpanCount(getActivity(), 150, rvServices.getWidth());
        SpaceItemDecoration sid = new SpaceItemDecoration(gridSpanCount, spacing);

        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), gridSpanCount);

        // Layout size doesn't depend on the item count.
        rvServices.setHasFixedSize(true);
        rvServices.addItemDecoration(sid);
        rvServices.setLayoutManager(layoutManager);
        initServicesItems();
    }

    private void initServicesItems() {
        // The adapter starts with serviceList; later rebuilds and searches hand it new lists
        // through updateServiceList.
        adapter = new HomeRecyclerAdapter(this, serviceList);
        rvServices.setAdapter(adapter);
        buildServicesModel();
    }

    private void initViewModelObservable() {
        // Observing the services LiveData here also delivers any list the ViewModel already holds
        // once the view is started.
        updateRecyclerViewContent();
        // Each answer closes the progress dialog first. A ticket opens the ticket dialog; null,
        // which the ViewModel posts for a missing response, shows the retry dialog.
        servicesViewModel.mCurrentTicket.observe(getViewLifecycleOwner(), currentTicket -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (null != currentTicket) {
                showCustomTicketDialogue(currentTicket);
            } else {
                displayTicketCreationFailedDialog();
            }
        });
        // True starts the ticket request. False closes the progress dialog and shows a toast;
        // exceptions from either step are ignored.
        servicesViewModel.internetStatus.observe(getViewLifecycleOwner(), status -> {
            if (status) {
                processTicketCreation();
            } else {
                try {
                    progressDialog.dismiss();
                    Toast.makeText(this.getContext(), newContext.getResources().getString(R.string.active_internet_connection_error_message), Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                }
            }
        });
    }

    private void initListener() {
        // Tapping the empty message retries: a filled cache is rebuilt at once, otherwise the
        // ViewModel fetches and the result arrives through updateRecyclerViewContent. The loader
        // stays visible until one of those paths hides it.
        tvServiceEmpty.setOnClickListener(v -> {
            tvServiceEmpty.setVisibility(View.GONE);
            skvLoader.setVisibility(View.VISIBLE);
            allServices = RightQ.getCompany_services();
            if (allServices != null && !allServices.isEmpty()) {
                buildServicesModel();
            } else {
                servicesViewModel.requestServices();

            }
        });
    }

    private void initSearchViewListener() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterServicesList(newText);
                return false;
            }
        });
    }

    /**
     * Runs the action at once and drops further calls for 1000 ms. Example: taps at 0 ms and 400
     * ms run once; a tap at 1100 ms runs again. The no-argument Handler uses the calling thread's
     * looper.
     */
    private void processSingleClickOnViews(SingleClickInterface singleClickInterface) {
        if (canClick) {
            canClick = false;
            singleClickInterface.onClick();
            // Keeps at most one re-enable timer pending at a time.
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
     * Case-insensitive substring match on titles, e.g. "pay" keeps "Bill Payment". A null or empty
     * query restores the full serviceList.
     */
    private void filterServicesList(String searchString) {
        if (!TextUtils.isEmpty(searchString)) {
            List<ServicesModel> servicesModels = new ArrayList<>();
            for (ServicesModel servicesModel : serviceList) {
                if (servicesModel.getTitle().toLowerCase().contains(searchString.toLowerCase())) {
                    servicesModels.add(servicesModel);
                }
            }
            // With no matches the grid is hidden and the message shown; the adapter keeps its
            // previous list until the next query.
            if (servicesModels.isEmpty()) {
                tvNoServicesFound.setText(newContext.getResources().getString(R.string.no_services_found));
                tvNoServicesFound.setVisibility(View.VISIBLE);
                rvServices.setVisibility(View.GONE);
            } else {
                tvNoServicesFound.setVisibility(View.GONE);
                rvServices.setVisibility(View.VISIBLE);
                // Only the adapter gets the subset; serviceList stays whole so clearing the query
                // can restore it.
                adapter.updateServiceList(servicesModels);
                adapter.notifyDataSetChanged();
            }
        } else {
            tvNoServicesFound.setVisibility(View.GONE);
            rvServices.setVisibility(View.VISIBLE);
            adapter.updateServiceList(serviceList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds all rows from the RightQ cache, not from a passed list, after the client-type
     * filter. Every row gets id 0, and titles follow the current language.
     */
    private void buildServicesModel() {
        List<Services> servicesList = RightQ.getCompany_services();
        List<ServicesModel> servicesModels = new ArrayList<>();
        if (servicesList != null && !servicesList.isEmpty()) {
            List<Services> filteredServices = filterServices(servicesList);
            for (Services services : filteredServices) {
                ServicesModel servicesModel = new ServicesModel();
                servicesModel.setId(0);
                servicesModel.setServiceId(services.getServiceId());
                servicesModel.setTitle(translatedTitle(services));
                servicesModel.setWaitingPeople(services.getPeoplewaiting());
                servicesModel.setWaitingTime(services.getAveragewaiting());
                servicesModels.add(servicesModel);
            }
            rvServices.setVisibility(View.VISIBLE);
            tvServiceEmpty.setVisibility(View.GONE);
            serviceList = servicesModels;
        } else {
            serviceList = new ArrayList<>();
            rvServices.setVisibility(View.GONE);
            tvServiceEmpty.setVisibility(View.VISIBLE);
        }
        // Hidden on both branches, ending the spinner a retry tap started.
        skvLoader.setVisibility(View.GONE);
        adapter.updateServiceList(servicesModels);
    }

    /**
     * With clientTypeId 0 every service is kept. Otherwise only services whose customer type maps
     * to the same id stay, and if none match the full list is returned. Example: clientTypeId 1
     * with no service of that type lists all services.
     */
    private List<Services> filterServices(List<Services> servicesList) {
        if (clientTypeId == 0) {
            return servicesList;
        }
        List<Services> sameTypeServices = servicesList.stream().filter(s -> (getClientTypeId(s.getCustomertype().getId())) == clientTypeId).collect(Collectors.toList());
        if (!sameTypeServices.isEmpty()) {
            return sameTypeServices;
        } else {
            return servicesList;
        }
    }

    /**
     * Parses the translations JSON and uses the fr or en entry only when the current language
     * matches and that entry is non-empty. Any other language, e.g. "de", or a blank entry keeps
     * service_name.
     */
    private String translatedTitle(Services services) {
        String title = services.getService_name();
        if (services.getTranslatedServiceName() != null && !services.getTranslatedServiceName().equals("")) {
            TranslatedServiceName translatedServiceName = new Gson().fromJson(services.getTranslatedServiceName(), TranslatedServiceName.class);
            String language = LocaleHelper.getLanguage(getContext());
            if (language.equals("fr") && (translatedServiceName.getFr() != null && !TextUtils.isEmpty(translatedServiceName.getFr()))) {
                title = translatedServiceName.getFr();
            } else if (language.equals("en") && (translatedServiceName.getEn() != null && !TextUtils.isEmpty(translatedServiceName.getEn()))) {
                title = translatedServiceName.getEn();
            }
        }
        return title;
    }

    /**
     * Maps one fixed value, compared ignoring case, to 1 and everything else to 0, which
     * filterServices treats as no filter.
     */
    private int getClientTypeId(String customerType) {
        if (customerType.equalsIgnoreCase("Wmg4T2FZTkNhVjFIMGlrU1ZDUkhMZz09"))
            return 1;
        return 0;
    }

    @Override
    public void onHomeRecyclerServiceItemClick(ServicesModel servicesModel) {
        processSingleClickOnViews(() -> {
            mServicesModel = servicesModel;
            try {
                if (Utils.isNetworkAvailable(getContext())) {
                    displayTicketCreationDialog();
                    new ActiveInternetConnection(servicesViewModel).execute();
                } else {
                    Toast.makeText(newContext, newContext.getResources().getString(R.string.network_availability_error_message), Toast.LENGTH_LONG).show();
                }
            } catch (Exception exception) {
            }
        });
    }


    private void updateRecyclerViewContent() {
        // The cache is written first because buildServicesModel reads RightQ, not the observed
        // list. A null or empty result is stored as an empty list, and the empty message stays.
        servicesViewModel.updateServiceList().observe(getViewLifecycleOwner(), servicesList -> {
            RightQ.setCompany_services(servicesList);
            if (servicesList != null && !servicesList.isEmpty()) {
                buildServicesModel();
                rvServices.setVisibility(View.VISIBLE);
                tvServiceEmpty.setVisibility(View.GONE);
            } else {
                RightQ.setCompany_services(new ArrayList<>());
                rvServices.setVisibility(View.GONE);
                tvServiceEmpty.setVisibility(View.VISIBLE);
            }
            // Hidden on both branches, so a pending retry spinner stops whenever a list arrives.
            skvLoader.setVisibility(View.GONE);
        });
    }

    /**
     * Copies the chosen service onto the server ticket and passes everything to the dialog as JSON
     * strings. Without clientDetails the client entries are left out, and the dialog takes them as
     * ""; optString yields "" for a missing key.
     */
    private void showCustomTicketDialogue(Ticket ticket) {
        Bundle bundle = new Bundle();
        // The ticket built from the server response carries no service data, so the chosen row's
        // fields are copied onto it here.
        ticket.setservice(mServicesModel.getTitle());
        ticket.setserviceid(mServicesModel.getServiceId());
        ticket.setpeoplewaiting(mServicesModel.getWaitingPeople());
        ticket.setaveragewaiting(mServicesModel.getWaitingTime());
        // When a branch is selected its name replaces the user's agency that the ViewModel set.
        if (DashboardActivity.mSelectedBranch != null)
            ticket.setagence(DashboardActivity.mSelectedBranch.getName());

        // Default Gson leaves null fields out of the JSON.
        bundle.putString("TICKET", new GsonBuilder().create().toJson(ticket));
        bundle.putString("SERVICE_MODEL", new GsonBuilder().create().toJson(mServicesModel));
        if (clientDetails != null) {
            bundle.putString("ARG_CLIENT_NAME", clientDetails.optString("fullname"));
            bundle.putString("ARG_CLIENT_EMAIL", clientDetails.optString("ARG_CLIENT_EMAIL"));
            bundle.putString("mobile", clientDetails.optString("mobile"));
        }
        NavHostFragment.findNavController(ServicesFragment.this)
                .navigate(R.id.action_servicesFragment_to_ticketDialog, bundle);

    }

    private void processTicketCreation() {
        // Does nothing when no service has been tapped. Area is the selected area's id, or "" when
        // none is selected.
        if (mServicesModel != null) {
            mTicket.setserviceid(mServicesModel.getServiceId());
            mTicket.setservice(mServicesModel.getTitle());
            mTicket.setpeoplewaiting(mServicesModel.getWaitingPeople());
            mTicket.setaveragewaiting(mServicesModel.getWaitingTime());
            if (DashboardActivity.selectedArea != null)
                mTicket.setarea(DashboardActivity.selectedArea.getAreaId());
            else
                mTicket.setarea("");
            // Sends the current user's id as user_id along with mTicket's client and service
            // fields.
            servicesViewModel.processTicketCreation(mTicket.getserviceid(),
                    mTicket.getfullname(),
                    mTicket.getmobile(),
                    mTicket.getcomment(),
                    RightQ.getUSer().getid(),
                    mTicket.getarea(),
                    mTicket.getsex(),
                    mTicket.getagerange(),
                    mTicket.getcustomertype(),
                    mTicket.getcustom1(),
                    crmcontact_id,
                    crmsubscription_id,
                    mobile_w_prefix);
        }
    }

    private void displayTicketCreationDialog() {
        // Skipped when the fragment has no context. Not cancelable, so it stays until the ticket
        // observer or the offline branch closes it.
        if (this.getContext() != null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(newContext.getResources().getString(R.string.ticketheader_generating));
            progressDialog.show();
        }
    }

    /**
     * Shown when ticket creation yields null. Try again reopens the progress dialog and reruns
     * processTicketCreation straight away, without a new connectivity check; cancel only closes.
     */
    private void displayTicketCreationFailedDialog() {
        if (this.getContext() != null) {
            // autoDismiss(false) keeps the buttons from closing the dialog themselves, so both
            // listeners call dismiss.
            MaterialDialog mDialogSetting = new MaterialDialog.Builder(getContext())
                    .cancelable(false).autoDismiss(false)
                    .customView(R.layout.alert_dialog_layout, false).build();
            // Transparent window background so only the custom layout's own shape shows.
            if (mDialogSetting.getWindow() != null)
                mDialogSetting.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View dialogView = mDialogSetting.getCustomView();
            if (dialogView != null) {
                final TextView alertTitle = dialogView.findViewById(R.id.tvTitle);
                final TextView alertContent = dialogView.findViewById(R.id.tvContent);
                final Button btnAlertCancel = dialogView.findViewById(R.id.btnCancel);
                final Button btnAlertYes = dialogView.findViewById(R.id.btnYes);
                alertTitle.setText(R.string.text_confirm_action);
                alertContent.setText(R.string.msg_error_failed_generating);
                btnAlertYes.setText(newContext.getResources().getString(R.string.lbl_dialog_tryagain));
                alertTitle.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(this.getContext()));
                alertContent.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(this.getContext()));
                btnAlertCancel.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(this.getContext()));
                btnAlertYes.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(this.getContext()));
                btnAlertCancel.setOnClickListener(v -> mDialogSetting.dismiss());
                btnAlertYes.setOnClickListener(v -> {
                    mDialogSetting.dismiss();
                    displayTicketCreationDialog();
                    processTicketCreation();
                });
            }
            mDialogSetting.show();
        }
    }

    /**
     * One action run through processSingleClickOnViews.
     */
    interface SingleClickInterface {
        void onClick();
    }
}
