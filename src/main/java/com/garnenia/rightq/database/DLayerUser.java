/*
 * In-memory record of the current user, filled by DBLayerUser from a CurrentUser row or by
 * callers, and written back through DBLayerUser. Most string fields start empty, so a fresh object
 * returns null from them only after a setter or a stored row put null there. getInstance gives a
 * lazily created shared object for callers to fill and persist. The main settings and the two
 * on-paper values live only in memory, because the persistence code never writes them.
 */
package com.garnenia.rightq.database;

import com.garnenia.rightq.server.responses.SignInResponse;

public class DLayerUser {

    /**
     * Matches the _id column. 0 means no row yet, since SQLite autoincrement ids start at 1, and
     * DBLayerUser.updateUser then inserts instead of updating.
     */
    private int rowid;
    /**
     * Empty by default. If it is set to null, DBLayerUser stores the literal cc in its place.
     */
    private String apisession = "";
    private String apikey = "";
    private String companyname = "";
    private String companyLogo = "";
    private String id = "";// iduser
    private String profile = "";
    private String profileid = "";
    private String profileImg = "";
    private String email = "";
    private String password = "";
    private String firstname = "";
    private String lastname = "";
    private String agence = "";
    private String agenceid = "";
    /**
     * A plain int, so an unset company id is stored as 0.
     */
    private int companyid;
    private String country = "";
    private String language = "";
    private String countrycode = "";
    /**
     * These two have no default and stay null until set. They are not columns of the user table.
     */
    private String waitingtimeonpaper;
    private String waitingpeopleonpaper;
    private String agencecategory = "";
    private boolean isSignedIn = false;

    private static DLayerUser instance;
    /**
     * Null until set. DBLayerUser writes it as JSON, or as an empty string when it is null.
     */
    private DLayerKioskAgenceSettings kioskagencesettings;
    /**
     * Package-visible and not persisted, so reloading the user from the database leaves it null.
     */
    SignInResponse.MainSettings mainSettings;


    public void setapisession(String apisession) {
        this.apisession = apisession;
    }

    public String getapisession() {
        return apisession;
    }

    public void setapikey(String apikey) {
        this.apikey = apikey;
    }

    public String getapikey() {
        return apikey;
    }

    public void setcompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getcompanyname() {
        return companyname;
    }

    public void setcompanyid(int companyid) {
        this.companyid = companyid;
    }

    public int getcompanyid() {
        return companyid;
    }

    public void setrowid(int rowid) {
        this.rowid = rowid;
    }

    public int getrowid() {
        return rowid;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getid() {
        return id;
    }

    public void setprofile(String profile) {
        this.profile = profile;
    }

    public String getprofile() {
        return profile;
    }

    public void setprofileid(String profileid) {
        this.profileid = profileid;
    }

    public String getprofileid() {
        return profileid;
    }


    public void setemail(String email) {
        this.email = email;
    }

    public String getemail() {
        return email;
    }

    public void setpassword(String password) {
        this.password = password;
    }

    public String getpassword() {
        return password;
    }

    public void setfirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getfirstname() {
        return firstname;
    }

    public void setlastname(String lastname) {
        this.lastname = lastname;
    }

    public String getlastname() {
        return lastname;
    }

    /**
     * Joins with one space and no trimming. A first name with an empty last name gives the first
     * name plus a trailing space, and a null part appears as the text null.
     */
    public String getfullname() {
        return firstname + ' ' + lastname;
    }

    public void setagence(String agence) {
        this.agence = agence;
    }

    public String getagence() {
        return agence;
    }

    public void setagenceid(String agenceid) {
        this.agenceid = agenceid;
    }

    public String getagenceid() {
        return agenceid;
    }

    public void setcountry(String country) {
        this.country = country;
    }

    public String getcountry() {
        return country;
    }

    public void setcountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getcountrycode() {
        return countrycode;
    }

    public void setagencekiosksettings(DLayerKioskAgenceSettings kioskagencesettings) {
        this.kioskagencesettings = kioskagencesettings;
    }

    public DLayerKioskAgenceSettings getagencekiosksettings() {
        return kioskagencesettings;
    }

    public void setagencecategory(String agencecategory) {
        this.agencecategory = agencecategory;
    }

    public String getagencecategory() {
        return agencecategory;
    }

    public void setlanguage(String language) {
        this.language = language;
    }

    /**
     * Never returns null: a null field reads as fr, and DBLayerUser stores that value.
     */
    public String getlanguage() {
        return language == null ? "fr" : language;
    }

    public String getWaitingtimeonpaper() {
        return waitingtimeonpaper;
    }

    public void setWaitingtimeonpaper(String waitingtimeonpaper) {
        this.waitingtimeonpaper = waitingtimeonpaper;
    }

    public String getWaitingpeopleonpaper() {
        return waitingpeopleonpaper;
    }

    public void setWaitingpeopleonpaper(String waitingpeopleonpaper) {
        this.waitingpeopleonpaper = waitingpeopleonpaper;
    }

    /**
     * Created lazily under the class lock. DBLayerUser.getUser builds separate objects, so loading
     * a row does not change this shared one.
     */
    public static synchronized DLayerUser getInstance() {
        if (null == instance) {
            instance = new DLayerUser();
        }
        return instance;
    }

    public SignInResponse.MainSettings getMainSettings() {
        return mainSettings;
    }

    public void setMainSettings(SignInResponse.MainSettings mainSettings) {
        this.mainSettings = mainSettings;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public boolean isSignedIn() {
        return isSignedIn;
    }

    public void setSignedIn(boolean signedIn) {
        isSignedIn = signedIn;
    }
}
