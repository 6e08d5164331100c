/*
 * Runs the kiosk form where a visitor enters a phone number and optional details before picking a
 * service in KioskServicesActivity. Setup is a chain that starts at LoadServices and runs through
 * services, office areas, customer types, age ranges and custom1 values. Each step either reuses a
 * list already stored in RightQ or requests it and continues from that request's listener, all
 * under one loading dialog that turns into an error panel with a retry button when a list comes
 * back null. Each fetched list is stored with a prompt row at position 0, and spinner positions
 * index straight into the stored lists. With CRM search enabled, phone edits of more than seven
 * characters query the CRM and prefill the form. Submitting checks the fields the kiosk settings
 * mark as shown and mandatory, launches the services screen with the values as extras, and its
 * result clears the form and refreshes the service list.
 */
package com.garnenia.rightq;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.model.data.AgeRange;
import com.garnenia.rightq.model.data.CustomerTypes;
import com.garnenia.rightq.model.data.Customs1;
import com.garnenia.rightq.model.data.OfficeAreas;
import com.garnenia.rightq.model.data.Services;
import com.garnenia.rightq.server.IDataManager;
import com.garnenia.rightq.server.requests.AgeRangeRequest;
import com.garnenia.rightq.server.requests.CustomerTypesRequest;
import com.garnenia.rightq.server.requests.Customs1Request;
import com.garnenia.rightq.server.requests.OfficeAreasRequest;
import com.garnenia.rightq.server.requests.SearchCRMRequest;
import com.garnenia.rightq.server.requests.ServicesRequest;
import com.garnenia.rightq.server.responses.SearchCRMResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Holds the form's views, the current choice of each spinner and the CRM ids of the last match.
 * The lists behind the spinners are read from and stored in RightQ rather than in this fragment,
 * so a later instance can reuse them through the cached branches of the Load methods.
 */
public class KioskFragment extends BaseFlagFragment {

    View rootView;
    Context context;

    private EditText mMobile;
    private EditText UIcomment;
    private EditText UIfullname;
    private String current_mobile = "";

    private RadioGroup myradiogroupsex;
    private RadioButton msexselected;
    private RadioButton msexM;
    private RadioButton msexF;
    private RadioButton msexO;
    /**
     * Codes sent as the "sex" extra; current_sex starts at 0, which none of them use.
     */
    private final static int SEXO_SELECTED = 1;
    private final static int SEXM_SELECTED = 2;
    private final static int SEXF_SELECTED = 3;

    private Spinner spinner_customs1;
    private Spinner spinner_areas;
    private Spinner spinner_countries;
    private Spinner spinner_customertypes;
    private Spinner spinner_agerange;

    JSONArray jObjservices_data = null;

    private String[] countries;
    /**
     * Selected row of each spinner, replaced by the spinner listeners and read when the services
     * screen is launched.
     */
    private OfficeAreas current_office_area = null;
    private AgeRange current_agerange = null;
    private CustomerTypes current_customertype = null;
    private Customs1 current_custom1 = null;
    private int current_sex = 0;
    /**
     * One dialog shared by the whole loading chain: showloadingdialog makes it a spinner,
     * showerrordialog makes it an error panel with retry, and the last Load step dismisses it.
     */
    Dialog dialog_componentsloading = null;

    private ArrayAdapter adapter_area;
    private ArrayAdapter adapter_agerange;
    private ArrayAdapter adapter_customertype;
    private ArrayAdapter adapter_customs1;

    private final static int LIST_OK = 1;
    private final static int ERROR_WSSERVICE = 0;
    private final static int EMPTY_LIST = 2;
    private final static int DISPLAY_SERVICES = 1;
    private ImageView mydialogImage;

    private TextView dialog_btn_tryagain;
    private TextView Txtdialogheader;
    private TextView Txtdialogmessage2;

    // CRM Search Data //
    private String mobile_w_prefix = "";
    /**
     * CRM ids filled in by makeCRMSearch, reset to empty at each look-up and after each visit in
     * onActivityResult.
     */
    private String crmcontact_id = "";
    private String crmsubscription_id = "";
    /**
     * Customer type id from the last CRM match; onResume and a failed look-up set it to null, and
     * it is passed on only when the customer type filter setting is 1.
     */
    private String ctype;

    // CRM Search Data //

    private ProgressBar mProgressBar;

