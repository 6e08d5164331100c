/*
 * Lists the company's displays in a RecyclerView inside a MultiStateView that switches between
 * loading, content and error views. On view creation, init wires the retry buttons and calls
 * listDisplay, which asks the data manager for the displays and, on code 200, builds a
 * DisplayAdapter, restoring saved adapter state held in mSavedState. The add menu item starts a
 * smart-TV scan; the scanned code goes on to AddDisplayActivity, and the display it returns is put
 * at the top of the list. A second scan path sends the code to the server with addTV and, on
 * success, loads a per-user page into the WebView. Helpers build an HTML page as a string, and
 * DisplayDeserializer maps server JSON to DisplayTV.
 */
package com.garnenia.rightq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.kennyc.view.MultiStateView;
import com.garnenia.rightq.adapter.DisplayAdapter;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.model.data.DisplayTV;
import com.garnenia.rightq.model.data.TVmodel;
import com.garnenia.rightq.server.IDataManager;
import com.garnenia.rightq.server.requests.AddTVRequest;
import com.garnenia.rightq.server.requests.ListDisplayRequest;
import com.garnenia.rightq.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TvFragment extends Fragment {


    private WebView webview;
    private static final String TAG = "Main";
    /**
     * Request codes that let onActivityResult tell the three started activities apart, so their
     * values must stay distinct.
     */
    private static final int SCAN_ACTIVITY_ID = 1;
    private static final int SCAN_SMART = 2;
    private static final int SCAN_SMART_ADDINFOS = 3;
    private RecyclerView mRecyclerView;
    private List<TVmodel> CurrentTvlist;
    private ArrayList<TVmodel> Tvmodellist;
    private int Tvs_count = 0;
    private DisplayAdapter mAdapterDisplay;
    /**
     * Starts empty so onActivityResult can insert into it before any load succeeds; each
     * successful load replaces it with a copy of the server list.
     */
    private List<DisplayTV> mDisplays = new ArrayList<>();
    private MultiStateView mMultiStateView;
    private View parentView;
    /**
     * Set in onActivityCreated and read by the listDisplay callback, which restores adapter state
     * if the adapter is made after that point.
     */
    private Bundle mSavedState;

    public static TvFragment newInstance() {


        return new TvFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        parentView = inflater.inflate(R.layout.fragment_tv, container, false);

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called, and the add item would not appear.
        setHasOptionsMenu(true);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerDisplay);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        webview = (WebView) view.findViewById(R.id.webview);
        // Both the network-error and the general-error views have a tap_to_retry button, and both
        // rerun the same load.
        mMultiStateView.getView(MultiStateView.ViewState.ERROR_NETWORK).findViewById(R.id.tap_to_retry).setOnClickListener(onRetryListener);
        mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tap_to_retry).setOnClickListener(onRetryListener);
        listDisplay();
    }

    View.OnClickListener onRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listDisplay();
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // An adapter exists only after a successful load; before that no adapter state is written
        // to the bundle.
        if (mAdapterDisplay != null) {
            mAdapterDisplay.onSaveInstanceState(outState);
        }
    }

    private void listDisplay() {
        // The view stays in LOADING until the callback sets another state.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        // The request is scoped to the signed-in user's company id.
        ListDisplayRequest listDisplayRequest = new ListDisplayRequest(RightQ.getUSer().getcompanyid());
        RightQ.getDataManager().ListDisplays(getContext(), listDisplayRequest, new IDataManager.IResultLitener<ArrayList<DisplayTV>>() {
            // The one-argument result is ignored; this request is handled in the three-argument
            // overload, which also carries the error text and status code.
            @Override
            public void onResultObtained(ArrayList<DisplayTV> DisplayList) {
                // to do nothing
            }

            @Override
            public void onResultObtained(ArrayList<DisplayTV> DisplayList, String error, int code) {
                if (code == 200) {
                    // Copying into a new ArrayList means later insertions from onActivityResult
                    // change only the fragment's list, not the one handed to the callback.
                    mDisplays = new ArrayList<>(DisplayList);

                    mAdapterDisplay = new DisplayAdapter(getActivity(), mDisplays);
                    // State is restored before the adapter is attached, so the restored state is
                    // in place when the RecyclerView first binds items.
                    if (mSavedState != null) {
                        mAdapterDisplay.onRestoreInstanceState(mSavedState);
                    }
                    mRecyclerView.setAdapter(mAdapterDisplay);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                } else {
                    // Only a non-200 code with a null list moves to ERROR; for a non-200 code with
                    // a non-null list no branch changes the state.
                    if (DisplayList == null) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        return;
                    }
                }


            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores state only if an adapter already exists at this point in the lifecycle;
        // otherwise the list's callback restores it when it makes the adapter.
        mSavedState = savedInstanceState;
        if (savedInstanceState != null && mAdapterDisplay != null) {
            mAdapterDisplay.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Builds a full page as one string: a head with meta tags and the stylesheet links from
     * HTMLCSS, then a body made of HTMLBODY followed by the script tags from HTMLJAVASCRIPT,
     * closed last.
     */
    public String HTML() {

        String HTML = "<HTML><HEAD><meta charset=\"utf-8\"/><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">\n" +
                "<meta content=\"width=device-width, initial-scale=1.0\" name=\"viewport\"/>" +
                "    " + HTMLCSS()
                + "</HEAD><body class=\"page-full-width\">";
        HTML = HTML + "";
        HTML = HTML + HTMLBODY();
        HTML = HTML + HTMLJAVASCRIPT();

        HTML = HTML + "</body ></HTML>";
        return HTML;
    }

    /**
     * Message page made of three localized strings from resources, an image and an inline function
     * that calls showToast on a JavaScript object named Android.
     */
    public String HTMLBODY() {
        String BODY = "";
        BODY = BODY + "<div class=\"clearfix\"></div>" +
                "<div class=\"page-container\" style=\"bgcolor:#F9F9F9;\"><div class=\"page-content-wrapper\"><div class=\"page-content\" >" +
                "<div class=\"row\"><br><div class=\"col-md-12\"><h4 class=\"page-title\" style=\"text-align:center;\">" +
                getResources().getString(R.string.webview_error_oops) + " <br><br>" + getResources().getString(R.string.webview_error_msg1) + "<br><br><small>" + getResources().getString(R.string.webview_error_msg2) + " </small></h4>" +
                "<img src=\"links.png\" class=\"img-responsive center-block\"></div></div><div class=\"clearfix\"><br></div>" +
                "        <div class=\"row\"><div class=\"col-md-12\"></div></div></div></div></div>" +
                "<script type=\"text/javascript\">function showAndroidToast() {Android.showToast();}</script>";
        return BODY;
    }

    /**
     * Example: key K, office 5, user 7 and language en give BASE_URL followed by
     * K/officeid/5/userid/7/language/en. The same URL is rebuilt in WebAppInterface.showToast.
     */
    private void loadwebview() {
        webview.loadUrl(BASE_URL + RightQ.getUSer().getapikey() + "/officeid/" + RightQ.getUSer().getagenceid() + "/userid/" + RightQ.getUSer().getid() + "/language/"
                + Utils.getAppLanguage());
    }

    /**
     * Handles the addTV reply: success needs both a non-null model and a non-null TV id, and then
     * the user page is loaded into the WebView; any other reply shows the failure message.
     */
    private class AddTVListener implements IDataManager.IResultLitener<TVmodel> {
        private final String MESSAGE_OK = "ok";
        private final Context context;

        public AddTVListener(Context context) {
            this.context = context;
        }

        @Override
        public void onResultObtained(TVmodel mTVmodel) {
            if (mTVmodel != null) {
                if (mTVmodel.getTVId() != null) {
                    Toast.makeText(parentView.getContext(), R.string.msg_success_addtv, Toast.LENGTH_SHORT).show();
                    // load webview
                    loadwebview();
                } else
                    Toast.makeText(parentView.getContext(), R.string.msg_failed_addtv, Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(parentView.getContext(), R.string.msg_failed_addtv, Toast.LENGTH_SHORT).show();
        }

        /**
         * Left empty; for addTV the result is handled in the one-argument overload above.
         */
        @Override
        public void onResultObtained(TVmodel tvModel, String s, int i) {

        }
    }

    /**
     * Methods marked with JavascriptInterface can be called from page JavaScript once an instance
     * is registered with the WebView.
     */
    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Show a toast from the web page
         */
        @JavascriptInterface
        public void showToast() {
            // getResources is the outer fragment's, so the fragment must still be attached when
            // the page calls this.
            Toast.makeText(mContext, getResources().getString(R.string.webview_refresh), Toast.LENGTH_SHORT).show();
            // Bridge methods run on a background thread; a WebView takes calls on the UI thread only.
            webview.post(() -> webview.loadUrl(BASE_URL + RightQ.getUSer().getapikey() + "/officeid/" + RightQ.getUSer().getagenceid() + "/userid/"
                    + RightQ.getUSer().getid() + "/language/" + Utils.getAppLanguage()));
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The add item starts the smart scan flow; other items go to the default handling.
        if (id == R.id.action_add) {
            goToSmartScanPage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void goToSmartScanPage() {
        // Its result returns under SCAN_SMART and leads to AddDisplayActivity.
        startActivityForResult(new Intent(getActivity(), ScanSmartTvActivity.class), SCAN_SMART);
    }

    public void goToScanPage() {
        // Started by action string, so the activity must declare a matching intent filter; its
        // result returns under SCAN_ACTIVITY_ID.
        Intent intent = new Intent("com.garnenia.rightq.ScantvActivity");
        startActivityForResult(intent, SCAN_ACTIVITY_ID);
    }

    /**
     * Each request code has its own if block. SCAN_SMART starts a further activity whose result
     * comes back under SCAN_SMART_ADDINFOS, so the smart flow takes two passes through this
     * method.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //retrieve scan result
        if (requestCode == SCAN_ACTIVITY_ID) {
            //we have a result
            if (resultCode == Activity.RESULT_OK) {
                String code = intent.getStringExtra("result");
                String format = intent.getStringExtra("format");

                //check result validity
                if (code == null || code.equals("") || code.equals(" ")) {
                    Toast.makeText(parentView.getContext(), R.string.scan_result_empty, Toast.LENGTH_SHORT).show();
                } else {
                    // The server request carries the user's API key, the scanned code and the
                    // office id; AddTVListener handles the reply.
                    RightQ.getDataManager().addTV(parentView.getContext(), new AddTVRequest(RightQ.getUSer()
                            .getapikey(), code, RightQ.getUSer().getagenceid()), new AddTVListener(parentView.getContext()));
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // cancelled, nothing to do
            }
        }

        if (requestCode == SCAN_SMART) {
            //we have a result
            if (resultCode == Activity.RESULT_OK) {
                String code = intent.getStringExtra("result");
                String format = intent.getStringExtra("format");

                //check result validity
                if (code == null || code.equals("") || code.equals(" ")) {
                    Toast.makeText(parentView.getContext(), R.string.scan_result_empty, Toast.LENGTH_SHORT).show();
                } else {
                    // The scanned code reaches AddDisplayActivity under the extra key code.
                    Intent addDisplayIntent = new Intent(getActivity(), AddDisplayActivity.class);
                    addDisplayIntent.putExtra("code", code);
                    startActivityForResult(addDisplayIntent, SCAN_SMART_ADDINFOS);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // cancelled, nothing to do
            }
        }
        if (requestCode == SCAN_SMART_ADDINFOS) {
            //we have a result
            if (resultCode == Activity.RESULT_OK) {
                // AddDisplayActivity must return the new display as a Serializable extra named
                // display.
                final DisplayTV newDisplay = (DisplayTV) intent.getSerializableExtra("display");
                // The new display is inserted at index 0 and the adapter is told about position 0,
                // so the list and adapter stay in step. Before a successful load there is no
                // adapter yet: the load, or its retry, lists the new display with the others.
                mDisplays.add(0, newDisplay);
                if (mAdapterDisplay != null) {
                    mAdapterDisplay.notifyParentItemInserted(0);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // cancelled, nothing to do
            }
        }
    }

    /**
     * Maps one server display object to a DisplayTV. Each key read below must be present and
     * non-null: Gson's get returns null for a missing key, and the following getAs call then
     * throws.
     */
    public static class DisplayDeserializer implements JsonDeserializer<DisplayTV> {
        @Override
        public DisplayTV deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {

            DisplayTV display = new DisplayTV();
            JsonObject jsonObject = json.getAsJsonObject();


            display.setId(jsonObject.get("IdAuto").getAsInt());
            display.setName(jsonObject.get("Name").getAsString());
            display.setCity(jsonObject.get("City").getAsString());
            display.setCountry(jsonObject.get("Country").getAsString());
            display.setDeviceInfo(jsonObject.get("DeviceInfo").getAsString());
            display.setBarCode(jsonObject.get("BarCode").getAsString());
            display.setMainColor(jsonObject.get("Maincolour").getAsString());
            display.setOfficeName(jsonObject.get("officeName").getAsString());
            // The Playlist element is written back to a JSON string and parsed with a fresh Gson
            // into DisplayTV.Playlist.
            display.setPlaylist(new Gson().fromJson(new Gson().toJson(jsonObject.get("Playlist")), DisplayTV.Playlist.class));

            // One DetailDisplay is appended per display; it holds the TextFlow text and the same
            // Playlist object as the display.
            DisplayTV.DetailDisplay detailDisplay = new DisplayTV.DetailDisplay();
            detailDisplay.setTextFlow(jsonObject.get("TextFlow").getAsString());
            detailDisplay.setPlaylist(display.getPlaylist());
            display.getmDetails().add(detailDisplay);
            return display;
        }
    }


    /**
     * Stylesheet links with relative paths, resolved against the base the page is loaded with.
     */
    public String HTMLCSS() {
        String CSS = "";

        CSS = CSS + "<link href=\"global/plugins/font-awesome/css/font-awesome.min.css\" rel=\"stylesheet\" type=\"text/css\"/>" +
                "<link href=\"global/plugins/bootstrap/css/bootstrap.min.css\" rel=\"stylesheet\" type=\"text/css\"/>" +
                "<link href=\"global/plugins/uniform/css/uniform.default.css\" rel=\"stylesheet\" type=\"text/css\"/>" +
                "<link href=\"global/plugins/bootstrap-switch/css/bootstrap-switch.min.css\" rel=\"stylesheet\" type=\"text/css\"/>" +
                "<link href=\"global/css/components.css\" rel=\"stylesheet\" type=\"text/css\"/>" +
                "<link href=\"global/css/plugins.css\" rel=\"stylesheet\" type=\"text/css\"/>" +
                "<link href=\"admin/layout/css/layout.css\" rel=\"stylesheet\" type=\"text/css\"/>" +
                "<link href=\"admin/layout/css/custom.css\" rel=\"stylesheet\" type=\"text/css\"/>";


        return CSS;
    }

    public String HTMLJAVASCRIPT() {
        String JAVASCRIPT = "";
        // jQuery is loaded first because the plugin scripts after it rely on it; the last inline
        // script runs Metronic.init and Layout.init once the document is ready.
        JAVASCRIPT = JAVASCRIPT + "<script src=\"global/plugins/jquery-1.11.0.min.js\"  type=\"text/javascript\"></script>" +
                "<script src=\"global/plugins/bootstrap/js/bootstrap.min.js\"  type=\"text/javascript\"></script>" +
                "<script src=\"global/plugins/bootstrap-hover-dropdown/bootstrap-hover-dropdown.min.js\"  type=\"text/javascript\"></script>" +
                "<script src=\"global/plugins/jquery-slimscroll/jquery.slimscroll.min.js\"  type=\"text/javascript\"></script>" +
                "<script src=\"global/plugins/jquery.blockui.min.js\"  type=\"text/javascript\"></script>" +
                "<script src=\"global/plugins/jquery.cokie.min.js\"  type=\"text/javascript\"></script>" +
                "<script src=\"global/plugins/uniform/jquery.uniform.min.js\"  type=\"text/javascript\"></script>" +
                "<script src=\"global/plugins/bootstrap-switch/js/bootstrap-switch.min.js\"  type=\"text/javascript\"></script>" +
                "<script src=\"global/scripts/metronic.js\"  type=\"text/javascript\"></script>" +
                "<script src=\"admin/layout/scripts/layout.js\"  type=\"text/javascript\"></script>" +
                "<script   type=\"text/javascript\"> jQuery(document).ready(function() { Metronic.init();Layout.init(); });  </script>";
        return JAVASCRIPT;
    }


    /**
     * Ends with a slash because the API key is appended right after it when the user page URL is
     * built.
     */
    private static final String BASE_URL = "https://manage.queue-app.example/api/tvlist/apikey/";

}
