/*
 * Shows a settings list built from values kept in the default shared preferences: the default
 * printer, the country and a service confirmation flag. The printer and country are stored as JSON
 * and turned back into QPrinter and Country objects with Gson. onCreate prepares the preferences
 * and Gson before onCreateView builds the list through buildSettings. A tap on a row is passed on
 * by position to the host activity, which must implement OnDefaultSetListener; it is picked up in
 * onAttach and dropped in onDetach.
 */
package com.garnenia.rightq;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.garnenia.rightq.adapter.SettingAdapter;
import com.garnenia.rightq.phonenumbers.Country;
import com.garnenia.rightq.printer.QPrinter;

public class SettingsFragment extends Fragment {

    ListView settingList;
    OnDefaultSetListener mCallback;
    Context mContext;
    /**
     * Text of the empty-printer string resource; it is both the default passed to getString and
     * the sentinel that means no printer is saved.
     */
    String noDefaultPrinter;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Gson gson;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields are read by buildSettings, which runs from onCreateView after onCreate has
        // returned.
        mContext = getActivity();
        gson = new Gson();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        FragmentActivity activity = getActivity();
        try {
            mCallback = (OnDefaultSetListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host reference on detach means a row tap is forwarded only while attached;
        // the next onAttach sets it again.
        mCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        settingList = rootView.findViewById(R.id.setting_list_view);
        // settingList must be assigned before buildSettings, which sets its adapter and click
        // listener.
        buildSettings();
        return rootView;
    }

    //used to build the settings list by using the custom Setting Adapter class and create onItemClickListener
    private void buildSettings() {

        noDefaultPrinter = getResources().getString(R.string.default_printer_empty_text);
        String default_printer = sharedPreferences.getString("DEFAULT_PRINTER", noDefaultPrinter);
        String default_printer_name = noDefaultPrinter;
        // If nothing is saved, getString returns noDefaultPrinter, so the placeholder text is
        // shown as the name; any other value is parsed as a QPrinter JSON and its printer name is
        // shown.
        if (!default_printer.equals(noDefaultPrinter)) {
            QPrinter mQPrinter = gson.fromJson(default_printer, QPrinter.class);
            default_printer_name = mQPrinter.getPrinterName();
        }

        String default_country = sharedPreferences.getString("COUNTRY", "");
        Country mCountry;
        Boolean confirmationStatus = sharedPreferences.getBoolean("SERVICE_CONFIRMATION", false);

        // An empty COUNTRY value falls back to a Country built from a fixed comma-separated entry
        // with index 0; otherwise the stored JSON is parsed.
        if (default_country.equals("")) {
            mCountry = new Country(mContext, "Afghanistan,af,93", 0);
        } else {
            mCountry = gson.fromJson(default_country, Country.class);
        }


        final SettingAdapter adapter = new SettingAdapter(mContext, default_printer_name, mCountry, confirmationStatus);
        settingList.setAdapter(adapter);

        settingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Only the row position is sent, so the host must read it in the same order in
                // which SettingAdapter lays out its rows.
                mCallback.setDefaultParams(position);

            }
        });
    }

    /**
     * Implemented by the host activity; setDefaultParams receives the position of the tapped
     * settings row.
     */
    public interface OnDefaultSetListener {
        public void setDefaultParams(int index);


    }
}