    private List<Services> Currentserviceslist;

    public static KioskFragment newInstance() {

        return new KioskFragment();

    }
    /**
     * First link of the loading chain: stores the service list in RightQ, then moves on to
     * LoadAreas.
     */
    private final IDataManager.IResultLitener<ArrayList<Services>> getServicesListener = new IDataManager.IResultLitener<ArrayList<Services>>() {
        @Override
        public void onResultObtained(ArrayList<Services> services) {

            final FragmentActivity activity = getActivity();
            // A reply that comes after the form was left has no screen to go to.
            if (activity == null) { return; }
            // A null list counts as a failed request; the error panel with its retry button
            // replaces the spinner and the chain stops here until retry restarts it.
            if (services == null) {
                showerrordialog(
                        getResources().getText(R.string.msg_error).toString(),
                        getResources()
                                .getText(R.string.msg_failed_toget_serviceslist)
                                .toString());
                return;
            }
            RightQ.setCompany_services(services);
            LoadAreas();
        }

        @Override
        public void onResultObtained(ArrayList<Services> services, String s, int i) {

        }
    };

    /**
     * Second link: stores the areas behind a prompt row, binds the area spinner, then continues to
     * LoadCustomertypes.
     */
    private final IDataManager.IResultLitener<ArrayList<OfficeAreas>> getAreasOfficeListener = new IDataManager.IResultLitener<ArrayList<OfficeAreas>>() {
        @Override
        public void onResultObtained(ArrayList<OfficeAreas> areas) {

            final FragmentActivity activity = getActivity();
            if (activity == null) { return; }
            if (areas == null) {
                showerrordialog(
                        getResources().getText(R.string.msg_error).toString(),
                        getResources()
                                .getText(R.string.msg_failed_toget_areaslist)
                                .toString());
                return;
            }
            // Only the areas argument is non-null, so setRows leaves the other stored lists as
            // they are.
            setRows(areas, null, null, null);
            setareasadapter();
            LoadCustomertypes();
        }
        @Override
        public void onResultObtained(ArrayList<OfficeAreas> officeAreas, String s, int i) {


        }
    };
    /**
     * Third link, same pattern for customer types, continuing to LoadAgesrange.
     */
    private final IDataManager.IResultLitener<ArrayList<CustomerTypes>> getCustomerTypesListener = new IDataManager.IResultLitener<ArrayList<CustomerTypes>>() {
        @Override
        public void onResultObtained(ArrayList<CustomerTypes> customertypes) {

            final FragmentActivity activity = getActivity();
            if (activity == null) { return; }
            if (customertypes == null) {
                showerrordialog(
                        getResources().getText(R.string.msg_error).toString(),
                        getResources()
                                .getText(R.string.msg_failed_toget_customercategorieslist)
                                .toString());
                return;
            }
            setRows(null, customertypes, null, null);
            setcustomertypesadapter();
            LoadAgesrange();
        }

        @Override
        public void onResultObtained(ArrayList<CustomerTypes> customerTypes, String s, int i) {

        }
    };


     // Get Age Range
    private final IDataManager.IResultLitener<ArrayList<AgeRange>> getAgesRangeListener = new IDataManager.IResultLitener<ArrayList<AgeRange>>() {
        // Fourth link: stores the age ranges behind a prompt row and binds their spinner before
        // handing on to LoadCustoms1.
        @Override
        public void onResultObtained(ArrayList<AgeRange> AgesRange) {
            final FragmentActivity activity = getActivity();
            if (activity == null) { return; }
            if (AgesRange == null) {
                showerrordialog(getResources().getText(R.string.msg_error).toString(),getResources().getText(R.string.msg_failed_toget_agesrangelist).toString());
                return;
            }
            setRows(null, null, AgesRange, null);
            setagerangeadapter();
            // Closed before the last step, which shows it again while it fetches.
            if (dialog_componentsloading.isShowing()) {
                dialog_componentsloading.dismiss();
            }
            LoadCustoms1();
        }
        @Override
        public void onResultObtained(ArrayList<AgeRange> ageRange, String s, int i) {

        }
    };
    // Get Age Range

