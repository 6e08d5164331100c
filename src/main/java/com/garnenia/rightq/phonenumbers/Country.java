/*
 * Parses one "name,iso,code" line into the spinner fields, then only hands them out.
 */
package com.garnenia.rightq.phonenumbers;

import android.content.Context;

import com.garnenia.rightq.R;

import java.util.Locale;

/**
 * A country of the older kiosk form's phone spinner, built from a "name,iso,code" line such as
 * "Afghanistan,af,93". Every country shows the same plain placeholder flag. Gson writes and reads
 * it as the "COUNTRY" setting of the older settings screen.
 */
public class Country {

    private String name;
    private String countryISO;
    private int countryCode;
    private String countryCodeStr;
    private int resId;
    /**
     * The caller gives this index; nothing here checks or updates it.
     */
    private int num;

    /**
     * The context is the one the form's list is built in; num is the country's place in that
     * list.
     */
    public Country(Context context, String line, int num) {
        // Read from the end, so that a name with a comma in it stays whole.
        int codeAt = line.lastIndexOf(',');
        // For "Korea, Republic of,kr,82", codeAt points at the comma before "82" and isoAt at the
        // one before "kr", so the name keeps its own comma. The line needs at least two commas, or
        // the substring calls throw.
        int isoAt = line.lastIndexOf(',', codeAt - 1);
        this.num = num;
        name = line.substring(0, isoAt);
        // "kr" becomes "KR". Locale.ROOT keeps the upper-casing the same in every device language.
        countryISO = line.substring(isoAt + 1, codeAt).toUpperCase(Locale.ROOT);
        countryCodeStr = "+" + line.substring(codeAt + 1);
        // The text after the last comma must be a plain integer, or parseInt throws
        // NumberFormatException.
        countryCode = Integer.parseInt(line.substring(codeAt + 1));
        resId = R.drawable.country_flag;
    }

    public String getName() {
        return name;
    }

    public String getCountryISO() {
        return countryISO;
    }

    public int getCountryCode() {
        return countryCode;
    }

    /**
     * The dial code as shown, with its "+".
     */
    public String getCountryCodeStr() {
        return countryCodeStr;
    }

    public int getResId() {
        return resId;
    }

    public int getNum() {
        return num;
    }
}
