/*
 * Model of a display with its settings, read by Gson and also written with Java serialization.
 * Gson fills the outer fields from capitalised keys, and the nested Playlist and DetailDisplay use
 * their own keys. mDetails has no SerializedName, so Gson fills it only from a key named
 * "mDetails"; otherwise the default constructor leaves its empty list and callers fill it. No
 * serialVersionUID is declared, so Java computes one from the class shape, and a stream written
 * before a field change cannot be read after it.
 */
package com.garnenia.rightq.model.data;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A display (smart TV) as the display worker sends it. One expandable row per display: through
 * ParentListItem, mDetails becomes the children shown under it. Java serialization also writes
 * playlist and mDetails, so their types are Serializable too.
 */
public class DisplayTV implements ParentListItem, Serializable {


    /**
     * The child row of a display: its playlist and scrolling text, {"playlist", "textFlow"}.
     */
    public static class DetailDisplay implements Serializable {
        /**
         * With no SerializedName, Gson uses the field names playlist and textFlow as keys.
         */
        Playlist playlist;
        String textFlow;

        public DetailDisplay(Playlist playlist, String textFlow) {
            this.playlist = playlist;
            this.textFlow = textFlow;
        }

        /**
         * Leaves playlist and textFlow null.
         */
        public DetailDisplay() {
        }

        public Playlist getPlaylist() {
            return playlist;
        }

        public void setPlaylist(Playlist playlist) {
            this.playlist = playlist;
        }

        public String getTextFlow() {
            return textFlow;
        }

        public void setTextFlow(String textFlow) {
            this.textFlow = textFlow;
        }
    }

    /**
     * A playlist of videos, {"id", "name", "nbVideos", "videos"}. Prints as its name, which is
     * how the add-display form finds the one picked.
     */
    public static class Playlist implements Serializable {
        /**
         * A missing id leaves 0.
         */
        @SerializedName("id")
        int id;
        @SerializedName("name")
        String name;
        /**
         * Read from its own key; the setters do not keep it in step with videos.length.
         */
        @SerializedName("nbVideos")
        int nbVideos;
        /**
         * Null when absent. getVideos returns this array itself, so changes to its elements change
         * the playlist.
         */
        String[] videos;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getNbVideos() {
            return nbVideos;
        }

        public void setNbVideos(int nbVideos) {
            this.nbVideos = nbVideos;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String[] getVideos() {
            return videos;
        }

        public void setVideos(String[] videos) {
            this.videos = videos;
        }

        @Override
        public String toString() {
            // Null when the playlist has no name.
            return name;
        }
    }


    /**
     * The JSON key "IdAuto" fills id; a missing key leaves 0.
     */
    @SerializedName("IdAuto")
    int id;
    @SerializedName("Name")
    String name;
    /**
     * The address is kept as the text sent and is never parsed or checked.
     */
    @SerializedName("IpAddress")
    String IPAddress;
    @SerializedName("City")
    String city;
    @SerializedName("Country")
    String country;
    @SerializedName("TimeZone")
    String timeZone;
    @SerializedName("DeviceInfo")
    String deviceInfo;

    @SerializedName("BarCode")
    String BarCode;

    /**
     * Stays false when the key is absent.
     */
    @SerializedName("IsActive")
    boolean isActive;

    /**
     * All three dates are kept as the server's text, with no parsing, so their format is whatever
     * the server sends.
     */
    @SerializedName("CreatedDate")
    String createdDate;
    @SerializedName("LastUpdateDate")
    String LastUpdateDate;
    @SerializedName("RegisterDate")
    String registerDate;
    /**
     * Gson matches keys case-sensitively, so only the exact spelling "Maincolour" fills this
     * field.
     */
    @SerializedName("Maincolour")
    String mainColor;
    /**
     * Held as text, while Office's id is an int, so comparing the two needs a conversion.
     */
    @SerializedName("CompanyOfficeId")
    String companyOfficeId;
    @SerializedName("CompanyId")
    String companyId;
    @SerializedName("TextFlow")
    String textFlow;
    /**
     * Read from a nested object with Playlist's own keys, and separate from the playlists inside
     * mDetails.
     */
    @SerializedName("Playlist")
    Playlist playlist;
    /**
     * The only key here that starts lowercase.
     */
    @SerializedName("officeName")
    String officeName;
    // Extra
    private List<DetailDisplay> mDetails = new ArrayList<>();

    public String getTextFlow() {
        return textFlow;
    }

    public void setTextFlow(String textFlow) {
        this.textFlow = textFlow;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    /**
     * Changes only the display's own playlist; the child rows in mDetails keep theirs.
     */
    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastUpdateDate() {
        return LastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        LastUpdateDate = lastUpdateDate;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getMainColor() {
        return mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getCompanyOfficeId() {
        return companyOfficeId;
    }

    public void setCompanyOfficeId(String companyOfficeId) {
        this.companyOfficeId = companyOfficeId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    /**
     * Returns the same list that getChildItemList exposes, so edits through it change the children
     * the adapter sees.
     */
    public List<DetailDisplay> getmDetails() {
        return mDetails;
    }

    public void setmDetails(List<DetailDisplay> mDetails) {
        // Replaces the list itself, so a list taken earlier from getmDetails no longer holds the
        // children.
        this.mDetails = mDetails;
    }


    /**
     * Empty by default; null only after setmDetails(null).
     */
    @Override
    public List<?> getChildItemList() {
        return mDetails;
    }

    /**
     * Rows start collapsed.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }


}