    // Get Customs1
    private final IDataManager.IResultLitener<ArrayList<Customs1>> getCustoms1Listener = new IDataManager.IResultLitener<ArrayList<Customs1>>() {
        // Last link of the chain: binds the custom1 spinner and closes the loading dialog.
        @Override
        public void onResultObtained(ArrayList<Customs1> Customs1) {
            final FragmentActivity activity = getActivity();
            if (activity == null) { return; }
            if (Customs1 == null) {
                showerrordialog(getResources().getText(R.string.msg_error).toString(),getResources().getText(R.string.msg_failed_toget_customercategorieslist).toString());
                return;
            }
            setRows(null, null, null, Customs1);
            setcustoms1adapter();
            if (dialog_componentsloading.isShowing()) {
                dialog_componentsloading.dismiss();
            }
        }
        @Override
        public void onResultObtained(ArrayList<Customs1> customs1, String s, int i) {

        }
    };
    // Get Customs1

    /// Refresh services request response///
    private final IDataManager.IResultLitener<ArrayList<Services>> getServicesrefreshListener = new IDataManager.IResultLitener<ArrayList<Services>>() {
        // Used only for the background refresh after a visit: a null result or a detached fragment
        // is dropped without any dialog, and the service list already in RightQ stays.
        @Override
        public void onResultObtained(ArrayList<Services> services) {

            final FragmentActivity activity = getActivity();
            if (services == null || activity == null) {
                return;
            }
            RightQ.setCompany_services(services);
        }
        @Override
        public void onResultObtained(ArrayList<Services> services, String s, int i) {

        }
    };
    /// Refresh services request response///

