/*
 * Application subclass that keeps process-wide state in static fields: the application context,
 * the data manager, cached lookup lists, the company logo and a lazily built EpsonPrinter.
 * onCreate sets the context and the data manager, so the static methods that read preferences
 * through getContext work only after the application has been created. The signed-in user is not
 * held in memory; it is stored as JSON in the "UserPrefs" preferences and read back on every
 * getUSer call. The locale starts from "en" in attachBaseContext, then onCreate picks the saved
 * language, the user's language, or English.
 */
package com.garnenia.rightq.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garnenia.rightq.database.DLayerUser;
import com.garnenia.rightq.model.data.AgeRange;
import com.garnenia.rightq.model.data.CustomerTypes;
import com.garnenia.rightq.model.data.Customs1;
import com.garnenia.rightq.model.data.OfficeAreas;
import com.garnenia.rightq.model.data.Services;
import com.garnenia.rightq.model.data.TVmodel;
import com.garnenia.rightq.printer.EpsonPrinter;
import com.garnenia.rightq.printer.QPrinter;
import com.garnenia.rightq.printer.interne.AidlUtil;
import com.garnenia.rightq.server.DefaultDataManager;
import com.garnenia.rightq.server.IDataManager;
import com.garnenia.rightq.utils.LocaleHelper;

import java.util.List;
import java.util.Locale;

@SuppressLint("StaticFieldLeak")
public class RightQ extends Application {

    /**
     * Created in onCreate; setUSer writes to it, so setUSer must not be called before the
     * application exists.
     */
    public static FirebaseCrashlytics crashlytics;
    private static DLayerUser user;
    private static Context iContext;
    private static List<Services> company_services;
    private static List<OfficeAreas> office_areas;
    private static List<TVmodel> tvlist;
    private static List<AgeRange> ages_range;
    private static List<CustomerTypes> customer_types;
    private static List<Customs1> customs1;
    private static Locale myLocale;
    private static IDataManager iDataManager;
    /**
     * DownloadImageFile sets this once a logo download succeeds; it is null until then.
     */
    private static Bitmap companyLogoBitmap = null;
    private static EpsonPrinter epsonPrinter;

