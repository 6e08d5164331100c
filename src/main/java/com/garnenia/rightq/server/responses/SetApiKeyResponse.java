/*
 * Company settings returned when an API key is set, decoded by Gson from mostly lowercase keys.
 * Only the logo has a setter; the other fields are read-only once decoded.
 */
package com.garnenia.rightq.server.responses;

import com.google.gson.annotations.SerializedName;

public class SetApiKeyResponse {


    @SerializedName("apikey")
    private String mApiKey;
    /**
     * The company id is the only int field; a fractional value in the JSON fails to decode rather
     * than being rounded.
     */
    @SerializedName("companyid")
    private int mCompanyId;
    @SerializedName("company")
    private String mCompany;
    @SerializedName("country")
    private String mCountry;
    @SerializedName("countrycode")
    private String mCountrycode;
    /**
     * "Language" is capitalised, unlike the other keys in this class.
     */
    @SerializedName("Language")
    private String mLanguage;
    @SerializedName("companylogo")
    private String mCompanyLogo;


    public String getapikey() {
        return mApiKey;
    }

    public int getcompanyId() {
        return mCompanyId;
    }

    public String getcompany() {
        return mCompany;
    }

    public String getcountry() {
        return mCountry;
    }

    public String getcountrycode() {
        return mCountrycode;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getmCompanyLogo() {
        return mCompanyLogo;
    }

    public void setmCompanyLogo(String mCompanyLogo) {
        this.mCompanyLogo = mCompanyLogo;
    }
}
