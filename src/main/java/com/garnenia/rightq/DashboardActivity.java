/*
 * Hosts the dashboard screen: a navigation drawer and toolbar over a nav host, a socket.io
 * connection held in a static field, and the callbacks that fragments and dialogs invoke. onCreate
 * builds an app-language context, binds views, opens the socket, wires navigation and loads the
 * profile images. Ticket printing runs from onPrintTicketRequest or onRetryButtonClick through
 * processTicketPrinting, which either opens a printer search dialog or calls printProcess. Each
 * printer family's callback in printProcess posts SUCCESS or FAILURE to the static
 * TicketPrintViewDialog.viewModel. onDestroy disconnects the socket and marks the stored user as
 * signed out.
 */
package com.garnenia.rightq;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.GsonBuilder;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.asyncTasks.DownloadImageFile;
import com.garnenia.rightq.baseActivity.MyAppCompatActivity;
import com.garnenia.rightq.database.DBLayerUser;
import com.garnenia.rightq.database.DLayerUser;
import com.garnenia.rightq.fragments.DetailPrinterFragment;
import com.garnenia.rightq.fragments.SearchPrinterFragment;
import com.garnenia.rightq.fragments.dialog.BranchDialogFragment;
import com.garnenia.rightq.fragments.dialog.LogDetailsFragment;
import com.garnenia.rightq.fragments.dialog.TicketDialog;
import com.garnenia.rightq.fragments.dialog.TicketPrintViewDialog;
import com.garnenia.rightq.model.Branch;
import com.garnenia.rightq.model.data.OfficeAreas;
import com.garnenia.rightq.model.data.ServicesModel;
import com.garnenia.rightq.model.data.Ticket;
import com.garnenia.rightq.printer.EpsonPrinter;
import com.garnenia.rightq.printer.PrinterConnectionType;
import com.garnenia.rightq.printer.QPrinter;
import com.garnenia.rightq.printer.StarPrinterUtilities;
import com.garnenia.rightq.printer.interne.AidlUtil;
import com.garnenia.rightq.printer.interne.BluetoothUtil;
import com.garnenia.rightq.ui.home.HomeFragment;
import com.garnenia.rightq.ui.settings.SettingsFragment;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.TicketPrintingStatus;
import com.garnenia.rightq.utils.TypefaceManager;
import com.garnenia.rightq.utils.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

import woyou.aidlservice.jiuiv5.ICallback;

