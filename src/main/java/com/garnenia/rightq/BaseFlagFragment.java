/*
 * Shared phone-entry logic for a kiosk form. initUI must run before anything else, because
 * initCodes and validate read the views and mAdapter that it sets. The country selection reaches
 * the rest of the code two ways: mCodeCountry for the dial code, and the spinner's selected
 * Country for parsing in validate. The spinner listener and initCodes both write mCodeCountry so
 * it follows the current choice. A subclass supplies show_services and overrides whichever Load
 * step it needs; each default step only calls the next.
 */
package com.garnenia.rightq;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.garnenia.rightq.adapter.CountryAdapter;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.phonenumbers.Country;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Base of the older kiosk form (KioskFragment): the phone field with its country spinner, whose
 * countries are libphonenumber's regions, the check of the typed number, and the chain of Load...
 * steps that the form overrides. initCodes fills the spinner, picks the signed-in company's
 * country and starts the chain; the link button calls show_services.
 */
public abstract class BaseFlagFragment extends Fragment {

    /**
     * The one shared libphonenumber instance; it serves both the region list in initCodes and
     * parsing in validate.
     */
    protected final PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();
    protected EditText mPhoneEdit;
    protected Spinner mSpinner;
    protected View mBtnLink;
    protected CountryAdapter mAdapter;
    /**
     * Dial code of the chosen country, digits only ("216").
     */
    protected String mCodeCountry = "";
    /**
     * The number as typed that validate() last accepted.
     */
    protected String mLastEnteredPhone;

    protected void initUI(View rootView) {
        mPhoneEdit = (EditText) rootView.findViewById(R.id.phone);
        mSpinner = (Spinner) rootView.findViewById(R.id.spinner);
        mBtnLink = rootView.findViewById(R.id.btnLink);
        // The adapter is built from the inflated view's context, and initCodes later replaces all
        // of its items.
        mAdapter = new CountryAdapter(rootView.getContext());
        mSpinner.setAdapter(mAdapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getCountryCode is an int, so the text holds digits only: a country built from
                // "Tunisie,TN,216" gives "216".
                mCodeCountry = String.valueOf(mAdapter.getItem(position).getCountryCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mBtnLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_services();
            }
        });
    }

    /**
     * Fills the spinner with libphonenumber's regions, named in the context's language and sorted
     * by name, selects the signed-in company's country, then starts the load chain.
     */
    protected void initCodes(Context context) {
        // The display names of the regions come in this locale's language.
        final Locale locale = context.getResources().getConfiguration().locale;
        List<Country> countries = new ArrayList<>();
        // The num passed is the list size before sorting, so after the sort getNum no longer
        // matches the spinner position.
        for (String region : mPhoneNumberUtil.getSupportedRegions()) {
            // For region "TN" in a French locale the line is "Tunisie,TN,216", which Country
            // splits from its last commas.
            countries.add(new Country(context, new Locale("", region).getDisplayCountry(locale) + ","
                    + region + "," + mPhoneNumberUtil.getCountryCodeForRegion(region), countries.size()));
        }
        // The locale's Collator places accented names by that language's rules, so "Égypte" sorts
        // among the E names and not after Z as raw char codes would put it.
        final Collator collator = Collator.getInstance(locale);
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return collator.compare(a.getName(), b.getName());
            }
        });
        // Clearing first means a second initCodes call replaces the list instead of appending
        // duplicates.
        mAdapter.clear();
        mAdapter.addAll(countries);
        // The loop runs over the sorted list, so index i is the same as the adapter position.
        for (int i = 0; i < countries.size(); i++) {
            // Country stores the ISO code upper-cased, so the comparison ignores case. When no
            // region matches, the selection is left as it is and mCodeCountry is set only by the
            // listener.
            if (countries.get(i).getCountryISO().equalsIgnoreCase(RightQ.getUSer().getcountry())) {
                mSpinner.setSelection(i);
                // Set here as well, because the listener's onItemSelected may not run until the
                // spinner is next laid out.
                mCodeCountry = String.valueOf(countries.get(i).getCountryCode());
                break;
            }
        }
        // The chain starts only after the list and mCodeCountry are in place, so the steps can
        // read them.
        LoadServices();
    }

    /**
     * The typed number in international form without its "+" ("21620123456") when it is a valid
     * number of the chosen country, null otherwise.
     */
    protected String validate() {
        Country country = (Country) mSpinner.getSelectedItem();
        String phone = mPhoneEdit.getText().toString().trim();
        try {
            // A text starting with "+" is read as international and the region is ignored; any
            // other text is read as a national number of the selected region.
            Phonenumber.PhoneNumber number = mPhoneNumberUtil.parse(phone, country.getCountryISO());
            if (mPhoneNumberUtil.isValidNumber(number)) {
                // This keeps the raw trimmed text, not the formatted E.164 form.
                mLastEnteredPhone = phone;
                // E.164 always starts with "+", and substring(1) drops it.
                return mPhoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164).substring(1);
            }
        } catch (NumberParseException e) {
            // not a number: null below
        }
        // Unparsable and invalid input both land here, and mLastEnteredPhone keeps the number
        // accepted before.
        return null;
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window to have a token to pass.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The link button: the form goes on with its entries.
     */
    protected abstract void show_services();

    /**
     * The load chain. Each step here only hands over to the next; the form overrides the steps it
     * loads.
     */
    public void LoadServices() {
        // By default the chain runs LoadAreas, then LoadCustomertypes, then LoadAgesrange. An
        // override that does not call the next step or super ends the chain there.
        LoadAreas();
    }

    public void LoadAreas() {
        LoadCustomertypes();
    }

    public void LoadCustomertypes() {
        LoadAgesrange();
    }

    /**
     * The last step, with nothing after it.
     */
    public void LoadAgesrange() {
    }
}
