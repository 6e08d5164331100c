/*
 * The signed-in user's profile and branch settings as returned at sign-in, decoded by Gson from
 * mostly capitalised keys. Identity fields are read-only after decoding, while the main settings,
 * profile image and company logo also have setters. Branch kiosk settings and the main settings
 * arrive as nested JSON objects and become DLayerKioskAgenceSettings and the inner MainSettings.
 */
package com.garnenia.rightq.server.responses;

import com.google.gson.annotations.SerializedName;
import com.garnenia.rightq.database.DLayerKioskAgenceSettings;

import java.io.Serializable;

public class SignInResponse {

    @SerializedName("Id")
    private String mUserId;
    @SerializedName("Agence")
    private String mAgence;
    /**
     * The branch and profile ids are strings, so any numeric comparison needs parsing by the
     * caller.
     */
    @SerializedName("AgenceId")
    private String mAgenceId;
    @SerializedName("AgenceCategory")
    private String mAgenceCategory;
    @SerializedName("Email")
    private String mEmail;
    @SerializedName("Firstname")
    private String mFirstname;
    @SerializedName("Lastname")
    private String mLastname;
    @SerializedName("Profile")
    private String mProfile;
    @SerializedName("ProfileId")
    private String mProfileId;
    @SerializedName("Language")
    private String mLanguage;
    /**
     * Nested object decoded into DLayerKioskAgenceSettings; null when the key is absent.
     */
    @SerializedName("AgenceKioskSettings")
    private DLayerKioskAgenceSettings mAgenceKioskSettings;

    /**
     * Both paper display options are kept as raw strings; this class does not turn them into
     * booleans.
     */
    @SerializedName("showWaitingTimeOnPaper")
    private String showWaitingTimeOnPaper;

    @SerializedName("showWaitingPeopleOnPaper")
    private String showWaitingPeopleOnPaper;

    /**
     * Package-private, unlike the other fields, and its key "mainsettings" is all lowercase.
     */
    @SerializedName("mainsettings")
    MainSettings mainSettings ;

    /**
     * Image and logo are plain strings from the JSON; this class does not load or check them.
     */
    @SerializedName("UserProfileImg")
    private String mUserProfileImg;

    @SerializedName("companylogo")
    private String companyLogo;

    /**
     * Inner settings decoded from the "mainsettings" object. Its fields carry no annotation, so
     * under default naming their own names are the JSON keys, and the two int fields hold 0 when
     * missing. As a non-static inner class, it needs an enclosing SignInResponse to be created
     * with new.
     */
    public class MainSettings implements Serializable{
        String defaultvipcustomertype;
        int cansearchcustomer ;
        int canfiltersvconcustomertype ;

        public String getDefaultvipcustomertype() {
            return defaultvipcustomertype;
        }

        public void setDefaultvipcustomertype(String defaultvipcustomertype) {
            this.defaultvipcustomertype = defaultvipcustomertype;
        }

        public int getCansearchcustomer() {
            return cansearchcustomer;
        }

        public void setCansearchcustomer(int cansearchcustomer) {
            this.cansearchcustomer = cansearchcustomer;
        }

        public int getCanfiltersvconcustomertype() {
            return canfiltersvconcustomertype;
        }

        public void setCanfiltersvconcustomertype(int canfiltersvconcustomertype) {
            this.canfiltersvconcustomertype = canfiltersvconcustomertype;
        }
    }


    public String getUserId() {
        return mUserId;
    }

    public String getAgence() {
        return mAgence;
    }

    public String getAgenceId() {
        return mAgenceId;
    }

    public DLayerKioskAgenceSettings getAgenceKioskSettings() {
        return mAgenceKioskSettings;
    }

    public String getAgenceCategory() {
        return mAgenceCategory;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFirstname() {
        return mFirstname;
    }

    public String getLastname() {
        return mLastname;
    }

    public String getProfile() {
        return mProfile;
    }

    public String getProfileId() {
        return mProfileId;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getShowWaitingTimeOnPaper() {
        return showWaitingTimeOnPaper;
    }

    public String getShowWaitingPeopleOnPaper() {
        return showWaitingPeopleOnPaper;
    }

    public MainSettings getMainSettings() {
        return mainSettings;
    }

    public void setMainSettings(MainSettings mainSettings) {
        this.mainSettings = mainSettings;
    }

    public String getmUserProfileImg() {
        return mUserProfileImg;
    }

    public void setmUserProfileImg(String mUserProfileImg) {
        this.mUserProfileImg = mUserProfileImg;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }
}