    /**
     * Builds the printer lazily from the JSON saved under DEFAULT_PRINTER in the default
     * preferences. That JSON becomes a QPrinter, whose address and model go to EpsonPrinter.init.
     * The result is cached; when nothing is saved the method returns null and reads the
     * preferences again on the next call.
     */
    public static EpsonPrinter getEpsonPrinter() {
        if (epsonPrinter == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RightQ.getContext());
            if (preferences != null) {
                String defaultPrinterString = preferences.getString("DEFAULT_PRINTER", "");
                if (!TextUtils.isEmpty(defaultPrinterString)) {
                    Gson gson = new GsonBuilder().create();
                    QPrinter printer = gson.fromJson(defaultPrinterString, QPrinter.class);
                    //create printer
                    if (printer != null) {

                        RightQ.setEpsonPrinter(EpsonPrinter.init(RightQ.getContext(), printer.getPrinterAdress(), printer.getPrinterModel()));
                    }
                }
            }
        }
        return epsonPrinter;
    }

    public static void setEpsonPrinter(EpsonPrinter epsonPrinter) {
        RightQ.epsonPrinter = epsonPrinter;
    }

    public static void setUSer(DLayerUser new_user) {


        Gson gson = new GsonBuilder().create();
        String userJson = gson.toJson(new_user);

        // commit writes synchronously, so a getUSer call right after this one reads the new value.
        SharedPreferences settings = getContext().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("User", userJson);
        editor.commit();
        // Crash reports are tagged with the user's id and the full JSON, so a crash can be matched
        // to the signed-in user.
        RightQ.crashlytics.setUserId(new_user.getid());
        RightQ.crashlytics.setCustomKey("User",userJson);
    }

    /**
     * A missing entry does not give null: with no stored JSON this returns a fresh DLayerUser,
     * otherwise the stored JSON parsed back. Each call reads the preferences and parses again.
     */
    public static DLayerUser getUSer() {
        String userJson;
        DLayerUser dLayerUser = new DLayerUser();
        SharedPreferences settings = getContext().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
        userJson = settings.getString("User", null);

        if (!TextUtils.isEmpty(userJson)) {
            Gson gson = new GsonBuilder().create();
            dLayerUser = gson.fromJson(userJson,DLayerUser.class);
        }
        return dLayerUser;
    }

    public static List<Services> getCompany_services() {
        return company_services;
    }

    public static void setCompany_services(List<Services> company_services) {
        RightQ.company_services = company_services;
    }

    public static List<OfficeAreas> getOfficeAreas() {
        return office_areas;
    }

    public static void setoffice_areas(List<OfficeAreas> office_areas){
        RightQ.office_areas = office_areas;
    }

    public static List<AgeRange> getAgerange() {
        return ages_range;
    }

    public static void setagerange(List<AgeRange> ages_range) {
        RightQ.ages_range = ages_range;
    }

    public static List<CustomerTypes> getcustomertypes() {
        return customer_types;
    }

    public static void setcustomertypes(List<CustomerTypes> customer_types) {
        RightQ.customer_types = customer_types;
    }

    public static List<Customs1> getcustoms1() {
        return customs1;
    }

    public static void setcustoms1(List<Customs1> customs1) {
        RightQ.customs1 = customs1;
    }

    public static List<TVmodel> TVList() {
        return tvlist;
    }

    public static void setTvlist(List<TVmodel> tvlist) {
        RightQ.tvlist = tvlist;
    }

    public static Context getContext() {
        return iContext;
    }

    public static IDataManager getDataManager() {
        return iDataManager;
    }

    public static Bitmap getCompanyLogoBitmap() {
        return companyLogoBitmap;
    }

    public static void setCompanyLogoBitmap(Bitmap companyLogoBitmap) {
        RightQ.companyLogoBitmap = companyLogoBitmap;
    }



    /**
     * The order matters: Firebase and crashlytics come first so the later logs and setUSer work.
     * iContext must be set before getUSer or LocaleHelper read preferences through getContext.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        RightQ.crashlytics = FirebaseCrashlytics.getInstance();

        RightQ.crashlytics.log("started onCreate Application");

        iContext = this;
        iDataManager = DefaultDataManager.getInstance();
        user = DLayerUser.getInstance();
        // These cached lists stay null until their setters run, so callers of the getters must
        // handle null.
        company_services = null;
        tvlist = null;
        office_areas = null;
        ages_range = null;
        customer_types = null;
        //Set language if set
        String language = LocaleHelper.getLanguage(getContext());
        // With no saved language, the stored user's language is used, and a user language that is
        // null, empty or a single space becomes "en". For example, no saved language and a user
        // language of "fr" sets "fr".
        if (language.equalsIgnoreCase(""))
        {
            if(getUSer().getlanguage()==null || getUSer().getlanguage().equalsIgnoreCase("")|| getUSer().getlanguage().equals(" ")){
                LocaleHelper.setLocale(this, "en");
            }
            else{
                LocaleHelper.setLocale(this, getUSer().getlanguage());
            }

        } else {
            // A non-empty saved language is applied again as it is.
            LocaleHelper.setLocale(this, LocaleHelper.getLanguage(getContext()));
        }

        RightQ.crashlytics.log("end  onCreate Application");
        //Connect to internal printer
        try {
            // The internal printer service is bound only when the device brand property equals one
            // fixed value. Any exception from reading the property or from binding is printed, and
            // startup carries on.
            if (SystemProperties.get("ro.product.brand").equals("SUNMI")) {
                AidlUtil.getInstance().connectPrinterService(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // LocaleHelper.onAttach wraps the base context with "en" as the default before onCreate
        // runs.
        super.attachBaseContext(LocaleHelper.onAttach(base, "en"));
    }




}