public class DashboardActivity extends MyAppCompatActivity implements HomeFragment.OnHomeFragListener,
                                                                      SettingsFragment.OnContextChangedListener,
                                                                      TicketDialog.OnTicketDialogListener, SearchPrinterFragment.OnPrinterSelectedListener,
                                                                      DetailPrinterFragment.OnPrinterSelectedListener,
                                                                      BranchDialogFragment.OnBranchDialogFragListener, TicketPrintViewDialog.OnTicketPreviewInteractionListener,
                                                                      SettingsFragment.OnSettingsFragListener {
    private static final String TAG = "DashboardActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawer;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.ivUserProfile)
    CircleImageView ivUserProfile;
    @BindView(R.id.ivCompanyLogo)
    ImageView ivCompanyLogo;

    CircleImageView ivUserProfilePicture;

    TextView tvUserName, tvUserAddress;

    private NavController navController;
    private AppBarConfiguration mAppBarConfiguration;
    /**
     * Static, so the capitalised title survives between onServiceItemSelected and the destination
     * listener that shows it. It starts empty, and while empty the listener leaves the
     * client-details title alone.
     */
    private static String mSelectedServiceTitle = "";
    /**
     * Public static values shared beyond this activity instance; mSelectedBranch is replaced
     * whenever a branch is picked outside the logs view.
     */
    public static Branch mSelectedBranch;
    public static Socket mSocket;
    public static OfficeAreas selectedArea;
    /**
     * Context carrying the app language from Utils.getAppLanguage(). The drawer menu, toolbar
     * titles and logout dialog read their strings from it.
     */
    private Context newContext;
    /**
     * Last ticket handed to onPrintTicketRequest. printProcess and the search dialog read it from
     * here rather than from a parameter.
     */
    private Ticket mTicket;
    /**
     * Together with mIsDefaultPrinter, records the last print request so that onRetryButtonClick
     * can repeat it unchanged.
     */
    private QPrinter mDefaultPrinter;
    boolean mIsDefaultPrinter;
    /**
     * Paper width and port settings passed to StarPrinterUtilities.PrintTicket in printProcess;
     * the other printer families do not read them.
     */
    private String strPrintArea = "2inch (58mm)";
    private String portSettings = "portable;escpos";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else because onContextChange, the destination listener and the
        // logout dialog all read strings through newContext.
        newContext = LocaleHelper.initialize(this, Utils.getAppLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        ButterKnife.bind(this);
        // The header views are not ButterKnife targets, so they are looked up by hand in the first
        // navigation header after binding.
        View headerView = navigationView.getHeaderView(0);
        tvUserName = headerView.findViewById(R.id.tvUserName);
        tvUserAddress = headerView.findViewById(R.id.tvUserAddress);
        ivUserProfilePicture = headerView.findViewById(R.id.ivUserProfilePicture);
        // Order matters: initView and setUserProfilePicture use the views bound above, and
        // initListener replaces the item listener that initView's NavigationUI setup installed.
        initSocket();
        initView();
        initListener();
        setUserProfilePicture();
    }


    @Override
    protected void onDestroy() {
        try {
            // If initSocket failed, mSocket may still be null. The exception from that call is
            // caught, so the sign-out below still runs.
            mSocket.disconnect();
            mSocket = null;
        } catch (Exception e) {

        }
        processUserLoginState();
        super.onDestroy();
    }

    /**
     * Marks the cached user as signed out, stores it back in RightQ and writes it to the database.
     * The update result is only logged. It runs both on destroy and on logout.
     */
    private void processUserLoginState() {
        //User is signed in set to false.
        DLayerUser objUser = RightQ.getUSer();
        objUser.setSignedIn(false);
        RightQ.setUSer(objUser);
        DBLayerUser objDBLayerUser = new DBLayerUser();
        long result = objDBLayerUser.updateUser(getApplicationContext(), RightQ.getUSer());
        Log.e(TAG, "Result: " + result);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation defers to NavigationUI with the top-level configuration, so the drawer
        // opens on top-level screens and the back stack pops elsewhere.
        NavController navController = Navigation.findNavController(this, R.id.dashboard_nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NavController navController = Navigation.findNavController(this, R.id.dashboard_nav_host_fragment);
        // Menu items whose IDs match navigation destinations are navigated to directly. The drawer
        // listener also routes its items through here.
        return NavigationUI.onNavDestinationSelected(item, navController)
                || super.onOptionsItemSelected(item);
    }


    @Override
    public void onServiceItemSelected(ServicesModel item, String mStatsList) {
        // Upper-cases the first character and lower-cases the rest, so "pASSPORT renewal" becomes
        // "Passport renewal". An empty title throws, because substring(0, 1) needs at least one
        // character.
        mSelectedServiceTitle = item.getTitle().substring(0, 1).toUpperCase() + item.getTitle().substring(1).toLowerCase();
        Bundle bundle = new Bundle();
        // The service goes to the client-details screen as Gson JSON under "SERVICE_MODEL",
        // together with the stats string passed in.
        bundle.putString("SERVICE_MODEL", new GsonBuilder().create().toJson(item));
        bundle.putString("ARG_STATS_LIST", mStatsList);
        navController.navigate(R.id.action_nav_home_to_clientDetailsFragment, bundle);
    }

    @Override
    public void onPrintTicketRequest(boolean isDefaultPrinter, QPrinter printer, Ticket ticket) {
        mTicket = ticket;
        mIsDefaultPrinter = isDefaultPrinter;
        mDefaultPrinter = printer;
        processTicketPrinting(isDefaultPrinter, printer, "KIOSK");
    }

    @Override
    public void selectPrinter(QPrinter printer, String from, BluetoothDevice bluetoothDevice, ArrayList<String> bondedDeviceNames, String ticketJson) {
        if (printer != null) {
            FragmentManager fm = getSupportFragmentManager();
            DetailPrinterFragment dialog = DetailPrinterFragment.newInstance(printer, from, bluetoothDevice, bondedDeviceNames, ticketJson);
            dialog.show(fm, "fragment_print_detail_name");

        } else {

            setDefault(null);
        }
    }

    @Override
    public void connectToPrinterDevice(QPrinter printer) {
        printProcess(printer);
    }

    @Override
    public void setDefault(QPrinter defaultPrinter) {
        if (defaultPrinter != null) {
            String printerModel = new GsonBuilder().create().toJson(defaultPrinter);
            SettingsFragment.updatePrinterView(printerModel);
        } else {

            SettingsFragment.updatePrinterView("");
        }
    }

    @Override
    public void onBranchPressed(Branch branch, boolean isLogsView) {
        if (isLogsView) {
            LogDetailsFragment.updateBranch(branch);
        } else {
            mSelectedBranch = branch;
            HomeFragment.updateDashboard(branch);
        }
    }

    @Override
    public void onRetryButtonClick() {
        if (mDefaultPrinter != null) {
            processTicketPrinting(mIsDefaultPrinter, mDefaultPrinter, "KIOSK");
        }
    }

    @Override
    public void onContextChanged(Context newContext) {
        recreate();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onViewTicket(Ticket ticket) {

    }

    @Override
    public void onPrinterConfig(boolean isDefaultPrinter, QPrinter printer, Ticket ticket) {
        FragmentManager fm = getSupportFragmentManager();
        // Settings mode carries no ticket, so an empty string is passed in its place.
        SearchPrinterFragment dialog = SearchPrinterFragment.newInstance("SETTINGS", "");
        dialog.show(fm, "fragment_search_print_name");
    }

    /**
     * One OkHttpClient serves both as the global default factories and as this socket's options.
     * The URL comes from the system property "rightq.socket_url", or the built-in default when the
     * property is unset, with the "/welcomer" namespace appended.
     */
    private void initSocket() {
        try {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();
            IO.setDefaultOkHttpWebSocketFactory(okHttpClient);
            IO.setDefaultOkHttpCallFactory(okHttpClient);

            IO.Options opts = new IO.Options();
            opts.callFactory = okHttpClient;
            opts.webSocketFactory = okHttpClient;
            mSocket = IO.socket(System.getProperty("rightq.socket_url", "https://queue-socket.example") + "/welcomer", opts);
            // The handlers only log. Nothing else in this activity reacts to connection state.
            mSocket.on("connect", args -> {
                Log.e(TAG, "Socket connected successfully: ");
            });
            mSocket.on("disconnect", args -> {
                Log.e(TAG, "Socket disconnected successfully");
            });
            mSocket.on("connect_error", args -> {
                Log.e(TAG, "Socket connection error");
            });
            mSocket.on("connect_timeout", args -> {
                Log.e(TAG, "Socket connection time out");
            });
            // connect() only starts the connection; its outcome is reported through the handlers
            // above. Any exception while building the socket is caught and logged, which leaves
            // mSocket unset.
            mSocket.connect();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void initView() {
        onContextChange();
        // The toolbar must become the support action bar before setupActionBarWithNavController,
        // which drives the action bar's title and up button.
        setSupportActionBar(toolbar);
        navController = Navigation.findNavController(this, R.id.dashboard_nav_host_fragment);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_kiosk, R.id.nav_remote, R.id.nav_settings, R.id.nav_logout)
                .setDrawerLayout(drawer)
                .build();
        NavigationUI.setupWithNavController(navigationView, navController);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        // Any destination outside the four top-level screens gets the white back arrow. Titles are
        // set per destination from newContext or the stored service title.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            if (!(destination.getId() == R.id.nav_home || destination.getId() == R.id.nav_kiosk ||
                    destination.getId() == R.id.nav_remote || destination.getId() == R.id.nav_settings)) {
                toolbar.setNavigationIcon(R.drawable.arrow_white_back);
            }
            // mSelectedServiceTitle is set in onServiceItemSelected before navigate() is called,
            // so it is ready when this destination arrives.
            if (destination.getId() == R.id.clientDetailsFragment && !TextUtils.isEmpty(mSelectedServiceTitle)) {
                toolbar.setTitle(mSelectedServiceTitle);
            }
            if (destination.getId() == R.id.servicesFragment) {
                toolbar.setTitle(newContext.getString(R.string.services_screen_title));
            }

            if (destination.getId() == R.id.nav_home) {
                toolbar.setTitle(newContext.getString(R.string.menu_text_home));
            }
            if (destination.getId() == R.id.nav_kiosk) {
                toolbar.setTitle(newContext.getString(R.string.menu_text_kiosk));
            }
            if (destination.getId() == R.id.nav_settings) {
                toolbar.setTitle(newContext.getString(R.string.menu_text_settings));
            }
        });

        // The drawer header shows the cached user's full name and email.
        DLayerUser objUser = RightQ.getUSer();
        tvUserName.setText(objUser.getfullname());
        tvUserAddress.setText(objUser.getemail());
    }

    /**
     * Retitles the four drawer items using newContext's resources, so they follow the app language
     * rather than the activity's resources.
     */
    private void onContextChange() {

        Resources resources = newContext.getResources();
        Menu menuNav = navigationView.getMenu();

        MenuItem kioskItem = menuNav.findItem(R.id.nav_kiosk);
        MenuItem homeItem = menuNav.findItem(R.id.nav_home);
        MenuItem settingsItem = menuNav.findItem(R.id.nav_settings);
        MenuItem logoutItem = menuNav.findItem(R.id.nav_logout);
        kioskItem.setTitle(resources.getString(R.string.menu_kiosk));
        homeItem.setTitle(resources.getString(R.string.menu_home));
        settingsItem.setTitle(resources.getString(R.string.menu_settings));
        logoutItem.setTitle(resources.getString(R.string.menu_logout));
    }

    private void initListener() {
        // Logout never navigates. It opens the confirmation and returns false, so NavigationView
        // does not mark it as selected.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            if (menuItem.getItemId() == R.id.nav_logout) {
                displayLogOutPopUp();
                drawer.closeDrawers();
                return false;
            } else {
                drawer.closeDrawers();
                // Other items close the drawer first. Navigation then runs through
                // onOptionsItemSelected 290 ms later, posted on a Handler bound to this thread's
                // looper.
                new Handler().postDelayed(() -> DashboardActivity.this.onOptionsItemSelected(menuItem), 290);
                return true;
            }
        });
    }


    private void displayLogOutPopUp() {

        // With autoDismiss(false), only the two buttons' listeners close the dialog.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .customView(R.layout.alert_dialog_layout, false)
                .build();

        if (dialog.getWindow() != null) {
            // A transparent window background lets the custom layout's own background show
            // through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        if (dialog.getCustomView() != null) {
            TextView tvTitle = dialog.getCustomView().findViewById(R.id.tvTitle);
            TextView tvContent = dialog.getCustomView().findViewById(R.id.tvContent);
            Button btCancel = dialog.getCustomView().findViewById(R.id.btnCancel);
            Button btYes = dialog.getCustomView().findViewById(R.id.btnYes);


            // Uses app-language strings when newContext exists, and falls back to the activity's
            // own resources otherwise.
            if (newContext != null) {
                btYes.setText(newContext.getResources().getString(R.string.text_yes));
                btCancel.setText(newContext.getResources().getString(R.string.text_cancel));
                tvTitle.setText(newContext.getResources().getString(R.string.text_confirm_action));
                tvContent.setText(newContext.getResources().getString(R.string.text_confirm_log_out));
            } else {
                btYes.setText(R.string.text_yes);
                btCancel.setText(R.string.text_cancel);
                tvTitle.setText(R.string.text_confirm_action);
                tvContent.setText(R.string.text_confirm_log_out);
            }

            tvTitle.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(this));
            tvContent.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(this));
            btCancel.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(this));
            btYes.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(this));

            btCancel.setOnClickListener(v -> {
                dialog.dismiss();
            });
            // Confirming dismisses the dialog before signing out and restarting.
            btYes.setOnClickListener(v -> {
                dialog.dismiss();
                restartTheApp();
            });
        }
        dialog.show();
    }

    /**
     * Signs the user out, finishes this activity, then starts AppMainActivity.
     */
    private void restartTheApp() {
        processUserLoginState();
        finish();
        startActivity(new Intent(this, AppMainActivity.class));
    }


    private void processTicketPrinting(boolean isDefaultPrinter, QPrinter printer, String dashboardView) {
        // Without a default printer, the search dialog receives the view mode and the current
        // ticket as JSON. With one, printing starts at once.
        if (!isDefaultPrinter) {

            FragmentManager fm = getSupportFragmentManager();
            SearchPrinterFragment dialog = SearchPrinterFragment.newInstance(dashboardView, new GsonBuilder().create().toJson(mTicket));
            dialog.show(fm, "fragment_search_print_name");

        } else {
            printProcess(printer);
        }
    }

    /**
     * Empty profile-image or logo values skip their loads. The same image fills both avatars,
     * resized to 35×35 and 100×100 with a placeholder. The logo is shown through Glide and also
     * handed to downloadCompanyLogo.
     */
    private void setUserProfilePicture() {
        DLayerUser objUser = RightQ.getUSer();
        if (!TextUtils.isEmpty(objUser.getProfileImg())) {
            Picasso.get().load(objUser.getProfileImg())
                    .centerCrop().resize(35, 35).placeholder(R.drawable.empty_user_profile).into(ivUserProfile);
            Picasso.get().load(objUser.getProfileImg())
                    .centerCrop().resize(100, 100).placeholder(R.drawable.empty_user_profile).into(ivUserProfilePicture);
        }
        if (!TextUtils.isEmpty(objUser.getCompanyLogo())) {
            GlideApp.with(this).load(Uri.parse(objUser.getCompanyLogo()).toString()).apply(RequestOptions.centerCropTransform())
                    .into(ivCompanyLogo);
            downloadCompanyLogo(objUser.getCompanyLogo());
        }
    }

    private void printProcess(QPrinter printer) {
        // Chooses the printing path by printer family. Each path reports its outcome to
        // TicketPrintViewDialog.viewModel through setTicketProcessStatusFromBackground. Families
        // not listed fall through and set no status.
        switch (printer.getPrinterFammily()) {
            case STAR_MICRONICS:
                try {
                    // The Star call's result goes to the preview dialog: FAILURE on errors,
                    // SUCCESS once the ticket is printed.
                    StarPrinterUtilities.PrintTicket(this, printer.getPrinterAdress(), portSettings, strPrintArea, mTicket,new StarPrinterUtilities.OnStarPrinterInteractionListener() {
                        @Override
                        public void onStarPrintError(String status, String method) {

                            Log.e(TAG, "onStarPrintError: Status: " + status + " - method: " + method);
                            // Both error callbacks log the status and method, then report FAILURE.
                            TicketPrintViewDialog.viewModel.setTicketProcessStatusFromBackground(TicketPrintingStatus.FAILURE);
                        }

                        @Override
                        public void onStarPrintSuccess(String status, String method) {
                            TicketPrintViewDialog.viewModel.setTicketProcessStatusFromBackground(TicketPrintingStatus.SUCCESS);
                        }

                        @Override
                        public void onStarPrintErrorStatus(String status, String method) {
                            Log.e(TAG, "onStarPrintErrorStatus: Status: " + status + " - method: " + method);
                            TicketPrintViewDialog.viewModel.setTicketProcessStatusFromBackground(TicketPrintingStatus.FAILURE);
                        }
                    });
                } catch (Exception e) {
                }
                break;
            case SUNMI:
                // The AIDL path reports its result through generateCB(); the Bluetooth path hands
                // print's result to the preview dialog.
                if (printer.getPrinterChannel() == PrinterConnectionType.AIDL) {
                    //Print using Kernel Aidl Api
                    AidlUtil.getInstance().print(mTicket,generateCB());
                } else {
                    // The Bluetooth print returns a boolean at once, so the status is set directly
                    // from it.
                    TicketPrintViewDialog.viewModel.setTicketProcessStatusFromBackground(BluetoothUtil.print(mTicket) ? TicketPrintingStatus.SUCCESS : TicketPrintingStatus.FAILURE);
                }
                break;
            case EPSON:
                // The Epson printer instance comes from the application object rather than from
                // the QPrinter passed in. Its listener maps success to SUCCESS and both failure
                // callbacks to FAILURE.
                RightQ.getEpsonPrinter().runPrintSequence(mTicket, new EpsonPrinter.TicketListener() {
                    @Override
                    public void onPrintSuccess() {
                        TicketPrintViewDialog.viewModel.setTicketProcessStatusFromBackground(TicketPrintingStatus.SUCCESS);
                    }

                    @Override
                    public void onPrintFailed(String printErrorStatus, String printErrorMethod, Exception e) {
                        TicketPrintViewDialog.viewModel.setTicketProcessStatusFromBackground(TicketPrintingStatus.FAILURE);
                        // e.getMessage() is read here, so this log line depends on the exception
                        // passed in being non-null.
                        Log.d(TAG, "Status: " + printErrorStatus + " - method: " + printErrorMethod + " - exception: " + e.getMessage());
                    }

                    @Override
                    public void onPrintErrorStatus(String printErrorStatus) {

                        Log.e(TAG, "Status: " + printErrorStatus);
                        TicketPrintViewDialog.viewModel.setTicketProcessStatusFromBackground(TicketPrintingStatus.FAILURE);
                    }
                });
                break;
        }
    }

    /**
     * Builds the AIDL callback passed to AidlUtil's print in printProcess. Its run result becomes
     * SUCCESS or FAILURE, a raised exception becomes FAILURE, and returned strings are only
     * logged.
     */
    public ICallback generateCB() {
        return new ICallback.Stub() {
            // Runs on a worker thread.No UI can be updated here.Need to call runOn UiThread to process UI
            @Override
            public void onRunResult(boolean isSuccess) {
                // The result is posted through the viewModel's background setter, since these
                // callbacks run off the UI thread.
                if (isSuccess) {
                    TicketPrintViewDialog.viewModel.setTicketProcessStatusFromBackground(TicketPrintingStatus.SUCCESS);
                } else {
                    TicketPrintViewDialog.viewModel.setTicketProcessStatusFromBackground(TicketPrintingStatus.FAILURE);
                }
                Log.d("OnResult","Success: " + isSuccess);
            }
            // Runs on a worker thread.No UI can be updated here.Need to call runOn UiThread to process UI
            @Override
            public void onReturnString(String result) {

                Log.d("OnResult", "result: " + result);
            }
            // Runs on a worker thread.No UI can be updated here.Need to call runOn UiThread to process UI
            @Override
            public void onRaiseException(int code, String msg) {
                TicketPrintViewDialog.viewModel.setTicketProcessStatusFromBackground(TicketPrintingStatus.FAILURE);
                Log.d("onRaisedException","Code: " + code + " message: " + msg);
            }
        };
    }

    /**
     * Hands the logo URL to DownloadImageFile and starts it with execute(); the image already on
     * screen comes from the Glide load in setUserProfilePicture.
     */
    private void downloadCompanyLogo(String url) {
        DownloadImageFile downloadImageFile = new DownloadImageFile(url);
        downloadImageFile.execute();
    }
}
