/*
 * Stateless static helpers. Most read resources or services from the context passed in, while
 * getAppLanguage uses the application context from RightQ. The date helpers always format with
 * Locale.US so digits stay ASCII in any app language, since their output goes into URL paths.
 */
package com.garnenia.rightq.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AlertDialog;

import com.garnenia.rightq.R;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.model.SupportedLanguage;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens: the app's language, connectivity, the dates that go into the
 * API's URL paths (yyyy-MM-dd), sizes and the phone number parser.
 */
public class Utils {

    /**
     * Shared by getCurrentDate and timeStampToStringDate, so both produce the same path format.
     */
    private static final String URL_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * One or two hour digits, then exactly two minute digits. A yyyy-MM-dd date has no colon, so
     * in "date hour" text the first match is the hour.
     */
    private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{2})");

    /**
     * The language that LocaleHelper saved, "en" when none is.
     */
    public static String getAppLanguage() {
        String language = LocaleHelper.getLanguage(RightQ.getContext());
        // TextUtils.isEmpty treats the "" of an unset preference as missing.
        return TextUtils.isEmpty(language) ? "en" : language;
    }

    /**
     * The flag, name and code of one of the codes in R.array.supported_language_list.
     */
    public static SupportedLanguage getSupportedLanguageFromLang(String lang) {
        // Any code other than fr in some letter case, null included, falls back to English.
        if ("fr".equalsIgnoreCase(lang)) {
            return new SupportedLanguage(R.drawable.ic_flag_fr, R.string.language_french, "fr");
        }
        return new SupportedLanguage(R.drawable.ic_flag_en, R.string.language_english, "en");
    }

    public static SupportedLanguage getSupportedLanguageFromLangInForSettings(String lang) {
        return getSupportedLanguageFromLang(lang);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getCurrentDate() {
        // Uses the device's time zone, so the day is local, unlike in timeStampToStringDate.
        return new SimpleDateFormat(URL_DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * A date picker's selection (UTC milliseconds) as the day it names.
     */
    public static String timeStampToStringDate(Long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat(URL_DATE_FORMAT, Locale.US);
        // UTC, because the picker's milliseconds mark midnight UTC of the chosen day; a zone west
        // of UTC would give the day before.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeStamp));
    }

    /**
     * The first hour and minute found in a ticket's date and hour text, as HH:mm.
     */
    public static String getFormattedTime(String dateAndHour) {
        Matcher matcher = TIME.matcher(dateAndHour == null ? "" : dateAndHour);
        if (!matcher.find()) {
            return "";
        }
        // Pads the hour to two digits: "9:05:00" gives "09:05". Text with no H:mm gives "".
        return String.format(Locale.US, "%02d:%s", Integer.parseInt(matcher.group(1)), matcher.group(2));
    }

    /**
     * Text from the server may carry HTML entities (&amp;eacute;, &amp;#39;): shows them as the
     * characters they stand for.
     */
    public static String encodeString(String text) {
        if (text == null) {
            return "";
        }
        // Parsing as HTML also drops any tags, not only entities.
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    /**
     * How many cells of itemWidthDp fit in a view widthPx wide, at least one (the width is 0
     * before layout).
     */
    public static int getGridSpanCount(Activity activity, int itemWidthDp, int widthPx) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Example: a width of 1280 px with 150 dp items at density 2 gives 1280 / 300 = 4 columns;
        // a width of 0 gives 1.
        return Math.max(1, (int) (widthPx / (itemWidthDp * density)));
    }

    /**
     * The size of a pop-up: the screen less the given margins, in dp.
     */
    public static Point getLocationPopUpDim(Context context, int marginWidthDp, int marginHeightDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Margins are converted from dp to pixels before subtracting, so the result is in pixels.
        return new Point(metrics.widthPixels - (int) (marginWidthDp * metrics.density),
                metrics.heightPixels - (int) (marginHeightDp * metrics.density));
    }

    public static PhoneNumberUtil getPhoneUtil() {
        return PhoneNumberUtil.getInstance();
    }

    /**
     * The wait dialog shown while a ticket prints; the caller shows and dismisses it.
     */
    public static AlertDialog printingDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.ticket_printing_in_progress)
                .setCancelable(false)
                .create();
    }
}