    public KioskFragment() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_kiosk, container, false);
        initUI(rootView);

        context = rootView.getContext();

        this.UIfullname = (EditText) rootView.findViewById(R.id.txtfullname);
        this.UIcomment = (EditText) rootView.findViewById(R.id.txtcomments);
        this.myradiogroupsex = (RadioGroup) rootView.findViewById(R.id.rdbtngroupsex);
        this.msexM = (RadioButton) rootView.findViewById(R.id.radio_m);
        this.msexF = (RadioButton) rootView.findViewById(R.id.radio_f);
        this.msexO = (RadioButton) rootView.findViewById(R.id.radio_o);
        // Empty placeholders, so the extras in gotoServicesActivity have objects to read even when
        // a spinner never reports a selection, for example when its field is hidden.
        this.current_office_area = new OfficeAreas();
        this.current_agerange = new AgeRange();
        this.current_customertype = new CustomerTypes();
        this.current_custom1 = new Customs1();

        this.UIfullname.requestFocus();
        Currentserviceslist = null;
        // Requested after the name field, so the phone field is the one that ends up with focus.
        mPhoneEdit.requestFocus();


        spinner_areas = (Spinner) rootView.findViewById(R.id.spinnercustomerarea);
        spinner_areas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the stored area list directly, so position 0 is the prompt
                // row that setRows puts first; with three areas from the server, position 2 picks
                // the second area.
                current_office_area = new OfficeAreas();
                // A null list or a position the list does not have leaves the empty OfficeAreas
                // made just above as the selection.
                try{
                    if(RightQ.getOfficeAreas()!=null){
                        current_office_area = RightQ.getOfficeAreas().get(i);
                    }
                }catch (Exception e){ }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        spinner_customertypes = (Spinner) rootView.findViewById(R.id.spinnercustomercategory);
        // Same position-to-list mapping as the area spinner, over the stored customer types.
        spinner_customertypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                current_customertype = new CustomerTypes();
                try{
                    if(RightQ.getcustomertypes()!=null){
                        current_customertype = RightQ.getcustomertypes().get(i);
                    }
                }catch (Exception e){}
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        spinner_agerange = (Spinner) rootView.findViewById(R.id.spinnercustomeragepool);
        // Same mapping over the stored age ranges.
        spinner_agerange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                current_agerange = new AgeRange();
                try{
                    if(RightQ.getAgerange()!=null){
                        current_agerange = RightQ.getAgerange().get(i);
                    }
                }catch (Exception e){}
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        spinner_customs1 = (Spinner) rootView.findViewById(R.id.spinnercustoms1);
        // Same mapping over the stored custom1 values.
        spinner_customs1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                current_custom1 = new Customs1();
                try{
                    if(RightQ.getcustoms1()!=null){
                        current_custom1 = RightQ.getcustoms1().get(i);
                    }
                }catch (Exception e){}
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // The translucent theme with no title makes it a full-screen overlay; setCancelable(false)
        // keeps the back key from closing it, so only a dismiss call in the chain removes it.
        dialog_componentsloading = new Dialog( getActivity(), android.R.style.Theme_Translucent);
        dialog_componentsloading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_componentsloading.setCancelable(false);
        dialog_componentsloading.setContentView(R.layout.layout_dialog_loadingcomponents);
        dialog_componentsloading.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        Txtdialogheader = (TextView) dialog_componentsloading.findViewById(R.id.dialog_title);
        Txtdialogmessage2 = (TextView) dialog_componentsloading.findViewById(R.id.dialog_text_2);
        Txtdialogheader.setText(getResources().getString(R.string.getservicelist));
        Txtdialogmessage2.setText("");

        dialog_btn_tryagain = (TextView) dialog_componentsloading.findViewById(R.id.btntryagain);
        // Retry restarts at LoadServices, and lists already stored are reused, so the chain picks
        // up at the step that failed: if areas came back null, services are cached and LoadAreas
        // requests the areas again.
        dialog_btn_tryagain.setOnClickListener(new AdapterView.OnClickListener() {
            @Override
            public void onClick(View view) {

                LoadServices();
            }
        });

        mydialogImage = (ImageView) dialog_componentsloading.findViewById(R.id.loader);
        mydialogImage.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate));
        // ARGB colour with alpha 0x7f, a half-transparent black behind the dialog content.
        dialog_componentsloading.getWindow().setBackgroundDrawable(new ColorDrawable(0X7f000000));

        // A field is hidden only when candisplay is exactly 0, while the Load methods and the
        // checks in gotoServicesActivity act only when it is above 0.
        if (RightQ.getUSer().getagencekiosksettings().getsex().getcandisplay() == 0 ){
            myradiogroupsex.setVisibility(View.GONE);
        }
        if (RightQ.getUSer().getagencekiosksettings().getcustomertype().getcandisplay() == 0 ){
            spinner_customertypes.setVisibility(View.GONE);
        }
        if (RightQ.getUSer().getagencekiosksettings().getarea().getcandisplay() == 0 ){
            spinner_areas.setVisibility(View.GONE);
        }
        if (RightQ.getUSer().getagencekiosksettings().getagepool().getcandisplay() == 0 ){
            spinner_agerange.setVisibility(View.GONE);
        }
        if (RightQ.getUSer().getagencekiosksettings().getcustom1().getcandisplay() == 0 ){
            spinner_customs1.setVisibility(View.GONE);
        }
        if (RightQ.getUSer().getagencekiosksettings().getfullname().getcandisplay() == 0 ){
            UIfullname.setVisibility(View.GONE);
        }

        // Check if Mobile have to be Visible or not //
        if (RightQ.getUSer().getagencekiosksettings().getmobile().getcandisplay() == 0 ){
            mPhoneEdit.setVisibility(View.GONE);
            mSpinner.setVisibility(View.GONE);
        }
        // Check if Mobile have to be Visible or not //

        final int isUsedCRM = RightQ.getUSer().getMainSettings().getCansearchcustomer();
        // Search CRM by Phone when it change
        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // isUsedCRM was read once when the view was created, so a later change of that
                // setting needs a new view. With search off, every edit just unlocks the name and
                // comment fields.
                if (isUsedCRM == 1) {
                    makeCRMSearch();
                }else{
                    UIfullname.setEnabled(true);
                    UIcomment.setEnabled(true);
                }

            }
        });

        mProgressBar = rootView.findViewById(R.id.progressBarSearch);
        return rootView;

    }

    /**
     * Runs on every change of the phone text, including the clear in onActivityResult. Text of up
     * to 7 characters skips the search and blanks name and comment; from 8 characters on, each
     * further keystroke sends another request.
     */
    private void makeCRMSearch() {
        // The CRM data of the number before goes with it; a match below fills it in again.
        crmcontact_id = "";
        crmsubscription_id = "";
        mobile_w_prefix = "";
        if (mPhoneEdit.getText().toString().length() > 7){
            mProgressBar.setVisibility(View.VISIBLE);
            String apiKey = RightQ.getUSer().getapikey();
            // mCodeCountry is joined in front of the typed digits with no separator.
            String phone = mCodeCountry + mPhoneEdit.getText().toString();
            String userId =  RightQ.getUSer().getid();
            // Name and comment are blanked while the request runs, so text from an earlier number
            // does not stay on screen.
            UIfullname.setEnabled(true);
            UIfullname.setText("");
            UIcomment.setText("");
            RightQ.getDataManager().searchCRM(
                    getContext(),
                    new SearchCRMRequest(apiKey, phone, userId),
                    new IDataManager.IResultLitener<SearchCRMResponse>() {

                        @Override
                        public void onResultObtained(SearchCRMResponse crmResponse, String message, int resultCode) {
                            // Hidden on every reply, match or not.
                            mProgressBar.setVisibility(View.GONE);
                            // Only resultCode 200 together with message equal to "ok" counts as a
                            // match. Any other result unlocks the name, clears the text and drops
                            // the CRM customer type.
                            if (resultCode == 200 && TextUtils.equals(message, "ok")) {
                                if (crmResponse.getFullname() != null) {
                                    // A name from the CRM locks the field, so that value is sent
                                    // as typed by the CRM; without one the visitor types it.
                                    UIfullname.setEnabled(false);
                                    UIfullname.setText(crmResponse.getFullname());
                                } else {
                                    UIfullname.setEnabled(true);
                                    UIfullname.setText("");
                                }
                                // ctype is overwritten only when the reply carries a type; each id
                                // below likewise keeps the empty value set at the start of this
                                // method when the reply lacks it.
                                if (crmResponse.getCustomertype() != null) {
                                    ctype = crmResponse.getCustomertype().getId();
                                }
                                if (crmResponse.getTxtComment() != null) {
                                    UIcomment.setText(crmResponse.getTxtComment());
                                }
                                if (crmResponse.getcRM_contact_id() != null) {
                                    crmcontact_id = crmResponse.getcRM_contact_id();
                                }
                                if (crmResponse.getcRM_souscription_id() != null) {
                                    crmsubscription_id = crmResponse.getcRM_souscription_id();
                                }
                                if (crmResponse.getMobile() != null) {
                                    mobile_w_prefix = crmResponse.getMobile();
                                }
                            } else {
                                UIfullname.setEnabled(true);
                                UIfullname.setText("");
                                UIcomment.setText("");
                                ctype = null;
                            }
                        }

                        // Left empty; the reply is handled in the three-argument callback above.
                        @Override
                        public void onResultObtained(SearchCRMResponse crmResponse) {
                        }
                    }
            );
        }else {
            UIfullname.setEnabled(true);
            UIfullname.setText("");
            UIcomment.setText("");
        }
    }

    /**
     * Each of these binds a spinner to the list stored in RightQ, which has the prompt row first
     * when setRows stored it.
     */
    private void setareasadapter(){
        adapter_area = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, RightQ.getOfficeAreas());
        spinner_areas.setAdapter(adapter_area);
    }
    private void setcustomertypesadapter(){
        adapter_customertype = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, RightQ.getcustomertypes());
        spinner_customertypes.setAdapter(adapter_customertype);
    }
    private void setagerangeadapter(){
        adapter_agerange = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, RightQ.getAgerange());
        spinner_agerange.setAdapter(adapter_agerange);
    }
    private void setcustoms1adapter(){
            adapter_customs1 = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, RightQ.getcustoms1());
            spinner_customs1.setAdapter(adapter_customs1);
    }

    /**
     * The message argument becomes the dialog title. The rotate animation is started again because
     * showerrordialog clears it, and the retry button and second message line left from an error
     * are hidden.
     */
    private void showloadingdialog(String header, String message) {

        mydialogImage.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate));

        Txtdialogheader.setText(message);
        Txtdialogheader.setVisibility(View.VISIBLE);
        mydialogImage.setVisibility(View.VISIBLE);
        dialog_btn_tryagain.setVisibility(View.GONE);
        Txtdialogmessage2.setVisibility(View.GONE);
        // show is skipped when the dialog is already up, so consecutive chain steps reuse the same
        // visible dialog.
        if (dialog_componentsloading.isShowing() == false) {
            dialog_componentsloading.show();
        }
    }

    /**
     * Does not call show: it turns the dialog that the failing step's showloadingdialog already
     * opened into an error panel, with the message in the second line beside the retry button.
     */
    private void showerrordialog(String header, String message) {

        mydialogImage.clearAnimation();
        mydialogImage.setVisibility(View.GONE);

        Txtdialogmessage2.setText(message);
        Txtdialogheader.setVisibility(View.VISIBLE);
        mydialogImage.setVisibility(View.GONE);
        dialog_btn_tryagain.setVisibility(View.VISIBLE);
        Txtdialogmessage2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the services screen returns, onActivityResult runs before onResume, so the CRM
        // customer type is dropped after every visit as well as on any other return to this
        // screen.
        ctype = null;
    }
    /**
     * Entry of the loading chain; the retry button calls it too. With services already stored, it
     * skips the request and goes straight to LoadAreas.
     */
    @Override
    public  void LoadServices(){

        if (RightQ.getCompany_services() == null) {
            showloadingdialog("", getResources().getText(R.string.getservicelist).toString());
            RightQ.getDataManager().getServices(
                    new ServicesRequest(
                            RightQ.getUSer().getapikey(),
                            RightQ.getUSer().getagenceid(),
                            1),
                    getServicesListener);
        }else {
            LoadAreas();
        }
    }
    @Override
    public void LoadAreas(){

        // An exception here is swallowed, and the chain then stops at this step with the dialog
        // left as it was.
        try {
            if ( RightQ.getUSer().getagencekiosksettings().getarea().getcandisplay()>0) {
                if (RightQ.getOfficeAreas() == null) {
                    showloadingdialog(
                            "",
                            getResources().getText(R.string.getareaslist).toString());
                    RightQ.getDataManager().getOfficeAreas(
                            new OfficeAreasRequest(
                                    RightQ.getUSer().getapikey(),
                                    RightQ.getUSer().getagenceid()),
                            getAreasOfficeListener);
                } else {
                    setareasadapter();
                    LoadCustomertypes();
                }
            }else{
                LoadCustomertypes();
            }
        }catch (Exception e){}
    }
    @Override
    public void LoadCustomertypes(){

        // Same pattern as LoadAreas for customer types; this request carries only the API key.
        try {
            if ( RightQ.getUSer().getagencekiosksettings().getcustomertype().getcandisplay()>0) {
                if (RightQ.getcustomertypes() == null) {
                    showloadingdialog( "",getResources().getText(R.string.getcustomercategories).toString());
                    RightQ.getDataManager().getCustomerTypes(
                            new CustomerTypesRequest(
                                    RightQ.getUSer().getapikey()),
                            getCustomerTypesListener);
                } else {
                    setcustomertypesadapter();
                    LoadAgesrange();
                }
            }else{
                LoadAgesrange();
            }
        }catch (Exception e){}
    }
    @Override
    public void LoadAgesrange(){

        try {
            // Same pattern again for age ranges, continuing to LoadCustoms1.
            if ( RightQ.getUSer().getagencekiosksettings().getagepool().getcandisplay()>0) {
                if (RightQ.getAgerange() == null) {
                    showloadingdialog( "",getResources().getText(R.string.getagerangelist).toString());
                    RightQ.getDataManager().getAgeRange(
                            new AgeRangeRequest(
                                    RightQ.getUSer().getapikey()),
                            getAgesRangeListener);
                } else {
                    setagerangeadapter();
                    LoadCustoms1();
                }
            }else{
                LoadCustoms1();
            }
        }catch (Exception e){}
    }

    /**
     * Final step: it calls no further Load method, and each branch that starts no request
     * dismisses the loading dialog itself.
     */
    public void LoadCustoms1(){

        try {
            if ( RightQ.getUSer().getagencekiosksettings().getcustom1().getcandisplay()>0) {
                if (RightQ.getcustoms1() == null) {
                    showloadingdialog( "",getResources().getText(R.string.getcustomercategories).toString());
                    RightQ.getDataManager().getCustoms1(
                            new Customs1Request(
                                    RightQ.getUSer().getapikey(),RightQ.getUSer().getagenceid()),
                            getCustoms1Listener);
                } else {
                    setcustoms1adapter();
                    if (dialog_componentsloading.isShowing()) {
                        dialog_componentsloading.dismiss();
                    }
                }
            }else{
                if (dialog_componentsloading.isShowing()) {
                    dialog_componentsloading.dismiss();
                }
            }
        }catch (Exception e){}
    }
    /**
     * Stores each non-null list in RightQ as a new list with a prompt row first, whose id is the
     * empty string and whose label is a localized prompt. Null arguments leave that stored list
     * untouched. Three areas from the server thus become four rows, and spinner position n shows
     * server item n-1.
     */
    private void setRows(@Nullable List<OfficeAreas> areaslist, @Nullable List<CustomerTypes> customerTypeList, @Nullable List<AgeRange> agerangeList, @Nullable List<Customs1> customs1List) {
            if(areaslist!=null) {
                List<OfficeAreas> areasWithPrompt = new ArrayList<>();
                areasWithPrompt.add(new OfficeAreas("",getString(R.string.select_branch_area)));
                areasWithPrompt.addAll(areaslist);
                RightQ.setoffice_areas(areasWithPrompt);
            }

        if(customerTypeList!=null) {
            List<CustomerTypes> typesWithPrompt = new ArrayList<>();
            typesWithPrompt.add(new CustomerTypes("", getString(R.string.select_customer_category)));
            typesWithPrompt.addAll(customerTypeList);
            RightQ.setcustomertypes(typesWithPrompt);
        }

        if(agerangeList!=null) {
            List<AgeRange> rangesWithPrompt = new ArrayList<>();
            rangesWithPrompt.add(new AgeRange("", getString(R.string.select_customer_agepool)));
            rangesWithPrompt.addAll(agerangeList);
            RightQ.setagerange(rangesWithPrompt);
        }

        if(customs1List!=null) {
            List<Customs1> customsWithPrompt = new ArrayList<>();
            customsWithPrompt.add(new Customs1("", getString(R.string.select_customer_productcategory)));
            customsWithPrompt.addAll(customs1List);
            RightQ.setcustoms1(customsWithPrompt);
        }
    }
    /**
     * Checks run in a fixed order: customer type, mobile, full name, custom1, area, age range.
     * Each applies only when its field is both shown and mandatory, and the first failure shows a
     * toast and returns without launching.
     */
    private void gotoServicesActivity() {

        hideKeyboard(mPhoneEdit);
        mPhoneEdit.setError(null);
        // validate runs even when the mobile is optional; a null result blocks only when the
        // mobile is shown and mandatory, and otherwise goes on as a null "mobile" extra.
        String mobile = validate();

        if ( RightQ.getUSer().getagencekiosksettings().getcustomertype().getcandisplay()>0 &&
                RightQ.getUSer().getagencekiosksettings().getcustomertype().getmandatory()>0) {

                if(current_customertype==null){ Toast.makeText(getActivity(), getString(R.string.msg_error_customertyperequired), Toast.LENGTH_SHORT).show(); return; }
                // Compares the id with the empty literal that setRows gives the prompt row, so
                // that row counts as no choice.
                if(current_customertype.getTypeId()==""){ Toast.makeText(getActivity(), getString(R.string.msg_error_customertyperequired), Toast.LENGTH_SHORT).show(); return; }

        }
        if (RightQ.getUSer().getagencekiosksettings().getmobile().getcandisplay()>0 &&
                RightQ.getUSer().getagencekiosksettings().getmobile().getmandatory()>0) {
            if (mobile == null) { Toast.makeText(getActivity(), getString(R.string.label_error_phone), Toast.LENGTH_SHORT).show(); return; }
        }

        if ( RightQ.getUSer().getagencekiosksettings().getfullname().getcandisplay()>0 &&
                RightQ.getUSer().getagencekiosksettings().getfullname().getmandatory()>0) {
            // Blank here means empty or exactly one space; a name of two spaces passes.
            if (UIfullname.getText().toString().equals(null) || UIfullname.getText().toString().equals("") || UIfullname.getText().toString().equals(" ")) { Toast.makeText(getActivity(), getString(R.string.label_error_fullname), Toast.LENGTH_SHORT).show(); return; }
        }

        if ( RightQ.getUSer().getagencekiosksettings().getcustom1().getcandisplay()>0 &&
                RightQ.getUSer().getagencekiosksettings().getcustom1().getmandatory()>0) {
            if(current_custom1==null){ Toast.makeText(getActivity(), getString(R.string.msg_error_productcategoryrequired), Toast.LENGTH_SHORT).show(); return; }
            if(current_custom1.getId()==""){ Toast.makeText(getActivity(), getString(R.string.msg_error_productcategoryrequired), Toast.LENGTH_SHORT).show(); return; }

        }
        if ( RightQ.getUSer().getagencekiosksettings().getarea().getcandisplay()>0 &&
                RightQ.getUSer().getagencekiosksettings().getarea().getmandatory()>0) {

            if(current_office_area==null){ Toast.makeText(getActivity(), getString(R.string.msg_error_arearequired), Toast.LENGTH_SHORT).show(); return; }
            if(current_office_area.getAreaId()==""){ Toast.makeText(getActivity(), getString(R.string.msg_error_arearequired), Toast.LENGTH_SHORT).show(); return; }

        }

        if ( RightQ.getUSer().getagencekiosksettings().getagepool().getcandisplay()>0 &&
                RightQ.getUSer().getagencekiosksettings().getagepool().getmandatory()>0) {

            if(current_agerange==null){ Toast.makeText(getActivity(), getString(R.string.msg_error_agerangerequired), Toast.LENGTH_SHORT).show(); return; }
            if(current_agerange.getId() ==""){ Toast.makeText(getActivity(), getString(R.string.msg_error_agerangerequired), Toast.LENGTH_SHORT).show(); return; }

        }

        try {
            // With no button checked the id is -1 and findViewById finds nothing, so no branch
            // matches. current_sex then keeps its earlier value, which is 0 before the first visit
            // and is not reset after one.
            int selectedId = myradiogroupsex.getCheckedRadioButtonId();
            msexselected = (RadioButton) rootView.findViewById(selectedId);
            if( msexselected == msexM  ) { current_sex = SEXM_SELECTED;	}
            if( msexselected == msexF  ) { current_sex = SEXF_SELECTED; }
            if( msexselected == msexO  ) { current_sex = SEXO_SELECTED;	 }
        }catch (Exception e){}

        current_mobile = mobile;
        // mBtnLink stays disabled until onActivityResult enables it again.
        mBtnLink.setEnabled(false);

        Intent services =  new Intent(context, KioskServicesActivity.class);
        services.putExtra("fullname", UIfullname.getText().toString());
        services.putExtra("mobile", current_mobile);
        services.putExtra("comments", UIcomment.getText().toString());
        services.putExtra("sex", current_sex);
        services.putExtra("customertype", current_customertype.getTypeId());
        services.putExtra("agerange", current_agerange.getId());
        services.putExtra("custom1", current_custom1.getId());
        services.putExtra("area", current_office_area.getAreaId());
        services.putExtra("crmcontact_id", crmcontact_id);
        services.putExtra("crmsubscription_id", crmsubscription_id);
        services.putExtra("mobile_w_prefix", mobile_w_prefix);

        // Apply Filter on CustomerType
        if(RightQ.getUSer().getMainSettings().getCanfiltersvconcustomertype()==1){
            // The extra is added only when the filter setting is 1 and a CRM match has given a
            // type since the last onResume; otherwise it is absent.
            if(ctype!=null){
                services.putExtra("ctype", ctype);
            }
        }
        // DISPLAY_SERVICES is the request code onActivityResult checks before resetting the form.
        startActivityForResult(services, DISPLAY_SERVICES);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCodes(getActivity());
    }

    @Override
    protected void show_services() {
        // Overrides the base fragment's hook; here it runs the checks and the launch in
        // gotoServicesActivity.
        gotoServicesActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the services screen's return resets the form. resultCode and data are not read, so
        // a cancelled visit is reset the same way, and the service list is then fetched again in
        // the background through getServicesrefreshListener.
        if(requestCode == DISPLAY_SERVICES){
            mPhoneEdit.requestFocus();
            UIfullname.setText("");
            UIcomment.setText("");
            // Clearing the phone fires the TextWatcher; with CRM search on, makeCRMSearch takes
            // its short-number branch and clears name, comment and CRM ids again.
            mPhoneEdit.getText().clear();
            mLastEnteredPhone = null;

            // Reset CRM Data //
            mobile_w_prefix = "";
            crmcontact_id = "";
            crmsubscription_id = "";
            // Reset CRM Data //

            RightQ.getDataManager().getServices(
                    new ServicesRequest(RightQ.getUSer().getapikey(), RightQ.getUSer().getagenceid(),1),
                    getServicesrefreshListener);
        }
        // Re-enabled for any request code, not only DISPLAY_SERVICES.
        mBtnLink.setEnabled(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
